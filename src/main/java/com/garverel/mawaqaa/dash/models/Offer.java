/*
 * Holds one offer record that Gson maps from JSON keys such as "Title", "OriginalPrice" and
 * "PicturesArray". The getters and setters read and write the fields directly, with no checks or
 * derived values. The three price fields are stored separately, and nothing here computes
 * FinalPrice from the other two, so callers must keep them consistent. Several identifiers are
 * typed Object, so their runtime type depends on the JSON Gson reads, and every wrapper field
 * stays null when its key is absent.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Offer {

    private static final long serialVersionUID = 1588489356942019039L;

    /**
     * Typed Object, so Gson fills it with whatever JSON shape arrives: a String, a Double for any
     * number under its default handling, a map, a list or null. Check the type before casting.
     */
    @SerializedName("Doctor_Code")
    @Expose
    private Object Doctor_Code;

    public Object getDoctor_Code() {
        return Doctor_Code;
    }

    public void setDoctor_Code(Object doctor_Code) {
        this.Doctor_Code = doctor_Code;
    }


    /**
     * Returns the boxed Integer; unboxing it to int throws NullPointerException when "ID" was
     * missing or null in the JSON.
     */
    public Integer getID() {
        return ID;
    }

    public String getRoom_ID() {
        return Room_ID;
    }

    /**
     * Room_ID is text, unlike the Integer ID, so compare values with equals rather than ==.
     */
    @SerializedName("Room_ID")
    @Expose
    private String Room_ID;

    public void setID(Integer ID) {
        this.ID = ID;
    }

    @SerializedName("ID")
    @Expose
    private Integer ID;

    public Integer getOfferType() {
        return offerType;
    }

    public void setOfferType(Integer offerType) {
        this.offerType = offerType;
    }

    /**
     * The JSON key comes from the annotation, not the field name, so renaming offerType leaves the
     * key "Offer_Type" unchanged.
     */
    @SerializedName("Offer_Type")
    @Expose
    private Integer offerType;
    /**
     * Pictures is a raw Object beside the typed PicturesArray list; the two are independent fields
     * and nothing here keeps them in step.
     */
    @SerializedName("Pictures")
    @Expose
    private Object pictures;
    /**
     * Starts as null rather than an empty list, so getPicturesArray returns null when the JSON has
     * no "PicturesArray" key; null-check before iterating.
     */
    @SerializedName("PicturesArray")
    @Expose
    private ArrayList<String> picturesArray = null;
    @SerializedName("MainPicture")
    @Expose
    private String mainPicture;
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("Description")
    @Expose
    private String description;
    /**
     * Prices are binary floating point, so for example 0.1 + 0.2 gives 0.30000000000000004; round
     * before display or equality checks.
     */
    @SerializedName("OriginalPrice")
    @Expose
    private Double originalPrice;
    @SerializedName("DiscountedPrice")
    @Expose
    private Double discountedPrice;
    @SerializedName("FinalPrice")
    @Expose
    private Double finalPrice;
    /**
     * A raw integer code; this class attaches no meaning to its values, and it is null when the
     * key is absent.
     */
    @SerializedName("DiscountedPriceType")
    @Expose
    private Integer discountedPriceType;
    /**
     * Validity arrives as plain text; no date parsing happens here, so any format check falls to
     * the caller.
     */
    @SerializedName("Validity")
    @Expose
    private String validity;
    @SerializedName("Service_ID")
    @Expose
    private Integer serviceID;
    /**
     * Department, doctor and patient IDs are Objects, unlike the Integer Service_ID, so each can
     * hold a Double, String or null; a JSON whole number 5 read into Object becomes 5.0.
     */
    @SerializedName("Department_ID")
    @Expose
    private Object departmentID;
    @SerializedName("Doctor_ID")
    @Expose
    private Object doctorID;
    @SerializedName("Patient_ID")
    @Expose
    private Object patientID;
    /**
     * A Boolean wrapper has three states: true, false, or null when the key is absent. Unboxing it
     * in a condition without a null check throws NullPointerException.
     */
    @SerializedName("AllPatients")
    @Expose
    private Boolean allPatients;
    /**
     * Stored as given; this class neither sorts offers by it nor checks for duplicate values.
     */
    @SerializedName("Order")
    @Expose
    private Integer order;
    @SerializedName("IsOffer")
    @Expose
    private Boolean isOffer;

    /**
     * Returns the stored Object as is; a JSON array under "Pictures" comes back as a Gson-built
     * List, not as the ArrayList<String> of getPicturesArray.
     */
    public Object getPictures() {
        return pictures;
    }

    public void setPictures(Object pictures) {
        this.pictures = pictures;
    }

    public ArrayList<String> getPicturesArray() {
        return picturesArray;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through this offer.
     */
    public void setPicturesArray(ArrayList<String> picturesArray) {
        this.picturesArray = picturesArray;
    }

    public String getMainPicture() {
        return mainPicture;
    }

    public void setMainPicture(String mainPicture) {
        this.mainPicture = mainPicture;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(Double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public Double getDiscountedPrice() {
        return discountedPrice;
    }

    public void setDiscountedPrice(Double discountedPrice) {
        this.discountedPrice = discountedPrice;
    }

    public Double getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(Double finalPrice) {
        this.finalPrice = finalPrice;
    }

    public Integer getDiscountedPriceType() {
        return discountedPriceType;
    }

    public void setDiscountedPriceType(Integer discountedPriceType) {
        this.discountedPriceType = discountedPriceType;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public Integer getServiceID() {
        return serviceID;
    }

    public void setServiceID(Integer serviceID) {
        this.serviceID = serviceID;
    }

    public Object getDepartmentID() {
        return departmentID;
    }

    public void setDepartmentID(Object departmentID) {
        this.departmentID = departmentID;
    }

    public Object getDoctorID() {
        return doctorID;
    }

    public void setDoctorID(Object doctorID) {
        this.doctorID = doctorID;
    }

    public Object getPatientID() {
        return patientID;
    }

    public void setPatientID(Object patientID) {
        this.patientID = patientID;
    }

    public Boolean getAllPatients() {
        return allPatients;
    }

    public void setAllPatients(Boolean allPatients) {
        this.allPatients = allPatients;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    /**
     * Gson reads and writes the field itself, so this accessor's name has no effect on the JSON
     * key "IsOffer".
     */
    public Boolean getIsOffer() {
        return isOffer;
    }

    public void setIsOffer(Boolean isOffer) {
        this.isOffer = isOffer;
    }

}
