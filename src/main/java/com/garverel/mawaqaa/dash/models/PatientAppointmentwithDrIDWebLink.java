/*
 * Holds one appointment record that Gson maps from JSON keys, including "PaymentType", "WebLink"
 * and "DoctorId" alongside the usual appointment fields. One constructor fills every stored field,
 * and the getters and setters then read and write them directly without validation. Dates, times
 * and status stay raw strings, and the numeric fields are wrappers that are null when their keys
 * are absent.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PatientAppointmentwithDrIDWebLink {
    @SerializedName("Pernr")
    @Expose
    private String pernr;
    @SerializedName("ReservationDate")
    @Expose
    private String reservationDate;
    @SerializedName("StartTime")
    @Expose
    private String startTime;
    @SerializedName("Duration")
    @Expose
    private String duration;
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
    @SerializedName("Amount")
    @Expose
    private Double amount;
    /**
     * Typed Object, so its runtime type depends on the JSON: a number arrives as Double, text as
     * String, and a missing key as null.
     */
    @SerializedName("PaymentStatus")
    @Expose
    private Object paymentStatus;
    /**
     * The capitalised field name does not matter for JSON; the key is fixed by the annotation as
     * "PaymentType".
     */
    @SerializedName("PaymentType")
    @Expose
    private Integer PaymentType;
    @SerializedName("WebLink")
    @Expose
    private String WebLink;
    /**
     * A String, so compare doctor IDs with equals; the value is never parsed into a number here.
     */
    @SerializedName("DoctorId")
    @Expose
    private String DoctorId;


    // The last argument is accepted but not stored.
    public PatientAppointmentwithDrIDWebLink(String pernr, String reservationDate, String startTime, String duration, String status, String casetyp, String department, String departmentText, String statusText, String doctorName, String teleInd, String appId, Double amount, Object paymentStatus, Integer paymentType, String webLink, String doctorId, Integer extra) {
        // Gson allocates this class without calling the constructor, so these assignments run only
        // for direct calls. Those calls must line up all eighteen arguments, and swapping two
        // adjacent Strings such as startTime and duration compiles without error.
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
        // The fields PaymentType, WebLink and DoctorId differ in case from their parameters, so
        // these lines need no this qualifier.
        PaymentType = paymentType;
        WebLink = webLink;
        DoctorId = doctorId;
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
     * Returns null when "PaymentType" was absent; unboxing it to int then throws
     * NullPointerException.
     */
    public Integer getPaymentType() {
        return PaymentType;
    }

    public void setPaymentType(Integer paymentType) {
        PaymentType = paymentType;
    }

    public String getWebLink() {
        return WebLink;
    }

    public void setWebLink(String webLink) {
        WebLink = webLink;
    }

    /**
     * Returned as stored text; null when "DoctorId" was absent.
     */
    public String getDoctorId() {
        return DoctorId;
    }

    public void setDoctorId(String doctorId) {
        DoctorId = doctorId;
    }
}
