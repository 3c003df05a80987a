/*
 * Holds a driver's ambulance-request status as exchanged with a JSON service through Gson: the
 * request and driver IDs, a nested AmbulanceRequest, and the status envelope. It also implements
 * Serializable, so an instance can travel through Java serialization separately from its JSON
 * form. The accessors copy fields without checks.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetAmbulanceDriverRequestStatusModel implements Serializable {
    /**
     * This value pins the class's serialization identity. Changing it makes streams written with
     * the old value fail to deserialize with InvalidClassException. Gson skips static fields by
     * default, so it never appears in the JSON.
     */
    private static final long serialVersionUID = -3873639221340226826L;
    @SerializedName("RequestID")
    @Expose
    private Integer requestID;
    @SerializedName("DriverID")
    @Expose
    private Integer driverID;
    /**
     * Java serialization walks into this nested object, so AmbulanceRequest must also be
     * Serializable when the field is non-null; otherwise writing throws NotSerializableException
     * at runtime. A null value serializes without issue.
     */
    @SerializedName("AmbulanceRequest")
    @Expose
    private AmbulanceRequest ambulanceRequest;
    @SerializedName("Status_Code")
    @Expose
    private Integer statusCode;
    @SerializedName("Language_ID")
    @Expose
    private Integer languageID;
    @SerializedName("Status_Message")
    @Expose
    private String statusMessage;

    public Integer getRequestID() {
        return requestID;
    }

    public void setRequestID(Integer requestID) {
        this.requestID = requestID;
    }

    public Integer getDriverID() {
        return driverID;
    }

    public void setDriverID(Integer driverID) {
        this.driverID = driverID;
    }

    public AmbulanceRequest getAmbulanceRequest() {
        return ambulanceRequest;
    }

    public void setAmbulanceRequest(AmbulanceRequest ambulanceRequest) {
        this.ambulanceRequest = ambulanceRequest;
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
