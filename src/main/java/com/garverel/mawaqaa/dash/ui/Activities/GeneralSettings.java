/*
 * Gson-mapped settings record with an id, two flags and a timeout kept as a String. The flags are
 * primitive booleans, so a missing key leaves them false rather than null. Their setters take a
 * Boolean and unbox it, which throws NullPointerException if passed null.
 */
package com.garverel.mawaqaa.dash.ui.Activities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GeneralSettings {

    @SerializedName("ID")
    @Expose
    private Integer iD;

    @SerializedName("PcrOption")
    @Expose
    private boolean PcrOption;

    @SerializedName("AppointmentTimeout")
    @Expose
    private String AppointmentTimeout;

    @SerializedName("CalendarView")
    @Expose
    private boolean calendarView;

    public boolean getcalendarView() {
        return calendarView;
    }

    public void setcalendarView(Boolean calendarView) {
        this.calendarView = calendarView;
    }




    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }



    /**
     * AppointmentTimeout is stored as text, so any numeric use requires parsing by the caller.
     */
    public String getAppointmentTimeout() {
        return AppointmentTimeout;
    }

    public void setAppointmentTimeout(String appointmentTimeout) {
        this.AppointmentTimeout = appointmentTimeout;
    }

    public boolean getPcrOption() {
        return PcrOption;
    }

    public void setPcrOption(Boolean pcrOption) {
        this.PcrOption = pcrOption;
    }

}
