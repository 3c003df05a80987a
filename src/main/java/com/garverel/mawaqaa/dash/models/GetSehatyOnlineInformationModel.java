/*
 * Maps a reply holding a "Pers" string, a list of CernerPerson records and the shared status
 * fields. Gson fills the fields, and the accessors return them unchanged, the list included.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetSehatyOnlineInformationModel {

    /**
     * Kept as raw text. Nothing here gives it a meaning or format.
     */
    @SerializedName("Pers")
    @Expose
    private String pers;
    /**
     * Null when the key is absent, empty for []. Since the list itself is returned, edits by a
     * caller show through every reference to this model.
     */
    @SerializedName("CernerPerson")
    @Expose
    private List<CernerPerson> cernerPerson = null;
    @SerializedName("Status_Code")
    @Expose
    private Integer statusCode;
    @SerializedName("Language_ID")
    @Expose
    private Integer languageID;
    @SerializedName("Status_Message")
    @Expose
    private String statusMessage;

    public String getPers() {
        return pers;
    }

    public void setPers(String pers) {
        this.pers = pers;
    }

    public List<CernerPerson> getCernerPerson() {
        return cernerPerson;
    }

    public void setCernerPerson(List<CernerPerson> cernerPerson) {
        this.cernerPerson = cernerPerson;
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
