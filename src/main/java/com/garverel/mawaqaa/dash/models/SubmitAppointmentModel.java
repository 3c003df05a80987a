/*
 * Holds the JSON of an appointment submission together with the Status_Code, Status_Message and
 * Language_ID fields seen in other models of this package. It declares no constructor, so it has
 * Java's default one: Gson or a caller starts from all-null fields and fills them by key or
 * through the setters, and any key the JSON lacks stays null. Field types vary by key, with
 * DepartmentId and TotalAmount held as Strings and DoctorId and PatientId as Integers.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubmitAppointmentModel {

    @SerializedName("Status_Message")
    @Expose
    private String statusMessage;
    @SerializedName("Status_Code")
    @Expose
    private Integer statusCode;
    @SerializedName("Language_ID")
    @Expose
    private Integer languageID;

    /**
     * The JSON key is Appointment_ID with an underscore while the Java name is appointmentID; only
     * the key in the annotation decides what Gson matches.
     */
    @SerializedName("Appointment_ID")
    @Expose
    private Integer appointmentID;
    @SerializedName("Date")
    @Expose
    private String date;
    @SerializedName("DepartmentId")
    @Expose
    private String departmentId;
    @SerializedName("DoctorId")
    @Expose
    private Integer doctorId;
    @SerializedName("Duration")
    @Expose
    private String duration;
    @SerializedName("EmailAddress")
    @Expose
    private String emailAddress;
    @SerializedName("FirstName")
    @Expose
    private String firstName;
    @SerializedName("LastName")
    @Expose
    private String lastName;
    @SerializedName("MobileNo")
    @Expose
    private String mobileNo;
    @SerializedName("PatientId")
    @Expose
    private Integer patientId;
    /**
     * paymentURL is declared Object, so Gson picks the Java type from the JSON value itself: a
     * string yields a String, a number a Double, an object a map and an array a list. Callers must
     * check the type before casting what getPaymentURL returns.
     */
    @SerializedName("PaymentURL")
    @Expose
    private Object paymentURL;

    /**
     * totalAmount is text here; arithmetic on it needs parsing first, and a non-numeric string
     * would make that parse throw.
     */
    @SerializedName("TotalAmount")
    @Expose
    private String totalAmount;

    @SerializedName("UserPatientId")
    @Expose
    private Integer userPatientId;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public Integer getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(Integer doctorId) {
        this.doctorId = doctorId;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public Integer getPatientId() {
        return patientId;
    }

    public void setPatientId(Integer patientId) {
        this.patientId = patientId;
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

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    /**
     * Returns whatever Gson produced for PaymentURL, which is null when the key was absent.
     */
    public Object getPaymentURL() {
        return paymentURL;
    }

    public void setPaymentURL(Object paymentURL) {
        this.paymentURL = paymentURL;
    }

    public Integer getAppointmentID() {
        return appointmentID;
    }

    public void setAppointmentID(Integer appointmentID) {
        this.appointmentID = appointmentID;
    }

    public Integer getUserPatientId() {
        return userPatientId;
    }

    public void setUserPatientId(Integer userPatientId) {
        this.userPatientId = userPatientId;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public Integer getLanguageID() {
        return languageID;
    }

    public void setLanguageID(Integer languageID) {
        this.languageID = languageID;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }
}
