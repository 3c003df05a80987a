/*
 * Wraps the object under the "GeneralSettings" key together with a status code, language id and
 * status message. Gson builds the nested object with the mappings declared in GeneralSettings. If
 * that key is absent or null, getGeneralSettings returns null, so callers must check it before
 * reading the flags.
 */
package com.garverel.mawaqaa.dash.ui.Activities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetGeneralSettingsModel {

    @SerializedName("GeneralSettings")
    @Expose
    private GeneralSettings generalSettings;
    /**
     * Unlike the walk-in models, no APIToken key is mapped here.
     */
    @SerializedName("Status_Code")
    @Expose
    private Integer statusCode;
    @SerializedName("Language_ID")
    @Expose
    private Integer languageID;
    @SerializedName("Status_Message")
    @Expose
    private String statusMessage;

    public GeneralSettings getGeneralSettings() {
        return generalSettings;
    }

    public void setGeneralSettings(GeneralSettings generalSettings) {
        this.generalSettings = generalSettings;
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
