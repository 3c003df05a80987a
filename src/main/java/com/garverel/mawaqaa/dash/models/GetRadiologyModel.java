/*
 * Maps a radiology reply with a patient ID, a URL, an API token and the shared status fields. Its
 * fields are named exactly like the JSON keys, so its accessors take underscored names such as
 * getStatus_Code, where other models use getStatusCode.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetRadiologyModel {

    @SerializedName("PatientID")
    @Expose
    private String PatientID;
    /**
     * Held as a plain string. Nothing here checks that it is a well-formed URL before a caller
     * opens it.
     */
    @SerializedName("URL")
    @Expose
    private String URL;
    /**
     * java.lang.Integer is the same type as Integer. A missing key leaves it null.
     */
    @SerializedName("Status_Code")
    @Expose
    private java.lang.Integer Status_Code;
    @SerializedName("Language_ID")
    @Expose
    private java.lang.Integer Language_ID;
    @SerializedName("Status_Message")
    @Expose
    private String Status_Message;
    /**
     * Filled only when the reply includes the "APIToken" key.
     */
    @SerializedName("APIToken")
    @Expose
    private String APIToken;

    public String getPatientID() {
        return PatientID;
    }

    public void setPatientID(String PatientID) {
        this.PatientID = PatientID;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public java.lang.Integer getStatus_Code() {
        return Status_Code;
    }

    public void setStatus_Code(java.lang.Integer Status_Code) {
        this.Status_Code = Status_Code;
    }

    public java.lang.Integer getLanguage_ID() {
        return Language_ID;
    }

    public void setLanguage_ID(java.lang.Integer Language_ID) {
        this.Language_ID = Language_ID;
    }

    public String getStatus_Message() {
        return Status_Message;
    }

    public void setStatus_Message(String Status_Message) {
        this.Status_Message = Status_Message;
    }

    public String getAPIToken() {
        return APIToken;
    }

    public void setAPIToken(String APIToken) {
        this.APIToken = APIToken;
    }
}
