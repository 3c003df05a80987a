/*
 * Pairs an integer ID with a display Name under the JSON keys "ID" and "Name"; Gson fills both
 * fields directly, and the constructor sets both when built in code.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SickLeaveTypesModel {

    @SerializedName("ID")
    @Expose
    private Integer ID;

    @SerializedName("Name")
    @Expose
    private String Name;

    public SickLeaveTypesModel(Integer ID, String name) {
        this.ID = ID;
        this.Name = name;
    }

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }
}
