/*
 * Holds the home care time interval list under HomeCareTimeIntervalItems and the status trio,
 * filled by Gson from the matching JSON keys.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetHomeCareTimeIntervalItemsModel {
    /**
     * Null when the key is absent, otherwise the list Gson built in array order. The getter hands
     * out that same list object, so changes made through it change this instance.
     */
    @SerializedName("HomeCareTimeIntervalItems")
    @Expose
    private List<HomeCareTimeIntervalItem> homeCareTimeIntervalItems = null;
    @SerializedName("Status_Code")
    @Expose
    private Integer statusCode;
    @SerializedName("Language_ID")
    @Expose
    private Integer languageID;
    @SerializedName("Status_Message")
    @Expose
    private String statusMessage;

    public List<HomeCareTimeIntervalItem> getHomeCareTimeIntervalItems() {
        return homeCareTimeIntervalItems;
    }

    public void setHomeCareTimeIntervalItems(List<HomeCareTimeIntervalItem> homeCareTimeIntervalItems) {
        this.homeCareTimeIntervalItems = homeCareTimeIntervalItems;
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
