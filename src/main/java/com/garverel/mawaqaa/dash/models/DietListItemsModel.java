/*
 * Carries one meal item record read from JSON, with English and Arabic text side by side,
 * nutrition figures, scheduling ids and several flags. Gson fills each field from its lowercase
 * camelCase key, and the 34-argument constructor builds an instance by hand. Getters and setters
 * read and write the fields directly, with no conversion or validation.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Does not implement Serializable, unlike AmbulanceRequest and Content, so it cannot be written by
 * Java serialization as it stands.
 */
public class DietListItemsModel {

    /**
     * Integer wrapper, so an absent key gives null. Comparing two ids with == compares references,
     * which matches only for small cached values such as 0 to 127; use equals.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * English and Arabic variants are separate fields, and nothing here picks one by locale, so
     * callers choose which to show.
     */
    @SerializedName("titleEn")
    @Expose
    private String titleEn;
    @SerializedName("titleAr")
    @Expose
    private String titleAr;
    /**
     * Week id, day id and the date string are stored independently; nothing checks that they agree
     * with each other.
     */
    @SerializedName("weekId")
    @Expose
    private Integer weekId;
    @SerializedName("dayId")
    @Expose
    private Integer dayId;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("menuId")
    @Expose
    private Integer menuId;
    /**
     * menuId, mealId, itemId and categoryId are separate numeric keys from the JSON; none is
     * derived from another here.
     */
    @SerializedName("mealId")
    @Expose
    private Integer mealId;
    @SerializedName("portionValue")
    @Expose
    private Integer portionValue;
    /**
     * Nutrition values are whole numbers. Gson reads 250 fine, but a JSON value like 12.5 fails
     * the Integer read with JsonSyntaxException and aborts the whole parse.
     */
    @SerializedName("calories")
    @Expose
    private Integer calories;
    @SerializedName("carbs")
    @Expose
    private Integer carbs;
    @SerializedName("proteins")
    @Expose
    private Integer proteins;
    @SerializedName("fats")
    @Expose
    private Integer fats;
    /**
     * Integer, so a fractional rating in the JSON fails to parse rather than being rounded.
     */
    @SerializedName("rating")
    @Expose
    private Integer rating;
    @SerializedName("itemId")
    @Expose
    private Integer itemId;
    /**
     * A String separate from the numeric itemId; a quoted value such as "007" keeps its leading
     * zeros because no number conversion happens.
     */
    @SerializedName("itemCode")
    @Expose
    private String itemCode;
    @SerializedName("categoryId")
    @Expose
    private Integer categoryId;
    @SerializedName("mealImage")
    @Expose
    private String mealImage;
    @SerializedName("mid")
    @Expose
    private Integer mid;
    @SerializedName("snackType")
    @Expose
    private Integer snackType;
    /**
     * This is the only Boolean among the flags: it takes JSON true or false, and a null here
     * unboxed to boolean throws NullPointerException.
     */
    @SerializedName("mealSelected")
    @Expose
    private Boolean mealSelected;
    @SerializedName("originAr")
    @Expose
    private String originAr;
    @SerializedName("originEn")
    @Expose
    private String originEn;
    /**
     * Kept as one string; no structure is parsed out of it.
     */
    @SerializedName("ingredientsNutrition")
    @Expose
    private String ingredientsNutrition;
    /**
     * The English text has no En suffix here, unlike titleEn and originEn, while the Arabic
     * variant still uses Ar.
     */
    @SerializedName("wonderOfTheDish")
    @Expose
    private String wonderOfTheDish;
    @SerializedName("wonderOfTheDishAr")
    @Expose
    private String wonderOfTheDishAr;
    /**
     * An Integer whose unit the code does not record; heatingInstruction is separate free text.
     */
    @SerializedName("heatingTime")
    @Expose
    private Integer heatingTime;
    @SerializedName("heatingInstruction")
    @Expose
    private String heatingInstruction;
    /**
     * This and the following flags are Integers, not Booleans. Gson accepts 0 or 1 but rejects
     * JSON true or false with JsonSyntaxException, and a test like getIsSpicy() == 1 throws
     * NullPointerException when the key was absent.
     */
    @SerializedName("favourite")
    @Expose
    private Integer favourite;
    @SerializedName("newMeal")
    @Expose
    private Integer newMeal;
    @SerializedName("isAmend")
    @Expose
    private Integer isAmend;
    @SerializedName("isHighCal")
    @Expose
    private Integer isHighCal;
    @SerializedName("fixedMicros")
    @Expose
    private Integer fixedMicros;
    @SerializedName("isSpicy")
    @Expose
    private Integer isSpicy;

