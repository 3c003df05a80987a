/*
 * Represents one notification as Gson maps it: ids for the entry, patient, driver and request,
 * driver status, target and payment codes, title, details, language and creation time, flags for
 * seen, sent and a checkbox, and an optional nested AmbulanceRequest. It also implements
 * Serializable, so the same object can be written with Java object serialization. Through its
 * accessors, seen can be turned on but never back off.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Notification implements Serializable {
    /**
     * Fixed so that Java deserialization accepts streams written by a build with the same value;
     * changing it makes older serialized instances fail with InvalidClassException.
     */
    private static final long serialVersionUID = -6422024024441194241L;

    /**
     * Java serialization of a Notification also writes this nested object, which must itself be
     * serializable when non-null, or writeObject throws NotSerializableException.
     */
    @Expose
    @SerializedName("AmbulanceRequest")
    private AmbulanceRequest ambulanceRequest;

    @Expose
    @SerializedName("AndroidCheckBox")
    private Boolean AndroidCheckBox;

    /**
     * Null until set or read from JSON; getSeen returns it unchanged, so null and false are
     * different states.
     */
    @Expose
    @SerializedName("Seen")
    private Boolean seen;

    @Expose
    @SerializedName("Sent")
    private Boolean sent;

    /**
     * ID and Notification_ID are separate keys with separate fields; setting one does not change
     * the other.
     */
    @Expose
    @SerializedName("ID")
    private Integer iD;
    @Expose
    @SerializedName("Notification_ID")
    private Integer notificationID;
    @Expose
    @SerializedName("Patient_ID")
    private Integer patientID;
    @Expose
    @SerializedName("Driver_ID")
    private Integer driverID;
    @Expose
    @SerializedName("StatusOfDriver")
    private Integer statusOfDriver;
    @Expose
    @SerializedName("Target")
    private Integer target;
    @Expose
    @SerializedName("RequestID")
    private Integer requestID;
    @Expose
    @SerializedName("PaymentMethod")
    private Integer paymentMethod;
    @Expose
    @SerializedName("Title")
    private String title;
    @Expose
    @SerializedName("Details")
    private String details;
    @Expose
    @SerializedName("LanguageID")
    private Integer languageID;
    /**
     * Kept as the raw String from the JSON; no date parsing happens here.
     */
    @Expose
    @SerializedName("CreatedOn")
    private String createdOn;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public Integer getNotificationID() {
        return notificationID;
    }

    public void setNotificationID(Integer notificationID) {
        this.notificationID = notificationID;
    }

    public Integer getPatientID() {
        return patientID;
    }

    public void setPatientID(Integer patientID) {
        this.patientID = patientID;
    }

    public Integer getDriverID() {
        return driverID;
    }

    public void setDriverID(Integer driverID) {
        this.driverID = driverID;
    }

    public Integer getStatusOfDriver() {
        return statusOfDriver;
    }

    public void setStatusOfDriver(Integer statusOfDriver) {
        this.statusOfDriver = statusOfDriver;
    }

    public Integer getTarget() {
        return target;
    }

    public void setTarget(Integer target) {
        this.target = target;
    }

    public Integer getRequestID() {
        return requestID;
    }

    public void setRequestID(Integer requestID) {
        this.requestID = requestID;
    }

    public Integer getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(Integer paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public Integer getLanguageID() {
        return languageID;
    }

    public void setLanguageID(Integer languageID) {
        this.languageID = languageID;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public Boolean getSent() {
        return sent;
    }

    public Boolean getSeen() {
        return seen;
    }

    /**
     * Takes no argument and always stores true, so through the accessors seen can be marked but
     * nothing in the class can set it back to false or null.
     */
    public void setSeen() {
        this.seen = true;
    }

    public void setSent(Boolean sent) {
        this.sent = sent;
    }

    public Boolean getAndroidCheckBox() {
        return AndroidCheckBox;
    }

    public void setAndroidCheckBox(Boolean androidCheckBox) {
        AndroidCheckBox = androidCheckBox;
    }

    public AmbulanceRequest getAmbulanceRequest() {
        return ambulanceRequest;
    }

    public void setAmbulanceRequest(AmbulanceRequest ambulanceRequest) {
        this.ambulanceRequest = ambulanceRequest;
    }
}
