/*
 * Gson-mapped response listing offers and banners for a patient, together with the status code,
 * language ID and status message envelope. Both lists hold Offer items, and each list is read or
 * replaced whole through its getter and setter.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Banners {

    /**
     * PatientID is a String here, whereas AdmissionListInfoModel maps the same key to an Integer.
     */
    @SerializedName("PatientID")
    @Expose
    private String patientID;

    /**
     * The list starts as null and stays null when the key is absent, so callers must null-check
     * before iterating. The getter returns the stored list itself, so changing that list changes
     * this object.
     */
    @SerializedName("Offers")
    @Expose
    private List<Offer> offers = null;

    @SerializedName("Banners")
    @Expose
    private List<Offer> banners = null;


    @SerializedName("Status_Code")
    @Expose
    private Integer statusCode;

    @SerializedName("Language_ID")
    @Expose
    private Integer languageID;

    @SerializedName("Status_Message")
    @Expose
    private String statusMessage;


    public String getPatientID() {
        return patientID;
    }

    public void setPatientID(String patientID) {
        this.patientID = patientID;
    }

    public List<Offer> getOffers() {
        return offers;
    }

    public void setOffers(List<Offer> offers) {
        this.offers = offers;
    }

    public List<Offer> getBanners() {
        return banners;
    }

    public void setBanners(List<Offer> banners) {
        this.banners = banners;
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
