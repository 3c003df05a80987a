/*
 * Holds a status code and one DietSubscriptionListModel of subscription details, both read from
 * JSON through Gson.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DietGetSubscriptionByOrderIdModel {
    @SerializedName("statusCode")
    @Expose
    private Integer statusCode;
    /**
     * A single object rather than a list, and it stays null when subscriptionDetails is absent, so
     * check it before reading its fields.
     */
    @SerializedName("subscriptionDetails")
    @Expose
    private DietSubscriptionListModel subscriptionDetails = null;

    public Integer getstatusCode() {
        return statusCode;
    }

    public void setstatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public DietSubscriptionListModel getsubscriptionDetails() {
        return subscriptionDetails;
    }

    public void setsubscriptionDetails(DietSubscriptionListModel subscriptionDetails) {
        this.subscriptionDetails = subscriptionDetails;
    }

}
