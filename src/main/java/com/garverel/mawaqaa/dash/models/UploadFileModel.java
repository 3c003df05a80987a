/*
 * Holds the reply to a file upload: the names in FilesNames plus the Status_Code, Status_Message,
 * Language_ID and APIToken fields that other models here also carry.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UploadFileModel {


    /**
     * Gson fills the list in the JSON array's order and leaves it null when the key is absent.
     */
    @SerializedName("FilesNames")
    @Expose
    private List<String> FilesNames;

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

    public List<String> getFilesNames() {
        return FilesNames;
    }

    public void setFilesNames(List<String> filesNames) {
        FilesNames = filesNames;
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

    /**
     * The parameter hides the field of the same name, so this. is needed; the other setters take
     * lower-case parameters and assign directly.
     */
    public void setAPIToken(String APIToken) {
        this.APIToken = APIToken;
    }
}
