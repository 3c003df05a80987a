/*
 * Gson-mapped record pairing a request id and a file name with the status code, status message,
 * language id and token fields shared by the other walk-in models. The field names copy the JSON
 * keys, including "WalkInRquestID". That key must keep its exact spelling to match the JSON.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WalkInPatientArrivedModel {
    @SerializedName("WalkInRquestID")
    @Expose
    private Integer WalkInRquestID;
    @SerializedName("FileName")
    @Expose
    private String FileName;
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

    public Integer getWalkInRquestID() {
        return WalkInRquestID;
    }

    /**
     * These setters assign by the bare field name because the parameter is lower-case and the
     * field upper-case. In setAPIToken the two names match, so "this." is required there.
     */
    public void setWalkInRquestID(Integer walkInRquestID) {
        WalkInRquestID = walkInRquestID;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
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
