/*
 * Maps a single diet subscription JSON object with Gson, binding each field to its exact key
 * through @SerializedName and including it under excludeFieldsWithoutExposeAnnotation through
 * @Expose. It shares most keys with DietSubscriptionListModel but expects offDays as one string
 * and mealDetails as a single MealDetailsModel object. It adds a nested DietGoalsModel under
 * dietGoals and lacks isExpired and centerId. Values pass through the get/set pairs unchanged,
 * with no validation and no derived values.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Without a no-argument constructor, Gson builds instances without calling the one below, so any
 * key missing from the JSON leaves its field null.
 */
public class DietSubscriptionModel {

	/**
	 * The is* values are boxed Integer: an absent key gives null, and unboxing that into an int
	 * throws NullPointerException.
	 */
	@Expose
	@SerializedName("isActive")
	private Integer isActive;
	@Expose
	@SerializedName("isPaid")
	private Integer isPaid;
	@Expose
	@SerializedName("isSubscriptionCreated")
	private Integer isSubscriptionCreated;
	@Expose
	@SerializedName("orderStatus")
	private String orderStatus;
	@Expose
	@SerializedName("orderId")
	private Integer orderId;
	@Expose
	@SerializedName("menueAvailable")
	private Integer menueAvailable;
	/**
	 * packagePrice is an Integer while subscriptionPrice is a String. A JSON value of 12.5 parses
	 * into subscriptionPrice as "12.5" but fails the whole parse if it arrives under packagePrice.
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
	 * Dates are kept as the raw strings received; nothing here parses them or relates them to
	 * remainingDays or subscriptionDays.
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
	 * offDays here is a String, so a JSON array under this key fails the parse with
	 * JsonSyntaxException; the array form is read by DietSubscriptionListModel. The string is not
	 * split or interpreted here.
	 */
	@Expose
	@SerializedName("offDays")
	private String offDays;
	@Expose
	@SerializedName("subscriptionDays")
	private Integer subscriptionDays;
	/**
	 * dietGoals is parsed as a nested JSON object into DietGoalsModel and is null when the key is
	 * absent or null.
	 */
	@Expose
	@SerializedName("dietGoals")
	private DietGoalsModel dietGoals;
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
	 * mealDetails is one object here, so a JSON array under this key fails the parse, whereas
	 * DietSubscriptionListModel expects the array.
	 */
	@Expose
	@SerializedName("mealDetails")
	private MealDetailsModel mealDetails;

	/**
	 * Stores every argument in field declaration order and keeps the given dietGoals and
	 * mealDetails references rather than copies. Adjacent Integer parameters can be swapped
	 * without any compile error.
	 */
	public DietSubscriptionModel(Integer isActive, Integer isPaid, Integer isSubscriptionCreated, String orderStatus, Integer orderId, Integer menueAvailable, Integer packagePrice, String subscriptionName, String subscriptionDescription, String subscriptionPrice, Integer caloriesAmount, String subscriptionStartDate, String subscriptionEndDate, Integer remainingDays, Integer menueId, String offDays, Integer subscriptionDays, DietGoalsModel dietGoals, Integer noOfMeals, Integer noOfSnacks, Integer noBreakfast, String menuImage, MealDetailsModel mealDetails) {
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
		this.offDays = offDays;
		this.subscriptionDays = subscriptionDays;
		this.dietGoals = dietGoals;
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

	public String getoffDays() {
		return offDays;
	}

	public void setoffDays(String offDays) {
		this.offDays = offDays;
	}

	public Integer getsubscriptionDays() {
		return subscriptionDays;
	}

	public void setsubscriptionDays(Integer subscriptionDays) {
		this.subscriptionDays = subscriptionDays;
	}

	public DietGoalsModel getdietGoals() {
		return dietGoals;
	}

	public void setdietGoals(DietGoalsModel dietGoals) {
		this.dietGoals = dietGoals;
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

	public MealDetailsModel getmealDetails() {
		return mealDetails;
	}

	public void setmealDetails(MealDetailsModel mealDetails) {
		this.mealDetails = mealDetails;
	}
}
