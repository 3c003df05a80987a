/*
 * Holds a patient's notification preference, which Gson reads from the JSON keys "ID", "PatientID"
 * and "Notification", with plain accessors. All three fields are wrappers, so any may be null.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PatientSetting {

    @SerializedName("ID")
    @Expose
    private Integer ID;
    @SerializedName("PatientID")
    @Expose
    private Integer patientID;
    @SerializedName("Notification")
    @Expose
    private Boolean notification;

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public Integer getPatientID() {
        return patientID;
    }

    public void setPatientID(Integer patientID) {
        this.patientID = patientID;
    }

    /**
     * Returns the Boolean as stored: null, not false, when no value arrived, and unboxing it in a
     * condition then throws NullPointerException.
     */
    public Boolean getNotification() {
        return notification;
    }

    public void setNotification(Boolean notification) {
        this.notification = notification;
    }


}
