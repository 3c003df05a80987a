// Stand-in for Google Play services location (a Play service, absent here): only the calls the app makes.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
