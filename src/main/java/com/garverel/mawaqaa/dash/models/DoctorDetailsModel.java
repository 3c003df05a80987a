/*
 * Maps a doctor details response with Gson: a nested Doctor object, patient, ID and language
 * values, and the Status_Code and Status_Message pair that DoctorTimeSlotsModel also carries.
 * Fields pass through their get/set pairs without checks or derived values.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DoctorDetailsModel {

    @SerializedName("Patient_ID")
    @Expose
    private Integer patientID;
    /**
     * The ID key is read as a String while Patient_ID is an Integer. A numeric ID in the JSON
     * therefore becomes its text form, such as "42", but a non-numeric Patient_ID fails the parse.
     */
    @SerializedName("ID")
    @Expose
    private String iD;
    @SerializedName("Doctor")
    @Expose
    private Doctor doctor;
    /**
     * availableDate is declared as Object, so Gson picks the Java type from the JSON: a string
     * gives String, a number gives Double, an object gives a map, and null stays null. Callers
     * must check the type before casting.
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
