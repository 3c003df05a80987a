/*
 * Holds the APIToken and PatientID keys, the visit list under Sap_Visits and the status trio in
 * one Gson-mapped shape, with plain accessors for each.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetLastSevenDaysVisitsModel {
    @SerializedName("APIToken")
    @Expose
    private String APIToken;
    @SerializedName("PatientID")
    @Expose
    private String PatientID;
    @SerializedName("Status_Code")
    @Expose
    private Integer statusCode;
    @SerializedName("Language_ID")
    @Expose
    private Integer languageID;
    @SerializedName("Status_Message")
    @Expose
    private String statusMessage;
    /**
     * Each visit object in the JSON array is bound to SickLeaveListInfo, whatever fields it
     * carries. The list stays null when Sap_Visits is missing.
     */
    @SerializedName("Sap_Visits")
    @Expose
    private List<SickLeaveListInfo> sap_Visits = null;

    public String getPatientID() {
        return PatientID;
    }

    public void setPatientID(String patientID) {
        PatientID = patientID;
    }

    /**
     * The getter is named getASap_Visits while the setter is setSap_Visits, so tools that pair
     * accessors by name treat them as two separate properties.
     */
    public List<SickLeaveListInfo> getASap_Visits() {
        return sap_Visits;
    }

    public void setSap_Visits(List<SickLeaveListInfo> sap_Visits) {
        this.sap_Visits = sap_Visits;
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

    public String getAPIToken() {
        return APIToken;
    }

    public void setAPIToken(String APIToken) {
        this.APIToken = APIToken;
    }
}
