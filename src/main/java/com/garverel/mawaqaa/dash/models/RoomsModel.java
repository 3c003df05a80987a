/*
 * Maps a JSON object carrying a list of Room entries together with a language id, and a status
 * code and message. The accessors only read and write fields.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoomsModel {

    @SerializedName("Language_ID")
    @Expose
    private Integer languageID;
    @SerializedName("Status_Code")
    @Expose
    private Integer statusCode;
    @SerializedName("Status_Message")
    @Expose
    private String statusMessage;
    /**
     * Stays null when "Rooms" is absent or null, while an empty JSON array yields an empty list,
     * so callers must tell the two cases apart before iterating. getRooms() returns this same list
     * instance, so changes made through it change this object.
     */
    @SerializedName("Rooms")
    @Expose
    private List<Room> rooms = null;

    public List<Room> getRooms() {
        return rooms;
    }

    public void setRooms(List<Room> rooms) {
        this.rooms = rooms;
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
