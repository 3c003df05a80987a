/*
 * Holds one nested record of request data that Gson binds from JSON, with each private field tied
 * to a JSON key by @SerializedName. The getters and setters only read and write those fields, with
 * no checks or conversion. An instance is reached through RequestVehicleModel.getRequestDetails(),
 * so it is filled when that outer object is parsed. Each field starts null and stays null when its
 * key is absent, so callers must allow for null before unboxing or formatting any value.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestDetails {

    /**
     * Boxed Integer, so a missing or null JSON value stays null; comparing it with an int, as in
     * getActivIndicator() == 1, unboxes it and throws NullPointerException when it is null.
     */
    @SerializedName("activIndicator")
    @Expose
    private Integer activIndicator;
    /**
     * Declared as Object, so with default Gson settings it takes whatever JSON type arrives: a
     * string stays a String, a number becomes a Double (5 becomes 5.0), and an object becomes a
     * map. Callers must check the runtime type before casting.
     */
    @SerializedName("clientReqDate")
    @Expose
    private Object clientReqDate;
    @SerializedName("createdBy")
    @Expose
    private String createdBy;
    @SerializedName("createdByName")
    @Expose
    private String createdByName;
    /**
     * Same Object typing as clientReqDate, so its runtime type depends on the JSON value rather
     * than on this declaration.
     */
    @SerializedName("creationDate")
    @Expose
    private Object creationDate;
    @SerializedName("currAction")
    @Expose
    private Integer currAction;
    @SerializedName("customerId")
    @Expose
    private String customerId;
    @SerializedName("deliverDate")
    @Expose
    private Object deliverDate;
    @SerializedName("driverId")
    @Expose
    private String driverId;
    @SerializedName("driverName")
    @Expose
    private String driverName;
    @SerializedName("issueDate")
    @Expose
    private Object issueDate;
    @SerializedName("issueLocation")
    @Expose
    private String issueLocation;
    /**
     * Like the other Object dates, it is kept as parsed and never converted here; comparing two of
     * these dates needs the caller to parse both first.
     */
    @SerializedName("leftParkDate")
    @Expose
    private Object leftParkDate;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("modifiedBy")
    @Expose
    private String modifiedBy;
    @SerializedName("modifiedByName")
    @Expose
    private String modifiedByName;
    @SerializedName("modifiedDate")
    @Expose
    private Object modifiedDate;
    @SerializedName("parkDate")
    @Expose
    private Object parkDate;
    /**
     * Gson reads a whole JSON number or a quoted whole number such as "12" into this Integer, but
     * a fractional value such as 3.5 fails with a parse exception for the whole object.
     */
    @SerializedName("parkSlot")
    @Expose
    private Integer parkSlot;
    /**
     * A String field, so a JSON number here is stored as its text (12 becomes "12"); any
     * arithmetic on it needs an explicit parse by the caller.
     */
    @SerializedName("parkingTAT")
    @Expose
    private String parkingTAT;
    @SerializedName("payStatus")
    @Expose
    private Integer payStatus;
    @SerializedName("paymentType")
    @Expose
    private Integer paymentType;
    @SerializedName("pickingTAT")
    @Expose
    private String pickingTAT;
    @SerializedName("recLocation")
    @Expose
    private String recLocation;
    @SerializedName("statusAr")
    @Expose
    private String statusAr;
    /**
     * statusAr and statusEng are separate fields filled from separate keys; nothing in this class
     * keeps them consistent with each other or with currAction.
     */
    @SerializedName("statusEng")
    @Expose
    private String statusEng;
    @SerializedName("tktnumber")
    @Expose
    private Integer tktnumber;
    /**
     * The JSON key begins with an upper-case V while the field begins with a lower-case v; the
     * annotation string alone decides the key, so renaming the field leaves the JSON unchanged but
     * editing the string does not.
     */
    @SerializedName("VCReqId")
    @Expose
    private String vCReqId;

    public String getVCReqId() {
        return vCReqId;
    }

    public void setVCReqId(String vCReqId) {
        this.vCReqId = vCReqId;
    }

    public Integer getActivIndicator() {
        return activIndicator;
    }

    public void setActivIndicator(Integer activIndicator) {
        this.activIndicator = activIndicator;
    }

    public Object getClientReqDate() {
        return clientReqDate;
    }

    public void setClientReqDate(Object clientReqDate) {
        this.clientReqDate = clientReqDate;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public Object getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Object creationDate) {
        this.creationDate = creationDate;
    }

    public Integer getCurrAction() {
        return currAction;
    }

    public void setCurrAction(Integer currAction) {
        this.currAction = currAction;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public Object getDeliverDate() {
        return deliverDate;
    }

    public void setDeliverDate(Object deliverDate) {
        this.deliverDate = deliverDate;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public Object getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(Object issueDate) {
        this.issueDate = issueDate;
    }

    public String getIssueLocation() {
        return issueLocation;
    }

    public void setIssueLocation(String issueLocation) {
        this.issueLocation = issueLocation;
    }

    public Object getLeftParkDate() {
        return leftParkDate;
    }

    public void setLeftParkDate(Object leftParkDate) {
        this.leftParkDate = leftParkDate;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public String getModifiedByName() {
        return modifiedByName;
    }

    public void setModifiedByName(String modifiedByName) {
        this.modifiedByName = modifiedByName;
    }

    public Object getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(Object modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public Object getParkDate() {
        return parkDate;
    }

    public void setParkDate(Object parkDate) {
        this.parkDate = parkDate;
    }

    public Integer getParkSlot() {
        return parkSlot;
    }

    public void setParkSlot(Integer parkSlot) {
        this.parkSlot = parkSlot;
    }

    public String getParkingTAT() {
        return parkingTAT;
    }

    public void setParkingTAT(String parkingTAT) {
        this.parkingTAT = parkingTAT;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    public Integer getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(Integer paymentType) {
        this.paymentType = paymentType;
    }

    public String getPickingTAT() {
        return pickingTAT;
    }

    public void setPickingTAT(String pickingTAT) {
        this.pickingTAT = pickingTAT;
    }

    public String getRecLocation() {
        return recLocation;
    }

    public void setRecLocation(String recLocation) {
        this.recLocation = recLocation;
    }

    public Integer getTktnumber() {
        return tktnumber;
    }

    public void setTktnumber(Integer tktnumber) {
        this.tktnumber = tktnumber;
    }

    /**
     * Gson reads and writes the statusEng field directly by reflection, so the lower-case s in
     * this accessor name has no effect on JSON mapping; callers must use this exact spelling.
     */
    public String getstatusEng() {
        return statusEng;
    }

    public void setstatusEng(String statusEng) {
        this.statusEng = statusEng;
    }

    public String getstatusAr() {
        return statusAr;
    }

    public void setstatusAr(String statusAr) {
        this.statusAr = statusAr;
    }
}
