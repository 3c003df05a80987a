/*
 * Gson maps a lookup by CypherCode onto the CypherCode string, a nested RequestDetails object, and
 * the Status_Code, Language_ID and Status_Message fields. It has the same shape as
 * FindRequestByTicketNumberModel except for its key field, and both nest the same RequestDetails
 * type.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FindRequestByCypherCodeModel {

    @SerializedName("CypherCode")
    @Expose
    private String cypherCode;
    /**
     * Null when the response has no RequestDetails object or sets it to null, so callers must
     * check it before reading its members.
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


    public String getCypherCode() {
        return cypherCode;
    }

    public void setCypherCode(String cypherCode) {
        this.cypherCode = cypherCode;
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
