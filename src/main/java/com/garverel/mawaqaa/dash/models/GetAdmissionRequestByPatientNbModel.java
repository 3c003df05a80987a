/*
 * Holds the JSON exchange for looking up a patient's admission requests through Gson: the patient
 * number and API token go out, and the status envelope and a list of AdmissionListInfoModel
 * entries come back under "lstPatientAdmissionRequests". The accessors copy fields without checks,
 * and the list is handed back as the same reference, not a copy.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAdmissionRequestByPatientNbModel {
    @SerializedName("Status_Code")
    @Expose
    private Integer Status_Code;
    @SerializedName("PatientNo")
    @Expose
    private Integer PatientNo;
    /**
     * The explicit null initializer matches the default. If the response has no such key, the list
     * stays null rather than empty, so callers must check it before iterating. The accessor names
     * start with a lowercase "lst", but Gson ignores them because it binds fields by annotation.
     */
    @SerializedName("lstPatientAdmissionRequests")
    @Expose
    private List<AdmissionListInfoModel> lstPatientAdmissionRequests = null;

    @SerializedName("Language_ID")
    @Expose
    private Integer Language_ID;
    @SerializedName("Status_Message")
    @Expose
    private String Status_Message;
    @SerializedName("APIToken")
    @Expose
    private String APIToken;

    public Integer getPatientNo() {
        return PatientNo;
    }

    public void setPatientNo(Integer patientNo) {
        PatientNo = patientNo;
    }

    public List<AdmissionListInfoModel> getlstPatientAdmissionRequests() {
        return lstPatientAdmissionRequests;
    }

    public void setlstPatientAdmissionRequests(List<AdmissionListInfoModel> patientAdmissionRequests) {
        this.lstPatientAdmissionRequests = patientAdmissionRequests;
    }

    public Integer getStatus_Code() {
        return Status_Code;
    }

    public void setStatus_Code(Integer status_Code) {
        this.Status_Code = status_Code;
    }

    public Integer getLanguage_ID() {
        return Language_ID;
    }

    public void setLanguage_ID(Integer language_ID) {
        this.Language_ID = language_ID;
    }

    public String getStatus_Message() {
        return Status_Message;
    }

    public void setStatus_Message(String status_Message) {
        this.Status_Message = status_Message;
    }

    public String getAPIToken() {
        return APIToken;
    }

    public void setAPIToken(String aPIToken) {
        this.APIToken = aPIToken;
    }
}
