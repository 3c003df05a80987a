/*
 * Wraps a Gson request and response for the services linked to one admission: AdmissionSapID,
 * Language_ID and APIToken go out, and Status_Code, Status_Message and a service list come back.
 * The accessors copy fields without checks. Some are named differently from their fields, such as
 * getStatusCode, which reads Status_Code.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAdmissionServicesModel {
    @SerializedName("AdmissionSapID")
    @Expose
    private String AdmissionSapID;
    @SerializedName("Language_ID")
    @Expose
    private Integer Language_ID;
    @SerializedName("APIToken")
    @Expose
    private String APIToken;
    @SerializedName("Status_Code")
    @Expose
    private Integer Status_Code;
    @SerializedName("Status_Message")
    @Expose
    private String Status_Message;
    /**
     * The JSON key "ServicesList_SAP" maps to a field with a different Java name. Renaming the
     * field is harmless, but changing the annotation breaks the mapping. The list is null when the
     * key is absent.
     */
    @SerializedName("ServicesList_SAP")
    @Expose
    private List<AdmissionServiceListInfoModel> admissionServiceListInfoModels = null;

    public String getAdmissionSapID() {
        return AdmissionSapID;
    }

    public void setAdmissionSapID(String admissionSapID) {
        AdmissionSapID = admissionSapID;
    }

    public Integer getLanguage_ID() {
        return Language_ID;
    }

    public void setLanguage_ID(Integer language_ID) {
        Language_ID = language_ID;
    }

    public List<AdmissionServiceListInfoModel> getAdmissionServiceListInfoModels() {
        return admissionServiceListInfoModels;
    }

    public void setAdmissionServiceListInfoModels(List<AdmissionServiceListInfoModel> admissionServiceListInfoModels) {
        this.admissionServiceListInfoModels = admissionServiceListInfoModels;
    }

    public Integer getStatusCode() {
        return Status_Code;
    }

    /**
     * This setter writes the Status_Code field, and that field is serialized under "Status_Code"
     * whatever the accessor is called.
     */
    public void setStatusCode(Integer statusCode) {
        this.Status_Code = statusCode;
    }

    public String getStatusMessage() {
        return Status_Message;
    }

    public void setStatusMessage(String statusMessage) {
        this.Status_Message = statusMessage;
    }

    public String getAPIToken() {
        return APIToken;
    }

    public void setAPIToken(String aPIToken) {
        this.APIToken = aPIToken;
    }
}
