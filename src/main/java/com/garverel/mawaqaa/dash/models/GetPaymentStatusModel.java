/*
 * Maps a payment status reply: an order number, a reference number, a nested Payment and the
 * shared status fields. Gson matches the JSON to the annotated fields, not to the accessors, so
 * the order of the accessors has no effect on parsing.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetPaymentStatusModel {
    /**
     * Both identifiers stay as strings, so any formatting the server uses for them is kept as
     * sent.
     */
    @SerializedName("Order_no")
    @Expose
    private String orderNo;
    @SerializedName("Reference_number")
    @Expose
    private String referenceNumber;
    /**
     * Null when the reply had no "Payment" object. Callers must check before they read its
     * details.
     */
    @SerializedName("Payment")
    @Expose
    private Payment payment;
    /**
     * Null if absent, so callers should compare it with Integer methods rather than unbox it.
     */
    @SerializedName("Status_Code")
    @Expose
    private Integer statusCode;
    @SerializedName("Language_ID")
    @Expose
    private Integer languageID;
    @SerializedName("Status_Message")
    @Expose
    private String statusMessage;

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public Payment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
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
