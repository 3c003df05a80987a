/*
 * Describes one field of a form as decoded from JSON: its FormDetail_ID, an integer KeyType, a
 * list of KeyValue options, placeholder text and a required flag.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Item {

    @SerializedName("FormDetail_ID")
    @Expose
    private Integer formDetailID;
    /**
     * The class only stores this number; what each value selects is decided by the code that reads
     * it.
     */
    @SerializedName("KeyType")
    @Expose
    private Integer keyType;
    @SerializedName("KeyValues")
    @Expose
    private List<KeyValue> keyValues;
    @SerializedName("Placeholder")
    @Expose
    private String placeholder;
    /**
     * A boxed Boolean, so a missing Required key gives null rather than false; test it with
     * Boolean.TRUE.equals to avoid unboxing null.
     */
    @SerializedName("Required")
    @Expose
    private Boolean required;

    public Integer getFormDetailID() {
        return formDetailID;
    }

    public void setFormDetailID(Integer formDetailID) {
        this.formDetailID = formDetailID;
    }

    public Integer getKeyType() {
        return keyType;
    }

    public void setKeyType(Integer keyType) {
        this.keyType = keyType;
    }

    public List<KeyValue> getKeyValues() {
        return keyValues;
    }

    public void setKeyValues(List<KeyValue> keyValues) {
        this.keyValues = keyValues;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public Boolean getRequired() {
        return required;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }

}
