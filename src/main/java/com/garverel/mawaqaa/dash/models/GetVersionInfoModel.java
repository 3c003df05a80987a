/*
 * Maps one version record: an ID, a platform number, a version string and a Boolean flag. It lacks
 * the status fields that the other replies carry.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetVersionInfoModel {
    /**
     * The blank lines between the annotations and the fields change nothing. The annotations still
     * apply to the field that follows.
     */
    @SerializedName("id")
    @Expose

    private Integer id;
    @SerializedName("platForm")
    @Expose

    private Integer platForm;
    @SerializedName("versionNumber")
    @Expose
    private String versionNumber;
    /**
     * A boxed Boolean is null when the key is missing, so using it straight in an if throws
     * NullPointerException.
     */
    @SerializedName("isUnderTestWithCompanyStore")
    @Expose
    private Boolean isUnderTestWithCompanyStore;


    /**
     * Gson reads and writes the fields directly, so these lowercase accessor names do not affect
     * JSON mapping.
     */
    public Integer getid() {
        return id;
    }

    public void setid(Integer id) {
        this.id = id;
    }

    public Integer getplatForm() {
        return platForm;
    }

    public void setplatForm(Integer platForm) {
        this.platForm = platForm;
    }

    public String getversionNumber() {
        return versionNumber;
    }

    public void setversionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    public Boolean getisUnderTestWithCompanyStore() {
        return isUnderTestWithCompanyStore;
    }

    public void setisUnderTestWithCompanyStore(Boolean isUnderTestWithCompanyStore) {
        this.isUnderTestWithCompanyStore = isUnderTestWithCompanyStore;
    }
}
