/*
 * Holds one dated entry as Gson maps it to and from JSON: a date string under the key vdate, four
 * integer ids (oId, weekId, menuId, dayId) and a status. The constructor fills all six fields at
 * once, and the get/set methods then read or replace them one at a time.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DietPackageDatesModel {
    @SerializedName("vdate")
    @Expose
    private String vdate;
    @SerializedName("oId")
    @Expose
    private Integer oId;
    @SerializedName("weekId")
    @Expose
    private Integer weekId;
    @SerializedName("menuId")
    @Expose
    private Integer menuId;
    @SerializedName("dayId")
    @Expose
    private Integer dayId;
    @SerializedName("status")
    @Expose
    private Integer status;

    public String getvdate() {
        return vdate;
    }

    public void setvdate(String vdate) {
        this.vdate = vdate;
    }

    public Integer getoId() {
        return oId;
    }

    public void setoId(Integer oId) {
        this.oId = oId;
    }

    public Integer getweekId() {
        return weekId;
    }

    public void setweekId(Integer weekId) {
        this.weekId = weekId;
    }

    public Integer getmenuId() {
        return menuId;
    }

    public void setmenuId(Integer menuId) {
        this.menuId = menuId;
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

    /**
     * Arguments follow field order, and four Integers sit side by side, so swapping weekId and
     * menuId still compiles. Gson does not need this constructor to deserialize, so absent keys
     * stay null.
     */
    public DietPackageDatesModel(String vdate, Integer oId, Integer weekId, Integer menuId, Integer dayId, Integer status) {
        this.vdate = vdate;
        this.oId = oId;
        this.weekId = weekId;
        this.menuId = menuId;
        this.dayId = dayId;
        this.status = status;
    }
}
