/*
 * Carries one subscription entry as Gson maps it to and from JSON. It holds active, paid and
 * created flags, order details, menu availability, a name and description, two prices, a calorie
 * amount, start and end dates, day counts, meal, snack and breakfast counts, and a menu image. A
 * twenty-argument constructor sets every field in declaration order, and each get/set pair then
 * reads or replaces one field with no checks. Gson works on the fields directly through their
 * @SerializedName keys, so the accessor names do not affect the JSON.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DietPartofSubscriptionModel {

    /**
     * The flags isActive, isPaid and isSubscriptionCreated are Integers rather than Booleans. The
     * JSON must send numbers or numeric strings here, and a JSON true or false fails the parse.
     */
    @SerializedName("isActive")
    @Expose
    private Integer isActive;
    @SerializedName("isPaid")
    @Expose
    private Integer isPaid;
    @SerializedName("isSubscriptionCreated")
    @Expose
    private Integer isSubscriptionCreated;
    /**
     * The orderStatus field is free text stored beside the numeric flags, and nothing here ties it
     * to isActive or isPaid.
     */
    @SerializedName("orderStatus")
    @Expose
    private String orderStatus;
    @SerializedName("orderId")
    @Expose
    private Integer orderId;
    /**
     * Keys must match the JSON character for character. The spelling menueAvailable, like menueId,
     * differs from menuImage, and changing any of these strings stops Gson from reading that
     * field.
     */
    @SerializedName("menueAvailable")
    @Expose
    private Integer menueAvailable;
    /**
     * The packagePrice field is an Integer while subscriptionPrice is a String. A JSON value of
     * 12.5 fails for packagePrice, but Gson reads a number into a String field as its text, so
     * subscriptionPrice gets "12.5".
     */
    @SerializedName("packagePrice")
    @Expose
    private Integer packagePrice;

    @SerializedName("subscriptionName")
    @Expose
    private String subscriptionName;
    @SerializedName("subscriptionDescription")
    @Expose
    private String subscriptionDescription;
    @SerializedName("subscriptionPrice")
    @Expose
    private String subscriptionPrice;
    @SerializedName("caloriesAmount")
    @Expose
    private Integer caloriesAmount;
    /**
     * Start and end dates stay as raw strings. The remainingDays and subscriptionDays values are
     * read from the JSON alongside them rather than worked out from them here.
     */
    @SerializedName("subscriptionStartDate")
    @Expose
    private String subscriptionStartDate;
    @SerializedName("subscriptionEndDate")
    @Expose
    private String subscriptionEndDate;
    @SerializedName("remainingDays")
    @Expose
    private Integer remainingDays;
    @SerializedName("menueId")
    @Expose
    private Integer menueId;
    @SerializedName("subscriptionDays")
    @Expose
    private Integer subscriptionDays;
    /**
     * The counts noOfMeals, noOfSnacks and noBreakfast are Integers. Each is null when its key is
     * missing, and unboxing that null to int throws NullPointerException.
     */
    @SerializedName("noOfMeals")
    @Expose
    private Integer noOfMeals;
    @SerializedName("noOfSnacks")
    @Expose
    private Integer noOfSnacks;
    @SerializedName("noBreakfast")
    @Expose
    private Integer noBreakfast;
    @SerializedName("menuImage")
    @Expose
    private String menuImage;

    public Integer getisActive() {
        return isActive;
    }

    public void setisActive(Integer isActive) {
        this.isActive = isActive;
    }

    public Integer getisPaid() {
        return isPaid;
    }

    public void setisPaid(Integer isPaid) {
        this.isPaid = isPaid;
    }

    public Integer getisSubscriptionCreated() {
        return isSubscriptionCreated;
    }

    public void setisSubscriptionCreated(Integer isSubscriptionCreated) {
        this.isSubscriptionCreated = isSubscriptionCreated;
    }

    public String getorderStatus() {
        return orderStatus;
    }

    public void setorderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public Integer getorderId() {
        return orderId;
    }

    public void setorderId(Integer orderId) {
        this.orderId = orderId;
    }

    public Integer getmenueAvailable() {
        return menueAvailable;
    }

    public void setmenueAvailable(Integer menueAvailable) {
        this.menueAvailable = menueAvailable;
    }

    public Integer getpackagePrice() {
        return packagePrice;
    }

    public void setpackagePrice(Integer packagePrice) {
        this.packagePrice = packagePrice;
    }

    public String getsubscriptionName() {
        return subscriptionName;
    }

    public void setsubscriptionName(String subscriptionName) {
        this.subscriptionName = subscriptionName;
    }

    public String getsubscriptionDescription() {
        return subscriptionDescription;
    }

    public void setsubscriptionDescription(String subscriptionDescription) {
        this.subscriptionDescription = subscriptionDescription;
    }

    public String getsubscriptionPrice() {
        return subscriptionPrice;
    }

    public void setsubscriptionPrice(String subscriptionPrice) {
        this.subscriptionPrice = subscriptionPrice;
    }

    public Integer getcaloriesAmount() {
        return caloriesAmount;
    }

    public void setcaloriesAmount(Integer caloriesAmount) {
        this.caloriesAmount = caloriesAmount;
    }

    public String getsubscriptionStartDate() {
        return subscriptionStartDate;
    }

    public void setsubscriptionStartDate(String subscriptionStartDate) {
        this.subscriptionStartDate = subscriptionStartDate;
    }

    public String getsubscriptionEndDate() {
        return subscriptionEndDate;
    }

    public void setsubscriptionEndDate(String subscriptionEndDate) {
        this.subscriptionEndDate = subscriptionEndDate;
    }

    public Integer getremainingDays() {
        return remainingDays;
    }

    public void setremainingDays(Integer remainingDays) {
        this.remainingDays = remainingDays;
    }

    public Integer getmenueId() {
        return menueId;
    }

    public void setmenueId(Integer menueId) {
        this.menueId = menueId;
    }

    public Integer getsubscriptionDays() {
        return subscriptionDays;
    }

    public void setsubscriptionDays(Integer subscriptionDays) {
        this.subscriptionDays = subscriptionDays;
    }

    public Integer getnoOfMeals() {
        return noOfMeals;
    }

    public void setnoOfMeals(Integer noOfMeals) {
        this.noOfMeals = noOfMeals;
    }

    public Integer getnoOfSnacks() {
        return noOfSnacks;
    }

    public void setnoOfSnacks(Integer noOfSnacks) {
        this.noOfSnacks = noOfSnacks;
    }

    public Integer getnoBreakfast() {
        return noBreakfast;
    }

    public void setnoBreakfast(Integer noBreakfast) {
        this.noBreakfast = noBreakfast;
    }

    public String getmenuImage() {
        return menuImage;
    }

    public void setmenuImage(String menuImage) {
        this.menuImage = menuImage;
    }

    /**
     * Parameters run in field declaration order, with long runs of Integers and Strings side by
     * side, so swapping two of the same type compiles and silently fills the wrong fields. Gson
     * does not need this constructor to deserialize, so parsed instances can hold null in any
     * field.
     */
    public DietPartofSubscriptionModel(Integer isActive, Integer isPaid, Integer isSubscriptionCreated, String orderStatus, Integer orderId, Integer menueAvailable, Integer packagePrice, String subscriptionName, String subscriptionDescription, String subscriptionPrice, Integer caloriesAmount, String subscriptionStartDate, String subscriptionEndDate, Integer remainingDays, Integer menueId, Integer subscriptionDays, Integer noOfMeals, Integer noOfSnacks, Integer noBreakfast, String menuImage) {
        this.isActive = isActive;
        this.isPaid = isPaid;
        this.isSubscriptionCreated = isSubscriptionCreated;
        this.orderStatus = orderStatus;
        this.orderId = orderId;
        this.menueAvailable = menueAvailable;
        this.packagePrice = packagePrice;
        this.subscriptionName = subscriptionName;
        this.subscriptionDescription = subscriptionDescription;
        this.subscriptionPrice = subscriptionPrice;
        this.caloriesAmount = caloriesAmount;
        this.subscriptionStartDate = subscriptionStartDate;
        this.subscriptionEndDate = subscriptionEndDate;
        this.remainingDays = remainingDays;
        this.menueId = menueId;
        this.subscriptionDays = subscriptionDays;
        this.noOfMeals = noOfMeals;
        this.noOfSnacks = noOfSnacks;
        this.noBreakfast = noBreakfast;
        this.menuImage = menuImage;
    }
}
