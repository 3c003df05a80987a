/*
 * Groups a list of order records under one patientID, read by Gson from the keys "patientID" and
 * "orders".
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PharmacyOrderResultInnerModel {

    @SerializedName("patientID")
    @Expose
    private String patientID;
    @SerializedName("orders")
    @Expose
    private List<PharmacyOrderDetailsInnerModel> orders;


    /**
     * Stores both arguments as given. Nothing checks that each order's own patientID matches the
     * one held here, and the list is kept by reference.
     */
    public PharmacyOrderResultInnerModel(String patientID, List<PharmacyOrderDetailsInnerModel> orders) {
        this.patientID = patientID;
        this.orders = orders;
    }

    public String getPatientID() {
        return patientID;
    }

    public void setPatientID(String patientID) {
        this.patientID = patientID;
    }

    public List<PharmacyOrderDetailsInnerModel> getOrders() {
        return orders;
    }

    public void setOrders(List<PharmacyOrderDetailsInnerModel> orders) {
        this.orders = orders;
    }


}
