/*
 * Holds one pharmacy order as Gson maps it to and from JSON. Each field is bound to a fixed key by
 * @SerializedName and marked @Expose, so it still counts when Gson is set to handle only exposed
 * fields. The order carries patient contact data, a structured delivery address with coordinates,
 * image and file references, payment and invoice details, workflow state such as status, driver
 * and last action, and a nested list of medication entries. Gson reads and writes the private
 * fields directly, so the getters and setters serve only Java callers. The all-argument
 * constructor is for code that builds an order by hand.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PharmacyOrderDetailsInnerModel {
    /**
     * Takes all forty-four values by position, in the same order the fields are declared from
     * patientID through creationDate, and stores each unchanged with no checks, so null is
     * accepted everywhere. Many neighbouring parameters share the type String or Integer, so
     * swapping two arguments still compiles and silently puts data in the wrong field. When adding
     * or moving a field, keep this list and the declarations in step. Gson does not call this
     * constructor when decoding: with no no-argument constructor present, it allocates the
     * instance without running any constructor.
     */
    public PharmacyOrderDetailsInnerModel(String patientID, String patientName, String mobile, String civilID, String deviceToken, String orderStatusName, Integer deliveryPeriod, String deliverDate,
                                          Integer governorateID, String area, String block, String avenue, String street, Boolean isHouse, String apartmentNumber, Boolean fromMobile, String houseNumber,
                                          String floorNumber, String civilIdImage, String prescriptionImage, String insuranceCardImage, String additionalImage, String additionalDirections, String specialConsiderations,
                                          Double latitude, Double longitude, Integer orderType, String chronicalDetails, Integer paymentMethodID, String paymentMethod, Integer invoiceNumber, String invoiceFileName,
                                          String signedFile, Integer orderStatus, Integer driverID, String driverName, String comment, String adminName, String lastActionDate, String governorate, List<PharmacyOrderDetailsInnerListMedicationsModel> lstMedications, Integer id, Integer languageID, String creationDate) {
        this.patientID = patientID;
        this.patientName = patientName;
        this.mobile = mobile;
        this.civilID = civilID;
        this.deviceToken = deviceToken;
        this.orderStatusName = orderStatusName;
        this.deliveryPeriod = deliveryPeriod;
        this.deliverDate = deliverDate;
        this.governorateID = governorateID;
        this.area = area;
        this.block = block;
        this.avenue = avenue;
        this.street = street;
        this.isHouse = isHouse;
        this.apartmentNumber = apartmentNumber;
        this.fromMobile = fromMobile;
        this.houseNumber = houseNumber;
        this.floorNumber = floorNumber;
        this.civilIdImage = civilIdImage;
        this.prescriptionImage = prescriptionImage;
        this.insuranceCardImage = insuranceCardImage;
        this.additionalImage = additionalImage;
        this.additionalDirections = additionalDirections;
        this.specialConsiderations = specialConsiderations;
        this.latitude = latitude;
        this.longitude = longitude;
        this.orderType = orderType;
        this.chronicalDetails = chronicalDetails;
        this.paymentMethodID = paymentMethodID;
        this.paymentMethod = paymentMethod;
        this.invoiceNumber = invoiceNumber;
        this.invoiceFileName = invoiceFileName;
        this.signedFile = signedFile;
        this.orderStatus = orderStatus;
        this.driverID = driverID;
        this.driverName = driverName;
        this.comment = comment;
        this.adminName = adminName;
        this.lastActionDate = lastActionDate;
        this.governorate = governorate;
        this.lstMedications = lstMedications;
        this.id = id;
        this.languageID = languageID;
        this.creationDate = creationDate;
    }

    /**
     * The patient identifier is kept as text, so it is compared as a string.
     * PharmacyOrderResultInnerModel also holds its own patientID, and nothing ties the two values
     * together.
     */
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
    @SerializedName("deviceToken")
    @Expose
    private String deviceToken;
    @SerializedName("orderStatusName")
    @Expose
    private String orderStatusName;
    /**
     * All numeric and Boolean fields in this class are boxed, so a key that is missing or null in
     * the JSON leaves the field null. Unboxing such a value into an int, double or boolean throws
     * NullPointerException, so check for null first.
     */
    @SerializedName("deliveryPeriod")
    @Expose
    private Integer deliveryPeriod;
    /**
     * This date and the ones in lastActionDate and creationDate are plain strings, so Gson does no
     * date parsing. The value keeps whatever format the payload used, and any ordering or
     * arithmetic needs a parse step outside this class.
     */
    @SerializedName("deliverDate")
    @Expose
    private String deliverDate;
    /**
     * The numeric governorateID and the governorate name further down are read from separate keys.
     * Setting one through its setter leaves the other unchanged.
     */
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
     * This field can be true, false or null. Its accessors are named getHouse and setHouse, but
     * Gson maps by field, so the JSON key stays "isHouse" whatever the accessors are called.
     */
    @SerializedName("isHouse")
    @Expose
    private Boolean isHouse;
    /**
     * The JSON key is spelled "appartmentNumber" while the field is apartmentNumber. The
     * annotation, not the field name, decides the key, so editing the annotation text would stop
     * this value from being read or written.
     */
    @SerializedName("appartmentNumber")
    @Expose
    private String apartmentNumber;
    @SerializedName("fromMobile")
    @Expose
    private Boolean fromMobile;
    @SerializedName("houseNumber")
    @Expose
    private String houseNumber;
    @SerializedName("floorNumber")
    @Expose
    private String floorNumber;
    @SerializedName("civilIdImage")
    @Expose
    private String civilIdImage;
    @SerializedName("prescriptionImage")
    @Expose
    private String prescriptionImage;
    @SerializedName("insuranceCardImage")
    @Expose
    private String insuranceCardImage;
    @SerializedName("additionalImage")
    @Expose
    private String additionalImage;
    /**
     * The key "additional_Directions" uses an underscore unlike its neighbours. Matching is exact,
     * so a payload sending "additionalDirections" would leave this field null.
     */
    @SerializedName("additional_Directions")
    @Expose
    private String additionalDirections;
    @SerializedName("specialConsiderations")
    @Expose
    private String specialConsiderations;
    /**
     * Latitude and longitude are decoded independently, so either can be null while the other is
     * set. Check both before using them as a location.
     */
    @SerializedName("latitude")
    @Expose
    private Double latitude;
    @SerializedName("longitude")
    @Expose
    private Double longitude;
    @SerializedName("orderType")
    @Expose
    private Integer orderType;
    /**
     * The key "cronicalDetails" differs from the field name chronicalDetails. Renaming the field
     * in Java is harmless, but the annotation must keep the key as the payload spells it.
     */
    @SerializedName("cronicalDetails")
    @Expose
    private String chronicalDetails;
    @SerializedName("paymentMethodID")
    @Expose
    private Integer paymentMethodID;
    @SerializedName("paymentMethod")
    @Expose
    private String paymentMethod;
    /**
     * Gson decodes this into a 32-bit Integer. A JSON number outside the int range, or with a
     * fractional part, makes Gson fail the whole decode with a JsonSyntaxException instead of
     * filling the field.
     */
    @SerializedName("invoiceNumber")
    @Expose
    private Integer invoiceNumber;
    @SerializedName("invoiceFileName")
    @Expose
    private String invoiceFileName;
    @SerializedName("signedFile")
    @Expose
    private String signedFile;
    /**
     * The numeric orderStatus and the text in orderStatusName come from separate keys. Nothing
     * here keeps them consistent, so a caller changing one through its setter must update the
     * other itself.
     */
    @SerializedName("orderStatus")
    @Expose
    private Integer orderStatus;
    @SerializedName("driverID")
    @Expose
    private Integer driverID;
    @SerializedName("driverName")
    @Expose
    private String driverName;
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("adminName")
    @Expose
    private String adminName;
    @SerializedName("lastActionDate")
    @Expose
    private String lastActionDate;
    @SerializedName("governorate")
    @Expose
    private String governorate;
    /**
     * A missing or null key leaves this list null, while an empty JSON array gives an empty list.
     * Callers must handle both before iterating.
     */
    @SerializedName("lstMedications")
    @Expose
    private List<PharmacyOrderDetailsInnerListMedicationsModel> lstMedications;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("languageID")
    @Expose
    private Integer languageID;
    @SerializedName("creationDate")
    @Expose
    private String creationDate;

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

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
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

    /**
     * Returns the isHouse field unchanged, so null comes back as null, not false.
     */
    public Boolean getHouse() {
        return isHouse;
    }

    public void setHouse(Boolean house) {
        isHouse = house;
    }

    public String getApartmentNumber() {
        return apartmentNumber;
    }

    public void setApartmentNumber(String apartmentNumber) {
        this.apartmentNumber = apartmentNumber;
    }

    public Boolean getFromMobile() {
        return fromMobile;
    }

    public void setFromMobile(Boolean fromMobile) {
        this.fromMobile = fromMobile;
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

    public String getCivilIdImage() {
        return civilIdImage;
    }

    public void setCivilIdImage(String civilIdImage) {
        this.civilIdImage = civilIdImage;
    }

    public String getPrescriptionImage() {
        return prescriptionImage;
    }

    public void setPrescriptionImage(String prescriptionImage) {
        this.prescriptionImage = prescriptionImage;
    }

    public String getInsuranceCardImage() {
        return insuranceCardImage;
    }

    public void setInsuranceCardImage(String insuranceCardImage) {
        this.insuranceCardImage = insuranceCardImage;
    }

    public String getAdditionalImage() {
        return additionalImage;
    }

    public void setAdditionalImage(String additionalImage) {
        this.additionalImage = additionalImage;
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

    public String getChronicalDetails() {
        return chronicalDetails;
    }

    public void setChronicalDetails(String chronicalDetails) {
        this.chronicalDetails = chronicalDetails;
    }

    public Integer getPaymentMethodID() {
        return paymentMethodID;
    }

    public void setPaymentMethodID(Integer paymentMethodID) {
        this.paymentMethodID = paymentMethodID;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public Integer getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(Integer invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getInvoiceFileName() {
        return invoiceFileName;
    }

    public void setInvoiceFileName(String invoiceFileName) {
        this.invoiceFileName = invoiceFileName;
    }

    public String getSignedFile() {
        return signedFile;
    }

    public void setSignedFile(String signedFile) {
        this.signedFile = signedFile;
    }

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    public Integer getDriverID() {
        return driverID;
    }

    public void setDriverID(Integer driverID) {
        this.driverID = driverID;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getAdminName() {
        return adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public String getLastActionDate() {
        return lastActionDate;
    }

    public void setLastActionDate(String lastActionDate) {
        this.lastActionDate = lastActionDate;
    }

    public String getGovernorate() {
        return governorate;
    }

    public void setGovernorate(String governorate) {
        this.governorate = governorate;
    }

    /**
     * Returns the stored list object itself, so a caller that adds or removes entries changes this
     * order's contents.
     */
    public List<PharmacyOrderDetailsInnerListMedicationsModel> getLstMedications() {
        return lstMedications;
    }

    /**
     * Stores the given list by reference, so later changes the caller makes to that list show up
     * in this order.
     */
    public void setLstMedications(List<PharmacyOrderDetailsInnerListMedicationsModel> lstMedications) {
        this.lstMedications = lstMedications;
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


}
