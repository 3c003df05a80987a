/*
 * Carries an email change through Gson as a JSON object with the keys EmailAddress and ID, plus
 * Status_Code, Language_ID and Status_Message. The getters and setters copy values in and out
 * without validation, so an empty or malformed address passes through unchanged.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EditEmailModel {

    @SerializedName("EmailAddress")
    @Expose
    private String emailAddress;
    /**
     * The field is spelled iD while its accessors are getID and setID; Gson uses only the
     * annotated key ID, so the field name can change without affecting the JSON.
     */
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("Status_Code")
    @Expose
    private Integer statusCode;
    @SerializedName("Language_ID")
    @Expose
    private Integer languageID;
    @SerializedName("Status_Message")
    @Expose
    private String statusMessage;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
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
