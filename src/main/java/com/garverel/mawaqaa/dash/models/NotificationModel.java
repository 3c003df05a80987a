/*
 * Groups a list of Notification objects with an unseen count, a patient flag and id, and the
 * status code, language id and status message, as Gson maps a notifications reply. Being
 * Serializable, it can be written whole with Java object serialization, which also writes each
 * Notification in the list.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NotificationModel implements Serializable {
    private static final long serialVersionUID = 2495435763309022765L;
    /**
     * A primitive int, so it reads 0 when the NotSeen key is absent; it has a getter but no
     * setter, so nothing in this class assigns it apart from deserialization.
     */
    @Expose
    @SerializedName("NotSeen")
    private int notSeenCount;
    @Expose
    @SerializedName("IsPatient")
    private Boolean isPatient;
    @Expose
    @SerializedName("Patient_ID")
    private Integer patientID;


    /**
     * Null when the JSON has no Notifications key; callers must check before iterating.
     */
    @Expose
    @SerializedName("Notifications")
    private List<Notification> notifications = null;
    @Expose
    @SerializedName("Status_Code")
    private Integer statusCode;
    @Expose
    @SerializedName("Language_ID")
    private Integer languageID;
    @Expose
    @SerializedName("Status_Message")
    private String statusMessage;

    public Integer getPatientID() {
        return patientID;
    }

    public void setPatientID(Integer patientID) {
        this.patientID = patientID;
    }

    public Boolean getIsPatient() {
        return isPatient;
    }

    public void setIsPatient(Boolean isPatient) {
        this.isPatient = isPatient;
    }

    public List<Notification> getNotifications() {
        return notifications;
    }

    public void setNotifications(List<Notification> notifications) {
        this.notifications = notifications;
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

    public int getNotSeenCount() {
        return notSeenCount;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }


}
