/*
 * Maps a JSON object whose top-level keys fill the flat fields, while the "RequestDetails" object
 * is turned by Gson into a nested RequestDetails instance. The accessors only read and write
 * fields, and getRequestDetails() hands back that same nested instance, so changes made through it
 * show in this object.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestVehicleModel {

    @SerializedName("EmailAddress")
    @Expose
    private String emailAddress;
    @SerializedName("Language_ID")
    @Expose
    private Integer languageID;
    @SerializedName("Location")
    @Expose
    private String location;
    /**
     * Boxed Integer, so it is null when the key is absent; unboxing it into an int would then
     * throw NullPointerException.
     */
    @SerializedName("PatientId")
    @Expose
    private Integer patientId;
    @SerializedName("PaymentURL")
    @Expose
    private String paymentURL;
    /**
     * Stays null when the JSON has no "RequestDetails" key or its value is null, so callers of
     * getRequestDetails() must check it before reading any detail.
     */
    @SerializedName("RequestDetails")
    @Expose
    private RequestDetails requestDetails;
    @SerializedName("RequestID")
    @Expose
    private String requestID;
    /**
     * Null when the key is absent, so a status check written as getStatusCode() == 200 throws
     * NullPointerException instead of returning false.
     */
    @SerializedName("Status_Code")
    @Expose
    private Integer statusCode;
    @SerializedName("Status_Message")
    @Expose
    private String statusMessage;
    /**
     * Kept as text, so the amount is neither parsed nor rounded here; a JSON number such as 12.5
     * is read as the text "12.5".
     */
    @SerializedName("TotalAmount")
    @Expose
    private String totalAmount;

    public String getRequestID() {
        return requestID;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public Integer getPatientId() {
        return patientId;
    }

    public void setPatientId(Integer patientId) {
        this.patientId = patientId;
    }

    public String getPaymentURL() {
        return paymentURL;
    }

    public void setPaymentURL(String paymentURL) {
        this.paymentURL = paymentURL;
    }

    public RequestDetails getRequestDetails() {
        return requestDetails;
    }

    public void setRequestDetails(RequestDetails requestDetails) {
        this.requestDetails = requestDetails;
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
