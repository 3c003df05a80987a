/*
 * Holds one entry of the DocShiftItems array nested in DoctorTimeSlot, mapping the capitalized
 * JSON keys Date, Begti, Endti and Tgper into fields through Gson.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DocShiftItem {

    /**
     * Keys are matched case-sensitively, so a lowercase "date" key would leave this null. Date,
     * Begti and Endti stay raw strings with no time parsing.
     */
    @SerializedName("Date")
    @Expose
    private String date;
    @SerializedName("Begti")
    @Expose
    private String begti;
    @SerializedName("Endti")
    @Expose
    private String endti;
    @SerializedName("Tgper")
    @Expose
    private Integer tgper;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getBegti() {
        return begti;
    }

    public void setBegti(String begti) {
        this.begti = begti;
    }

    public String getEndti() {
        return endti;
    }

    public void setEndti(String endti) {
        this.endti = endti;
    }

    public Integer getTgper() {
        return tgper;
    }

    public void setTgper(Integer tgper) {
        this.tgper = tgper;
    }

}
