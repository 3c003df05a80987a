/*
 * Holds a reply that lists the meals for a date as DietGetAllMealsListByDate entries, together
 * with an error code, error message and status code read from lower camel case JSON keys.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DietApiResponseGetMealsListByDateModel {
    @SerializedName("errorCode")
    @Expose
    private Integer errorCode;
    @SerializedName("errorMessage")
    @Expose
    private String errorMessage;
    @SerializedName("statusCode")
    @Expose
    private Integer statusCode;
    /**
     * Remains null if mealsList is absent from the JSON. getmealsList hands back the same list
     * object, so changes made through it alter this model.
     */
    @SerializedName("mealsList")
    @Expose
    private List<DietGetAllMealsListByDate> mealsList = null;

    public List<DietGetAllMealsListByDate> getmealsList() {
        return mealsList;
    }

    public void setmealsList(List<DietGetAllMealsListByDate> mealsList) {
        this.mealsList = mealsList;
    }

    public String geterrorMessage() {
        return errorMessage;
    }

    public void seterrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public Integer geterrorCode() {
        return errorCode;
    }

    public void seterrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public Integer getstatusCode() {
        return statusCode;
    }

    public void setstatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

}
