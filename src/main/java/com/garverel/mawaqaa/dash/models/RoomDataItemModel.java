/*
 * Pairs a room number with a room category, both held as text and filled either by the constructor
 * or by Gson from the RoomNumber and RoomCategory keys.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RoomDataItemModel {

    @SerializedName("RoomNumber")
    @Expose
    private String RoomNumber;
    @SerializedName("RoomCategory")
    @Expose
    private String RoomCategory;

    public String getRoomNumber() {
        return RoomNumber;
    }

    public void setRoomNumber(String RoomNumber) {
        this.RoomNumber = RoomNumber;
    }

    public String getRoomCategory() {
        return RoomCategory;
    }

    public void setRoomCategory(String RoomCategory) {
        this.RoomCategory = RoomCategory;
    }

    /**
     * Argument order is number then category; because both are String, swapping them still
     * compiles and silently stores each value in the other field.
     */
    public RoomDataItemModel(String RoomNumber, String RoomCategory) {
        this.RoomNumber = RoomNumber;
        this.RoomCategory = RoomCategory;
    }
}
