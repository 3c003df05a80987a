/*
 * Maps a reply with a treatment type number, the sick-leave types that go with it, the shared
 * status fields and an API token. Parsing follows the annotated field keys, so the accessor order,
 * list first, has no effect.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetSickLeaveTypeByTreatmentIDModel {

    /**
     * Integer and capitalised, matching the "TreatmentType" key. It stays null if the key is
     * missing.
     */
    @SerializedName("TreatmentType")
    @Expose
    private Integer TreatmentType;
    /**
     * Null when the key is absent, empty for []. Check for null before you offer the list as
     * choices.
     */
    @SerializedName("SickLeaveTypes")
    @Expose
    private List<SickLeaveTypesModel> SickLeaveTypes = null;
    @SerializedName("Status_Code")
    @Expose
    private Integer statusCode;
    @SerializedName("Language_ID")
    @Expose
    private Integer languageID;
    @SerializedName("Status_Message")
    @Expose
    private String statusMessage;
    @SerializedName("APIToken")
    @Expose
    private String APIToken;


    public List<SickLeaveTypesModel> getSickLeaveTypes() {
        return SickLeaveTypes;
    }

    /**
     * Assigns the field directly, because the parameter name differs in case from it.
     */
    public void setSickLeaveTypes(List<SickLeaveTypesModel> sickLeaveTypes) {
        SickLeaveTypes = sickLeaveTypes;
    }

    public Integer getTreatmentType() {
        return TreatmentType;
    }

    public void setTreatmentType(Integer treatmentType) {
        TreatmentType = treatmentType;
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

    public String getAPIToken() {
        return APIToken;
    }

    public void setAPIToken(String APIToken) {
        this.APIToken = APIToken;
    }
}
