/*
 * Maps one gateway entry from JSON, keeping the code under GatewayCode and the label under
 * GatewayName as strings; fields missing from the input stay null, and the setters only overwrite
 * the stored value.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Gatewaie {

    @SerializedName("GatewayCode")
    @Expose
    private String gatewayCode;
    @SerializedName("GatewayName")
    @Expose
    private String gatewayName;

    public String getGatewayCode() {
        return gatewayCode;
    }

    public void setGatewayCode(String gatewayCode) {
        this.gatewayCode = gatewayCode;
    }

    public String getGatewayName() {
        return gatewayName;
    }

    public void setGatewayName(String gatewayName) {
        this.gatewayName = gatewayName;
    }

}
