package com.garverel.mawaqaa.dash.Inerfaces;

public interface AddressSelected {
    void onAddressSelected(Double latitude, Double longitude);
}
