/*
 * Holds a reply that lists package dates as DietPackageDatesModel entries with an error message,
 * error code and status code, each mapped by Gson from the key in its annotation.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DietCalendarDetailsModel {
    /**
     * Null when the packageDates key is missing. setpackageDates stores the given reference
     * without copying it, so the caller and this model share one list.
     */
    @SerializedName("packageDates")
    @Expose
    private List<DietPackageDatesModel> packageDates = null;
    @SerializedName("errorMessage")
    @Expose
    private String errorMessage;
    @SerializedName("errorCode")
    @Expose
    private Integer errorCode;
    @SerializedName("statusCode")
    @Expose
    private Integer statusCode;

    public List<DietPackageDatesModel> getpackageDates() {
        return packageDates;
    }

    public void setpackageDates(List<DietPackageDatesModel> packageDates) {
        this.packageDates = packageDates;
    }

    public String geterrorMessage() {
        return errorMessage;
    }

    public void seterrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public Integer geterrorCode() {
        return errorCode;
    }

    public void seterrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public Integer getstatusCode() {
        return statusCode;
    }

    public void setstatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }
}
