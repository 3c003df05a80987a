/*
 * Receives the department lists from a JSON reply via Gson, with two separate lists keyed
 * "Departments" and "Sap_Departments" plus the language and status envelope. No APIToken field is
 * declared, so a token key in the reply is skipped when parsing.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAllDepartmentsModel {

    @SerializedName("Language_ID")
    @Expose
    private Integer languageID;
    @SerializedName("Status_Code")
    @Expose
    private Integer statusCode;
    @SerializedName("Status_Message")
    @Expose
    private String statusMessage;
    /**
     * The two lists are filled independently from their own keys. Either can be null while the
     * other has entries, so each needs its own null check, and nothing here merges or matches
     * them.
     */
    @SerializedName("Departments")
    @Expose
    private List<Department> departments = null;
    @SerializedName("Sap_Departments")
    @Expose
    private List<SapDepartment> sapDepartments = null;

    public List<Department> getDepartments() {
        return departments;
    }

    public void setDepartments(List<Department> departments) {
        this.departments = departments;
    }

    public List<SapDepartment> getSapDepartments() {
        return sapDepartments;
    }

    public void setSapDepartments(List<SapDepartment> sapDepartments) {
        this.sapDepartments = sapDepartments;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public Integer getLanguageID() {
        return languageID;
    }

    public void setLanguageID(Integer languageID) {
        this.languageID = languageID;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

}
