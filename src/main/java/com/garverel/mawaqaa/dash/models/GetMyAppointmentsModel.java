/*
 * Maps a Gson reply of a patient's appointments, an untyped second list, an optional date range
 * and the shared status fields. The accessors pass values through unchanged. Any checking or
 * conversion of the date or Object values is left to the caller.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetMyAppointmentsModel {

    /**
     * Held as a String, whereas the profile reply types Patient_ID as Integer.
     */
    @SerializedName("Patient_ID")
    @Expose
    private String patientID;
    @SerializedName("PatientAppmntItems")
    @Expose
    private List<PatientAppmntItem> patientAppmntItems = null;
    /**
     * The key starts in lowercase, unlike its neighbours, and Gson matches it case-sensitively.
     * With element type Object, Gson builds plain values: maps for JSON objects, Double for
     * numbers and String for text.
     */
    @SerializedName("patientPadmisItems")
    @Expose
    private List<Object> patientPadmisItems = null;
    /**
     * Typed Object, so the held type depends on the JSON. "2020-01-01" arrives as a String, 5 as a
     * Double, and JSON null or a missing key as null. Callers must test with instanceof before
     * they cast.
     */
    @SerializedName("DateFrom")
    @Expose
    private Object dateFrom;
    @SerializedName("DateTo")
    @Expose
    private Object dateTo;
    @SerializedName("Status_Code")
    @Expose
    private Integer statusCode;
    @SerializedName("Language_ID")
    @Expose
    private Integer languageID;
    @SerializedName("Status_Message")
    @Expose
    private String statusMessage;

    public String getPatientID() {
        return patientID;
    }

    public void setPatientID(String patientID) {
        this.patientID = patientID;
    }

    public Object getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(Object dateFrom) {
        this.dateFrom = dateFrom;
    }

    public Object getDateTo() {
        return dateTo;
    }

    public void setDateTo(Object dateTo) {
        this.dateTo = dateTo;
    }

    /**
     * Null when the reply had no PatientAppmntItems key.
     */
    public List<PatientAppmntItem> getPatientAppmntItems() {
        return patientAppmntItems;
    }

    public void setPatientAppmntItems(List<PatientAppmntItem> patientAppmntItems) {
        this.patientAppmntItems = patientAppmntItems;
    }

    public List<Object> getPatientPadmisItems() {
        return patientPadmisItems;
    }

    public void setPatientPadmisItems(List<Object> patientPadmisItems) {
        this.patientPadmisItems = patientPadmisItems;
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
