/*
 * Holds one JSON reply that Gson fills through the @SerializedName keys: a driver ID, a request
 * ID, a nested Ride, and the Status_Code, Language_ID and Status_Message fields that most models
 * here share. The accessors only read and write fields, with no checks. The class is Serializable,
 * so a whole reply can also travel through Java serialization.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetLocationModel implements Serializable {

    /**
     * Keeps Java serialization compatible across builds of this class. Writing an instance
     * succeeds only when ride is null or its Ride class is itself serializable.
     */
    private static final long serialVersionUID = 6641120502578448258L;
    /**
     * A boxed Integer lets a missing JSON key show as null instead of 0, because Gson leaves
     * absent fields untouched.
     */
    @SerializedName("Driver_ID")
    @Expose
    private Integer driverID;
    @SerializedName("Request_ID")
    @Expose
    private Integer requestID;
    @SerializedName("Ride")
    @Expose
    private Ride ride;
    @SerializedName("Status_Code")
    @Expose
    private Integer statusCode;
    @SerializedName("Language_ID")
    @Expose
    private Integer languageID;
    @SerializedName("Status_Message")
    @Expose
    private String statusMessage;

    public Integer getDriverID() {
        return driverID;
    }

    public void setDriverID(Integer driverID) {
        this.driverID = driverID;
    }

    public Integer getRequestID() {
        return requestID;
    }

    public void setRequestID(Integer requestID) {
        this.requestID = requestID;
    }

    public Ride getRide() {
        return ride;
    }

    public void setRide(Ride ride) {
        this.ride = ride;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public Integer getLanguageID() {
        return languageID;
    }

    public void setLanguageID(Integer languageID) {
        this.languageID = languageID;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

}
