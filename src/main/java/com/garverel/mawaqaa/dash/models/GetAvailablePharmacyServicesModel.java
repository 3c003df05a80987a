/*
 * Decodes the pharmacy services response into a boxed error flag and a list of
 * PharmacyServiceModel entries; unlike its sibling responses it maps no description key, so any
 * such text is dropped.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAvailablePharmacyServicesModel {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("result")
    @Expose
    private List<PharmacyServiceModel> result;

    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }

    public List<PharmacyServiceModel> getResult() {
        return result;
    }

    public void setResult(List<PharmacyServiceModel> result) {
        this.result = result;
    }

}
