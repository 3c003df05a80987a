/*
 * Maps a reply listing social media items, with the shared status fields. It is Serializable so
 * the whole reply can be passed through Java serialization.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetSocialMediaLinksModel implements Serializable {

    /**
     * Fixes the serialized form across builds. Writing an instance also needs every
     * SocialMediaItem in the list to be serializable.
     */
    private static final long serialVersionUID = 7469406261659060364L;
    /**
     * Null when the key is absent or JSON null. Callers must check it before looping over the
     * items.
     */
    @SerializedName("SocialMediaItems")
    @Expose
    private List<SocialMediaItem> socialMediaItems = null;
    @SerializedName("Status_Code")
    @Expose
    private Integer statusCode;
    @SerializedName("Language_ID")
    @Expose
    private Integer languageID;
    @SerializedName("Status_Message")
    @Expose
    private String statusMessage;

    public List<SocialMediaItem> getSocialMediaItems() {
        return socialMediaItems;
    }

    public void setSocialMediaItems(List<SocialMediaItem> socialMediaItems) {
        this.socialMediaItems = socialMediaItems;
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
