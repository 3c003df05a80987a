/*
 * Carries one ambulance request record between JSON and Java. Gson fills each field from the key
 * named in its @SerializedName, and the all-arguments constructor lets code build a record by
 * hand. Every field is a String or Integer, so with the Serializable marker an instance can also
 * be written by Java serialization. Accessors are plain reads and writes with no validation, so
 * fields hold whatever the JSON or the caller supplied, including null.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape. Adding,
 * removing or renaming fields changes it, and copies serialized before the change then fail to
 * read back with InvalidClassException.
 */
public class AmbulanceRequest implements Serializable {

    /**
     * Integer rather than int, so a missing "ID" key leaves null; unboxing that into an int throws
     * NullPointerException.
     */
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("RequestID")
    @Expose
    private Integer requestID;
    @SerializedName("PatientNo")
    @Expose
    private Integer patientNo;
    @SerializedName("Name")
    @Expose
    private String name;
    /**
     * Kept as the raw string from the JSON with no date parsing or format check, so callers must
     * parse it and handle a bad or null value.
     */
    @SerializedName("DesiredDateTime")
    @Expose
    private String desiredDateTime;
    @SerializedName("Gender")
    @Expose
    private String gender;
    /**
     * Age is text, not a number, so any string passes through unchanged; arithmetic needs an
     * explicit parse that fails on non-numeric input.
     */
    @SerializedName("Age")
    @Expose
    private String age;
    /**
     * Area through Additional_Directions are separate free-text address parts; nothing here joins
     * them into one address.
     */
    @SerializedName("Area")
    @Expose
    private String area;
    @SerializedName("Block")
    @Expose
    private String block;
    @SerializedName("Street")
    @Expose
    private String street;
    @SerializedName("Avenue")
    @Expose
    private String avenue;
    @SerializedName("Building_House")
    @Expose
    private String buildingHouse;
    @SerializedName("Additional_Directions")
    @Expose
    private String additionalDirections;
    @SerializedName("SpecialConsiderations")
    @Expose
    private String specialConsiderations;
    @SerializedName("MobileNumber")
    @Expose
    private String mobileNumber;
    @SerializedName("Email")
    @Expose
    private String email;
    /**
     * Coordinates are strings: Double.parseDouble("29.37") yields 29.37, but null throws
     * NullPointerException and "" throws NumberFormatException, so parse defensively.
     */
    @SerializedName("Latitude")
    @Expose
    private String latitude;
    @SerializedName("Longitude")
    @Expose
    private String longitude;
    /**
     * Free text; no set of allowed values is enforced here.
     */
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Device_ID")
    @Expose
    private String deviceID;
    @SerializedName("CreatedOn")
    @Expose
    private String createdOn;

    /**
     * Assigns all 21 values in parameter order with no checks. Many adjacent parameters are
     * Strings, so swapping two arguments compiles silently. By default Gson does not call this
     * when parsing: with no no-argument constructor it allocates the object directly, so fields
     * missing from the JSON stay null.
     */
    public AmbulanceRequest(Integer iD, Integer requestID, Integer patientNo, String name, String desiredDateTime, String gender, String age, String area, String block, String street, String avenue, String buildingHouse, String additionalDirections, String specialConsiderations, String mobileNumber, String email, String latitude, String longitude, String status, String deviceID, String createdOn) {
        this.iD = iD;
        this.requestID = requestID;
        this.patientNo = patientNo;
        this.name = name;
        this.desiredDateTime = desiredDateTime;
        this.gender = gender;
        this.age = age;
        this.area = area;
        this.block = block;
        this.street = street;
        this.avenue = avenue;
        this.buildingHouse = buildingHouse;
        this.additionalDirections = additionalDirections;
        this.specialConsiderations = specialConsiderations;
        this.mobileNumber = mobileNumber;
        this.email = email;
        this.latitude = latitude;
        this.longitude = longitude;
        this.status = status;
        this.deviceID = deviceID;
        this.createdOn = createdOn;
    }

    /**
     * The accessors spell ID in capitals while the field is iD. Gson reads and writes the field
     * itself, so renaming these methods leaves the JSON key unchanged.
     */
    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public Integer getRequestID() {
        return requestID;
    }

    public void setRequestID(Integer requestID) {
        this.requestID = requestID;
    }

    public Integer getPatientNo() {
        return patientNo;
    }

    public void setPatientNo(Integer patientNo) {
        this.patientNo = patientNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesiredDateTime() {
        return desiredDateTime;
    }

    public void setDesiredDateTime(String desiredDateTime) {
        this.desiredDateTime = desiredDateTime;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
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

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAvenue() {
        return avenue;
    }

    public void setAvenue(String avenue) {
        this.avenue = avenue;
    }

    public String getBuildingHouse() {
        return buildingHouse;
    }

    public void setBuildingHouse(String buildingHouse) {
        this.buildingHouse = buildingHouse;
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

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

}
