/*
 * Maps one ambulance request and its payment details to and from JSON through Gson, using
 * per-field @SerializedName keys. The request data (patient, desired date and time, address parts,
 * contact, coordinates, device) sits beside the status, payment and reply-envelope fields in one
 * object. No constructor is declared, so Gson builds instances with the implicit no-argument
 * constructor and fills only the keys present, leaving the rest null. Each accessor copies one
 * field with no validation.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GeneratePaymentAmbulanceRequest {
    /**
     * The Java field is lowercase id while the JSON key is "ID"; the mapping comes from the
     * annotation, and the accessors are named getID and setID.
     */
    @SerializedName("ID")
    @Expose
    private Integer id;
    @SerializedName("RequestID")
    @Expose
    private Integer RequestID;
    /**
     * PATNR is used as it stands; as an Integer, it would fail to parse if the server sent a
     * non-numeric string for this key.
     */
    @SerializedName("PATNR")
    @Expose
    private Integer PATNR;
    @SerializedName("Name")
    @Expose
    private String Name;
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
     * Age is a String, so no numeric range or format is enforced when it is read or sent.
     */
    @SerializedName("Age")
    @Expose
    private String Age;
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
     * Latitude and Longitude are boxed Doubles, so a missing coordinate reads back as null rather
     * than 0.0; callers that unbox them must check for null first.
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
     * Despite its name, RequestStatusNumber is typed as a String, so whatever form the server
     * sends is kept as text and any numeric use needs parsing by the caller.
     */
    @SerializedName("RequestStatusNumber")
    @Expose
    private String RequestStatusNumber;
    @SerializedName("APIToken")
    @Expose
    private String APIToken;
    @SerializedName("TotalAmount")
    @Expose
    private Double TotalAmount;
    /**
     * Typed as Object, so Gson picks the Java type from the JSON value: a string becomes String, a
     * number Double, an object a map and an array a list. Callers must check the runtime type
     * before casting.
     */
    @SerializedName("PaymentURL")
    @Expose
    private Object PaymentURL;
    @SerializedName("PaymentMethod")
    @Expose
    private Integer PaymentMethod;
    @SerializedName("IsPaid")
    @Expose
    private Boolean IsPaid;
    @SerializedName("Status_Code")
    @Expose
    private Integer Status_Code;
    @SerializedName("Language_ID")
    @Expose
    private Integer Language_ID;
    @SerializedName("Status_Message")
    @Expose
    private String Status_Message;

    public Integer getID() {
        return id;
    }

    public void setID(Integer id) {
        this.id = id;
    }

    public Integer getRequestID() {
        return RequestID;
    }

    public void setRequestID(Integer requestID) {
        RequestID = requestID;
    }

    public Integer getPATNR() {
        return PATNR;
    }

    /**
     * The parameter shares the field's name, so this.PATNR is needed; a bare PATNR = PATNR would
     * just reassign the parameter.
     */
    public void setPATNR(Integer PATNR) {
        this.PATNR = PATNR;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getDesiredDate() {
        return DesiredDate;
    }

    public void setDesiredDate(String desiredDate) {
        DesiredDate = desiredDate;
    }

    public String getDesiredTime() {
        return DesiredTime;
    }

    public void setDesiredTime(String desiredTime) {
        DesiredTime = desiredTime;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        Age = age;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    public String getBlock() {
        return Block;
    }

    public void setBlock(String block) {
        Block = block;
    }

    public String getStreet() {
        return Street;
    }

    public void setStreet(String street) {
        Street = street;
    }

    public String getAvenue() {
        return Avenue;
    }

    public void setAvenue(String avenue) {
        Avenue = avenue;
    }

    public String getBuilding_House() {
        return Building_House;
    }

    public void setBuilding_House(String building_House) {
        Building_House = building_House;
    }

    public String getAdditional_Directions() {
        return Additional_Directions;
    }

    public void setAdditional_Directions(String additional_Directions) {
        Additional_Directions = additional_Directions;
    }

    public String getSpecialConsiderations() {
        return SpecialConsiderations;
    }

    public void setSpecialConsiderations(String specialConsiderations) {
        SpecialConsiderations = specialConsiderations;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public Double getLatitude() {
        return Latitude;
    }

    public void setLatitude(Double latitude) {
        Latitude = latitude;
    }

    public Double getLongitude() {
        return Longitude;
    }

    public void setLongitude(Double longitude) {
        Longitude = longitude;
    }

    public String getDevice_ID() {
        return Device_ID;
    }

    public void setDevice_ID(String device_ID) {
        Device_ID = device_ID;
    }

    public String getRequestStatus() {
        return RequestStatus;
    }

    public void setRequestStatus(String requestStatus) {
        RequestStatus = requestStatus;
    }

    public String getRequestStatusNumber() {
        return RequestStatusNumber;
    }

    public void setRequestStatusNumber(String requestStatusNumber) {
        RequestStatusNumber = requestStatusNumber;
    }

    public String getAPIToken() {
        return APIToken;
    }

    public void setAPIToken(String APIToken) {
        this.APIToken = APIToken;
    }

    public Double getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        TotalAmount = totalAmount;
    }

    public Object getPaymentURL() {
        return PaymentURL;
    }

    public void setPaymentURL(Object paymentURL) {
        PaymentURL = paymentURL;
    }

    public Integer getPaymentMethod() {
        return PaymentMethod;
    }

    public void setPaymentMethod(Integer paymentMethod) {
        PaymentMethod = paymentMethod;
    }

    public Boolean getIsPaid() {
        return IsPaid;
    }

    public void setIsPaid(Boolean isPaid) {
        IsPaid = isPaid;
    }

    public Integer getStatus_Code() {
        return Status_Code;
    }

    public void setStatus_Code(Integer status_Code) {
        Status_Code = status_Code;
    }

    public Integer getLanguage_ID() {
        return Language_ID;
    }

    public void setLanguage_ID(Integer language_ID) {
        Language_ID = language_ID;
    }

    public String getStatus_Message() {
        return Status_Message;
    }

    public void setStatus_Message(String status_Message) {
        Status_Message = status_Message;
    }
}
