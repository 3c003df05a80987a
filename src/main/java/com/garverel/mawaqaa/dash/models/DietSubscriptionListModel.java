/*
 * Maps one diet subscription entry of a JSON response into typed fields with Gson: @SerializedName
 * gives each field its exact, case-sensitive key, and @Expose lets a Gson built with
 * excludeFieldsWithoutExposeAnnotation include it. Unlike DietSubscriptionModel, it also carries
 * isExpired and centerId, reads offDays as a JSON array of strings and mealDetails as an array of
 * MealDetailsModel, and has no dietGoals. Nothing is computed or checked, so every get/set pair
 * returns exactly what the JSON or the constructor supplied.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The only constructor takes arguments, so Gson creates instances without calling it. A key
 * missing from the JSON therefore leaves its field null rather than taking any constructor value.
 */
public class DietSubscriptionListModel {

	/**
	 * The is* fields and the other counts are boxed Integer, so an absent or null key yields null,
	 * and unboxing that into an int throws NullPointerException; check for null before comparing,
	 * for example before testing isActive against 1.
	 */
	@Expose
	@SerializedName("isActive")
	private Integer isActive;
	@Expose
	@SerializedName("isExpired")
	private Integer isExpired;
	@Expose
	@SerializedName("isPaid")
	private Integer isPaid;
	@Expose
	@SerializedName("isSubscriptionCreated")
	private Integer isSubscriptionCreated;
	/**
	 * orderStatus is kept as free text; no set of allowed values is enforced here.
	 */
	@Expose
	@SerializedName("orderStatus")
	private String orderStatus;
	@Expose
	@SerializedName("orderId")
	private Integer orderId;
	@Expose
	@SerializedName("centerId")
	private Integer centerId;
	@Expose
	@SerializedName("menueAvailable")
	private Integer menueAvailable;
	/**
	 * packagePrice is an Integer while subscriptionPrice is a String. A JSON number such as 12.5
	 * is read into subscriptionPrice as the text "12.5", but the same value under packagePrice
	 * makes Gson fail the whole parse.
	 */
	@Expose
	@SerializedName("packagePrice")
	private Integer packagePrice;
	@Expose
	@SerializedName("subscriptionName")
	private String subscriptionName;
	@Expose
	@SerializedName("subscriptionDescription")
	private String subscriptionDescription;
	@Expose
	@SerializedName("subscriptionPrice")
	private String subscriptionPrice;
	@Expose
	@SerializedName("caloriesAmount")
	private Integer caloriesAmount;
	/**
	 * Start and end dates stay as the raw strings received; no date parsing or ordering check
	 * happens here, and remainingDays is stored as sent, not derived from them.
	 */
	@Expose
	@SerializedName("subscriptionStartDate")
	private String subscriptionStartDate;
	@Expose
	@SerializedName("subscriptionEndDate")
	private String subscriptionEndDate;
	@Expose
	@SerializedName("remainingDays")
	private Integer remainingDays;
	@Expose
	@SerializedName("menueId")
	private Integer menueId;
	/**
	 * offDays expects a JSON array such as ["Friday"]; a plain string under this key makes Gson
	 * throw JsonSyntaxException, which is the shape DietSubscriptionModel reads instead. An absent
	 * key leaves null, and an empty array gives an empty list.
	 */
	@Expose
	@SerializedName("offDays")
	private List<String> offDays = null;
	@Expose
	@SerializedName("subscriptionDays")
	private Integer subscriptionDays;
	@Expose
	@SerializedName("noOfMeals")
	private Integer noOfMeals;
	@Expose
	@SerializedName("noOfSnacks")
	private Integer noOfSnacks;
	@Expose
	@SerializedName("noBreakfast")
	private Integer noBreakfast;
	@Expose
	@SerializedName("menuImage")
	private String menuImage;
	/**
	 * Each array element under mealDetails is mapped into a MealDetailsModel; the list is null
	 * when the key is absent, so callers need a null check before iterating.
	 */
	@Expose
	@SerializedName("mealDetails")
	private List<MealDetailsModel> mealDetails = null;

	/**
	 * Stores each argument as given, in field declaration order, keeping the caller's list
	 * references for offDays and mealDetails, so later changes to those lists show through the
	 * getters. Many parameters share the Integer type, so swapping two of them still compiles
	 * silently.
	 */
	public DietSubscriptionListModel(Integer isActive, Integer isExpired, Integer isPaid, Integer isSubscriptionCreated, String orderStatus, Integer orderId, Integer centerId, Integer menueAvailable, Integer packagePrice, String subscriptionName, String subscriptionDescription, String subscriptionPrice, Integer caloriesAmount, String subscriptionStartDate, String subscriptionEndDate, Integer remainingDays, Integer menueId, List<String> offDays, Integer subscriptionDays, Integer noOfMeals, Integer noOfSnacks, Integer noBreakfast, String menuImage, List<MealDetailsModel> mealDetails) {
		this.isActive = isActive;
		this.isExpired = isExpired;
		this.isPaid = isPaid;
		this.isSubscriptionCreated = isSubscriptionCreated;
		this.orderStatus = orderStatus;
		this.orderId = orderId;
		this.centerId = centerId;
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
		this.offDays = offDays;
		this.subscriptionDays = subscriptionDays;
		this.noOfMeals = noOfMeals;
		this.noOfSnacks = noOfSnacks;
		this.noBreakfast = noBreakfast;
		this.menuImage = menuImage;
		this.mealDetails = mealDetails;
	}

	public Integer getisActive() {
		return isActive;
	}

	public void setisActive(Integer isActive) {
		this.isActive = isActive;
	}

	public Integer getisExpired() {
		return isExpired;
	}

	public void setisExpired(Integer isExpired) {
		this.isExpired = isExpired;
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

	public Integer getcenterId() {
		return centerId;
	}

	public void setcenterId(Integer centerId) {
		this.centerId = centerId;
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

	/**
	 * Returns the stored list itself, so changes made through it alter this object.
	 */
	public List<String> getoffDays() {
		return offDays;
	}

	public void setoffDays(List<String> offDays) {
		this.offDays = offDays;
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

	public List<MealDetailsModel> getmealDetails() {
		return mealDetails;
	}

	public void setmealDetails(List<MealDetailsModel> mealDetails) {
		this.mealDetails = mealDetails;
	}
}
