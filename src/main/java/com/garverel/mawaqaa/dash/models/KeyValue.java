/*
 * Holds one form value read from JSON: its id, its text and a sort position, each nullable.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KeyValue {
    @Expose
    @SerializedName("FormValue_ID")
    private Integer formValueID;
    @Expose
    @SerializedName("FormValue_Value")
    private String formValueValue;
    /**
     * Only stored here; nothing in the class orders values by it, so any sorting must be done by
     * the code that holds the list.
     */
    @Expose
    @SerializedName("Sort_Order")
    private Integer sortOrder;

    public Integer getFormValueID() {
        return formValueID;
    }

    public void setFormValueID(Integer formValueID) {
        this.formValueID = formValueID;
    }

    public String getFormValueValue() {
        return formValueValue;
    }

    public void setFormValueValue(String formValueValue) {
        this.formValueValue = formValueValue;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }
}
