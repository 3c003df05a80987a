/*
 * Holds a patient's profile as mapped from JSON, covering record identifiers, name, contact
 * details, birth date, gender, an identity document and nationality. Every field is a boxed type
 * or a String, so any key missing from the input leaves that field null, and the class does no
 * checking or formatting of its own.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PatientProfile {

    /**
     * These are two separate integers, ID and PatientID, each under its own key; nothing in the
     * class relates one to the other.
     */
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("PatientID")
    @Expose
    private Integer patientID;
    @SerializedName("PatientFileNumber")
    @Expose
    private String patientFileNumber;
    @SerializedName("CivilID")
    @Expose
    private String civilID;
    @SerializedName("FirstName")
    @Expose
    private String firstName;
    @SerializedName("LastName")
    @Expose
    private String lastName;
    /**
     * The serialized name must match the incoming key exactly, doubled l included; renaming the
     * field alone would not break binding, because the annotation, not the field name, sets the
     * key.
     */
    @SerializedName("EmaillAddress")
    @Expose
    private String emaillAddress;
    @SerializedName("MobileNumber")
    @Expose
    private String mobileNumber;
    /**
     * The birth date stays the raw string from JSON; nothing here parses it, so its format is
     * whatever the source sends.
     */
    @SerializedName("DOB")
    @Expose
    private String dOB;
    @SerializedName("Gender")
    @Expose
    private String gender;
    /**
     * This is a plain string rather than a DocumentType object, and documentValue holds the value
     * that goes with it.
     */
    @SerializedName("DocumentType")
    @Expose
    private String documentType;
    @SerializedName("DocumentValue")
    @Expose
    private String documentValue;
    /**
     * Stored as a string, the same type as Nationality's code, so comparing the two needs no
     * conversion.
     */
    @SerializedName("NationalityID")
    @Expose
    private String nationalityID;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public Integer getPatientID() {
        return patientID;
    }

    public void setPatientID(Integer patientID) {
        this.patientID = patientID;
    }

    public String getPatientFileNumber() {
        return patientFileNumber;
    }

    public void setPatientFileNumber(String patientFileNumber) {
        this.patientFileNumber = patientFileNumber;
    }

    public String getCivilID() {
        return civilID;
    }

    public void setCivilID(String civilID) {
        this.civilID = civilID;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmaillAddress() {
        return emaillAddress;
    }

    public void setEmaillAddress(String emaillAddress) {
        this.emaillAddress = emaillAddress;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getDOB() {
        return dOB;
    }

    public void setDOB(String dOB) {
        this.dOB = dOB;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public String getDocumentValue() {
        return documentValue;
    }

    public void setDocumentValue(String documentValue) {
        this.documentValue = documentValue;
    }

    public String getNationalityID() {
        return nationalityID;
    }

    public void setNationalityID(String nationalityID) {
        this.nationalityID = nationalityID;
    }

}
