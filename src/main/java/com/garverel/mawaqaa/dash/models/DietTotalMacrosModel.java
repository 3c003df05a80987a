/*
 * Holds calorie, carb, fat and protein totals that Gson reads from the keys caloriesAmount,
 * carbAmount, fatAmount and proteinAmount, exposed through plain get/set pairs.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DietTotalMacrosModel {

	/**
	 * All four amounts are Integer, so a fractional JSON value such as 12.5 fails the parse, and a
	 * missing key leaves null.
	 */
	@Expose
	@SerializedName("caloriesAmount")
	private Integer caloriesAmount;
	@Expose
	@SerializedName("carbAmount")
	private Integer carbAmount;
	@Expose
	@SerializedName("fatAmount")
	private Integer fatAmount;
	@Expose
	@SerializedName("proteinAmount")
	private Integer proteinAmount;

	public Integer getfatAmount() {
		return fatAmount;
	}

	public void setfatAmount(Integer fatAmount) {
		this.fatAmount = fatAmount;
	}

	public Integer getproteinAmount() {
		return proteinAmount;
	}

	public void setproteinAmount(Integer proteinAmount) {
		this.proteinAmount = proteinAmount;
	}

	public Integer getcarbAmount() {
		return carbAmount;
	}

	public void setcarbAmount(Integer carbAmount) {
		this.carbAmount = carbAmount;
	}

	public Integer getcaloriesAmount() {
		return caloriesAmount;
	}

	public void setcaloriesAmount(Integer caloriesAmount) {
		this.caloriesAmount = caloriesAmount;
	}
}
