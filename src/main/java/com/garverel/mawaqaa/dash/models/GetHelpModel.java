/*
 * Holds the help entries sent under FAQItems and the status trio, read by Gson through
 * @SerializedName.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetHelpModel {
    /**
     * Only the JSON key FAQItems matters to Gson, not the field name fAQItems or the accessor
     * names. The field stays null when that key is missing.
     */
    @SerializedName("FAQItems")
    @Expose
    private List<FAQItem> fAQItems = null;
    @SerializedName("Status_Code")
    @Expose
    private Integer statusCode;
    @SerializedName("Language_ID")
    @Expose
    private Integer languageID;
    @SerializedName("Status_Message")
    @Expose
    private String statusMessage;

    public List<FAQItem> getFAQItems() {
        return fAQItems;
    }

    public void setFAQItems(List<FAQItem> fAQItems) {
        this.fAQItems = fAQItems;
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
