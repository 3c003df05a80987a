/*
 * Holds a patient's profile read from JSON by Gson, mapping capitalised keys such as "FirstName"
 * and "DocId" onto camel-case fields. The getters and setters neither validate nor convert.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Every field is a String, so values such as the birthdate and mobile number are kept exactly as
 * the server sent them, and any key missing from the JSON leaves its field null.
 */
public class mPatientProfile {

    @SerializedName("FirstName")
    @Expose
    private String firstName;
    @SerializedName("LastName")
    @Expose
    private String lastName;
    /**
     * Birthdate is not parsed here; its format depends on the JSON, and nothing in this class
     * checks it.
     */
    @SerializedName("Birthdate")
    @Expose
    private String birthdate;
    @SerializedName("Gender")
    @Expose
    private String gender;
    @SerializedName("Email")
    @Expose
    private String email;
    @SerializedName("Mobile")
    @Expose
    private String mobile;
    @SerializedName("Nationality")
    @Expose
    private String nationality;
    /**
     * DocType and DocId are stored independently; nothing here requires both to be present
     * together.
     */
    @SerializedName("DocType")
    @Expose
    private String docType;
    @SerializedName("DocId")
    @Expose
    private String docId;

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

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

}
