/*
 * Groups what the JSON gives for one date: the date and ids, a single nested meal, a nested
 * total-macros object, a status and a time range. Gson fills the two nested fields by mapping
 * their JSON objects onto DietMealsForDateRangeModel and DietTotalMacrosModel. The get/set methods
 * only return or replace the stored references.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DietSelectedMealListForDateRangeModel{
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("oId")
    @Expose
    private Integer oId;
    /**
     * This holds one object, not a list, so a JSON array under mealsForDateRange fails the parse.
     * The nested model has its own date, oId, weekId and dayId, stored apart from the ones on this
     * class.
     */
    @SerializedName("mealsForDateRange")
    @Expose
    private DietMealsForDateRangeModel mealsForDateRange;

    @SerializedName("weekId")
    @Expose
    private Integer weekId;
    @SerializedName("dayId")
    @Expose
    private Integer dayId;
    @SerializedName("status")
    @Expose
    private Integer status;

    @SerializedName("totalMacros")
    @Expose
    private DietTotalMacrosModel totalMacros;

    /**
     * Both times stay as raw strings and are never parsed or compared here.
     */
    @SerializedName("fromTime")
    @Expose
    private String fromTime;
    @SerializedName("toTime")
    @Expose
    private String toTime;

    public String getdate() {
        return date;
    }

    public void setdate(String date) {
        this.date = date;
    }

    public Integer getoId() {
        return oId;
    }

    public void setoId(Integer oId) {
        this.oId = oId;
    }

    public DietMealsForDateRangeModel getmealsForDateRange() {
        return mealsForDateRange;
    }

    public void setmealsForDateRange(DietMealsForDateRangeModel mealsForDateRange) {
        this.mealsForDateRange = mealsForDateRange;
    }

    public Integer getweekId() {
        return weekId;
    }

    public void setweekId(Integer weekId) {
        this.weekId = weekId;
    }

    public Integer getdayId() {
        return dayId;
    }

    public void setdayId(Integer dayId) {
        this.dayId = dayId;
    }

    public Integer getstatus() {
        return status;
    }

    public void setstatus(Integer status) {
        this.status = status;
    }

    public DietTotalMacrosModel gettotalMacros() {
        return totalMacros;
    }

    public void settotalMacros(DietTotalMacrosModel totalMacros) {
        this.totalMacros = totalMacros;
    }

    public String getfromTime() {
        return fromTime;
    }

    public void setfromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public String gettoTime() {
        return toTime;
    }

    public void settoTime(String toTime) {
        this.toTime = toTime;
    }
}
