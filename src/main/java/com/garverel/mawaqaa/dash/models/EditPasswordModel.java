/*
 * Carries a password change through Gson as a JSON object keyed ID, Password, Status_Code,
 * Language_ID and Status_Message. The accessors store and return values as given, with no length,
 * format or null checks.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EditPasswordModel {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    /**
     * Held as a plain String and written under the Password key whenever this object is
     * serialized; nothing in this class transforms or clears the value.
     */
    @SerializedName("Password")
    @Expose
    private String password;
    @SerializedName("Status_Code")
    @Expose
    private Integer statusCode;
    @SerializedName("Language_ID")
    @Expose
    private Integer languageID;
    @SerializedName("Status_Message")
    @Expose
    private String statusMessage;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public Integer getLanguageID() {
        return languageID;
    }

    public void setLanguageID(Integer languageID) {
        this.languageID = languageID;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

}
