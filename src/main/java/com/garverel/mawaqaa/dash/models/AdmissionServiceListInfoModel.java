/*
 * Gson-mapped line item of an admission service list. It has six fields bound to JSON keys, with
 * getters, setters and a constructor that takes them in declaration order.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdmissionServiceListInfoModel {


    @SerializedName("Service")
    @Expose
    private String Service;

    public String getService() {
        return Service;
    }

    public void setService(String service) {
        Service = service;
    }


    @SerializedName("Text")
    @Expose
    private String Text;

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    @SerializedName("Quantity")
    @Expose
    private String Quantity;

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }


    /**
     * The JSON keys "Unitprice" and "Totalprice" use a lowercase p, while the fields are named
     * UnitPrice and TotalPrice. Gson matches the annotation string exactly, so it is the lowercase
     * spelling that must agree with the payload.
     */
    @SerializedName("Unitprice")
    @Expose
    private String UnitPrice;

    public String getUnitPrice() {
        return UnitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        UnitPrice = unitPrice;
    }


    /**
     * TotalPrice is an Integer, whereas Quantity and UnitPrice are strings; nothing here checks
     * that it equals quantity times unit price.
     */
    @SerializedName("Totalprice")
    @Expose
    private Integer TotalPrice;

    public Integer getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(Integer totalPrice) {
        TotalPrice = totalPrice;
    }

    @SerializedName("Type")
    @Expose
    private String Type;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public AdmissionServiceListInfoModel(String service,
                                         String text,
                                         String quantity,
                                         String unitPrice,
                                         Integer totalPrice,
                                         String type) {
        Service = service;
        Text = text;
        Quantity = quantity;
        UnitPrice = unitPrice;
        TotalPrice = totalPrice;
        Type = type;

    }
}
