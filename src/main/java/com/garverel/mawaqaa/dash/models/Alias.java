/*
 * Holds one alias string read from the JSON key "Alias"; its getter and setter pass the reference
 * through unchanged.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Alias {

    @SerializedName("Alias")
    @Expose
    private String alias;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

}
