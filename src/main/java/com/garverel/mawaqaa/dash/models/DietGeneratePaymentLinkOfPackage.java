/*
 * Groups an email address, patient number, total amount, request id and payment method with a
 * payment URL, an API token and the status code, language and status message fields, all mapped to
 * JSON keys through Gson annotations. The same object can be filled by setters before
 * serialization or read after deserialization.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DietGeneratePaymentLinkOfPackage {
    @SerializedName("EmailAddress")
    @Expose
    private String EmailAddress;
    @SerializedName("PatientNo")
    @Expose
    private Integer PatientNo;
    /**
     * The total is a boxed Double, so it is null until set and carries binary floating-point
     * rounding. For example, 0.1 plus 0.2 gives 0.30000000000000004 if amounts are summed before
     * being stored here.
     */
    @SerializedName("TotalAmount")
    @Expose
    private Double TotalAmount;
    @SerializedName("RequestID")
    @Expose
    private Integer RequestID;
    /**
     * The payment method is a bare Integer code with no mapping to names in this class.
     */
    @SerializedName("PaymentMethod")
    @Expose
    private Integer PaymentMethod;
    @SerializedName("Status_Code")
    @Expose
    private Integer Status_Code;
    @SerializedName("PaymentURL")
    @Expose
    private String PaymentURL;
    @SerializedName("Language_ID")
    @Expose
    private Integer Language_ID;
    @SerializedName("Status_Message")
    @Expose
    private String Status_Message;
    /**
     * Serialized under the APIToken key like the other fields, and by default Gson leaves it out
     * of the output while it is null.
     */
    @SerializedName("APIToken")
    @Expose
    private String APIToken;

    public String getEmailAddress() {
        return EmailAddress;
    }

    /**
     * The parameter is named email but writes the field serialized under EmailAddress.
     */
    public void setEmailAddress(String email) {
        this.EmailAddress = email;
    }

    public Integer getPatientNo() {
        return PatientNo;
    }

    public void setPatientNo(Integer patientNo) {
        this.PatientNo = patientNo;
    }

    public Double getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.TotalAmount = totalAmount;
    }


    public Integer getRequestID() {
        return RequestID;
    }

    public void setRequestID(Integer RequestID) {
        this.RequestID = RequestID;
    }

    public Integer getPaymentMethod() {
        return PaymentMethod;
    }

    public void setPaymentMethod(Integer PaymentMethod) {
        this.PaymentMethod = PaymentMethod;
    }

    public String getPaymentURL() {
        return PaymentURL;
    }

    public void setPaymentURL(String PaymentURL) {
        this.PaymentURL = PaymentURL;
    }

    public Integer getStatus_Code() {
        return Status_Code;
    }

    public void setStatus_Code(Integer Status_Code) {
        this.Status_Code = Status_Code;
    }

    public Integer getLanguage_ID() {
        return Language_ID;
    }

    public void setLanguage_ID(Integer Language_ID) {
        this.Language_ID = Language_ID;
    }

    public String getStatus_Message() {
        return Status_Message;
    }

    public void setStatus_Message(String Status_Message) {
        this.Status_Message = Status_Message;
    }

    public String getAPIToken() {
        return APIToken;
    }

    public void setAPIToken(String APIToken) {
        this.APIToken = APIToken;
    }

}
