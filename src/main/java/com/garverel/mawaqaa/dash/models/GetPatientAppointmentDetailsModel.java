/*
 * Holds one patient's appointment details as decoded from JSON: the patient's identifiers and
 * name, a nested PatientAppmntItem for the appointment itself, and a numeric status code with its
 * message. The status pair sits in the same object as the data rather than in a wrapper, so a
 * caller reads both from this one instance.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetPatientAppointmentDetailsModel {

    /**
     * Both identifiers are strings here, though PatientProfile keeps its PatientID as an Integer,
     * so no number parsing happens on decode.
     */
    @SerializedName("Patient_ID")
    @Expose
    private String patientID;
    @SerializedName("Appointment_ID")
    @Expose
    private String appointmentID;
    @SerializedName("PatientName")
    @Expose
    private String patientName;
    @SerializedName("Appointment")
    @Expose
    private PatientAppmntItem appointment;
    /**
     * A boxed Integer that is null when Status_Code is missing, so compare it with equals or check
     * for null before unboxing.
     */
    @SerializedName("Status_Code")
    @Expose
    private Integer statusCode;
    @SerializedName("Status_Message")
    @Expose
    private String statusMessage;

    public String getPatientID() {
        return patientID;
    }

    public void setPatientID(String patientID) {
        this.patientID = patientID;
    }

    public String getAppointmentID() {
        return appointmentID;
    }

    public void setAppointmentID(String appointmentID) {
        this.appointmentID = appointmentID;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public PatientAppmntItem getAppointment() {
        return appointment;
    }

    public void setAppointment(PatientAppmntItem appointment) {
        this.appointment = appointment;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

}
