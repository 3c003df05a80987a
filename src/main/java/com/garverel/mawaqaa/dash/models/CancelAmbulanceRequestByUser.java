/*
 * Holds one ambulance request record as exchanged in JSON. It combines the patient's identity and
 * contact details, the address and map coordinates, a desired date and time, the request's status,
 * and the status code, language and message fields of a reply. Gson maps each field to the JSON
 * key in its SerializedName annotation, so field names can change but the annotation strings must
 * match the keys exactly. Values come either from deserialization or from the constructor all at
 * once, and each can then be read or replaced through its own getter and setter with no checks or
 * conversion.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Every field uses a boxed type, so a key that is missing from the JSON or sent as null leaves the
 * field null rather than zero.
 */
public class CancelAmbulanceRequestByUser {

    /**
     * Stored in a field spelled iD but reached through getID and setID, while the JSON key is ID.
     */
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
    @SerializedName("CreatedDate")
    @Expose
    private String CreatedDate;
    /**
     * Desired date and time arrive as two separate strings and are neither parsed nor validated
     * here, so whatever format the server sends is kept as is.
     */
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
     * Age is a String, so callers that need a number must parse it and handle empty or non-numeric
     * text themselves.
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
     * Latitude and Longitude are boxed Doubles, so unboxing either into a primitive double throws
     * a NullPointerException when the JSON left it out.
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
    /**
     * Both status fields are Strings, including RequestStatusNumber, so any check against it has
     * to be a string comparison.
     */
    @SerializedName("RequestStatus")
    @Expose
    private String RequestStatus;
    @SerializedName("RequestStatusNumber")
    @Expose
    private String RequestStatusNumber;
    /**
     * Status_Code, Language_ID and Status_Message form the reply envelope that several models in
     * this package carry under the same JSON keys.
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
     * Assigns all twenty-six fields by position. Many neighbouring parameters share a type, such
     * as the run of String address parts from area to additional_Directions, so passing two of
     * them in swapped order still compiles and stores values under the wrong keys. Because there
     * is no no-argument constructor, Gson creates instances during parsing without running this
     * constructor and writes the fields directly.
     */
    public CancelAmbulanceRequestByUser(Integer iD, Integer requestID, Integer PATNR, String name, String createdDate,
                                        String desiredDate, String desiredTime, String gender, String age, String area,
                                        String block, String street, String avenue, String building_House, String additional_Directions,
                                        String specialConsiderations, String mobileNumber, String email, Double latitude, Double longitude,
                                        String device_ID, String requestStatus, String requestStatusNumber, Integer status_Code,
                                        Integer language_ID, String status_Message) {
        this.iD = iD;
        RequestID = requestID;
        // The parameter has exactly the field's name, so the this qualifier is what makes the
        // assignment reach the field; most other lines need none because their parameters are
        // spelled differently from the fields.
        this.PATNR = PATNR;
        Name = name;
        CreatedDate = createdDate;
        DesiredDate = desiredDate;
        DesiredTime = desiredTime;
        Gender = gender;
        Age = age;
        Area = area;
        Block = block;
        Street = street;
        Avenue = avenue;
        Building_House = building_House;
        Additional_Directions = additional_Directions;
        SpecialConsiderations = specialConsiderations;
        MobileNumber = mobileNumber;
        Email = email;
        Latitude = latitude;
        Longitude = longitude;
        Device_ID = device_ID;
        RequestStatus = requestStatus;
        RequestStatusNumber = requestStatusNumber;
        Status_Code = status_Code;
        Language_ID = language_ID;
        Status_Message = status_Message;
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

    public void setPATNR(Integer pATNR) {
        this.PATNR = pATNR;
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

    /**
     * Setters accept null without complaint, and by default Gson leaves null fields out of the
     * JSON it writes.
     */
    public void setStatus_Message(String status_Message) {
        this.Status_Message = status_Message;
    }
}
