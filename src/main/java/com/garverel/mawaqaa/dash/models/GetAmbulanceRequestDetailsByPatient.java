/*
 * Holds one ambulance request's details as flat boxed fields. Each field is tied by
 * @SerializedName to a JSON key of the same spelling, so Gson can read a response body into it or
 * write one out. The fields cover request identity, patient details, address parts, contact data,
 * location, request state and payment. A trailing Status_Code, Language_ID and Status_Message trio
 * repeats in the other models here. Nothing is validated or converted, and every field can be
 * null.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * There is no no-argument constructor, so code that builds an instance by hand must pass all 29
 * values in field order. Gson fills the fields by reflection and does not call this constructor.
 */
public class GetAmbulanceRequestDetailsByPatient {
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("RequestID")
    @Expose
    private Integer RequestID;
    @SerializedName("PATNR")
    @Expose
    private Integer PATNR;
    @SerializedName("Name")
    @Expose
    private String Name;
    /**
     * CreatedDate, DesiredDate and DesiredTime are plain Strings, so their format is whatever the
     * JSON holds, and any parsing or comparison happens in the caller.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String CreatedDate;
    @SerializedName("DesiredDate")
    @Expose
    private String DesiredDate;
    @SerializedName("DesiredTime")
    @Expose
    private String DesiredTime;
    @SerializedName("Gender")
    @Expose
    private String Gender;
    /**
     * Age is text, not a number: Gson reads a JSON number such as 34 into it as the string "34".
     * Callers that parse it must handle null and non-numeric text.
     */
    @SerializedName("Age")
    @Expose
    private String Age;
    /**
     * Area through Additional_Directions hold the address as separate pieces with no combined
     * form, so a display string has to join them and skip the nulls.
     */
    @SerializedName("Area")
    @Expose
    private String Area;
    @SerializedName("Block")
    @Expose
    private String Block;
    @SerializedName("Street")
    @Expose
    private String Street;
    @SerializedName("Avenue")
    @Expose
    private String Avenue;
    @SerializedName("Building_House")
    @Expose
    private String Building_House;
    @SerializedName("Additional_Directions")
    @Expose
    private String Additional_Directions;
    @SerializedName("SpecialConsiderations")
    @Expose
    private String SpecialConsiderations;
    @SerializedName("MobileNumber")
    @Expose
    private String MobileNumber;
    @SerializedName("Email")
    @Expose
    private String Email;
    /**
     * Latitude and Longitude are boxed Doubles. A body missing either key leaves it null, and
     * unboxing that to double throws NullPointerException.
     */
    @SerializedName("Latitude")
    @Expose
    private Double Latitude;
    @SerializedName("Longitude")
    @Expose
    private Double Longitude;
    @SerializedName("Device_ID")
    @Expose
    private String Device_ID;
    @SerializedName("RequestStatus")
    @Expose
    private String RequestStatus;
    /**
     * RequestStatusNumber is a String, so comparisons against it must use equals, as in
     * "2".equals(value), not == or numeric comparison.
     */
    @SerializedName("RequestStatusNumber")
    @Expose
    private String RequestStatusNumber;
    @SerializedName("TotalAmount")
    @Expose
    private Double TotalAmount;
    /**
     * IsPaid is a Boolean object, so a missing key gives null, and using getIsPaid() directly in
     * an if throws when it is unboxed.
     */
    @SerializedName("IsPaid")
    @Expose
    private Boolean IsPaid;
    @SerializedName("PaymentMethod")
    @Expose
    private Integer PaymentMethod;
    /**
     * Status_Code, Language_ID and Status_Message use the same three JSON keys as the other
     * response models in this package, so shared status handling can read them the same way from
     * each.
     */
    @SerializedName("Status_Code")
    @Expose
    private Integer Status_Code;
    @SerializedName("Language_ID")
    @Expose
    private Integer Language_ID;
    @SerializedName("Status_Message")
    @Expose
    private String Status_Message;

