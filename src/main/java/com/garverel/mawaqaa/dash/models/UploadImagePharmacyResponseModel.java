/*
 * Holds the reply to an image upload as Gson reads it: an error flag, a description string and a
 * result string, each null when its key is missing.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadImagePharmacyResponseModel {

    /**
     * Boolean is boxed, so callers testing getError() must handle null as well as true and false.
     */
    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("result")
    @Expose
    private String result;

    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

}
