/*
 * Holds two coordinate pairs for a ride, the current position and the starting position, as Double
 * latitude and longitude values read from JSON; being Serializable lets the object pass through
 * Java serialization.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Ride implements Serializable {

    /**
     * Each coordinate is boxed and stays null when its key is absent, so a pair is usable only
     * when both of its values are non-null.
     */
    @SerializedName("CurrentLatitude")
    @Expose
    private Double currentLatitude;
    @SerializedName("CurrentLongitude")
    @Expose
    private Double currentLongitude;
    @SerializedName("StartedLatitude")
    @Expose
    private Double startedLatitude;
    @SerializedName("StartedLongitude")
    @Expose
    private Double startedLongitude;

    public Double getCurrentLatitude() {
        return currentLatitude;
    }

    public void setCurrentLatitude(Double currentLatitude) {
        this.currentLatitude = currentLatitude;
    }

    public Double getCurrentLongitude() {
        return currentLongitude;
    }

    public void setCurrentLongitude(Double currentLongitude) {
        this.currentLongitude = currentLongitude;
    }

    public Double getStartedLatitude() {
        return startedLatitude;
    }

    public void setStartedLatitude(Double startedLatitude) {
        this.startedLatitude = startedLatitude;
    }

    public Double getStartedLongitude() {
        return startedLongitude;
    }

    public void setStartedLongitude(Double startedLongitude) {
        this.startedLongitude = startedLongitude;
    }

}
