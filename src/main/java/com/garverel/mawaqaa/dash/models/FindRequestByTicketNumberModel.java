/*
 * Gson maps a lookup by TicketNumber onto the TicketNumber string, a nested RequestDetails object,
 * and the Status_Code, Language_ID and Status_Message fields. Apart from the key field, it has the
 * same shape as FindRequestByCypherCodeModel.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FindRequestByTicketNumberModel {

    /**
     * Kept as a String, so leading zeros or letters in the ticket value are preserved as received.
     */
    @SerializedName("TicketNumber")
    @Expose
    private String ticketNumber;
    /**
     * Null when the RequestDetails key is missing or null; check it before use.
     */
    @SerializedName("RequestDetails")
    @Expose
    private RequestDetails requestDetails;
    @SerializedName("Status_Code")
    @Expose
    private Integer statusCode;
    @SerializedName("Language_ID")
    @Expose
    private Integer languageID;
    @SerializedName("Status_Message")
    @Expose
    private String statusMessage;

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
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
