// Stand-in for Google Maps (a Play service, absent here): the map draws no controls.
package com.google.android.gms.maps;

public final class UiSettings {
    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
