/*
 * Holds one payment-method entry that Gson maps from the keys "paymnetMethodName", "id",
 * "languageID" and "creationDate". It has an all-arguments constructor and accessors that read and
 * write the fields directly, with no validation.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PharmacyAvailablePaymentMethods {

    /**
     * Gson matches "paymnetMethodName" exactly, so the annotation must keep this spelling to read
     * the name from the JSON.
     */
    @SerializedName("paymnetMethodName")
    @Expose
    private String paymnetMethodName;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("languageID")
    @Expose
    private Integer languageID;
    @SerializedName("creationDate")
    @Expose
    private String creationDate;

    /**
     * Direct calls must pass the name first, then id and languageID. Those two are adjacent
     * Integers, so (name, 2, 1, date) sets id to 2 and languageID to 1, and a swap still compiles.
     */
    public PharmacyAvailablePaymentMethods(String paymnetMethodName, Integer id, Integer languageID, String creationDate) {
        this.paymnetMethodName = paymnetMethodName;
        this.id = id;
        this.languageID = languageID;
        this.creationDate = creationDate;
    }

    public String getPaymnetMethodName() {
        return paymnetMethodName;
    }

    public void setPaymnetMethodName(String paymnetMethodName) {
        this.paymnetMethodName = paymnetMethodName;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getLanguageID() {
        return languageID;
    }

    public void setLanguageID(Integer languageID) {
        this.languageID = languageID;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

}
