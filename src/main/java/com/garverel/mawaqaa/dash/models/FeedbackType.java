/*
 * Holds one entry of a FeedbackType array, mapping FeedbackType_ID and FeedbackType_Name through
 * Gson; both fields are boxed types, so a missing key leaves null rather than zero.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedbackType {


    @SerializedName("FeedbackType_ID")
    @Expose
    private Integer feedbackTypeID;
    @SerializedName("FeedbackType_Name")
    @Expose
    private String feedbackTypeName;

    public Integer getFeedbackTypeID() {
        return feedbackTypeID;
    }

    public void setFeedbackTypeID(Integer feedbackTypeID) {
        this.feedbackTypeID = feedbackTypeID;
    }

    public String getFeedbackTypeName() {
        return feedbackTypeName;
    }

    public void setFeedbackTypeName(String feedbackTypeName) {
        this.feedbackTypeName = feedbackTypeName;
    }


}
