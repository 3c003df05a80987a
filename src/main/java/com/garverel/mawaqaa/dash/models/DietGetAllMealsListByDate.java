/*
 * Describes one meal in a dated menu: menu, meal and category ids, two titles, a status, a portion
 * and a sort id, plus its categories as DietCategoryModel entries, which in turn hold their own
 * item lists. Instances come from Gson when a DietApiResponseGetMealsListByDateModel reply is
 * parsed, or from the all-field constructor.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DietGetAllMealsListByDate {
    @SerializedName("menuId")
    @Expose
    private Integer menuId;
    @SerializedName("mealId")
    @Expose
    private Integer mealId;
    @SerializedName("categoryId")
    @Expose
    private Integer categoryId;
    @SerializedName("titleAr")
    @Expose
    private String titleAr;
    @SerializedName("titleEn")
    @Expose
    private String titleEn;
    /**
     * status and portion are Integer codes that are kept unchanged, since nothing here interprets
     * their values.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("portion")
    @Expose
    private Integer portion;
    /**
     * sortId is only stored, so ordering meals by it is left to whoever holds the list.
     */
    @SerializedName("sortId")
    @Expose
    private Integer sortId;
    /**
     * Unlike the list fields of the sibling models, this one has no null initializer, but the
     * result is the same: it is null until a setter, the constructor or the JSON supplies a value.
     */
    @SerializedName("category")
    @Expose
    private List<DietCategoryModel> category;

    public Integer getmenuId() {
        return menuId;
    }

    public void setmenuId(Integer menuId) {
        this.menuId = menuId;
    }

    public Integer getmealId() {
        return mealId;
    }

    public void setmealId(Integer mealId) {
        this.mealId = mealId;
    }

    public Integer getcategoryId() {
        return categoryId;
    }

    public void setcategoryId(Integer categoryId) {
        this.categoryId = categoryId;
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

    public Integer getstatus() {
        return status;
    }

    public void setstatus(Integer status) {
        this.status = status;
    }

    public Integer getportion() {
        return portion;
    }

    public void setportion(Integer portion) {
        this.portion = portion;
    }

    public Integer getsortId() {
        return sortId;
    }

    public void setsortId(Integer sortId) {
        this.sortId = sortId;
    }

    public List<DietCategoryModel> getcategory() {
        return category;
    }

    public void setcategory(List<DietCategoryModel> category) {
        this.category = category;
    }

    /**
     * Assigns the fields in declaration order. Three Integer ids come first, so mixing up menuId,
     * mealId and categoryId still compiles. With no no-argument constructor, Gson skips this
     * constructor when parsing and fills the fields directly.
     */
    public DietGetAllMealsListByDate(Integer menuId, Integer mealId, Integer categoryId, String titleAr,
                                     String titleEn, Integer status, Integer portion, Integer sortId,
                                     List<DietCategoryModel> category) {
        this.menuId = menuId;
        this.mealId = mealId;
        this.categoryId = categoryId;
        this.titleAr = titleAr;
        this.titleEn = titleEn;
        this.status = status;
        this.portion = portion;
        this.sortId = sortId;
        this.category = category;
    }
}
