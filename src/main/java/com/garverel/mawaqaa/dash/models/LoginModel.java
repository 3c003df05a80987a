/*
 * Serves as the Gson shape for a login exchange: credentials and device identifiers go out, and
 * the reply can fill in a patient profile, patient settings, an API token with its expiry, and the
 * status code, language id and status message. Each field maps to its JSON key through
 * SerializedName, so the mixed capitalization of the field names does not affect the wire format.
 * The class only stores values; it performs no checks and no token handling.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginModel {
    @Expose
    @SerializedName("Email")
    private String  email;
    /**
     * Held as a plain String; Gson writes it into the JSON whenever this object is serialized with
     * the field set.
     */
    @Expose
    @SerializedName("Password")
    private String password;
    @Expose
    @SerializedName("DeviceID")
    private String deviceID;
    /**
     * Filled by Gson from a nested JSON object; it stays null if the reply omits PatientProfile.
     */
    @Expose
    @SerializedName("PatientProfile")
    private PatientProfile patientProfile;
    @Expose
    @SerializedName("PatientSetting")
    private PatientSetting patientSetting;
    /**
     * Left null when not set; Gson omits null fields from its output unless serializeNulls is
     * enabled, so an unset value sends no MobileID key at all.
     */
    @Expose
    @SerializedName("MobileID")
    private String MobileID;
    @Expose
    @SerializedName("DevicePlatForm")
    private Integer DevicePlatForm;
    @Expose
    @SerializedName("APIToken")
    private String APIToken;
    /**
     * Kept as a String; no expiry comparison is done in this class.
     */
    @Expose
    @SerializedName("TokenExpireDate")
    private String TokenExpireDate;
    /**
     * A reply without Status_Code leaves this null.
     */
    @Expose
    @SerializedName("Status_Code")
    private Integer statusCode;
    @Expose
    @SerializedName("Language_ID")
    private Integer languageID;
    @Expose
    @SerializedName("Status_Message")
    private String statusMessage;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public PatientProfile getPatientProfile() {
        return patientProfile;
    }

    public void setPatientProfile(PatientProfile patientProfile) {
        this.patientProfile = patientProfile;
    }

    public PatientSetting getPatientSetting() {
        return patientSetting;
    }

    public void setPatientSetting(PatientSetting patientSetting) {
        this.patientSetting = patientSetting;
    }

    public String getMobileID() {
        return MobileID;
    }

    public void setMobileID(String mobileID) {
        MobileID = mobileID;
    }

    public Integer getDevicePlatForm() {
        return DevicePlatForm;
    }

    public void setDevicePlatForm(Integer devicePlatForm) {
        DevicePlatForm = devicePlatForm;
    }

    public String getAPIToken() {
        return APIToken;
    }

    public void setAPIToken(String APIToken) {
        this.APIToken = APIToken;
    }

    public String getTokenExpireDate() {
        return TokenExpireDate;
    }

    public void setTokenExpireDate(String tokenExpireDate) {
        TokenExpireDate = tokenExpireDate;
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
