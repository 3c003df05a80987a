/*
 * Wraps one patient's list of ambulance requests, found under the lstPatientRequests key, together
 * with the PATNR key and the shared status trio, for Gson to read or write. It implements
 * Serializable without declaring a serialVersionUID, so the JVM derives one from the class shape
 * and any field change alters it.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetAmbulanceRequestsByPatientNo implements Serializable {

    @SerializedName("PATNR")
    @Expose
    private Integer PATNR;
    @SerializedName("Language_ID")
    @Expose
    private Integer languageID;
    @SerializedName("Status_Code")
    @Expose
    private Integer statusCode;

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

    @SerializedName("Status_Message")
    @Expose
    private String statusMessage;
    /**
     * Starts null and stays null when the JSON lacks the key, so callers must check before
     * iterating. Java serialization of this object also writes the list's elements.
     */
    @SerializedName("lstPatientRequests")
    @Expose
    private List<AmbulanceRequestPatient> ambulanceRequests = null;

    /**
     * getPateintID and setPateintID are the only accessors for the PATNR field.
     */
    public Integer getPateintID() {
        return PATNR;
    }

    public void setPateintID(Integer pateintID) {
        this.PATNR = pateintID;
    }

    public List<AmbulanceRequestPatient> getAmbulanceRequests() {
        return ambulanceRequests;
    }

    public void setAmbulanceRequests(List<AmbulanceRequestPatient> lstPatientRequests) {
        this.ambulanceRequests = lstPatientRequests;
    }

}
