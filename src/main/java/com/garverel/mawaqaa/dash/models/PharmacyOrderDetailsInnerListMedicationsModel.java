/*
 * Represents one medication line of a pharmacy order as decoded from JSON: its identifiers,
 * language, creation date, SKU and name, a quantity, a price and an order ID. An instance can be
 * built by hand through the all-arguments constructor or filled by Gson from the matching keys,
 * and the setters let any field be changed afterwards.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PharmacyOrderDetailsInnerListMedicationsModel {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("languageID")
    @Expose
    private Integer languageID;
    /**
     * The creation date is kept as the raw text received, not parsed into a date type.
     */
    @SerializedName("creationDate")
    @Expose
    private String creationDate;
    @SerializedName("medicationSKU")
    @Expose
    private String medicationSKU;
    @SerializedName("medicationName")
    @Expose
    private String medicationName;
    @SerializedName("quantity")
    @Expose
    private Integer quantity;
    /**
     * A boxed Double, so the price may be null; multiplying it by quantity would throw unless both
     * are checked first.
     */
    @SerializedName("price")
    @Expose
    private Double price;
    @SerializedName("orderID")
    @Expose
    private Integer orderID;

    /**
     * The only constructor takes every field in declared order. Since there is no no-argument
     * constructor, Gson builds decoded instances without running it, so they hold only the values
     * present in the JSON.
     */
    public PharmacyOrderDetailsInnerListMedicationsModel(Integer id, Integer languageID, String creationDate, String medicationSKU, String medicationName, Integer quantity, Double price, Integer orderID) {
        this.id = id;
        this.languageID = languageID;
        this.creationDate = creationDate;
        this.medicationSKU = medicationSKU;
        this.medicationName = medicationName;
        this.quantity = quantity;
        this.price = price;
        this.orderID = orderID;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getLanguageID() {
        return languageID;
    }

    public void setLanguageID(Integer languageID) {
        this.languageID = languageID;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getMedicationSKU() {
        return medicationSKU;
    }

    public void setMedicationSKU(String medicationSKU) {
        this.medicationSKU = medicationSKU;
    }

    public String getMedicationName() {
        return medicationName;
    }

    public void setMedicationName(String medicationName) {
        this.medicationName = medicationName;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Integer getOrderID() {
        return orderID;
    }

    public void setOrderID(Integer orderID) {
        this.orderID = orderID;
    }

}
