/*
 * Maps a reply that identifies a patient by file number and civil ID and nests a full profile. It
 * also carries the document type name, a nationality code and the shared status fields. It differs
 * from the patient profile reply in its profile type and in sending a nationality code, not a
 * name.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetPatientInformationByDashModel {
    /**
     * Kept as text. A value sent as a JSON string keeps its exact form, leading zeros included.
     */
    @SerializedName("Patient_File_Number")
    @Expose
    private String patientFileNumber;
    @SerializedName("CivilID")
    @Expose
    private String civilID;
    /**
     * Uses the mPatientProfile type, not the PatientProfile type that the profile reply nests.
     * Code reading one reply cannot hand its profile to code written for the other.
     */
    @SerializedName("PatientProfile")
    @Expose
    private mPatientProfile patientProfile;
    @SerializedName("DocumentTypeName")
    @Expose
    private String documentTypeName;
    /**
     * Reads the "NationalityCode" key. A reply that sends only "Nationality" leaves this null.
     */
    @SerializedName("NationalityCode")
    @Expose
    private String nationalityCode;
    /**
     * Null when the reply carried no status, so unboxing it straight into an int throws
     * NullPointerException.
     */
    @SerializedName("Status_Code")
    @Expose
    private Integer statusCode;
    @SerializedName("Language_ID")
    @Expose
    private Integer languageID;
    @SerializedName("Status_Message")
    @Expose
    private String statusMessage;

    public String getPatientFileNumber() {
        return patientFileNumber;
    }

    public void setPatientFileNumber(String patientFileNumber) {
        this.patientFileNumber = patientFileNumber;
    }

    public String getCivilID() {
        return civilID;
    }

    public void setCivilID(String civilID) {
        this.civilID = civilID;
    }

    public mPatientProfile getPatientProfile() {
        return patientProfile;
    }

    public void setPatientProfile(mPatientProfile patientProfile) {
        this.patientProfile = patientProfile;
    }

    public String getDocumentTypeName() {
        return documentTypeName;
    }

    public void setDocumentTypeName(String documentTypeName) {
        this.documentTypeName = documentTypeName;
    }

    public String getNationalityCode() {
        return nationalityCode;
    }

    public void setNationalityCode(String nationalityCode) {
        this.nationalityCode = nationalityCode;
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
