/*
 * Holds one payment record that Gson maps from keys such as "TotalAmount", "Currency_Code",
 * "Track_Id" and "Auth", with getters and setters that read and write the fields directly. Nothing
 * is computed or checked. Most identifiers are Strings, while ID, Patient_ID, RequestType and
 * RequestID are Integers that stay null when absent.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Payment {

    @SerializedName("ID")
    @Expose
    private Integer ID;
    /**
     * Held as a Double, so converting to minor units by multiplying can drift: 1.005 * 100 gives
     * 100.49999999999999, so round explicitly or use BigDecimal.
     */
    @SerializedName("TotalAmount")
    @Expose
    private Double totalAmount;
    @SerializedName("Currency_Code")
    @Expose
    private String currencyCode;
    @SerializedName("Order_No")
    @Expose
    private String orderNo;
    /**
     * Gson matches the key "Refrance_Number" character for character, so the annotation must keep
     * this spelling to pick up the JSON value.
     */
    @SerializedName("Refrance_Number")
    @Expose
    private String refranceNumber;
    @SerializedName("Result")
    @Expose
    private String result;
    @SerializedName("Payment_Id")
    @Expose
    private String paymentId;
    @SerializedName("Post_Date")
    @Expose
    private String postDate;
    @SerializedName("Track_Id")
    @Expose
    private String trackId;
    @SerializedName("Tran_Id")
    @Expose
    private String tranId;
    @SerializedName("Patient_ID")
    @Expose
    private Integer patientID;
    @SerializedName("RequestType")
    @Expose
    private Integer requestType;
    /**
     * RequestType and RequestID are raw integers that this class stores without interpreting.
     */
    @SerializedName("RequestID")
    @Expose
    private Integer RequestID;

    public Integer getRequestType() {
        return requestType;
    }

    public void setRequestType(Integer requestType) {
        this.requestType = requestType;
    }

    public Integer getRequestID() {
        return RequestID;
    }

    public void setRequestID(Integer requestID) {
        RequestID = requestID;
    }

    /**
     * The Auth field is declared below its accessors; member order has no effect on compilation or
     * on Gson's mapping.
     */
    public String getAuth() {
        return Auth;
    }

    public void setAuth(String auth) {
        Auth = auth;
    }

    /**
     * Text stored as received under the key "Auth"; null when the key is absent.
     */
    @SerializedName("Auth")
    @Expose
    private String Auth;

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getRefranceNumber() {
        return refranceNumber;
    }

    public void setRefranceNumber(String refranceNumber) {
        this.refranceNumber = refranceNumber;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getPostDate() {
        return postDate;
    }

    public void setPostDate(String postDate) {
        this.postDate = postDate;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getTranId() {
        return tranId;
    }

    public void setTranId(String tranId) {
        this.tranId = tranId;
    }

    public Integer getPatientID() {
        return patientID;
    }

    public void setPatientID(Integer patientID) {
        this.patientID = patientID;
    }

}
