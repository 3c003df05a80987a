/*
 * Carries a message string and an Integer status code, bound by Gson to the keys message and
 * statusCode; a missing statusCode leaves null, which must be checked before unboxing.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DietUpdatePaymentRequest {

	@Expose
	@SerializedName("message")
	private String message;
	@Expose
	@SerializedName("statusCode")
	private Integer statusCode;

	public String getmessage() {
		return message;
	}

	public void setmessage(String message) {
		this.message = message;
	}

	public Integer getstatusCode() {
		return statusCode;
	}

	public void setstatusCode(Integer statusCode) {
		this.statusCode = statusCode;
	}
}
