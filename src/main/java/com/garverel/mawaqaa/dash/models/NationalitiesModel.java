/*
 * Wraps a list of Nationality entries with the status code, language id and status message of the
 * reply, as Gson maps them.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NationalitiesModel {
    /**
     * Starts null and stays null when the JSON has no Nationalities key, so callers must check
     * before iterating; when the key is present Gson fills it with a new list.
     */
    @Expose
    @SerializedName("Nationalities")
    private List<Nationality> nationalities = null;
    @Expose
    @SerializedName("Status_Code")
    private Integer statusCode;
    @Expose
    @SerializedName("Language_ID")
    private Integer languageID;
    @Expose
    @SerializedName("Status_Message")
    private String statusMessage;

    public List<Nationality> getNationalities() {
        return nationalities;
    }

    /**
     * Stores the given list reference without copying it.
     */
    public void setNationalities(List<Nationality> nationalities) {
        this.nationalities = nationalities;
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
