/*
 * Carries one patient appointment that Gson reads from or writes to JSON, with one field per key
 * such as "ReservationDate", "StartTime" and "WebLink", plus an unannotated type field. A single
 * all-arguments constructor sets every field, and the getters and setters then read and write the
 * fields directly with no validation. Date, time, duration and status all stay raw strings, so
 * parsing and formatting fall to whoever uses them.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PatientAppmntItem {

    @SerializedName("Pernr")
    @Expose
    private String pernr;
    @SerializedName("ReservationDate")
    @Expose
    private String reservationDate;
    @SerializedName("StartTime")
    @Expose
    private String startTime;
    /**
     * Duration is text, not a number, so combining it with StartTime to find an end time needs
     * parsing by the caller.
     */
    @SerializedName("Duration")
    @Expose
    private String duration;
    /**
     * Both a Status code and a StatusText are kept; nothing here ties one to the other, so setting
     * one leaves the other unchanged.
     */
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Casetyp")
    @Expose
    private String casetyp;
    @SerializedName("Department")
    @Expose
    private String department;
    @SerializedName("DepartmentText")
    @Expose
    private String departmentText;
    @SerializedName("StatusText")
    @Expose
    private String statusText;
    @SerializedName("DoctorName")
    @Expose
    private String doctorName;
    @SerializedName("TeleInd")
    @Expose
    private String teleInd;
    @SerializedName("AppId")
    @Expose
    private String appId;
    /**
     * Null when "Amount" is absent; unboxing it to double then throws NullPointerException.
     */
    @SerializedName("Amount")
    @Expose
    private Double amount;
    /**
     * Typed Object, so its runtime type follows the JSON value: String, Double, Boolean, map, list
     * or null.
     */
    @SerializedName("PaymentStatus")
    @Expose
    private Object paymentStatus;

    @SerializedName("Patient_ID")
    @Expose
    private String Patient_ID;
    Integer type;
    @SerializedName("WebLink")
    @Expose
    private String WebLink;

    /**
     * Gson does not run this constructor: for a class without a no-argument constructor it
     * allocates the object directly, so fields come only from JSON. Direct callers must pass all
     * seventeen arguments in this exact order, and swapping two adjacent Strings such as startTime
     * and duration compiles silently.
     */
    public PatientAppmntItem(String pernr, String reservationDate, String startTime, String duration, String status, String casetyp, String department, String departmentText, String statusText, String doctorName, String teleInd, String appId, Double amount, Object paymentStatus, String patientID, Integer type, String webLink) {
        this.pernr = pernr;
        this.reservationDate = reservationDate;
        this.startTime = startTime;
        this.duration = duration;
        this.status = status;
        this.casetyp = casetyp;
        this.department = department;
        this.departmentText = departmentText;
        this.statusText = statusText;
        this.doctorName = doctorName;
        this.teleInd = teleInd;
        this.appId = appId;
        this.amount = amount;
        this.paymentStatus = paymentStatus;
        // The parameters patientID and webLink differ in case from the fields Patient_ID and
        // WebLink, so these assignments need no this qualifier.
        Patient_ID = patientID;
        this.type = type;
        WebLink = webLink;
    }

    public String getPatient_ID() {
        return Patient_ID;
    }

    public void setPatient_ID(String patient_ID) {
        Patient_ID = patient_ID;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getPernr() {
        return pernr;
    }

    public void setPernr(String pernr) {
        this.pernr = pernr;
    }

    public String getReservationDate() {
        return reservationDate;
    }

    public void setReservationDate(String reservationDate) {
        this.reservationDate = reservationDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCasetyp() {
        return casetyp;
    }

    public void setCasetyp(String casetyp) {
        this.casetyp = casetyp;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getDepartmentText() {
        return departmentText;
    }

    public void setDepartmentText(String departmentText) {
        this.departmentText = departmentText;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getTeleInd() {
        return teleInd;
    }

    public void setTeleInd(String teleInd) {
        this.teleInd = teleInd;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Object getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(Object paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    /**
     * Returned as stored, with no URL check; null when "WebLink" was absent.
     */
    public String getWebLink() {
        return WebLink;
    }

    public void setWebLink(String webLink) {
        WebLink = webLink;
    }
}
