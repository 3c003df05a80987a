/*
 * Maps an inquiry exchange with Gson: the id, feedback type, email and message, plus the status
 * code, language id and status message that come back with it. All values are nullable wrappers or
 * Strings, and the class only stores them.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InquiryModel {
    /**
     * The field name iD maps to the JSON key ID only through the annotation; the accessors getID
     * and setID take no part in Gson mapping.
     */
    @Expose
    @SerializedName("ID")
    private Integer iD;

    @Expose
    @SerializedName("FeedBackTypeID")
    private Integer feedBackTypeID;

    @Expose
    @SerializedName("Email")
    private String email;
    @Expose
    @SerializedName("Message")
    private String message;
    /**
     * Left null when the reply has no Status_Code; unboxing that null into an int throws
     * NullPointerException, so check it first.
     */
    @Expose
    @SerializedName("Status_Code")
    private Integer statusCode;
    @Expose
    @SerializedName("Language_ID")
    private Integer languageID;
    @Expose
    @SerializedName("Status_Message")
    private String statusMessage;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public Integer getFeedBackTypeID() {
        return feedBackTypeID;
    }

    public void setFeedBackTypeID(Integer feedBackTypeID) {
        this.feedBackTypeID = feedBackTypeID;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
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
