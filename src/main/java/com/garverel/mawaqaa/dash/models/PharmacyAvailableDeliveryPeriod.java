/*
 * Holds one delivery-period entry that Gson maps from the keys "id", "creationDate",
 * "deliveryPeriodName", "sort" and "languageID". It has an all-arguments constructor and accessors
 * that read and write the fields directly. No value is validated or converted.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PharmacyAvailableDeliveryPeriod {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("creationDate")
    @Expose
    private String creationDate;
    @SerializedName("deliveryPeriodName")
    @Expose
    private String deliveryPeriodName;
    /**
     * Stored only: the class does not implement Comparable, so ordering by sort falls to callers.
     * A null sort makes a natural-order comparison of getSort throw NullPointerException.
     */
    @SerializedName("sort")
    @Expose
    private Integer sort;
    @SerializedName("languageID")
    @Expose
    private Integer languageID;

    /**
     * Gson allocates instances without this constructor. Direct calls must keep the order shown,
     * because sort and languageID are adjacent Integers that swap without any compile error.
     */
    public PharmacyAvailableDeliveryPeriod(Integer id, String creationDate, String deliveryPeriodName, Integer sort, Integer languageID) {
        this.id = id;
        this.creationDate = creationDate;
        this.deliveryPeriodName = deliveryPeriodName;
        this.sort = sort;
        this.languageID = languageID;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getDeliveryPeriodName() {
        return deliveryPeriodName;
    }

    public void setDeliveryPeriodName(String deliveryPeriodName) {
        this.deliveryPeriodName = deliveryPeriodName;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Integer getLanguageID() {
        return languageID;
    }

    public void setLanguageID(Integer languageID) {
        this.languageID = languageID;
    }

}
