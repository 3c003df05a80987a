/*
 * Reads the list of sick-leave work places from a Gson-parsed reply, keyed "SickLeaveWorkPlaces",
 * together with the status envelope and API token. Each entry uses the SickLeaveTypesModel shape.
 * The accessors copy fields with no checks.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAllSickLeaveWorkPlacesModel {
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
     * The field name starts with a capital letter, unlike its sibling fields, but the annotation
     * fixes the key either way. It stays null when the key is missing, so callers should not
     * assume an empty list.
     */
    @SerializedName("SickLeaveWorkPlaces")
    @Expose
    private List<SickLeaveTypesModel> SickLeaveWorkPlaces = null;
    @SerializedName("APIToken")
    @Expose
    private String APIToken;

    public List<SickLeaveTypesModel> getSickLeaveWorkPlaces() {
        return SickLeaveWorkPlaces;
    }

    public void setSickLeaveWorkPlaces(List<SickLeaveTypesModel> sickLeaveWorkPlaces) {
        this.SickLeaveWorkPlaces = sickLeaveWorkPlaces;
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

    public String getAPIToken() {
        return APIToken;
    }

    public void setAPIToken(String aPIToken) {
        this.APIToken = aPIToken;
    }
}
