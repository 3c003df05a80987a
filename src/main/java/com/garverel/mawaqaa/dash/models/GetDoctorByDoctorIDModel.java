/*
 * Holds one doctor record under the Doctor key, plus the ID, Patient_ID and AvailableDate keys and
 * the status trio, mapped for Gson by @SerializedName.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetDoctorByDoctorIDModel {
    /**
     * iD is a String while patientID is an Integer. A JSON number for ID is read as its text, but
     * a non-numeric Patient_ID makes Gson throw a JsonSyntaxException.
     */
    @SerializedName("ID")
    @Expose
    private String iD;
    @SerializedName("Doctor")
    @Expose
    private Doctor doctor;
    @SerializedName("Patient_ID")
    @Expose
    private Integer patientID;
    /**
     * availableDate is Object, so it arrives as a String, Double, map or list, depending on the
     * JSON token, and must be type-checked before use.
     */
    @SerializedName("AvailableDate")
    @Expose
    private Object availableDate;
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

    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    public Doctor getDoctor() {
        return doctor;
    }

    public void setDoctor(Doctor doctor) {
        this.doctor = doctor;
    }

    public Object getAvailableDate() {
        return availableDate;
    }

    public void setAvailableDate(Object availableDate) {
        this.availableDate = availableDate;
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
