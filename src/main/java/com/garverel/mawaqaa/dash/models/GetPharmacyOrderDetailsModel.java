/*
 * Decodes an order details response: an error flag, a description and a single
 * PharmacyOrderDetailsInnerModel result rather than a list.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetPharmacyOrderDetailsModel {

    /**
     * Because the type is primitive, an absent key cannot be told apart from false; result, being
     * an object, is null whenever its key is missing.
     */
    @SerializedName("error")
    @Expose
    private boolean error;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("result")
    @Expose
    private PharmacyOrderDetailsInnerModel result;

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public PharmacyOrderDetailsInnerModel getResult() {
        return result;
    }

    public void setResult(PharmacyOrderDetailsInnerModel result) {
        this.result = result;
    }

}
