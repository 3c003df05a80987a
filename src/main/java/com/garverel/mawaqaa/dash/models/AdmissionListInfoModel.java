/*
 * Gson-mapped data holder for one admission record, with a plain getter and setter for each
 * private field. Each field is bound by @SerializedName to a JSON key. Alongside the admission
 * details it carries the response envelope fields Status_Code, Language_ID, Status_Message and
 * APIToken. Values come either from Gson deserialization or from the all-arguments constructor. No
 * method checks or derives anything, so every field is simply whatever was last stored.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdmissionListInfoModel {


    @SerializedName("PatientID")
    @Expose
    private Integer PatientID;

    /**
     * All numeric and flag fields use boxed types, so getters can return null. Unboxing a result
     * such as getPatientID() into an int in a caller throws NullPointerException when the key was
     * missing.
     */
    public Integer getPatientID() {
        return PatientID;
    }

    public void setPatientID(Integer patientID) {
        PatientID = patientID;
    }

    /**
     * Dates are kept as raw strings in whatever format the JSON carries; nothing here parses or
     * checks them.
     */
    @SerializedName("AdmissionDate")
    @Expose
    private String AdmissionDate;

    public String getAdmissionDate() {
        return AdmissionDate;
    }

    public void setAdmissionDate(String admissionDate) {
        AdmissionDate = admissionDate;
    }

    @SerializedName("DoctorName")
    @Expose
    private String DoctorName;

    public String getDoctorName() {
        return DoctorName;
    }

    public void setDoctorName(String doctorName) {
        DoctorName = doctorName;
    }

    @SerializedName("AdmissionDetails")
    @Expose
    private String AdmissionDetails;

    public String getAdmissionDetails() {
        return AdmissionDetails;
    }

    public void setAdmissionDetails(String admissionDetails) {
        AdmissionDetails = admissionDetails;
    }

    /**
     * AdmissionStatus is free text, while SelfCheckInStatus further down is a separate Integer
     * paired with its own name string; nothing in this class links the two.
     */
    @SerializedName("AdmissionStatus")
    @Expose
    private String AdmissionStatus;

    public String getAdmissionStatus() {
        return AdmissionStatus;
    }

    public void setAdmissionStatus(String admissionStatus) {
        AdmissionStatus = admissionStatus;
    }

    @SerializedName("SurgeryName")
    @Expose
    private String SurgeryName;

    public String getSurgeryName() {
        return SurgeryName;
    }

    public void setSurgeryName(String surgeryName) {
        SurgeryName = surgeryName;
    }

    @SerializedName("RoomCategory")
    @Expose
    private String RoomCategory;

    public String getRoomCategory() {
        return RoomCategory;
    }

    public void setRoomCategory(String roomCategory) {
        RoomCategory = roomCategory;
    }

    @SerializedName("FinancialFileName")
    @Expose
    private String FinancialFileName;

    public String getFinancialFileName() {
        return FinancialFileName;
    }

    public void setFinancialFileName(String financialFileName) {
        FinancialFileName = financialFileName;
    }

    /**
     * Integer fields reject JSON numbers that have a fraction or lie outside the int range. In
     * that case Gson fails the whole parse with a JsonSyntaxException rather than truncating the
     * value.
     */
    @SerializedName("AdmissionSapID")
    @Expose
    private Integer AdmissionSapID;

    public Integer getAdmissionSapID() {
        return AdmissionSapID;
    }

    public void setAdmissionSapID(Integer admissionSapID) {
        AdmissionSapID = admissionSapID;
    }

    /**
     * IsPaid has three states: true, false, or null when the payload omits it. A caller writing if
     * (model.getIsPaid()) therefore throws on null.
     */
    @SerializedName("IsPaid")
    @Expose
    private Boolean IsPaid;

    public Boolean getIsPaid() {
        return IsPaid;
    }

    public void setIsPaid(Boolean isPaid) {
        IsPaid = isPaid;
    }

    @SerializedName("RoomNumber")
    @Expose
    private String RoomNumber;

    public String getRoomNumber() {
        return RoomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        RoomNumber = roomNumber;
    }

    @SerializedName("WardNumber")
    @Expose
    private String WardNumber;

    public String getWardNumber() {
        return WardNumber;
    }

    public void setWardNumber(String wardNumber) {
        WardNumber = wardNumber;
    }

    /**
     * Price is an Integer, unlike the Double TotalAmount in AmbulanceRequestPatient. A JSON price
     * of 12.5 makes the parse fail rather than being rounded.
     */
    @SerializedName("Price")
    @Expose
    private Integer Price;

    public Integer getPrice() {
        return Price;
    }

    public void setPrice(Integer price) {
        Price = price;
    }

    @SerializedName("CheckInAdmissionSapID")
    @Expose
    private Integer CheckInAdmissionSapID;

    public Integer getCheckInAdmissionSapID() {
        return CheckInAdmissionSapID;
    }

    public void setCheckInAdmissionSapID(Integer checkInAdmissionSapID) {
        CheckInAdmissionSapID = checkInAdmissionSapID;
    }

    @SerializedName("RequestID")
    @Expose
    private Integer RequestID;

    public Integer getRequestID() {
        return RequestID;
    }

    public void setRequestID(Integer requestID) {
        RequestID = requestID;
    }

    /**
     * PaidFromHospitalOrPhone and CheckedInFromHospitalOrPhone are integer codes that the class
     * neither defines nor validates; any int received is stored as is.
     */
    @SerializedName("PaidFromHospitalOrPhone")
    @Expose
    private Integer PaidFromHospitalOrPhone;

    public Integer getPaidFromHospitalOrPhone() {
        return PaidFromHospitalOrPhone;
    }

    public void setPaidFromHospitalOrPhone(Integer paidFromHospitalOrPhone) {
        PaidFromHospitalOrPhone = paidFromHospitalOrPhone;
    }

    @SerializedName("CheckedInFromHospitalOrPhone")
    @Expose
    private Integer CheckedInFromHospitalOrPhone;

    public Integer getCheckedInFromHospitalOrPhone() {
        return CheckedInFromHospitalOrPhone;
    }

    public void setCheckedInFromHospitalOrPhone(Integer checkedInFromHospitalOrPhone) {
        CheckedInFromHospitalOrPhone = checkedInFromHospitalOrPhone;
    }

    /**
     * CanCheckInNow is stored exactly as received; nothing here derives it from AdmissionDate or
     * from any status field.
     */
    @SerializedName("CanCheckInNow")
    @Expose
    private Boolean CanCheckInNow;

    public Boolean getCanCheckInNow() {
        return CanCheckInNow;
    }

    public void setCanCheckInNow(Boolean canCheckInNow) {
        CanCheckInNow = canCheckInNow;
    }

    @SerializedName("SelfCheckInStatus")
    @Expose
    private Integer SelfCheckInStatus;

    public Integer getSelfCheckInStatus() {
        return SelfCheckInStatus;
    }

    public void setSelfCheckInStatus(Integer selfCheckInStatus) {
        SelfCheckInStatus = selfCheckInStatus;
    }

    @SerializedName("SelfCheckInStatusName")
    @Expose
    private String SelfCheckInStatusName;

    public String getSelfCheckInStatusName() {
        return SelfCheckInStatusName;
    }

    public void setSelfCheckInStatusName(String selfCheckInStatusName) {
        SelfCheckInStatusName = selfCheckInStatusName;
    }

    /**
     * PaymentURL is a plain string, stored without any URL parsing or validation.
     */
    @SerializedName("PaymentURL")
    @Expose
    private String PaymentURL;

    public String getPaymentURL() {
        return PaymentURL;
    }

    public void setPaymentURL(String paymentURL) {
        PaymentURL = paymentURL;
    }

    @SerializedName("PaymentMethod")
    @Expose
    private Integer PaymentMethod;

    public Integer getPaymentMethod() {
        return PaymentMethod;
    }

    public void setPaymentMethod(Integer paymentMethod) {
        PaymentMethod = paymentMethod;
    }


    @SerializedName("EmailAddress")
    @Expose
    private String EmailAddress;

    public String getEmailAddress() {
        return EmailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        EmailAddress = emailAddress;
    }


    @SerializedName("RequestUpgrade")
    @Expose
    private Boolean RequestUpgrade;

    public Boolean getRequestUpgrade() {
        return RequestUpgrade;
    }

    public void setRequestUpgrade(Boolean requestUpgrade) {
        RequestUpgrade = requestUpgrade;
    }


    /**
     * Gson binds this field by the exact spelling "UpgradeRequestStatusResone". Changing that
     * string without the payload changing too would leave the field null after parsing.
     */
    @SerializedName("UpgradeRequestStatusResone")
    @Expose
    private String UpgradeRequestStatusResone;

    public String getUpgradeRequestStatusResone() {
        return UpgradeRequestStatusResone;
    }

    public void setUpgradeRequestStatusResone(String upgradeRequestStatusResone) {
        UpgradeRequestStatusResone = upgradeRequestStatusResone;
    }



    /**
     * The fields from here down form the response envelope, mapped under the same JSON keys that
     * Banners uses for its status code, language ID and status message.
     */
    @SerializedName("Status_Code")
    @Expose
    private Integer Status_Code;

    public Integer getStatus_Code() {
        return Status_Code;
    }

    public void setStatus_Code(Integer status_Code) {
        Status_Code = status_Code;
    }

    @SerializedName("Language_ID")
    @Expose
    private Integer Language_ID;

    public Integer getLanguage_ID() {
        return Language_ID;
    }

    public void setLanguage_ID(Integer language_ID) {
        Language_ID = language_ID;
    }

    @SerializedName("Status_Message")
    @Expose
    private String Status_Message;

    public String getStatus_Message() {
        return Status_Message;
    }

    public void setStatus_Message(String status_Message) {
        Status_Message = status_Message;
    }

    @SerializedName("APIToken")
    @Expose
    private String APIToken;

    public String getAPIToken() {
        return APIToken;
    }

    public void setAPIToken(String APIToken) {
        // The parameter has the same name as the field, so the this. qualifier is required.
        // Without it, the assignment would only overwrite the parameter and the field would keep
        // its old value.
        this.APIToken = APIToken;
    }

    /**
     * Positional constructor that takes all 29 fields in declaration order. Many neighbouring
     * parameters share a type, such as the seven Strings from admissionDate to financialFileName,
     * so swapped arguments compile without error. Because there is no no-argument constructor,
     * Gson allocates instances without calling this one and fills the fields reflectively.
     */
    public  AdmissionListInfoModel(Integer patientID,
                                    String admissionDate,
                                    String doctorName,
                                    String admissionDetails,
                                    String admissionStatus,
                                    String surgeryName,
                                    String roomCategory,
                                    String financialFileName,
                                    Integer admissionSapID,
                                    Boolean isPaid,
                                    String roomNumber,
                                    String wardNumber,
                                    Integer price,
                                    Integer checkInAdmissionSapID,
                                    Integer requestID,
                                    Integer paidFromHospitalOrPhone,
                                    Integer checkedInFromHospitalOrPhone,
                                    Boolean canCheckInNow,
                                    Integer selfCheckInStatus,
                                    String selfCheckInStatusName,
                                    String paymentURL,
                                    Integer paymentMethod,
                                    String emailAddress,
                                   Boolean requestUpgrade,
                                   String upgradeRequestStatusResone,
                                   Integer statusCode,
                                   Integer languageID,
                                   String statusMessage,
                                   String apiToken) {
        // Arguments are stored directly with no null checks, so a null passed here later comes
        // back as a null getter result.
        PatientID = patientID;
        AdmissionDate = admissionDate;
        DoctorName = doctorName;
        AdmissionDetails = admissionDetails;
        AdmissionStatus = admissionStatus;
        SurgeryName = surgeryName;
        RoomCategory = roomCategory;
        FinancialFileName = financialFileName;
        AdmissionSapID = admissionSapID;
        IsPaid = isPaid;
        RoomNumber = roomNumber;
        WardNumber = wardNumber;
        Price = price;
        CheckInAdmissionSapID = checkInAdmissionSapID;
        RequestID = requestID;
        PaidFromHospitalOrPhone = paidFromHospitalOrPhone;
        CheckedInFromHospitalOrPhone = checkedInFromHospitalOrPhone;
        CanCheckInNow = canCheckInNow;
        SelfCheckInStatus = selfCheckInStatus;
        SelfCheckInStatusName = selfCheckInStatusName;
        PaymentURL = paymentURL;
        PaymentMethod = paymentMethod;
        EmailAddress = emailAddress;
        RequestUpgrade = requestUpgrade;
        UpgradeRequestStatusResone = upgradeRequestStatusResone;
        // The parameter names here differ from the underscored field names, so these four
        // assignments need no this. qualifier.
        Status_Code = statusCode;
        Language_ID = languageID;
        Status_Message = statusMessage;
        APIToken = apiToken;
    }
}
