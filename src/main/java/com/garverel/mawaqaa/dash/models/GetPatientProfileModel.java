/*
 * Maps a patient profile reply with an integer patient ID, a nested PatientProfile, the document
 * type and nationality names, and the shared status fields. Gson fills the fields by their
 * annotated keys, and the accessors expose them without checks. Every field starts null and stays
 * null when its key is absent from the reply.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetPatientProfileModel {

    /**
     * Integer here, whereas the appointments reply keeps Patient_ID as a String. Comparing IDs
     * across the two replies needs a conversion.
     */
    @SerializedName("Patient_ID")
    @Expose
    private Integer patientID;
    /**
     * A separate object that Gson builds only when the "PatientProfile" key holds a JSON object.
     */
    @SerializedName("PatientProfile")
    @Expose
    private PatientProfile patientProfile;
    @SerializedName("DocumentTypeName")
    @Expose
    private String documentTypeName;
    /**
     * Filled from "Nationality", unlike the "NationalityCode" key in the dash patient reply.
     */
    @SerializedName("Nationality")
    @Expose
    private String nationality;
    @SerializedName("Status_Code")
    @Expose
    private Integer statusCode;
    @SerializedName("Language_ID")
    @Expose
    private Integer languageID;
    @SerializedName("Status_Message")
    @Expose
    private String statusMessage;

    public Integer getPatientID() {
        return patientID;
    }

    public void setPatientID(Integer patientID) {
        this.patientID = patientID;
    }

    public PatientProfile getPatientProfile() {
        return patientProfile;
    }

    public void setPatientProfile(PatientProfile patientProfile) {
        this.patientProfile = patientProfile;
    }

    public String getDocumentTypeName() {
        return documentTypeName;
    }

    public void setDocumentTypeName(String documentTypeName) {
        this.documentTypeName = documentTypeName;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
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
