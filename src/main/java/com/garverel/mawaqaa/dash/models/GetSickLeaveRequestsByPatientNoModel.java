/*
 * Maps a reply listing a patient's sick-leave requests, with the patient number, the shared status
 * fields and an API token. Gson fills the fields by their keys. The accessors pass the list and
 * values through unchanged.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetSickLeaveRequestsByPatientNoModel {

    /**
     * Integer, so a reply without "PatientNo" leaves null rather than 0.
     */
    @SerializedName("PatientNo")
    @Expose
    private Integer PatientNo;
    /**
     * The JSON key "lstPatientRequests" feeds this field, which is named after its element type.
     * Gson uses only the annotation, so renaming the field does not change parsing.
     */
    @SerializedName("lstPatientRequests")
    @Expose
    private List<SickLeaveRequestPatient> SickLeaveRequestPatient = null;
    @SerializedName("Status_Code")
    @Expose
    private Integer statusCode;
    @SerializedName("Language_ID")
    @Expose
    private Integer languageID;
    @SerializedName("Status_Message")
    @Expose
    private String statusMessage;
    @SerializedName("APIToken")
    @Expose
    private String APIToken;


    public Integer getPatientNo() {
        return PatientNo;
    }

    /**
     * No this. is needed here because the parameter differs in case from the field.
     */
    public void setPatientNo(Integer patientNo) {
        PatientNo = patientNo;
    }

    public List<SickLeaveRequestPatient> getSickLeaveRequestPatient() {
        return SickLeaveRequestPatient;
    }

    public void setSickLeaveRequestPatient(List<SickLeaveRequestPatient> SickLeaveRequestPatient) {
        this.SickLeaveRequestPatient = SickLeaveRequestPatient;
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
