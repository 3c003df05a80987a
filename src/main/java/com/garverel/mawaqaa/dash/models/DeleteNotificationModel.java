/*
 * Wraps one isDelete flag that is read from or written to JSON.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteNotificationModel {
    @SerializedName("isDelete")
    @Expose
    private Boolean isDelete;

    public Boolean getisDelete() {
        return isDelete;
    }

    /**
     * Takes no argument and always stores true, so this class offers no way to set false.
     */
    public void setisDelete() {
        this.isDelete = true;
    }

}
