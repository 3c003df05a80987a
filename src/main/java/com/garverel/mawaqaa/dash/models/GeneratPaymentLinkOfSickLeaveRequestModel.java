/*
 * Carries one sick-leave payment record between the app and a JSON service through Gson, where
 * each field's @SerializedName sets the exact, case-sensitive JSON key it reads from and writes
 * to. The same object holds the request inputs (patient, appointment, days, work place, treatment
 * and leave type), the payment result (amount, URL, method, paid flag) and the reply envelope
 * (Status_Code, Status_Message, Language_ID, APIToken). Boxed types let every field be null, which
 * Gson leaves out of its output by default and keeps when a key is missing from the input. The
 * all-argument constructor and the getters and setters are plain field copies with no checks or
 * conversion.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GeneratPaymentLinkOfSickLeaveRequestModel {

    @SerializedName("RequestID")
    @Expose
    private Integer RequestID;
    @SerializedName("PatientNo")
    @Expose
    private Integer PatientNo;
    @SerializedName("AppointmentID")
    @Expose
    private String AppointmentID;
    /**
     * Dates and times here are kept as raw strings. No parsing or format check happens in this
     * class, so callers get whatever text the server sent.
     */
    @SerializedName("CreatedOn")
    @Expose
    private String CreatedOn;
    @SerializedName("IsPaid")
    @Expose
    private Boolean IsPaid;
    /**
     * Status holds the numeric state and StatusName its display text; the class does not keep the
     * two in step, so setting one leaves the other unchanged.
     */
    @SerializedName("Status")
    @Expose
    private Integer Status;
    @SerializedName("StatusName")
    @Expose
    private String StatusName;
    @SerializedName("NumberOfDays")
    @Expose
    private Integer NumberOfDays;
    @SerializedName("SameAfterBeforeDay")
    @Expose
    private Integer SameAfterBeforeDay;
    @SerializedName("WithMOHStamp")
    @Expose
    private Boolean WithMOHStamp;
    /**
     * Double keeps the amount as a binary floating value, so a figure such as 0.1 is not held
     * exactly; any rounding for display or sums is up to the caller.
     */
    @SerializedName("TotalAmount")
    @Expose
    private Double TotalAmount;
    @SerializedName("PaymentURL")
    @Expose
    private String PaymentURL;
    @SerializedName("PaymentMethod")
    @Expose
    private Integer PaymentMethod;
    @SerializedName("DoctorName")
    @Expose
    private String DoctorName;
    /**
     * The keys "From" and "To" hold the leave range as strings; nothing here checks that From
     * comes before To.
     */
    @SerializedName("From")
    @Expose
    private String From;
    @SerializedName("To")
    @Expose
    private String To;
    @SerializedName("VisitDate")
    @Expose
    private String VisitDate;
    /**
     * The key spelling "PlaceOFWork", with capital O and F, must match the server exactly because
     * Gson key matching is case-sensitive. Its name text is held apart in PlaceOFWorkName.
     */
    @SerializedName("PlaceOFWork")
    @Expose
    private Integer PlaceOFWork;
    @SerializedName("TreatmentType")
    @Expose
    private Integer TreatmentType;
    @SerializedName("SickLeaveType")
    @Expose
    private Integer SickLeaveType;
    @SerializedName("PlaceOFWorkName")
    @Expose
    private String PlaceOFWorkName;
    @SerializedName("TreatmentTypeName")
    @Expose
    private String TreatmentTypeName;
    @SerializedName("SickLeaveTypeName")
    @Expose
    private String SickLeaveTypeName;
    @SerializedName("Institution")
    @Expose
    private String Institution;
    @SerializedName("SequenceMovementNumber")
    @Expose
    private Integer SequenceMovementNumber;
    @SerializedName("AppointmentDate")
    @Expose
    private String AppointmentDate;
    /**
     * The envelope fields use underscores in their keys (Status_Code, Language_ID, Status_Message)
     * while the payload keys do not, so each must keep its own spelling.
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
    @SerializedName("APIToken")
    @Expose
    private String APIToken;

    /**
     * Arguments are assigned by position to the 30 fields in declaration order. Many neighbouring
     * parameters share a type, for example placeOFWork, treatmentType and sickLeaveType are all
     * Integer, so a swapped pair still compiles and silently stores values in the wrong fields.
     * With no no-argument constructor, Gson does not call this constructor when parsing; it
     * allocates the object without running it, so absent keys leave fields null.
     */
    public GeneratPaymentLinkOfSickLeaveRequestModel(Integer requestID, Integer patientNo, String appointmentID, String createdOn, Boolean isPaid, Integer status, String statusName, Integer numberOfDays, Integer sameAfterBeforeDay, Boolean withMOHStamp, Double totalAmount, String paymentURL, Integer paymentMethod, String doctorName, String from, String to, String visitDate, Integer placeOFWork, Integer treatmentType, Integer sickLeaveType, String placeOFWorkName, String treatmentTypeName, String sickLeaveTypeName, String institution, Integer sequenceMovementNumber, String appointmentDate, Integer statusCode, Integer languageID, String statusMessage, String apiToken) {
        RequestID = requestID;
        PatientNo = patientNo;
        AppointmentID = appointmentID;
        CreatedOn = createdOn;
        IsPaid = isPaid;
        Status = status;
        StatusName = statusName;
        NumberOfDays = numberOfDays;
        SameAfterBeforeDay = sameAfterBeforeDay;
        WithMOHStamp = withMOHStamp;
        TotalAmount = totalAmount;
        PaymentURL = paymentURL;
        PaymentMethod = paymentMethod;
        DoctorName = doctorName;
        From = from;
        To = to;
        VisitDate = visitDate;
        PlaceOFWork = placeOFWork;
        TreatmentType = treatmentType;
        SickLeaveType = sickLeaveType;
        PlaceOFWorkName = placeOFWorkName;
        TreatmentTypeName = treatmentTypeName;
        SickLeaveTypeName = sickLeaveTypeName;
        Institution = institution;
        SequenceMovementNumber = sequenceMovementNumber;
        AppointmentDate = appointmentDate;
        Status_Code = statusCode;
        Language_ID = languageID;
        Status_Message = statusMessage;
        APIToken = apiToken;
    }

    public Integer getRequestID() {
        return RequestID;
    }

    public void setRequestID(Integer requestID) {
        RequestID = requestID;
    }

    public Integer getPatientNo() {
        return PatientNo;
    }

    public void setPatientNo(Integer patientNo) {
        PatientNo = patientNo;
    }

    public String getAppointmentID() {
        return AppointmentID;
    }

    public void setAppointmentID(String appointmentID) {
        AppointmentID = appointmentID;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    /**
     * Gson reads and writes the fields directly, so accessor names like getIsPaid or
     * getStatus_Code have no effect on the JSON keys.
     */
    public Boolean getIsPaid() {
        return IsPaid;
    }

    public void setIsPaid(Boolean isPaid) {
        IsPaid = isPaid;
    }

    public Integer getStatus() {
        return Status;
    }

    public void setStatus(Integer status) {
        Status = status;
    }

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String statusName) {
        StatusName = statusName;
    }

    public Integer getNumberOfDays() {
        return NumberOfDays;
    }

    public void setNumberOfDays(Integer numberOfDays) {
        NumberOfDays = numberOfDays;
    }

    public Integer getSameAfterBeforeDay() {
        return SameAfterBeforeDay;
    }

    public void setSameAfterBeforeDay(Integer sameAfterBeforeDay) {
        SameAfterBeforeDay = sameAfterBeforeDay;
    }

    public Boolean getWithMOHStamp() {
        return WithMOHStamp;
    }

    public void setWithMOHStamp(Boolean withMOHStamp) {
        WithMOHStamp = withMOHStamp;
    }

    public Double getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        TotalAmount = totalAmount;
    }

    public String getPaymentURL() {
        return PaymentURL;
    }

    public void setPaymentURL(String paymentURL) {
        PaymentURL = paymentURL;
    }

    public Integer getPaymentMethod() {
        return PaymentMethod;
    }

    public void setPaymentMethod(Integer paymentMethod) {
        PaymentMethod = paymentMethod;
    }

    public String getDoctorName() {
        return DoctorName;
    }

    public void setDoctorName(String doctorName) {
        DoctorName = doctorName;
    }

    public String getFrom() {
        return From;
    }

    public void setFrom(String from) {
        From = from;
    }

    public String getTo() {
        return To;
    }

    public void setTo(String to) {
        To = to;
    }

    public String getVisitDate() {
        return VisitDate;
    }

    public void setVisitDate(String visitDate) {
        VisitDate = visitDate;
    }

    public Integer getPlaceOFWork() {
        return PlaceOFWork;
    }

    public void setPlaceOFWork(Integer placeOFWork) {
        PlaceOFWork = placeOFWork;
    }

    public Integer getTreatmentType() {
        return TreatmentType;
    }

    public void setTreatmentType(Integer treatmentType) {
        TreatmentType = treatmentType;
    }

    public Integer getSickLeaveType() {
        return SickLeaveType;
    }

    public void setSickLeaveType(Integer sickLeaveType) {
        SickLeaveType = sickLeaveType;
    }

    public String getPlaceOFWorkName() {
        return PlaceOFWorkName;
    }

    public void setPlaceOFWorkName(String placeOFWorkName) {
        PlaceOFWorkName = placeOFWorkName;
    }

    public String getTreatmentTypeName() {
        return TreatmentTypeName;
    }

    public void setTreatmentTypeName(String treatmentTypeName) {
        TreatmentTypeName = treatmentTypeName;
    }

    public String getSickLeaveTypeName() {
        return SickLeaveTypeName;
    }

    public void setSickLeaveTypeName(String sickLeaveTypeName) {
        SickLeaveTypeName = sickLeaveTypeName;
    }

    public String getInstitution() {
        return Institution;
    }

    public void setInstitution(String institution) {
        Institution = institution;
    }

    public Integer getSequenceMovementNumber() {
        return SequenceMovementNumber;
    }

    public void setSequenceMovementNumber(Integer sequenceMovementNumber) {
        SequenceMovementNumber = sequenceMovementNumber;
    }

    public String getAppointmentDate() {
        return AppointmentDate;
    }

    public void setAppointmentDate(String appointmentDate) {
        AppointmentDate = appointmentDate;
    }

    public Integer getStatus_Code() {
        return Status_Code;
    }

    public void setStatus_Code(Integer statusCode) {
        Status_Code = statusCode;
    }

    public Integer getLanguage_ID() {
        return Language_ID;
    }

    public void setLanguage_ID(Integer languageID) {
        Language_ID = languageID;
    }

    public String getStatus_Message() {
        return Status_Message;
    }

    public void setStatus_Message(String statusMessage) {
        Status_Message = statusMessage;
    }

    public String getAPIToken() {
        return APIToken;
    }

    public void setAPIToken(String apiToken) {
        APIToken = apiToken;
    }
}
