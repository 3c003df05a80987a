/*
 * Maps a Gson reply holding a driver ID and that driver's ambulance requests, plus the shared
 * status fields. It is Serializable so the loaded list can be passed on as one object.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetMyAmbulanceRequestsModel implements Serializable {

    /**
     * Serializing works only while every AmbulanceRequest in the list is itself serializable.
     */
    private static final long serialVersionUID = -8662535259011295469L;
    /**
     * The key here is "DriverID", with no underscore, unlike "Driver_ID" in the location reply.
     * Gson matches keys exactly.
     */
    @SerializedName("DriverID")
    @Expose
    private Integer driverID;
    /**
     * Stays null when the key is absent or JSON null, and becomes an empty list for []. Callers
     * must check for null before they iterate.
     */
    @SerializedName("AmbulanceRequests")
    @Expose
    private List<AmbulanceRequest> ambulanceRequests = null;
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

    /**
     * Returns the list itself, so a caller that adds or removes items changes this model.
     */
    public List<AmbulanceRequest> getAmbulanceRequests() {
        return ambulanceRequests;
    }

    public void setAmbulanceRequests(List<AmbulanceRequest> ambulanceRequests) {
        this.ambulanceRequests = ambulanceRequests;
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
