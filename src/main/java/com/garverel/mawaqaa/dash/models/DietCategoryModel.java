/*
 * Describes one snack type within a meal: its name and id, two title strings, a sort value, and
 * the DietListItemsModel items under it, all mapped from JSON keys by Gson.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DietCategoryModel {
    @SerializedName("snackTypeName")
    @Expose
    private String snackTypeName;
    @SerializedName("snackTypeId")
    @Expose
    private Integer snackTypeId;
    /**
     * The two titles sit side by side and nothing here chooses between them, so the caller decides
     * which one to display.
     */
    @SerializedName("titleAr")
    @Expose
    private String titleAr;
    @SerializedName("titleEn")
    @Expose
    private String titleEn;
    @SerializedName("mealListItems")
    @Expose
    private List<DietListItemsModel> mealListItems = null;
    /**
     * snackSort is only stored, because this class does no ordering, so sorting categories by it
     * falls to the code that holds the list.
     */
    @SerializedName("snackSort")
    @Expose
    private Integer snackSort;

    public String getsnackTypeName() {
        return snackTypeName;
    }

    public void setsnackTypeName(String snackTypeName) {
        this.snackTypeName = snackTypeName;
    }

    public Integer getsnackTypeId() {
        return snackTypeId;
    }

    public void setsnackTypeId(Integer snackTypeId) {
        this.snackTypeId = snackTypeId;
    }

    public String gettitleAr() {
        return titleAr;
    }

    public void settitleAr(String titleAr) {
        this.titleAr = titleAr;
    }

    public String gettitleEn() {
        return titleEn;
    }

    public void settitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public List<DietListItemsModel> getmealListItems() {
        return mealListItems;
    }

    public void setmealListItems(List<DietListItemsModel> mealListItems) {
        this.mealListItems = mealListItems;
    }

    public Integer getsnackSort() {
        return snackSort;
    }

    public void setsnackSort(Integer snackSort) {
        this.snackSort = snackSort;
    }

}
