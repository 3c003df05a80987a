/*
 * Holds one service entry read from JSON with Gson. Each field is bound to its JSON key by
 * @SerializedName, and a constructor builds entries in code. The getters and setters only read and
 * write the fields; nothing is validated or defaulted.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Every field is a boxed type or a String, so a key missing from the JSON leaves its field null
 * rather than zero or false. Callers that unbox getOrder, getFormID or getAllowInHomeScreen must
 * check for null first.
 */
public class Service {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("Images")
    @Expose
    private String images;
    @SerializedName("Order")
    @Expose
    private Integer order;
    @SerializedName("AllowInHomeScreen")
    @Expose
    private Boolean allowInHomeScreen;
    @SerializedName("FormID")
    @Expose
    private Integer formID;
    @SerializedName("FormDescription")
    @Expose
    private String formDescription;

    /**
     * Sets all seven fields in declaration order. Gson does not need this constructor to read
     * JSON, because it can allocate the object without calling it and then fill the fields
     * directly.
     */
    public Service(Integer iD, String title, String images, Integer order, Boolean allowInHomeScreen, Integer formID, String formDescription) {
        this.iD = iD;
        this.title = title;
        this.images = images;
        this.order = order;
        this.allowInHomeScreen = allowInHomeScreen;
        this.formID = formID;
        this.formDescription = formDescription;
    }

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public Boolean getAllowInHomeScreen() {
        return allowInHomeScreen;
    }

    public void setAllowInHomeScreen(Boolean allowInHomeScreen) {
        this.allowInHomeScreen = allowInHomeScreen;
    }

    public Integer getFormID() {
        return formID;
    }

    public void setFormID(Integer formID) {
        this.formID = formID;
    }

    public String getFormDescription() {
        return formDescription;
    }

    public void setFormDescription(String formDescription) {
        this.formDescription = formDescription;
    }

}
