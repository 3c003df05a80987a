/*
 * Holds one pharmacy service entry as Gson maps it from JSON: a name, an icon string, a service
 * number, a language ID, an ID and a creation date. Getters and setters expose each field
 * unchanged.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PharmacyServiceModel {
    /**
     * Assigns the six arguments to fields of the same names with no checks. The two String and
     * four Integer positions are easy to swap without a compile error, so pass them in the
     * declared order.
     */
    public PharmacyServiceModel(String pharmacyServiceName, String icon, Integer serviceNum, Integer languageID, Integer id, String creationDate) {
        this.pharmacyServiceName = pharmacyServiceName;
        this.icon = icon;
        this.serviceNum = serviceNum;
        this.languageID = languageID;
        this.id = id;
        this.creationDate = creationDate;
    }

    @SerializedName("pharmacyServiceName")
    @Expose
    private String pharmacyServiceName;
    @SerializedName("icon")
    @Expose
    private String icon;
    /**
     * serviceNum and id are separate keys with separate values, and both are boxed Integers that
     * stay null when absent from the payload.
     */
    @SerializedName("serviceNum")
    @Expose
    private Integer serviceNum;
    @SerializedName("languageID")
    @Expose
    private Integer languageID;
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * The creation date is kept as the raw string from the payload, with no parsing or validation.
     */
    @SerializedName("creationDate")
    @Expose
    private String creationDate;

    public String getPharmacyServiceName() {
        return pharmacyServiceName;
    }

    public void setPharmacyServiceName(String pharmacyServiceName) {
        this.pharmacyServiceName = pharmacyServiceName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Integer getServiceNum() {
        return serviceNum;
    }

    public void setServiceNum(Integer serviceNum) {
        this.serviceNum = serviceNum;
    }

    public Integer getLanguageID() {
        return languageID;
    }

    public void setLanguageID(Integer languageID) {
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

}
