/*
 * Wraps a response holding the list of request categories with its language ID, status code and
 * status message, all read by Gson from the keys named below. With no explicit constructor, the
 * object starts empty and is filled by Gson or the setters.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RequestCategoriesListModel {

    /**
     * An absent key leaves this list null, not empty, so callers must check before iterating.
     */
    @SerializedName("lstRequestsCategories")
    @Expose
    private List<RequestCategories> lstRequestsCategories = null;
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
     * The accessor names differ from the field and key name lstRequestsCategories. Gson works on
     * the field, so the accessors can be renamed without affecting the JSON.
     */
    public List<RequestCategories> getRequestCategories() {
        return lstRequestsCategories;
    }

    public void setRequestCategories(List<RequestCategories> lstRequestsCategories) {
        this.lstRequestsCategories = lstRequestsCategories;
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
