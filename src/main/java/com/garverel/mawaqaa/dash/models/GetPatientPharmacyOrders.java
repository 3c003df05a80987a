/*
 * Decodes the patient pharmacy orders response into an error flag and a single nested
 * PharmacyOrderResultInnerModel result.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetPatientPharmacyOrders {

    /**
     * The primitive boolean means a missing error key reads as false instead of null.
     */
    @SerializedName("error")
    @Expose
    private boolean error;
    @SerializedName("result")
    @Expose
    private PharmacyOrderResultInnerModel result;

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public PharmacyOrderResultInnerModel getResult() {
        return result;
    }

    public void setResult(PharmacyOrderResultInnerModel result) {
        this.result = result;
    }

}
