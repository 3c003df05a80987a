/*
 * Holds a mobile number, a user name and an access token mapped to lower camel case JSON keys,
 * with a plain getter and setter for each.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DietGenerateTokenModel {
    @SerializedName("mobileNumber")
    @Expose
    private String mobileNumber;
    @SerializedName("userName")
    @Expose
    private String userName;
    /**
     * Kept as a plain String with no parsing or validation.
     */
    @SerializedName("accessToken")
    @Expose
    private String accessToken;

    /**
     * Accessor names keep a lowercase letter after get and set, matching the field names rather
     * than JavaBean capitalisation.
     */
    public String getmobileNumber() {
        return mobileNumber;
    }

    public void setmobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getuserName() {
        return userName;
    }

    public void setuserName(String userName) {
        this.userName = userName;
    }

    public String getaccessToken() {
        return accessToken;
    }

    public void setaccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

}
