/*
 * Holds a reply with an integer hasPackage value and a status code, both read from JSON by Gson.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DietCheckUserModel {
    /**
     * An Integer rather than a boolean, so it is null when the key is absent and callers must
     * decide which numbers mean yes.
     */
    @SerializedName("hasPackage")
    @Expose
    private Integer hasPackage;
    @SerializedName("statusCode")
    @Expose
    private Integer statusCode;

    public Integer gethasPackage() {
        return hasPackage;
    }

    public void sethasPackage(Integer hasPackage) {
        this.hasPackage = hasPackage;
    }

    public Integer getstatusCode() {
        return statusCode;
    }

    public void setstatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

}
