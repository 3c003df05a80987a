/*
 * Holds one time slot as Gson reads it from JSON, with plain getters and setters and no checks or
 * conversions between fields.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimeSlotItem {

    /**
     * Date and Time stay as the raw strings from the JSON; nothing here parses them or checks
     * their format.
     */
    @SerializedName("Date")
    @Expose
    private String date;
    @SerializedName("Time")
    @Expose
    private String time;
    @SerializedName("Status")
    @Expose
    private String status;
    /**
     * Shift, Duration and Amount are boxed Integers. Each is null when its key is missing from the
     * JSON, so it must be checked before unboxing.
     */
    @SerializedName("Shift")
    @Expose
    private Integer shift;
    @SerializedName("Dept")
    @Expose
    private String dept;
    @SerializedName("Duration")
    @Expose
    private Integer duration;
    @SerializedName("Amount")
    @Expose
    private Integer amount;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getShift() {
        return shift;
    }

    public void setShift(Integer shift) {
        this.shift = shift;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

}
