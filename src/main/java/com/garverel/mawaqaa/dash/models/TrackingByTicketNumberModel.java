/*
 * Holds the same ticket-tracking reply as TrackingModel, with a ticket number, a list of LatLong
 * points and the status and language fields, but implements Serializable so an instance can also
 * pass through Java object serialization.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TrackingByTicketNumberModel implements Serializable {

    /**
     * Fixes the version Java serialization checks; without it the JVM derives one from the class
     * shape, and adding a field would stop earlier serialized copies from loading.
     */
    private final static long serialVersionUID = 5572317361623834341L;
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
     * Serializing an instance also writes this list, which works only if the list and each LatLong
     * in it are serializable.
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
