/*
 * Wraps a subscription response as Gson reads it: a statusCode, overall start and end dates,
 * remaining and total day counts, and a list of DietPartofSubscriptionModel entries. Gson builds
 * the list from the subscriptions JSON array one element at a time. The get/set methods just
 * return or replace the stored values.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DietSubscriptionDetailsModel {
    @SerializedName("statusCode")
    @Expose
    private Integer statusCode;

    /**
     * These dates and counts are separate from the same-named fields inside each list entry, and
     * nothing here keeps the two in step.
     */
    @SerializedName("subscriptionStartDate")
    @Expose
    private String subscriptionStartDate;
    @SerializedName("subscriptionEndDate")
    @Expose
    private String subscriptionEndDate;
    @SerializedName("remainingDays")
    @Expose
    private Integer remainingDays;

    @SerializedName("subscriptionDays")
    @Expose
    private Integer subscriptionDays;

    /**
     * This list stays null when the subscriptions key is absent, so check it before looping; an
     * empty JSON array gives an empty list instead. The setter stores the list it is given, so
     * later changes to it are seen through both references.
     */
    @SerializedName("subscriptions")
    @Expose
    private List<DietPartofSubscriptionModel> subscriptions = null;

    public Integer getstatusCode() {
        return statusCode;
    }

    public void setstatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public String getsubscriptionStartDate() {
        return subscriptionStartDate;
    }

    public void setsubscriptionStartDate(String subscriptionStartDate) {
        this.subscriptionStartDate = subscriptionStartDate;
    }

    public String getsubscriptionEndDate() {
        return subscriptionEndDate;
    }

    public void setsubscriptionEndDate(String subscriptionEndDate) {
        this.subscriptionEndDate = subscriptionEndDate;
    }

    public Integer getremainingDays() {
        return remainingDays;
    }

    public void setremainingDays(Integer remainingDays) {
        this.remainingDays = remainingDays;
    }

    public Integer getsubscriptionDays() {
        return subscriptionDays;
    }

    public void setsubscriptionDays(Integer subscriptionDays) {
        this.subscriptionDays = subscriptionDays;
    }

    public List<DietPartofSubscriptionModel> getsubscriptions() {
        return subscriptions;
    }

    public void setsubscriptions(List<DietPartofSubscriptionModel> subscriptions) {
        this.subscriptions = subscriptions;
    }
}
