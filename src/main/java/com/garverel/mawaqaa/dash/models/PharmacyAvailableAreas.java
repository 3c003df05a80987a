/*
 * Holds one area entry that Gson maps from lower-camel JSON keys such as "areaName" and "govID".
 * It has an all-arguments constructor and accessors that read and write the fields directly. The
 * creation date stays text and the IDs stay raw Integers; none is validated.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PharmacyAvailableAreas {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("creationDate")
    @Expose
    private String creationDate;
    /**
     * An Integer wrapper, so it is null when "govID" is absent; unboxing it then throws
     * NullPointerException.
     */
    @SerializedName("govID")
    @Expose
    private Integer govID;
    @SerializedName("areaName")
    @Expose
    private String areaName;
    @SerializedName("languageID")
    @Expose
    private Integer languageID;

    /**
     * Gson builds instances without calling this constructor, since no no-argument one exists.
     * Direct callers pass id, creationDate, govID, areaName and languageID in that order.
     */
    public PharmacyAvailableAreas(Integer id, String creationDate, Integer govID, String areaName, Integer languageID) {
        this.id = id;
        this.creationDate = creationDate;
        this.govID = govID;
        this.areaName = areaName;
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

    public Integer getGovID() {
        return govID;
    }

    public void setGovID(Integer govID) {
        this.govID = govID;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public Integer getLanguageID() {
        return languageID;
    }

    public void setLanguageID(Integer languageID) {
        this.languageID = languageID;
    }

}
