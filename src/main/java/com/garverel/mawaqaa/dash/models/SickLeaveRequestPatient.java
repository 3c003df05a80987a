/*
 * Carries one sick-leave request as a record that Gson maps to and from JSON: each private field
 * is tied to a fixed key by @SerializedName, so renaming a Java field leaves the wire name
 * unchanged, and @Expose marks each field for a Gson built with
 * excludeFieldsWithoutExposeAnnotation. No method computes or checks anything; the 32-argument
 * constructor copies each argument into its field, and each getter or setter reads or replaces one
 * field. Coded values such as Status, PlaceOFWork, TreatmentType and SickLeaveType sit beside
 * their ...Name text, and the class does nothing to keep a code and its name in step.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SickLeaveRequestPatient {

    /**
     * Identifiers are typed unevenly: RequestID, AppointmentID and DoctorID are Strings while
     * PatientNo is an Integer, so comparing or passing them across needs a conversion.
     */
    @SerializedName("RequestID")
    @Expose
    private String RequestID;

    @SerializedName("PatientNo")
    @Expose
    private Integer PatientNo;

    @SerializedName("AppointmentID")
    @Expose
    private String AppointmentID;

    @SerializedName("CreatedOn")
    @Expose
    private String CreatedOn;

    /**
     * IsPaid is a Boolean object and stays null when the JSON omits the key; using it directly in
     * an if unboxes it and throws NullPointerException in that case.
     */
    @SerializedName("IsPaid")
    @Expose
    private Boolean IsPaid;


    /**
     * Status holds a numeric code and StatusName its text; both are read from the JSON separately,
     * and setStatus leaves StatusName as it was.
     */
    @SerializedName("Status")
    @Expose
    private Integer Status;

    @SerializedName("StatusName")
    @Expose
    private String StatusName;


    /**
     * NumberOfDays and SameAfterBeforeDay are Integer objects, so assigning either to an int
     * throws NullPointerException when Gson left it null for an absent key.
     */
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
     * TotalAmount is a Double here, whereas SubmitAppointmentModel keeps its TotalAmount as a
     * String, so code moving an amount between the two must convert it.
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

    @SerializedName("DoctorID")
    @Expose
    private String DoctorID;

    /**
     * From and To are plain Strings; the class parses neither and never compares them, so any pair
     * is stored exactly as given.
     */
    @SerializedName("From")
    @Expose
    private String From;

    @SerializedName("To")
    @Expose
    private String To;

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

    @SerializedName("PDFLink")
    @Expose
    private String PDFLink;

    @SerializedName("DepartmentName")
    @Expose
    private String DepartmentName;

    /**
     * Status_Code and Status_Message use the same JSON keys as the status fields of the other
     * models in this package, and are separate from the Status and StatusName keys above.
     */
    @SerializedName("Status_Code")
    @Expose
    private Integer Status_Code;


    @SerializedName("Status_Message")
    @Expose
    private String Status_Message;

    @SerializedName("Language_ID")
    @Expose
    private Integer Language_ID;

    /**
     * APIToken is written like any other field, so it appears in whatever JSON Gson produces from
     * this object whenever it is non-null.
     */
    @SerializedName("APIToken")
    @Expose
    private String APIToken;

    /**
     * Parameters follow their own order, not the field order, and long runs share a type, such as
     * the Integers from numberOfDays through placeOFWork; swapped arguments compile without error,
     * so callers must match positions exactly. Gson does not run this constructor when reading
     * JSON, because the class has no no-argument constructor, so any key missing from the JSON
     * leaves its field null.
     */
    public SickLeaveRequestPatient(String appointmentID, Integer numberOfDays, Integer patientNo, Integer sameAfterBeforeDay, Integer treatmentType, Integer sickLeaveType, Integer placeOFWork, String institution, Integer sequenceMovementNumber, String appointmentDate, String doctorName, Integer language_ID, String doctorID, String requestID, String createdOn, Boolean isPaid, Integer status, String statusName, Boolean withMOHStamp, Double totalAmount, String paymentURL, Integer paymentMethod, String from, String to, String placeOFWorkName, String treatmentTypeName, String sickLeaveTypeName, String PDFLink, String departmentName, Integer status_Code, String status_Message, String APIToken) {
        this.AppointmentID = appointmentID;
        this.NumberOfDays = numberOfDays;
        this.PatientNo = patientNo;
        this.SameAfterBeforeDay = sameAfterBeforeDay;
        this.TreatmentType = treatmentType;
        this.SickLeaveType = sickLeaveType;
        this.PlaceOFWork = placeOFWork;
        this.Institution = institution;
        this.SequenceMovementNumber = sequenceMovementNumber;
        this.AppointmentDate = appointmentDate;
        this.DoctorName = doctorName;
        // No this. prefix is needed because the parameter is spelled language_ID, differing from
        // the field in case.
        Language_ID = language_ID;
        this.DoctorID = doctorID;
        this.RequestID = requestID;
        this.CreatedOn = createdOn;
        this.IsPaid = isPaid;
        this.Status = status;
        this.StatusName = statusName;
        this.WithMOHStamp = withMOHStamp;
        this.TotalAmount = totalAmount;
        this.PaymentURL = paymentURL;
        this.PaymentMethod = paymentMethod;
        this.From = from;
        this.To = to;
        this.PlaceOFWorkName = placeOFWorkName;
        this.TreatmentTypeName = treatmentTypeName;
        this.SickLeaveTypeName = sickLeaveTypeName;
        // The parameter PDFLink has the field's exact name and hides it, so this. is what makes
        // the assignment reach the field; the same holds for APIToken below.
        this.PDFLink = PDFLink;
        this.DepartmentName = departmentName;
        Status_Code = status_Code;
        Status_Message = status_Message;
        this.APIToken = APIToken;
    }

    public String getRequestID() {
        return RequestID;
    }

    public void setRequestID(String requestID) {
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

    /**
     * Returns null when the amount was never set or was absent from the JSON.
     */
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

    public String getDoctorID() {
        return DoctorID;
    }

    public void setDoctorID(String doctorID) {
        DoctorID = doctorID;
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

    public String getPDFLink() {
        return PDFLink;
    }

    /**
     * The parameter shadows the field here as in the constructor, so dropping this. would leave
     * the field unchanged.
     */
    public void setPDFLink(String PDFLink) {
        this.PDFLink = PDFLink;
    }

    public String getDepartmentName() {
        return DepartmentName;
    }

    public void setDepartmentName(String departmentName) {
        DepartmentName = departmentName;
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

    public String getAPIToken() {
        return APIToken;
    }

    /**
     * As in setPDFLink, this. is required because the parameter hides the field.
     */
    public void setAPIToken(String APIToken) {
        this.APIToken = APIToken;
    }
}
