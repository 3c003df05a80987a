/*
 * Maps a doctor time slot response with Gson into the doctor ID and date range as strings, a
 * nested DoctorTimeSlot whose lists hold DocShiftItem and TimeSlotItem entries, and the
 * Status_Code, Language_ID and Status_Message values. Data is read by calling getDoctorTimeSlot
 * and then getDocShiftItems or getTimeSlotItems. Each step can return null when its key is
 * missing, so each needs a check before the next call.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DoctorTimeSlotsModel {

    @SerializedName("Doctor_ID")
    @Expose
    private String doctorID;
    /**
     * Date_From and Date_To are kept as raw strings; nothing here parses them or checks that the
     * range is in order.
     */
    @SerializedName("Date_From")
    @Expose
    private String dateFrom;
    @SerializedName("Date_To")
    @Expose
    private String dateTo;
    @SerializedName("DoctorTimeSlot")
    @Expose
    private DoctorTimeSlot doctorTimeSlot;
    /**
     * Status_Code is an Integer, so an absent key gives null, which must be checked before
     * unboxing.
     */
    @SerializedName("Status_Code")
    @Expose
    private Integer statusCode;
    @SerializedName("Language_ID")
    @Expose
    private Integer languageID;
    @SerializedName("Status_Message")
    @Expose
    private String statusMessage;

    public String getDoctorID() {
        return doctorID;
    }

    public void setDoctorID(String doctorID) {
        this.doctorID = doctorID;
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }

    public void setDateTo(String dateTo) {
        this.dateTo = dateTo;
    }

    public DoctorTimeSlot getDoctorTimeSlot() {
        return doctorTimeSlot;
    }

    public void setDoctorTimeSlot(DoctorTimeSlot doctorTimeSlot) {
        this.doctorTimeSlot = doctorTimeSlot;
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
