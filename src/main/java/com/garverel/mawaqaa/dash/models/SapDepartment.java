/*
 * Holds two strings bound from the JSON keys Orgid and Orgna, with plain getters and setters and
 * no other behaviour.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SapDepartment {

    @SerializedName("Orgid")
    @Expose
    private String orgid;
    @SerializedName("Orgna")
    @Expose
    private String orgna;

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getOrgna() {
        return orgna;
    }

    public void setOrgna(String orgna) {
        this.orgna = orgna;
    }
}
