/*
 * Carries one doctor record read from JSON, combining profile text, department and category
 * references, appointment and walk-in availability, and favourite state. Gson fills each field
 * from its capitalised key, and the 20-argument constructor builds a record by hand. Accessors
 * read and write fields directly, with no syncing between related pairs such as Department and
 * DepartmentName.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Doctor {

    /**
     * Identifiers arrive separately as Id, DoctorId and the integer DBID; nothing here relates
     * them, so code matching doctors must pick one consistently.
     */
    @SerializedName("Id")
    @Expose
    private String id;
    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Image")
    @Expose
    private String image;
    /**
     * Boolean wrapper: a missing key leaves null, and if (doctor.getAcceptsAppointment()) then
     * throws NullPointerException, which Boolean.TRUE.equals(...) avoids.
     */
    @SerializedName("AcceptsAppointment")
    @Expose
    private Boolean acceptsAppointment;
    /**
     * Category and CategoryName, like Department and DepartmentName, are filled independently;
     * setting one never updates the other.
     */
    @SerializedName("Category")
    @Expose
    private String category;
    @SerializedName("CategoryName")
    @Expose
    private String categoryName;
    @SerializedName("Department")
    @Expose
    private String department;
    @SerializedName("DoctorId")
    @Expose
    private String doctorId;
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("DepartmentName")
    @Expose
    private String departmentName;
    /**
     * Free-text strings stored as received with no parsing.
     */
    @SerializedName("AcademicCertifications")
    @Expose
    private String academicCertifications;
    @SerializedName("ClinicalInformation")
    @Expose
    private String clinicalInformation;
    @SerializedName("IsFavourite")
    @Expose
    private Boolean isFavourite;
    /**
     * Typed Object, so Gson picks the Java type from the JSON token: a number becomes a Double (7
     * arrives as 7.0), a string a String, an object a map, and null stays null. Cast or convert it
     * before use.
     */
    @SerializedName("FavouriteID")
    @Expose
    private Object favouriteID;
    @SerializedName("AcceptWalkIn")
    @Expose
    private Boolean acceptWalkIn;
    /**
     * Walk-in start and end times are raw strings; nothing checks their format or that start
     * precedes end, and they are kept even when AcceptWalkIn is false or null.
     */
    @SerializedName("StartTimeWalkIn")
    @Expose
    private String startTimeWalkIn;
    @SerializedName("EndTimeWalkIn")
    @Expose
    private String endTimeWalkIn;
    /**
     * Integer, so a missing DBID is null and a fractional value in the JSON fails the parse.
     */
    @SerializedName("DBID")
    @Expose
    private Integer dBID;
    @SerializedName("Designation")
    @Expose
    private String designation;

    /**
     * Assigns all 20 values in parameter order with no checks, and long runs of String parameters
     * let swapped arguments compile silently. By default Gson skips it when parsing and allocates
     * the object directly, so absent keys leave fields null.
     */
    public Doctor(String id, String description, String name, String image, Boolean acceptsAppointment, String category, String categoryName, String department, String doctorId, String title, String departmentName, String academicCertifications, String clinicalInformation, Boolean isFavourite, Object favouriteID, Boolean acceptWalkIn, String startTimeWalkIn, String endTimeWalkIn, Integer dBID, String designation) {
        this.id = id;
        this.description = description;
        this.name = name;
        this.image = image;
        this.acceptsAppointment = acceptsAppointment;
        this.category = category;
        this.categoryName = categoryName;
        this.department = department;
        this.doctorId = doctorId;
        this.title = title;
        this.departmentName = departmentName;
        this.academicCertifications = academicCertifications;
        this.clinicalInformation = clinicalInformation;
        this.isFavourite = isFavourite;
        this.favouriteID = favouriteID;
        this.acceptWalkIn = acceptWalkIn;
        this.startTimeWalkIn = startTimeWalkIn;
        this.endTimeWalkIn = endTimeWalkIn;
        this.dBID = dBID;
        this.designation = designation;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Boolean getAcceptsAppointment() {
        return acceptsAppointment;
    }

    public void setAcceptsAppointment(Boolean acceptsAppointment) {
        this.acceptsAppointment = acceptsAppointment;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getAcademicCertifications() {
        return academicCertifications;
    }

    public void setAcademicCertifications(String academicCertifications) {
        this.academicCertifications = academicCertifications;
    }

    public String getClinicalInformation() {
        return clinicalInformation;
    }

    public void setClinicalInformation(String clinicalInformation) {
        this.clinicalInformation = clinicalInformation;
    }

    public Boolean getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(Boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    /**
     * Returns whatever Gson or the setter stored, with no type conversion; callers must test its
     * runtime type.
     */
    public Object getFavouriteID() {
        return favouriteID;
    }

    /**
     * Accepts any object; when serializing, Gson writes it with the adapter for its runtime type.
     */
    public void setFavouriteID(Object favouriteID) {
        this.favouriteID = favouriteID;
    }

    public Boolean getAcceptWalkIn() {
        return acceptWalkIn;
    }

    public void setAcceptWalkIn(Boolean acceptWalkIn) {
        this.acceptWalkIn = acceptWalkIn;
    }

    public String getStartTimeWalkIn() {
        return startTimeWalkIn;
    }

    public void setStartTimeWalkIn(String startTimeWalkIn) {
        this.startTimeWalkIn = startTimeWalkIn;
    }

    public String getEndTimeWalkIn() {
        return endTimeWalkIn;
    }

    public void setEndTimeWalkIn(String endTimeWalkIn) {
        this.endTimeWalkIn = endTimeWalkIn;
    }

    /**
     * The accessor is spelled DBID while the field is dBID; Gson works on the field, so the JSON
     * key stays "DBID" whatever these methods are called.
     */
    public Integer getDBID() {
        return dBID;
    }

    public void setDBID(Integer dBID) {
        this.dBID = dBID;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

}
