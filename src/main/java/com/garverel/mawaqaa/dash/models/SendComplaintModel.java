/*
 * Holds one record made of contact details, message text, three image strings, one audio string, a
 * closed flag and a HospitalOrClinic number, next to an API token and status code and message
 * fields. Gson maps each capitalised field to a key of the same spelling, and each accessor only
 * reads or writes one field.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendComplaintModel {

    @SerializedName("APIToken")
    @Expose
    private String APIToken;
    @SerializedName("Audio")
    @Expose
    private String Audio;
    @SerializedName("DashComment")
    @Expose
    private String DashComment;
    @SerializedName("Email")
    @Expose
    private String Email;
    @SerializedName("HospitalOrClinic")
    @Expose
    private Integer HospitalOrClinic;
    /**
     * Three fixed image slots rather than a list; each is an independent string that may be null.
     */
    @SerializedName("Image1")
    @Expose
    private String Image1;
    @SerializedName("Image2")
    @Expose
    private String Image2;
    @SerializedName("Image3")
    @Expose
    private String Image3;
    /**
     * Boxed Boolean that is null when absent, so if (getClosed()) throws NullPointerException,
     * while Boolean.TRUE.equals(getClosed()) treats null as false.
     */
    @SerializedName("IsClosed")
    @Expose
    private Boolean IsClosed;
    @SerializedName("Language_ID")
    @Expose
    private Integer Language_ID;
    @SerializedName("Message")
    @Expose
    private String Message;
    @SerializedName("Name")
    @Expose
    private String Name;
    @SerializedName("Phone")
    @Expose
    private String Phone;
    @SerializedName("Status_Code")
    @Expose
    private Integer Status_Code;
    @SerializedName("Status_Message")
    @Expose
    private String Status_Message;

    public String getName() {
        return Name;
    }

    /**
     * The parameter is lower-case name and the field upper-case Name, so the bare assignment
     * targets the field; a parameter named Name would make this assign the value to itself.
     */
    public void setName(String name) {
        Name = name;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getDashComment() {
        return DashComment;
    }

    public void setDashComment(String dashComment) {
        DashComment = dashComment;
    }

    /**
     * The accessor names drop the Is of the field name; Gson maps by the field and its annotation,
     * not by these method names.
     */
    public Boolean getClosed() {
        return IsClosed;
    }

    public void setClosed(Boolean closed) {
        IsClosed = closed;
    }

    public String getImage1() {
        return Image1;
    }

    public void setImage1(String image1) {
        Image1 = image1;
    }

    public String getImage2() {
        return Image2;
    }

    public void setImage2(String image2) {
        Image2 = image2;
    }

    public String getImage3() {
        return Image3;
    }

    public void setImage3(String image3) {
        Image3 = image3;
    }

    public String getAudio() {
        return Audio;
    }

    public void setAudio(String audio) {
        Audio = audio;
    }

    public Integer getHospitalOrClinic() {
        return HospitalOrClinic;
    }

    public void setHospitalOrClinic(Integer hospitalOrClinic) {
        HospitalOrClinic = hospitalOrClinic;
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

    public void setAPIToken(String APIToken) {
        this.APIToken = APIToken;
    }
}
