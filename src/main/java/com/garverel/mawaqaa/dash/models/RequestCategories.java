/*
 * Holds one request category that Gson reads from capitalized JSON keys ("ID", "Name", "Code",
 * "Icon", "Status"), unlike the camelCase keys in the pharmacy models.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestCategories {

    @SerializedName("ID")
    @Expose
    private Integer ID;
    @SerializedName("Name")
    @Expose
    private String Name;
    @SerializedName("Code")
    @Expose
    private Integer Code;
    @SerializedName("Icon")
    @Expose
    private String Icon;
    /**
     * Status is a boxed Boolean, so an absent key yields null rather than false.
     */
    @SerializedName("Status")
    @Expose
    private Boolean Status;

    /**
     * ID needs this. because the parameter shares the field's name. The other fields start with a
     * capital while their parameters do not, so they are assigned without this.
     */
    public RequestCategories(Integer ID, String name, Integer code, String icon, Boolean status) {
        this.ID = ID;
        Name = name;
        Code = code;
        Icon = icon;
        Status = status;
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
        Name = name;
    }

    public Integer getCode() {
        return Code;
    }

    public void setCode(Integer code) {
        Code = code;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public Boolean getStatus() {
        return Status;
    }

    public void setStatus(Boolean status) {
        Status = status;
    }
}
