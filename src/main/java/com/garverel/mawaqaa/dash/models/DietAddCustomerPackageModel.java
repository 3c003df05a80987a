/*
 * Wraps the single integer statusCode from a JSON response, reached through the lowercase-s
 * accessors getstatusCode and setstatusCode.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DietAddCustomerPackageModel {

    @SerializedName("statusCode")
    @Expose
    private Integer statusCode;

    public Integer getstatusCode() {
        return statusCode;
    }

    public void setstatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

}
