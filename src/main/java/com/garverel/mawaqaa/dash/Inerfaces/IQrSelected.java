/*
 * Callback for passing a selected QR value as a string.
 */
package com.garverel.mawaqaa.dash.Inerfaces;

public interface IQrSelected {
    void onQrSelected(String qr);
}
