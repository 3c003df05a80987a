/*
 * Gson turns a JSON response whose FeedbackType key holds an array into a list of FeedbackType
 * entries, alongside Language_ID, Status_Code and Status_Message. The accessors are plain reads
 * and writes.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedbackTypeModel {

    @SerializedName("Language_ID")
    @Expose
    private Integer languageID;
    /**
     * The JSON key is the singular FeedbackType even though it holds an array; the list stays null
     * when the key is absent, so callers must null-check it before iterating.
     */
    @SerializedName("FeedbackType")
    @Expose
    private List<FeedbackType> feedbackType = null;
    @SerializedName("Status_Code")
    @Expose
    private Integer statusCode;
    @SerializedName("Status_Message")
    @Expose
    private String statusMessage;

    public List<FeedbackType> getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(List<FeedbackType> feedbackType) {
        this.feedbackType = feedbackType;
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
