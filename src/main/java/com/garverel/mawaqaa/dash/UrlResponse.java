/*
 * Callback type whose single method receives a response string.
 */
package com.garverel.mawaqaa.dash;

public abstract class UrlResponse {
    public abstract void onReceived(String response);
}
