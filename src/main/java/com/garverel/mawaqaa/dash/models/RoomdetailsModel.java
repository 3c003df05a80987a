/*
 * Maps a JSON object holding one Room together with an ID, a language id, and a status code and
 * message. The accessors only read and write fields, and getRoom() returns the same nested
 * instance that Gson built.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RoomdetailsModel {

    /**
     * Field iD, key "ID" and accessor getID differ in case; only the annotation string decides
     * which JSON key is read and written.
     */
    @SerializedName("ID")
    @Expose
    private String iD;
    @SerializedName("Language_ID")
    @Expose
    private Integer languageID;
    /**
     * Gson builds this from the "Room" object; it stays null when that key is missing or null, so
     * callers must check before using it.
     */
    @SerializedName("Room")
    @Expose
    private Room room;
    /**
     * Boxed Integer that stays null when the key is absent, so unboxing it without a check throws
     * NullPointerException.
     */
    @SerializedName("Status_Code")
    @Expose
    private Integer statusCode;
    @SerializedName("Status_Message")
    @Expose
    private String statusMessage;

    public String getID() {
        return iD;
    }

    public void setID(String id) {
        this.iD = id;
    }

    public Room getRoom() {
        return room;
    }

    public void setRoom(Room room) {
        this.room = room;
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
