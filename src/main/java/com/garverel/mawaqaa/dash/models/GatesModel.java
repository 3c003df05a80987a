/*
 * Gson maps a response whose Gatewaies key holds an array into a list of Gatewaie elements, beside
 * Language_ID, Status_Code and Status_Message. The accessors only read and write the fields.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GatesModel {

    @SerializedName("Language_ID")
    @Expose
    private Integer languageID;
    /**
     * The key spelling Gatewaies must match the payload exactly, while the field can be renamed
     * freely; the list stays null when the key is absent.
     */
    @SerializedName("Gatewaies")
    @Expose
    private List<Gatewaie> gatewaies = null;
    @SerializedName("Status_Code")
    @Expose
    private Integer statusCode;
    @SerializedName("Status_Message")
    @Expose
    private String statusMessage;

    public List<Gatewaie> getGatewaies() {
        return gatewaies;
    }

    public void setGatewaies(List<Gatewaie> gatewaies) {
        this.gatewaies = gatewaies;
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
