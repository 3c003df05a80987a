/*
 * Uses the same JSON keys as DoctorsModel (Patient_ID, Doctors, Status_Code, Language_ID and
 * Status_Message), so one payload shape can be read into either class. Gson matches keys by the
 * annotation strings, and the accessors do no checking.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FavoritsModel {

    @SerializedName("Patient_ID")
    @Expose
    private Integer patientID;
    /**
     * Null until Gson or setDoctors supplies a list: a missing or null Doctors key leaves it null,
     * while an empty array gives an empty list, so check it before looping.
     */
    @SerializedName("Doctors")
    @Expose
    private List<Doctor> doctors = null;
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

    public List<Doctor> getDoctors() {
        return doctors;
    }

    public void setDoctors(List<Doctor> doctors) {
        this.doctors = doctors;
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
