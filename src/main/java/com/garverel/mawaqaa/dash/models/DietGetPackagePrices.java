/*
 * Holds price data for one package: two package identifiers, a unit price, a discount price and a
 * price after discount, together with status code, language, status message and API token, all
 * mapped to JSON keys by Gson.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DietGetPackagePrices {

    @SerializedName("NuibaPackageID")
    @Expose
    private String NuibaPackageID;
    @SerializedName("SAPPackageID")
    @Expose
    private String SAPPackageID;
    /**
     * Every price is a String, so arithmetic needs parsing first. Double.parseDouble throws a
     * NullPointerException for null and a NumberFormatException for non-numeric text, while
     * "12.500" parses to 12.5.
     */
    @SerializedName("PackageUnitPrice")
    @Expose
    private String PackageUnitPrice;
    /**
     * Nothing here links the three price fields, so the after-discount value is taken as sent, not
     * computed from the unit price and the discount.
     */
    @SerializedName("DiscountPrice")
    @Expose
    private String DiscountPrice;
    @SerializedName("Status_Code")
    @Expose
    private Integer Status_Code;
    @SerializedName("Language_ID")
    @Expose
    private Integer Language_ID;
    @SerializedName("Status_Message")
    @Expose
    private String Status_Message;
    @SerializedName("APIToken")
    @Expose
    private String APIToken;
    /**
     * Gson matches fields by key, so where this field is declared and where its key sits in the
     * JSON have no effect on the mapping.
     */
    @SerializedName("PackagePriceAfterDiscount")
    @Expose
    private String PackagePriceAfterDiscount;

    public String getNuibaPackageID() {
        return NuibaPackageID;
    }

    public void setNuibaPackageID(String nuibaPackageID) {
        this.NuibaPackageID = nuibaPackageID;
    }

    public String getSAPPackageID() {
        return SAPPackageID;
    }

    /**
     * The parameter spelled sapPackageID writes the SAPPackageID field, and the JSON key keeps the
     * capitalised spelling.
     */
    public void setSAPPackageID(String sapPackageID) {
        this.SAPPackageID = sapPackageID;
    }

    public String getPackageUnitPrice() {
        return PackageUnitPrice;
    }

    public void setPackageUnitPrice(String packageUnitPrice) {
        this.PackageUnitPrice = packageUnitPrice;
    }

    public String getDiscountPrice() {
        return DiscountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.DiscountPrice = discountPrice;
    }

    public String getPackagePriceAfterDiscount() {
        return PackagePriceAfterDiscount;
    }

    public void setPackagePriceAfterDiscount(String packagePriceAfterDiscount) {
        this.PackagePriceAfterDiscount = packagePriceAfterDiscount;
    }

    public Integer getStatus_Code() {
        return Status_Code;
    }

    public void setStatus_Code(Integer Status_Code) {
        this.Status_Code = Status_Code;
    }

    public Integer getLanguage_ID() {
        return Language_ID;
    }

    public void setLanguage_ID(Integer Language_ID) {
        this.Language_ID = Language_ID;
    }

    public String getStatus_Message() {
        return Status_Message;
    }

    public void setStatus_Message(String Status_Message) {
        this.Status_Message = Status_Message;
    }

    public String getAPIToken() {
        return APIToken;
    }

    public void setAPIToken(String APIToken) {
        this.APIToken = APIToken;
    }

}