    /**
     * Assigns each argument to the field in the same position, with no checks, so a null argument
     * leaves that field null. Many parameters share a type, for example area, block and street are
     * all Strings, so swapping two of them still compiles and stores values in the wrong fields.
     */
    public GetAmbulanceRequestDetailsByPatient(Integer iD, Integer requestID, Integer PATNR, String name, String createdDate, String desiredDate, String desiredTime, String gender, String age, String area, String block, String street, String avenue, String building_House, String additional_Directions, String specialConsiderations, String mobileNumber, String email, Double latitude, Double longitude, String device_ID, String requestStatus, String requestStatusNumber, Double totalAmount, Boolean isPaid, Integer paymentMethod, Integer status_Code, Integer language_ID, String status_Message) {
        this.iD = iD;
        this.RequestID = requestID;
        this.PATNR = PATNR;
        this.Name = name;
        this.CreatedDate = createdDate;
        this.DesiredDate = desiredDate;
        this.DesiredTime = desiredTime;
        this.Gender = gender;
        this.Age = age;
        this.Area = area;
        this.Block = block;
        this.Street = street;
        this.Avenue = avenue;
        this.Building_House = building_House;
        this.Additional_Directions = additional_Directions;
        this.SpecialConsiderations = specialConsiderations;
        this.MobileNumber = mobileNumber;
        this.Email = email;
        this.Latitude = latitude;
        this.Longitude = longitude;
        this.Device_ID = device_ID;
        this.RequestStatus = requestStatus;
        this.RequestStatusNumber = requestStatusNumber;
        this.TotalAmount = totalAmount;
        this.IsPaid = isPaid;
        this.PaymentMethod = paymentMethod;
        this.Status_Code = status_Code;
        this.Language_ID = language_ID;
        this.Status_Message = status_Message;
    }

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public Integer getRequestID() {
        return RequestID;
    }

    public void setRequestID(Integer requestID) {
        this.RequestID = requestID;
    }

    public Integer getPATNR() {
        return PATNR;
    }

    public void setPATNR(Integer PATNR) {
        this.PATNR = PATNR;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        this.CreatedDate = createdDate;
    }

    public String getDesiredDate() {
        return DesiredDate;
    }

    public void setDesiredDate(String desiredDate) {
        this.DesiredDate = desiredDate;
    }

    public String getDesiredTime() {
        return DesiredTime;
    }

    public void setDesiredTime(String desiredTime) {
        this.DesiredTime = desiredTime;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        this.Gender = gender;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        this.Age = age;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        this.Area = area;
    }

    public String getBlock() {
        return Block;
    }

    public void setBlock(String block) {
        this.Block = block;
    }

    public String getStreet() {
        return Street;
    }

    public void setStreet(String street) {
        this.Street = street;
    }

    public String getAvenue() {
        return Avenue;
    }

    public void setAvenue(String avenue) {
        this.Avenue = avenue;
    }

    public String getBuilding_House() {
        return Building_House;
    }

    public void setBuilding_House(String building_House) {
        this.Building_House = building_House;
    }

    public String getAdditional_Directions() {
        return Additional_Directions;
    }

    public void setAdditional_Directions(String additional_Directions) {
        this.Additional_Directions = additional_Directions;
    }

    public String getSpecialConsiderations() {
        return SpecialConsiderations;
    }

    public void setSpecialConsiderations(String specialConsiderations) {
        this.SpecialConsiderations = specialConsiderations;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.MobileNumber = mobileNumber;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        this.Email = email;
    }

    public Double getLatitude() {
        return Latitude;
    }

    public void setLatitude(Double latitude) {
        this.Latitude = latitude;
    }

    public Double getLongitude() {
        return Longitude;
    }

    public void setLongitude(Double longitude) {
        this.Longitude = longitude;
    }

    public String getDevice_ID() {
        return Device_ID;
    }

    public void setDevice_ID(String device_ID) {
        this.Device_ID = device_ID;
    }

    public String getRequestStatus() {
        return RequestStatus;
    }

    public void setRequestStatus(String requestStatus) {
        this.RequestStatus = requestStatus;
    }

    public String getRequestStatusNumber() {
        return RequestStatusNumber;
    }

    public void setRequestStatusNumber(String requestStatusNumber) {
        this.RequestStatusNumber = requestStatusNumber;
    }

    public Double getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.TotalAmount = totalAmount;
    }

    /**
     * Named getIsPaid, so bean-style tools that derive property names from getters see a property
     * called isPaid.
     */
    public Boolean getIsPaid() {
        return IsPaid;
    }

    public void setIsPaid(Boolean isPaid) {
        this.IsPaid = isPaid;
    }

    public Integer getPaymentMethod() {
        return PaymentMethod;
    }

    public void setPaymentMethod(Integer paymentMethod) {
        this.PaymentMethod = paymentMethod;
    }

    public Integer getStatus_Code() {
        return Status_Code;
    }

    public void setStatus_Code(Integer status_Code) {
        this.Status_Code = status_Code;
    }

    public Integer getLanguage_ID() {
        return Language_ID;
    }

    public void setLanguage_ID(Integer language_ID) {
        this.Language_ID = language_ID;
    }

    public String getStatus_Message() {
        return Status_Message;
    }

    public void setStatus_Message(String status_Message) {
        this.Status_Message = status_Message;
    }
}
