/*
 * Pairs a nationality code under the JSON key Code with its display text under Text; both stay
 * null if their key is missing.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Nationality {

    @SerializedName("Code")
    @Expose
    private String code;
    @SerializedName("Text")
    @Expose
    private String text;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
