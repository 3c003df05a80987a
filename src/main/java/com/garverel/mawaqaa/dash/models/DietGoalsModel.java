/*
 * Holds one diet goal as Gson maps it to and from JSON: an id, English and Arabic names, a calorie
 * range given by fromCal and toCal, and a status. Each field is bound to the JSON key of the same
 * name, and each get/set method only reads or replaces the stored value.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DietGoalsModel {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("nameEn")
    @Expose
    private String nameEn;
    @SerializedName("nameAr")
    @Expose
    private String nameAr;
    /**
     * Both ends of the range are kept exactly as sent; nothing here relates fromCal to toCal.
     */
    @SerializedName("fromCal")
    @Expose
    private Integer fromCal;
    @SerializedName("toCal")
    @Expose
    private Integer toCal;
    @SerializedName("status")
    @Expose
    private Integer status;

    public Integer getid() {
        return id;
    }

    public void setid(Integer id) {
        this.id = id;
    }

    public String getnameEn() {
        return nameEn;
    }

    public void setnameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getnameAr() {
        return nameAr;
    }

    public void setnameAr(String nameAr) {
        this.nameAr = nameAr;
    }

    public Integer getfromCal() {
        return fromCal;
    }

    public void setfromCal(Integer fromCal) {
        this.fromCal = fromCal;
    }

    public Integer gettoCal() {
        return toCal;
    }

    public void settoCal(Integer toCal) {
        this.toCal = toCal;
    }

    public Integer getstatus() {
        return status;
    }

    public void setstatus(Integer status) {
        this.status = status;
    }
}
