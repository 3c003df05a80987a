/*
 * Holds a Gson-mapped record with physician, patient and department values, a fee amount, and the
 * shared status, language and token fields. Field names start with a capital and sometimes differ
 * in case from their keys; for example, the field PhysicianId is bound to "Physicianid". Gson uses
 * only the @SerializedName string and matches it case-sensitively, so JSON carrying "PhysicianId"
 * would leave the field null.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WalkInGetDoctorFeesResponseModel {

    @SerializedName("Physicianid")
    @Expose
    private Integer PhysicianId;
    @SerializedName("Patientid")
    @Expose
    private Integer PatientId;
    /**
     * The key here is "DepartmentID", while WalkInGeneratePaymentLinkModel uses "DepartmentId".
     */
    @SerializedName("DepartmentID")
    @Expose
    private String DepartmentID;
    /**
     * Fee is a boxed Double, so a missing key yields null, and unboxing it into a double then
     * throws NullPointerException.
     */
    @SerializedName("Fee")
    @Expose
    private Double Fee;
    @SerializedName("Status_Code")
    @Expose
    private Integer StatusCode;
    @SerializedName("Language_ID")
    @Expose
    private Integer LanguageId;
    @SerializedName("Status_Message")
    @Expose
    private String StatusMessage;
    @SerializedName("APIToken")
    @Expose
    private String APIToken;

    public Integer getPhysicianId() {
        return PhysicianId;
    }

    public void setPhysicianId(Integer physicianId) {
        PhysicianId = physicianId;
    }

    public Integer getPatientId() {
        return PatientId;
    }

    public void setPatientId(Integer patientId) {
        PatientId = patientId;
    }

    public String getDepartmentID() {
        return DepartmentID;
    }

    public void setDepartmentID(String departmentID) {
        DepartmentID = departmentID;
    }

    public Double getFee() {
        return Fee;
    }

    public void setFee(Double fee) {
        Fee = fee;
    }

    public Integer getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(Integer statusCode) {
        StatusCode = statusCode;
    }

    public Integer getLanguageId() {
        return LanguageId;
    }

    public void setLanguageId(Integer languageId) {
        LanguageId = languageId;
    }

    public String getStatusMessage() {
        return StatusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        StatusMessage = statusMessage;
    }

    public String getAPIToken() {
        return APIToken;
    }

    public void setAPIToken(String apiToken) {
        APIToken = apiToken;
    }
}
