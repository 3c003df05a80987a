/*
 * Groups the two arrays of a doctor's schedule, DocShiftItems mapped to DocShiftItem and
 * TimeSlotItems mapped to TimeSlotItem, as the object nested inside DoctorTimeSlotsModel.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DoctorTimeSlot {

    /**
     * Either list is null when its key is absent and empty when the JSON has [], so callers need
     * both checks before iterating.
     */
    @SerializedName("DocShiftItems")
    @Expose
    private List<DocShiftItem> docShiftItems = null;
    @SerializedName("TimeSlotItems")
    @Expose
    private List<TimeSlotItem> timeSlotItems = null;

    public List<DocShiftItem> getDocShiftItems() {
        return docShiftItems;
    }

    public void setDocShiftItems(List<DocShiftItem> docShiftItems) {
        this.docShiftItems = docShiftItems;
    }

    public List<TimeSlotItem> getTimeSlotItems() {
        return timeSlotItems;
    }

    public void setTimeSlotItems(List<TimeSlotItem> timeSlotItems) {
        this.timeSlotItems = timeSlotItems;
    }

}
