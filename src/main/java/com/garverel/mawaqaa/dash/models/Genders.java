/*
 * Maps one gender option from the JSON keys GenderID and Title through Gson; both fields are boxed
 * types, so a missing key leaves null rather than zero or an empty string.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Genders {

    @SerializedName("GenderID")
    @Expose
    private Integer genderID;
    @SerializedName("Title")
    @Expose
    private String title;

    public Integer getGenderID() {
        return genderID;
    }

    public void setGenderID(Integer genderID) {
        this.genderID = genderID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
