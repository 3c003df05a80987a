/*
 * Maps a sick-leave PDF reply: a file name, a download address, an API token and the shared status
 * fields. Its fields and underscored accessors follow the JSON key names.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetSickLeavePDFLink {

    /**
     * The name arrives separately from the link, so a caller can name a saved file without parsing
     * the URL.
     */
    @SerializedName("FileName")
    @Expose
    private String FileName;
    /**
     * Gson matches keys case-sensitively, so the JSON must spell the key exactly "DownloadURl" or
     * this field stays null.
     */
    @SerializedName("DownloadURl")
    @Expose
    private String DownloadURl;
    /**
     * Fully qualified java.lang.Integer, the same type as Integer. It is null when the status is
     * missing.
     */
    @SerializedName("Status_Code")
    @Expose
    private java.lang.Integer Status_Code;
    @SerializedName("Language_ID")
    @Expose
    private java.lang.Integer Language_ID;
    @SerializedName("Status_Message")
    @Expose
    private String Status_Message;
    @SerializedName("APIToken")
    @Expose
    private String APIToken;

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String FileName) {
        this.FileName = FileName;
    }

    public String getDownloadURl() {
        return DownloadURl;
    }

    public void setDownloadURl(String DownloadURl) {
        this.DownloadURl = DownloadURl;
    }

    public java.lang.Integer getStatus_Code() {
        return Status_Code;
    }

    public void setStatus_Code(java.lang.Integer Status_Code) {
        this.Status_Code = Status_Code;
    }

    public java.lang.Integer getLanguage_ID() {
        return Language_ID;
    }

    public void setLanguage_ID(java.lang.Integer Language_ID) {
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
