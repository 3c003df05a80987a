/*
 * Pairs a home-care time interval label with its numeric id for Gson mapping; the label stays a
 * String and is never parsed here.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeCareTimeIntervalItem {

    @SerializedName("HomeCareTimeInterval")
    @Expose
    private String homeCareTimeInterval;

    /**
     * A nullable Integer, so an item without the HomeCareTimeInterval_ID key yields null rather
     * than 0.
     */
    @SerializedName("HomeCareTimeInterval_ID")
    @Expose
    private Integer homeCareTimeIntervalID;

    public Integer getHomeCareTimeIntervalID() {
        return homeCareTimeIntervalID;
    }

    public void setHomeCareTimeIntervalID(Integer homeCareTimeIntervalID) {
        this.homeCareTimeIntervalID = homeCareTimeIntervalID;
    }

    public String getHomeCareTimeInterval() {
        return homeCareTimeInterval;
    }

    public void setHomeCareTimeInterval(String homeCareTimeInterval) {
        this.homeCareTimeInterval = homeCareTimeInterval;
    }

}
