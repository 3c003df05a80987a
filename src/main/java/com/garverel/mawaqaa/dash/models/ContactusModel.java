/*
 * Carries a reply that holds a list of Contents entries for a screen, together with language,
 * status code and status message fields, each read by Gson from the key in its annotation.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContactusModel {
    @SerializedName("Language_ID")
    @Expose
    private Integer languageID;
    @SerializedName("ScreenID")
    @Expose
    private Integer screenID;
    @SerializedName("Status_Code")
    @Expose
    private Integer statusCode;
    @SerializedName("Status_Message")
    @Expose
    private String statusMessage;
    /**
     * Starts as null and stays null unless the JSON has a Content key, so callers must check
     * before iterating. An empty JSON array gives an empty list instead.
     */
    @SerializedName("Content")
    @Expose
    private List<Contents> content = null;

    public Integer getScreenID() {
        return screenID;
    }

    public void setScreenID(Integer screenID) {
        this.screenID = screenID;
    }

    public List<Contents> getContent() {
        return content;
    }

    public void setContent(List<Contents> content) {
        this.content = content;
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
