/*
 * Decodes the reply to an order submission, which carries only a boxed error flag and a
 * description text; no result payload is mapped, so success can be read from the flag alone.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetSubmitOrderPharmacy {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("description")
    @Expose
    private String description;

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

}
