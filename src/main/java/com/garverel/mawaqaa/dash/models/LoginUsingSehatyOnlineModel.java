/*
 * Reads a page URL together with the status code, language id and status message from a
 * Gson-mapped JSON reply.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginUsingSehatyOnlineModel {

    @Expose
    @SerializedName("PageURL")
    private String pageURL;
    @Expose
    @SerializedName("Status_Code")
    private Integer statusCode;
    @Expose
    @SerializedName("Language_ID")
    private Integer languageID;
    /**
     * Typed as Object, so Gson picks the Java type from the JSON value: a string becomes String, a
     * number Double, an array a List and an object a Map, and callers must check the type before
     * casting.
     */
    @Expose
    @SerializedName("Status_Message")
    private Object statusMessage;

    public String getPageURL() {
        return pageURL;
    }

    public void setPageURL(String pageURL) {
        this.pageURL = pageURL;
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

    public Object getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(Object statusMessage) {
        this.statusMessage = statusMessage;
    }

}
