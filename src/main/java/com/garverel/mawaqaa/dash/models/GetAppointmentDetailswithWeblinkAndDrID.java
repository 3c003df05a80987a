/*
 * Holds a patient's appointment lookup for Gson: the Patient_ID, DateFrom and DateTo keys, a typed
 * list of appointment items, a second list under patientPadmisItems, and the status trio. Several
 * fields are typed Object, so their Java shape is decided by the JSON at parse time rather than by
 * this class.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAppointmentDetailswithWeblinkAndDrID {
    @SerializedName("Patient_ID")
    @Expose
    private String patientID;
    /**
     * dateFrom and dateTo are Object, so Gson picks the type from the JSON token. A string gives a
     * String, a number such as 20 gives the Double 20.0, an object gives a map and null stays
     * null. Callers must check the type before casting.
     */
    @SerializedName("DateFrom")
    @Expose
    private Object dateFrom;
    @SerializedName("DateTo")
    @Expose
    private Object dateTo;
    @SerializedName("PatientAppmntItems")
    @Expose
    private List<PatientAppointmentwithDrIDWebLink> patientAppmntItems = null;
    /**
     * The elements are Object too, so each arrives as a map, list, String, Double or Boolean,
     * depending on the JSON, rather than as a model class. The list is null when the key is
     * absent.
     */
    @SerializedName("patientPadmisItems")
    @Expose
    private List<Object> patientPadmisItems = null;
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

    public List<PatientAppointmentwithDrIDWebLink> getPatientAppmntItems() {
        return patientAppmntItems;
    }

    public void setPatientAppmntItems(List<PatientAppointmentwithDrIDWebLink> patientAppmntItems) {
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
