/*
 * Decodes the governments listing response into an error flag, a description and a list of
 * PharmacyAvailableGovernments items.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAvailableGovernmentsPharmacy {

    /**
     * Declared as Boolean rather than boolean, so it tells an absent key (null) apart from an
     * explicit false, unlike the models that use the primitive type.
     */
    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("result")
    @Expose
    private List<PharmacyAvailableGovernments> result;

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

    public List<PharmacyAvailableGovernments> getResult() {
        return result;
    }

    public void setResult(List<PharmacyAvailableGovernments> result) {
        this.result = result;
    }

}
