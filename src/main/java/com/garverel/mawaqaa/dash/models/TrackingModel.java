/*
 * Holds a tracking reply read from JSON: a ticket number, the LatLong points for it and the
 * Status_Code, Status_Message and Language_ID fields; unlike TrackingByTicketNumberModel it is not
 * Serializable.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrackingModel {

    @SerializedName("Language_ID")
    @Expose
    private Integer languageID;
    @SerializedName("Status_Code")
    @Expose
    private Integer statusCode;
    @SerializedName("Status_Message")
    @Expose
    private String statusMessage;

    @SerializedName("TicketNumber")
    @Expose
    private String ticketNumber;

    /**
     * The explicit null matches the default; Gson leaves the list null when the LatLongs key is
     * absent, so callers must check before iterating.
     */
    @SerializedName("LatLongs")
    @Expose
    private List<LatLong> latLongs = null;

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this model.
     */
    public List<LatLong> getLatLongs() {
        return latLongs;
    }

    public void setLatLongs(List<LatLong> latLongs) {
        this.latLongs = latLongs;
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
