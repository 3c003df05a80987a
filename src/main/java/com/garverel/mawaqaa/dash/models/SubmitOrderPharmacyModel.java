/*
 * Collects the details of a pharmacy delivery order for Gson to write as JSON: patient identity,
 * delivery period and date, address parts, map coordinates, order type and payment method. Its
 * keys are lower camel case, unlike the capitalised keys of the other models here. The 21-argument
 * constructor takes its values in the same order as the fields are declared and copies each one
 * unchanged; the getters and setters then read or replace single fields. Nothing checks that the
 * address parts agree with isHouse or that the coordinates fall in range.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubmitOrderPharmacyModel {

    @SerializedName("patientID")
    @Expose
    private String patientID;
    @SerializedName("patientName")
    @Expose
    private String patientName;
    @SerializedName("mobile")
    @Expose
    private String mobile;

    @SerializedName("civilID")
    @Expose
    private String civilID;

    /**
     * deliveryPeriod is an Integer code and deliverDate free text; the class neither parses the
     * date nor relates the two.
     */
    @SerializedName("deliveryPeriod")
    @Expose
    private Integer deliveryPeriod;

    @SerializedName("deliverDate")
    @Expose
    private String deliverDate;

    @SerializedName("governorateID")
    @Expose
    private Integer governorateID;

    @SerializedName("area")
    @Expose
    private String area;

    @SerializedName("block")
    @Expose
    private String block;

    @SerializedName("avenue")
    @Expose
    private String avenue;

    @SerializedName("street")
    @Expose
    private String street;

    /**
     * isHouse is reached through getHouse and setHouse; Gson ignores accessors and reads the field
     * under its key, so the method names have no effect on the JSON.
     */
    @SerializedName("isHouse")
    @Expose
    private Boolean isHouse;

    /**
     * The key is spelled appartmentNumber while the field is apartmentNumber; the key is what the
     * JSON carries, so it can change only together with whatever reads that JSON.
     */
    @SerializedName("appartmentNumber")
    @Expose
    private String apartmentNumber;

    @SerializedName("houseNumber")
    @Expose
    private String houseNumber;

    @SerializedName("floorNumber")
    @Expose
    private String floorNumber;

    /**
     * The constructor parameter additional_Directions keeps the key's underscore, but the field
     * and its accessors drop it.
     */
    @SerializedName("additional_Directions")
    @Expose
    private String additionalDirections;

    @SerializedName("specialConsiderations")
    @Expose
    private String specialConsiderations;

    /**
     * latitude and longitude are Double objects; a null one is left out of the JSON Gson writes
     * unless the Gson instance has serializeNulls, so an unset position produces no coordinate
     * keys rather than zeros.
     */
    @SerializedName("latitude")
    @Expose
    private Double latitude;

    @SerializedName("longitude")
    @Expose
    private Double longitude;

    /**
     * orderType and paymentMethodID are bare Integer codes, and nothing here limits their values.
     */
    @SerializedName("orderType")
    @Expose
    private Integer orderType;


    @SerializedName("paymentMethodID")
    @Expose
    private Integer paymentMethodID;

    /**
     * Arguments map one to one onto fields by position; with many adjacent Strings such as area,
     * block, avenue and street, then apartmentNumber, houseNumber and floorNumber, a swap compiles
     * without error.
     */
    public SubmitOrderPharmacyModel(String patientID, String patientName, String mobile, String civilID, Integer deliveryPeriod, String deliverDate, Integer governorateID, String area, String block, String avenue, String street, Boolean isHouse, String apartmentNumber, String houseNumber, String floorNumber, String additional_Directions, String specialConsiderations, Double latitude, Double longitude, Integer orderType, Integer paymentMethodID) {
        this.patientID = patientID;
        this.patientName = patientName;
        this.mobile = mobile;
        this.civilID = civilID;
        this.deliveryPeriod = deliveryPeriod;
        this.deliverDate = deliverDate;
        this.governorateID = governorateID;
        this.area = area;
        this.block = block;
        this.avenue = avenue;
        this.street = street;
        this.isHouse = isHouse;
        this.apartmentNumber = apartmentNumber;
        this.houseNumber = houseNumber;
        this.floorNumber = floorNumber;
        this.additionalDirections = additional_Directions;
        this.specialConsiderations = specialConsiderations;
        this.latitude = latitude;
        this.longitude = longitude;
        this.orderType = orderType;
        this.paymentMethodID = paymentMethodID;
    }

    public String getPatientID() {
        return patientID;
    }

    public void setPatientID(String patientID) {
        this.patientID = patientID;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCivilID() {
        return civilID;
    }

    public void setCivilID(String civilID) {
        this.civilID = civilID;
    }

    public Integer getDeliveryPeriod() {
        return deliveryPeriod;
    }

    public void setDeliveryPeriod(Integer deliveryPeriod) {
        this.deliveryPeriod = deliveryPeriod;
    }

    public String getDeliverDate() {
        return deliverDate;
    }

    public void setDeliverDate(String deliverDate) {
        this.deliverDate = deliverDate;
    }

    public Integer getGovernorateID() {
        return governorateID;
    }

    public void setGovernorateID(Integer governorateID) {
        this.governorateID = governorateID;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getAvenue() {
        return avenue;
    }

    public void setAvenue(String avenue) {
        this.avenue = avenue;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public Boolean getHouse() {
        return isHouse;
    }

    public void setHouse(Boolean house) {
        // The parameter is named house, so the field needs no this. prefix.
        isHouse = house;
    }

    public String getApartmentNumber() {
        return apartmentNumber;
    }

    public void setApartmentNumber(String apartmentNumber) {
        this.apartmentNumber = apartmentNumber;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public String getFloorNumber() {
        return floorNumber;
    }

    public void setFloorNumber(String floorNumber) {
        this.floorNumber = floorNumber;
    }

    public String getAdditionalDirections() {
        return additionalDirections;
    }

    public void setAdditionalDirections(String additionalDirections) {
        this.additionalDirections = additionalDirections;
    }

    public String getSpecialConsiderations() {
        return specialConsiderations;
    }

    public void setSpecialConsiderations(String specialConsiderations) {
        this.specialConsiderations = specialConsiderations;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public Integer getPaymentMethodID() {
        return paymentMethodID;
    }

    public void setPaymentMethodID(Integer paymentMethodID) {
        this.paymentMethodID = paymentMethodID;
    }
}
