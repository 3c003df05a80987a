/*
 * Describes one meal entry as Gson maps it to and from JSON. It holds ids, a name, a rating and
 * review, nutrition figures, an image, a date, English and Arabic texts, heating details and
 * several integer flags. Gson fills and writes the fields directly by their @SerializedName keys,
 * so the get/set methods play no part in the mapping and only return or replace the stored value
 * without checks. Every field is a boxed type, so a key absent from the JSON leaves its field
 * null.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DietMealsForDateRangeModel{
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("mealId")
    @Expose
    private Integer mealId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("rating")
    @Expose
    private Integer rating;
    /**
     * This is the only Boolean field. Gson accepts true or false here, or a string it parses as
     * one, and a JSON number in this slot fails the parse. The neighbouring flags are Integers and
     * expect numbers instead.
     */
    @SerializedName("reviewed")
    @Expose
    private Boolean reviewed;
    @SerializedName("review")
    @Expose
    private String review;
    @SerializedName("itemId")
    @Expose
    private Integer itemId;
    @SerializedName("oId")
    @Expose
    private Integer oId;
    @SerializedName("dId")
    @Expose
    private Integer dId;
    @SerializedName("pId")
    @Expose
    private Integer pId;
    @SerializedName("weekId")
    @Expose
    private Integer weekId;
    @SerializedName("dayId")
    @Expose
    private Integer dayId;
    @SerializedName("sId")
    @Expose
    private Integer sId;
    @SerializedName("menuId")
    @Expose
    private Integer menuId;
    /**
     * The nutrition values calories, carbs, protein and fat are Integers, so only whole values
     * parse. 450 or "450" are read as 450, while 450.5 makes Gson throw a JsonSyntaxException
     * because it cannot be held exactly in an int.
     */
    @SerializedName("calories")
    @Expose
    private Integer calories;
    @SerializedName("carbs")
    @Expose
    private Integer carbs;
    @SerializedName("protein")
    @Expose
    private Integer protein;
    @SerializedName("fat")
    @Expose
    private Integer fat;
    @SerializedName("mealType")
    @Expose
    private String mealType;
    @SerializedName("mealImage")
    @Expose
    private String mealImage;
    /**
     * The date is kept as the raw JSON text and is never parsed here, so its format is whatever
     * the JSON carries.
     */
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("ingredientsNutrition")
    @Expose
    private String ingredientsNutrition;
    @SerializedName("wonderOfTheDish")
    @Expose
    private String wonderOfTheDish;
    /**
     * Each language variant is its own key, both here and in originAr/originEn, so one may be
     * filled while the other is null.
     */
    @SerializedName("wonderOfTheDishAr")
    @Expose
    private String wonderOfTheDishAr;
    @SerializedName("originAr")
    @Expose
    private String originAr;
    @SerializedName("originEn")
    @Expose
    private String originEn;
    @SerializedName("heatingTime")
    @Expose
    private Integer heatingTime;
    @SerializedName("heatingInstruction")
    @Expose
    private String heatingInstruction;
    /**
     * The fields favourite, fixedMicros and isSpicy are integer codes, not booleans, so a JSON
     * true or false in these slots fails the parse.
     */
    @SerializedName("favourite")
    @Expose
    private Integer favourite;
    @SerializedName("fixedMicros")
    @Expose
    private Integer fixedMicros;
    @SerializedName("isSpicy")
    @Expose
    private Integer isSpicy;

    /**
     * Accessors like this return the field itself, so a null left by missing JSON passes straight
     * through to the caller.
     */
    public Integer getid() {
        return id;
    }

    public void setid(Integer id) {
        this.id = id;
    }

    public Integer getmealId() {
        return mealId;
    }

    public void setmealId(Integer mealId) {
        this.mealId = mealId;
    }

    public String getname() {
        return name;
    }

    public void setname(String name) {
        this.name = name;
    }

    public Integer getrating() {
        return rating;
    }

    public void setrating(Integer rating) {
        this.rating = rating;
    }

    public Boolean getreviewed() {
        return reviewed;
    }

    public void setreviewed(Boolean reviewed) {
        this.reviewed = reviewed;
    }

    public String getreview() {
        return review;
    }

    public void setreview(String review) {
        this.review = review;
    }

    public Integer getitemId() {
        return itemId;
    }

    public void setitemId(Integer itemId) {
        this.itemId = itemId;
    }

    public Integer getoId() {
        return oId;
    }

    public void setoId(Integer oId) {
        this.oId = oId;
    }

    public Integer getdId() {
        return dId;
    }

    public void setdId(Integer dId) {
        this.dId = dId;
    }

    public Integer getpId() {
        return pId;
    }

    public void setpId(Integer pId) {
        this.pId = pId;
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

    public Integer getsId() {
        return sId;
    }

    public void setsId(Integer sId) {
        this.sId = sId;
    }

    public Integer getmenuId() {
        return menuId;
    }

    public void setmenuId(Integer menuId) {
        this.menuId = menuId;
    }

    public Integer getcalories() {
        return calories;
    }

    public void setcalories(Integer calories) {
        this.calories = calories;
    }

    public Integer getcarbs() {
        return carbs;
    }

    public void setcarbs(Integer carbs) {
        this.carbs = carbs;
    }

    public Integer getprotein() {
        return protein;
    }

    public void setprotein(Integer protein) {
        this.protein = protein;
    }

    public Integer getfat() {
        return fat;
    }

    public void setfat(Integer fat) {
        this.fat = fat;
    }

    public String getmealType() {
        return mealType;
    }

    public void setmealType(String mealType) {
        this.mealType = mealType;


    }

    public String getmealImage() {
        return mealImage;
    }

    public void setmealImage(String mealImage) {
        this.mealImage = mealImage;
    }

    public String getdate() {
        return date;
    }

    public void setdate(String date) {
        this.date = date;
    }

    public String getingredientsNutrition() {
        return ingredientsNutrition;
    }

    public void setingredientsNutrition(String ingredientsNutrition) {
        this.ingredientsNutrition = ingredientsNutrition;
    }

    public String getwonderOfTheDish() {
        return wonderOfTheDish;
    }

    public void setwonderOfTheDish(String wonderOfTheDish) {
        this.wonderOfTheDish = wonderOfTheDish;
    }

    public String getwonderOfTheDishAr() {
        return wonderOfTheDishAr;
    }

    public void setwonderOfTheDishAr(String wonderOfTheDishAr) {
        this.wonderOfTheDishAr = wonderOfTheDishAr;
    }

    public String getoriginAr() {
        return originAr;
    }

    public void setoriginAr(String originAr) {
        this.originAr = originAr;
    }

    public String getoriginEn() {
        return originEn;
    }

    public void setoriginEn(String originEn) {
        this.originEn = originEn;
    }

    /**
     * Returns null when heatingTime was absent, and assigning that to an int through auto-unboxing
     * throws NullPointerException.
     */
    public Integer getheatingTime() {
        return heatingTime;
    }

    public void setheatingTime(Integer heatingTime) {
        this.heatingTime = heatingTime;
    }

    public String getheatingInstruction() {
        return heatingInstruction;
    }

    public void setheatingInstruction(String heatingInstruction) {
        this.heatingInstruction = heatingInstruction;
    }

    public Integer getfavourite() {
        return favourite;
    }

    public void setfavourite(Integer favourite) {
        this.favourite = favourite;
    }

    public Integer getfixedMicros() {
        return fixedMicros;
    }

    public void setfixedMicros(Integer fixedMicros) {
        this.fixedMicros = fixedMicros;
    }

    public Integer getisSpicy() {
        return isSpicy;
    }

    public void setisSpicy(Integer isSpicy) {
        this.isSpicy = isSpicy;
    }
}
