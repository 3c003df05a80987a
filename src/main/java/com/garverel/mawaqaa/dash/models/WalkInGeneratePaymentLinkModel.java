/*
 * Maps one JSON object onto a plain bean that Gson fills or writes through its fields. Each field
 * carries a @SerializedName giving its exact JSON key, so a Java field can be renamed freely but
 * its key string cannot without breaking the mapping. The fields mix patient, doctor and fee
 * details with link and status values. Every field is a boxed type or a String, so any key missing
 * from the JSON leaves its field null. Each accessor only reads or writes one field.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WalkInGeneratePaymentLinkModel {
    @SerializedName("DepartmentId")
    @Expose
    private String departmentId;
    @SerializedName("BookingPatientId")
    @Expose
    private Integer bookingPatientId;
    @SerializedName("TelNo")
    @Expose
    private String telNo;
    @SerializedName("LastName")
    @Expose
    private String lastName;
    /**
     * DepartmentId is read as a String, while DoctorId and PatientId are Integers. Gson's String
     * adapter still accepts a JSON number for DepartmentId, but a non-numeric string sent for an
     * Integer field makes parsing fail with a JsonSyntaxException.
     */
    @SerializedName("DoctorId")
    @Expose
    private Integer doctorId;
    /**
     * The key uses an underscore, unlike the camel-case keys around it. It must match the JSON
     * spelling exactly, because Gson compares names case-sensitively.
     */
    @SerializedName("Language_ID")
    @Expose
    private Integer languageId;
    @SerializedName("PaymentMethod")
    @Expose
    private Integer paymentMethod;
    /**
     * Gson reads any JSON number into this Double: 15 becomes 15.0 and 15.500 becomes 15.5. The
     * field stays null if the key is absent.
     */
    @SerializedName("DoctorFee")
    @Expose
    private Double doctorFee;
    @SerializedName("FirstName")
    @Expose
    private String firstName;
    @SerializedName("EmailAddress")
    @Expose
    private String emailAddress;
    @SerializedName("PatientId")
    @Expose
    private Integer patientId;
    @SerializedName("FromWebsite")
    @Expose
    private Boolean fromWebsite;
    @SerializedName("CreationDate")
    @Expose
    private String creationDate;
    /**
     * As a boxed Boolean it has three states: true, false, or null when the key was absent.
     */
    @SerializedName("IsPaid")
    @Expose
    private Boolean isPaid;
    @SerializedName("QmatickWalkInID")
    @Expose
    private String qmatickWalkInID;
    @SerializedName("TicketNum")
    @Expose
    private String ticketNum;
    @SerializedName("WalkInID")
    @Expose
    private Integer walkInID;
    @SerializedName("PaymentLink")
    @Expose
    private String paymentLink;
    @SerializedName("InvoiceFileLink")
    @Expose
    private String invoiceFileLink;
    /**
     * Status_Code, Status_Message, Language_ID and APIToken recur with the same keys in the other
     * walk-in models of this package.
     */
    @SerializedName("Status_Code")
    @Expose
    private Integer statusCode;
    @SerializedName("Status_Message")
    @Expose
    private String statusMessage;
    @SerializedName("APIToken")
    @Expose
    private String apiToken;

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public Integer getBookingPatientId() {
        return bookingPatientId;
    }

    public void setBookingPatientId(Integer bookingPatientId) {
        this.bookingPatientId = bookingPatientId;
    }

    public String getTelNo() {
        return telNo;
    }

    public void setTelNo(String telNo) {
        this.telNo = telNo;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public Integer getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(Integer doctorId) {
        this.doctorId = doctorId;
    }

    public Integer getLanguageId() {
        return languageId;
    }

    public void setLanguageId(Integer languageId) {
        this.languageId = languageId;
    }

    public Integer getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(Integer paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public Double getDoctorFee() {
        return doctorFee;
    }

    public void setDoctorFee(Double doctorFee) {
        this.doctorFee = doctorFee;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public Integer getPatientId() {
        return patientId;
    }

    public void setPatientId(Integer patientId) {
        this.patientId = patientId;
    }

    public Boolean getFromWebsite() {
        return fromWebsite;
    }

    public void setFromWebsite(Boolean fromWebsite) {
        this.fromWebsite = fromWebsite;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public Boolean getPaid() {
        return isPaid;
    }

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

    public String getPaymentLink() {
        return paymentLink;
    }

    public void setPaymentLink(String paymentLink) {
        this.paymentLink = paymentLink;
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
