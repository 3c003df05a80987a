/*
 * Holds a reply that carries an ID, a start date, the next available date and the shared status
 * fields. Both dates stay raw strings, and nothing here parses or validates their format.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetNextAvailableDateModel {

    /**
     * The field is named iD, but Gson maps it only through the "ID" annotation, so the getID/setID
     * accessors line up with the JSON key.
     */
    @SerializedName("ID")
    @Expose
    private String iD;
    @SerializedName("FromDate")
    @Expose
    private String fromDate;
    /**
     * Whatever date format the server sends is kept as is. Callers must parse it themselves, and a
     * null means the key was absent.
     */
    @SerializedName("AvailableDate")
    @Expose
    private String availableDate;
    /**
     * As in the other replies, the status code and message describe the outcome of the call.
     */
    @SerializedName("Status_Code")
    @Expose
    private Integer statusCode;
    @SerializedName("Language_ID")
    @Expose
    private Integer languageID;
    @SerializedName("Status_Message")
    @Expose
    private String statusMessage;

    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getAvailableDate() {
        return availableDate;
    }

    public void setAvailableDate(String availableDate) {
        this.availableDate = availableDate;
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
