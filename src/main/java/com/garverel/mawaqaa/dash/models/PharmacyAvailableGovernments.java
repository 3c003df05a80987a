/*
 * Holds one governorate entry that Gson maps from the keys "governorateName", "languageID", "id"
 * and "creationDate". It has an all-arguments constructor and accessors that read and write the
 * fields directly, with no validation.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PharmacyAvailableGovernments {

    @SerializedName("governorateName")
    @Expose
    private String governorateName;
    @SerializedName("languageID")
    @Expose
    private Integer languageID;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("creationDate")
    @Expose
    private String creationDate;

    /**
     * The name comes first and id third here. Because languageID and id are adjacent Integers,
     * passing (name, 5, 1, date) sets languageID to 5 and id to 1, and a swap compiles silently.
     */
    public PharmacyAvailableGovernments(String governorateName, Integer languageID, Integer id, String creationDate) {
        this.governorateName = governorateName;
        this.languageID = languageID;
        this.id = id;
        this.creationDate = creationDate;
    }

    public String getGovernorateName() {
        return governorateName;
    }

    public void setGovernorateName(String governorateName) {
        this.governorateName = governorateName;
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
