/*
 * Carries a secret key together with the status code, language id, status message and API token as
 * Gson reads them from JSON. The fields are declared below the accessors, which has no effect on
 * mapping because Gson matches them by their SerializedName keys.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetWalkInSecretKeyResponseModel {


    @SerializedName("SecretKey")
    @Expose
    private String SecretKey;


    public String getSecretKey() {
        return SecretKey;
    }

    public void setSecretKey(String secretKey) {
        SecretKey = secretKey;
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

    /**
     * With only this all-argument constructor and no no-argument one, Gson creates instances
     * without calling it, so during deserialization these assignments never run and any key
     * missing from the JSON leaves its field null.
     */
    public GetWalkInSecretKeyResponseModel(String secretKey, Integer status_Code, Integer language_ID, String status_Message, String APIToken) {
        SecretKey = secretKey;
        Status_Code = status_Code;
        Language_ID = language_ID;
        Status_Message = status_Message;
        this.APIToken = APIToken;
    }

}