    /**
     * Assigns all 34 values in parameter order with no checks. Runs of Integer and String
     * parameters mean swapped arguments compile unnoticed. By default Gson does not use it: it
     * allocates the instance without a constructor, so missing keys leave fields null.
     */
    public DietListItemsModel(Integer id, String titleEn, String titleAr, Integer weekId, Integer dayId, String date, Integer menuId, Integer mealId, Integer portionValue, Integer calories, Integer carbs, Integer proteins, Integer fats, Integer rating, Integer itemId, String itemCode, Integer categoryId, String mealImage, Integer mid, Integer snackType, Boolean mealSelected, String originAr, String originEn, String ingredientsNutrition, String wonderOfTheDish, String wonderOfTheDishAr, Integer heatingTime, String heatingInstruction, Integer favourite, Integer newMeal, Integer isAmend, Integer isHighCal, Integer fixedMicros, Integer isSpicy) {
        this.id = id;
        this.titleEn = titleEn;
        this.titleAr = titleAr;
        this.weekId = weekId;
        this.dayId = dayId;
        this.date = date;
        this.menuId = menuId;
        this.mealId = mealId;
        this.portionValue = portionValue;
        this.calories = calories;
        this.carbs = carbs;
        this.proteins = proteins;
        this.fats = fats;
        this.rating = rating;
        this.itemId = itemId;
        this.itemCode = itemCode;
        this.categoryId = categoryId;
        this.mealImage = mealImage;
        this.mid = mid;
        this.snackType = snackType;
        this.mealSelected = mealSelected;
        this.originAr = originAr;
        this.originEn = originEn;
        this.ingredientsNutrition = ingredientsNutrition;
        this.wonderOfTheDish = wonderOfTheDish;
        this.wonderOfTheDishAr = wonderOfTheDishAr;
        this.heatingTime = heatingTime;
        this.heatingInstruction = heatingInstruction;
        this.favourite = favourite;
        this.newMeal = newMeal;
        this.isAmend = isAmend;
        this.isHighCal = isHighCal;
        this.fixedMicros = fixedMicros;
        this.isSpicy = isSpicy;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public String getTitleAr() {
        return titleAr;
    }

    public void setTitleAr(String titleAr) {
        this.titleAr = titleAr;
    }

    public Integer getWeekId() {
        return weekId;
    }

    public void setWeekId(Integer weekId) {
        this.weekId = weekId;
    }

    public Integer getDayId() {
        return dayId;
    }

    public void setDayId(Integer dayId) {
        this.dayId = dayId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getMenuId() {
        return menuId;
    }

    public void setMenuId(Integer menuId) {
        this.menuId = menuId;
    }

    public Integer getMealId() {
        return mealId;
    }

    public void setMealId(Integer mealId) {
        this.mealId = mealId;
    }

    public Integer getPortionValue() {
        return portionValue;
    }

    public void setPortionValue(Integer portionValue) {
        this.portionValue = portionValue;
    }

    public Integer getCalories() {
        return calories;
    }

    public void setCalories(Integer calories) {
        this.calories = calories;
    }

    public Integer getCarbs() {
        return carbs;
    }

    public void setCarbs(Integer carbs) {
        this.carbs = carbs;
    }

    public Integer getProteins() {
        return proteins;
    }

    public void setProteins(Integer proteins) {
        this.proteins = proteins;
    }

    public Integer getFats() {
        return fats;
    }

    public void setFats(Integer fats) {
        this.fats = fats;
    }

    public Integer getRating() {
        return rating;
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }

    public Integer getItemId() {
        return itemId;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getMealImage() {
        return mealImage;
    }

    public void setMealImage(String mealImage) {
        this.mealImage = mealImage;
    }

    public Integer getMid() {
        return mid;
    }

    public void setMid(Integer mid) {
        this.mid = mid;
    }

    public Integer getSnackType() {
        return snackType;
    }

    public void setSnackType(Integer snackType) {
        this.snackType = snackType;
    }

    /**
     * Returns the Boolean itself, which may be null; an if test on it unboxes it and can throw.
     */
    public Boolean getMealSelected() {
        return mealSelected;
    }

    public void setMealSelected(Boolean mealSelected) {
        this.mealSelected = mealSelected;
    }

    public String getOriginAr() {
        return originAr;
    }

    public void setOriginAr(String originAr) {
        this.originAr = originAr;
    }

    public String getOriginEn() {
        return originEn;
    }

    public void setOriginEn(String originEn) {
        this.originEn = originEn;
    }

    public String getIngredientsNutrition() {
        return ingredientsNutrition;
    }

    public void setIngredientsNutrition(String ingredientsNutrition) {
        this.ingredientsNutrition = ingredientsNutrition;
    }

    public String getWonderOfTheDish() {
        return wonderOfTheDish;
    }

    public void setWonderOfTheDish(String wonderOfTheDish) {
        this.wonderOfTheDish = wonderOfTheDish;
    }

    public String getWonderOfTheDishAr() {
        return wonderOfTheDishAr;
    }

    public void setWonderOfTheDishAr(String wonderOfTheDishAr) {
        this.wonderOfTheDishAr = wonderOfTheDishAr;
    }

    public Integer getHeatingTime() {
        return heatingTime;
    }

    public void setHeatingTime(Integer heatingTime) {
        this.heatingTime = heatingTime;
    }

    public String getHeatingInstruction() {
        return heatingInstruction;
    }

    public void setHeatingInstruction(String heatingInstruction) {
        this.heatingInstruction = heatingInstruction;
    }

    public Integer getFavourite() {
        return favourite;
    }

    public void setFavourite(Integer favourite) {
        this.favourite = favourite;
    }

    public Integer getNewMeal() {
        return newMeal;
    }

    public void setNewMeal(Integer newMeal) {
        this.newMeal = newMeal;
    }

    /**
     * Gson works on the fields and ignores these accessor names, so renaming getIsAmend or
     * setIsAmend leaves the JSON key unchanged.
     */
    public Integer getIsAmend() {
        return isAmend;
    }

    public void setIsAmend(Integer isAmend) {
        this.isAmend = isAmend;
    }

    public Integer getIsHighCal() {
        return isHighCal;
    }

    public void setIsHighCal(Integer isHighCal) {
        this.isHighCal = isHighCal;
    }

    public Integer getFixedMicros() {
        return fixedMicros;
    }

    public void setFixedMicros(Integer fixedMicros) {
        this.fixedMicros = fixedMicros;
    }

    public Integer getIsSpicy() {
        return isSpicy;
    }

    /**
     * Like every setter here, stores the value as given, including null or numbers other than 0
     * and 1.
     */
    public void setIsSpicy(Integer isSpicy) {
        this.isSpicy = isSpicy;
    }

}
