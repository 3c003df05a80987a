/*
 * Callback for passing a chosen location's longitude and latitude.
 */
package com.garverel.mawaqaa.dash.Inerfaces;

public interface AddressSelected {
    void onAddressSelected(Double longitude, Double latitude);
}
