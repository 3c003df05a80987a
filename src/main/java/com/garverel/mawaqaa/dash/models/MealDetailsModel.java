/*
 * Holds a meal id, a sub-meal id and two name strings, mealAr and mealEn, whose JSON keys are
 * exactly the field names.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MealDetailsModel {
    @Expose
    @SerializedName("mealId")
    private Integer mealId;

    @Expose
    @SerializedName("subMealId")
    private Integer subMealId;

    @Expose
    @SerializedName("mealAr")
    private String mealAr;

    @Expose
    @SerializedName("mealEn")
    private String mealEn;

    public Integer getmealId() {
        return mealId;
    }

    public void setmealId(Integer mealId) {
        this.mealId = mealId;
    }

    public Integer getsubMealId() {
        return subMealId;
    }

    public void setsubMealId(Integer subMealId) {
        this.subMealId = subMealId;
    }

    public String getmealAr() {
        return mealAr;
    }

    public void setmealAr(String mealAr) {
        this.mealAr = mealAr;
    }

    public String getmealEn() {
        return mealEn;
    }

    public void setmealEn(String mealEn) {
        this.mealEn = mealEn;
    }

    /**
     * The only constructor takes all four values; because no no-argument constructor exists, Gson
     * allocates instances without running it when reading JSON, so absent keys stay null.
     */
    public MealDetailsModel(Integer mealId, Integer subMealId, String mealAr, String mealEn) {
        this.mealId = mealId;
        this.subMealId = subMealId;
        this.mealAr = mealAr;
        this.mealEn = mealEn;
    }

}
