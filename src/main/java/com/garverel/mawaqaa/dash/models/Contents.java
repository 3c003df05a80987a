/*
 * Holds one key record from JSON: a numeric KeyID plus a KeyName and KeyValue pair of strings,
 * with plain getters and setters.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Contents {

    /**
     * Integer, so a missing KeyID is null rather than zero.
     */
    @SerializedName("KeyID")
    @Expose
    private Integer keyID;
    @SerializedName("KeyName")
    @Expose
    private String keyName;
    @SerializedName("KeyValue")
    @Expose
    private String keyValue;

    public Integer getKeyID() {
        return keyID;
    }

    public void setKeyID(Integer keyID) {
        this.keyID = keyID;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }

}
