/*
 * Holds one walk-in record as Gson maps it to and from JSON: ids for the doctor, patient, booking
 * patient and walk-in, the patient's name, phone and email, fee and payment details, and the
 * status code, language id, status message and API token. Every field is a nullable wrapper or a
 * String, so a key missing from the JSON leaves its field null rather than zero or false. Gson
 * reads and writes the fields directly by reflection, so the getter and setter names have no
 * effect on the JSON keys.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetWalkInDetailsModel {

    /**
     * Kept as the raw String from the JSON; no date parsing happens in this class, so callers must
     * parse the format themselves.
     */
    @SerializedName("CreationDate")
    @Expose
    private String creationDate;

    /**
     * Typed as String while the other ids are Integer; Gson's String adapter also accepts a JSON
     * number here and stores its text, so either form of the key deserializes.
     */
    @SerializedName("DepartmentId")
    @Expose
    private String departmentId;

    @SerializedName("DoctorId")
    @Expose
    private Integer doctorId;

    @SerializedName("PatientId")
    @Expose
    private Integer patientId;

    @SerializedName("FirstName")
    @Expose
    private String firstName;

    @SerializedName("LastName")
    @Expose
    private String lastName;

    @SerializedName("TelNo")
    @Expose
    private String telNo;

    /**
     * The JSON key IsPaid comes from the annotation, not from the accessor names getPaid and
     * setPaid, so renaming those methods does not change the wire format.
     */
    @SerializedName("IsPaid")
    @Expose
    private Boolean isPaid;

    /**
     * Held as a String, unlike walkInID, so it is kept as text and never unboxed.
     */
    @SerializedName("QmatickWalkInID")
    @Expose
    private String qmatickWalkInID;

    @SerializedName("TicketNum")
    @Expose
    private String ticketNum;

    @SerializedName("WalkInID")
    @Expose
    private Integer walkInID;

    @SerializedName("BookingPatientId")
    @Expose
    private Integer bookingPatientId;

    @SerializedName("FromWebsite")
    @Expose
    private Boolean fromWebsite;

    @SerializedName("PaymentLink")
    @Expose
    private String paymentLink;

    /**
     * Unboxing a null result of getDoctorFee into a double throws NullPointerException, and the
     * value is null whenever the JSON omits DoctorFee.
     */
    @SerializedName("DoctorFee")
    @Expose
    private Double doctorFee;

    @SerializedName("PaymentMethod")
    @Expose
    private Integer paymentMethod;

    @SerializedName("EmailAddress")
    @Expose
    private String emailAddress;

    @SerializedName("InvoiceFileLink")
    @Expose
    private String invoiceFileLink;

    @SerializedName("Status_Code")
    @Expose
    private Integer statusCode;

    @SerializedName("Language_ID")
    @Expose
    private Integer languageId;

    @SerializedName("Status_Message")
    @Expose
    private String statusMessage;

    /**
     * Stored as received; this class neither checks nor refreshes it.
     */
    @SerializedName("APIToken")
    @Expose
    private String apiToken;

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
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

    public String getTelNo() {
        return telNo;
    }

    public void setTelNo(String telNo) {
        this.telNo = telNo;
    }

    /**
     * Returns the Boolean as stored, so null means the key was absent and is a different state
     * from false.
     */
    public Boolean getPaid() {
        return isPaid;
    }

    /**
     * Assigns without the this qualifier because the parameter name paid does not shadow the field
     * isPaid.
     */
    public void setPaid(Boolean paid) {
        isPaid = paid;
    }

    public String getQmatickWalkInID() {
        return qmatickWalkInID;
    }

    public void setQmatickWalkInID(String qmatickWalkInID) {
        this.qmatickWalkInID = qmatickWalkInID;
    }

    public String getTicketNum() {
        return ticketNum;
    }

    public void setTicketNum(String ticketNum) {
        this.ticketNum = ticketNum;
    }

    public Integer getWalkInID() {
        return walkInID;
    }

    public void setWalkInID(Integer walkInID) {
        this.walkInID = walkInID;
    }

    public Integer getBookingPatientId() {
        return bookingPatientId;
    }

    public void setBookingPatientId(Integer bookingPatientId) {
        this.bookingPatientId = bookingPatientId;
    }

    public Boolean getFromWebsite() {
        return fromWebsite;
    }

    public void setFromWebsite(Boolean fromWebsite) {
        this.fromWebsite = fromWebsite;
    }

    public String getPaymentLink() {
        return paymentLink;
    }

    public void setPaymentLink(String paymentLink) {
        this.paymentLink = paymentLink;
    }

    public Double getDoctorFee() {
        return doctorFee;
    }

    public void setDoctorFee(Double doctorFee) {
        this.doctorFee = doctorFee;
    }

    public Integer getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(Integer paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getInvoiceFileLink() {
        return invoiceFileLink;
    }

    public void setInvoiceFileLink(String invoiceFileLink) {
        this.invoiceFileLink = invoiceFileLink;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public Integer getLanguageId() {
        return languageId;
    }

    public void setLanguageId(Integer languageId) {
        this.languageId = languageId;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getApiToken() {
        return apiToken;
    }

    public void setApiToken(String apiToken) {
        this.apiToken = apiToken;
    }

}
