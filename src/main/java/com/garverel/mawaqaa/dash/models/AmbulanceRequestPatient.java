/*
 * Gson-mapped record of one ambulance request. It covers the patient, when the ambulance is
 * wanted, the address, contact details, and the request's status and payment state. Each field is
 * bound to a JSON key by @SerializedName. All fields are declared first, then one positional
 * constructor, then a getter and setter per field in the same order. Nothing is validated or
 * computed, so getters return exactly what was parsed or last set, including null for missing
 * keys.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AmbulanceRequestPatient {

    /**
     * The field iD is mapped to the key "ID", and its accessors are named getID and setID rather
     * than following the field's spelling.
     */
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("RequestID")
    @Expose
    private Integer RequestID;
    /**
     * PATNR is an Integer, so a non-numeric or fractional value under this key fails the whole
     * Gson parse.
     */
    @SerializedName("PATNR")
    @Expose
    private Integer PATNR;
    @SerializedName("Name")
    @Expose
    private String Name;
    @SerializedName("CreatedDate")
    @Expose
    private String CreatedDate;
    /**
     * DesiredDate and DesiredTime are separate raw strings; combining or parsing them is left to
     * the caller.
     */
    @SerializedName("DesiredDate")
    @Expose
    private String DesiredDate;
    @SerializedName("DesiredTime")
    @Expose
    private String DesiredTime;
    @SerializedName("Gender")
    @Expose
    private String Gender;
    /**
     * Age is stored as a String, so it holds whatever text arrives and must be parsed before any
     * arithmetic.
     */
    @SerializedName("Age")
    @Expose
    private String Age;
    /**
     * The address is split across Area, Block, Street, Avenue, Building_House and
     * Additional_Directions. Each is stored independently, and the class requires none of them.
     */
    @SerializedName("Area")
    @Expose
    private String Area;
    @SerializedName("Block")
    @Expose
    private String Block;
    @SerializedName("Street")
    @Expose
    private String Street;
    @SerializedName("Avenue")
    @Expose
    private String Avenue;
    @SerializedName("Building_House")
    @Expose
    private String Building_House;
    @SerializedName("Additional_Directions")
    @Expose
    private String Additional_Directions;
    @SerializedName("SpecialConsiderations")
    @Expose
    private String SpecialConsiderations;
    @SerializedName("MobileNumber")
    @Expose
    private String MobileNumber;
    @SerializedName("Email")
    @Expose
    private String Email;

    /**
     * Latitude and Longitude are strings that a caller must parse. For example,
     * Double.parseDouble("12.5") gives 12.5, while a null value makes Double.parseDouble throw
     * NullPointerException.
     */
    @SerializedName("Latitude")
    @Expose
    private String Latitude;

    @SerializedName("Longitude")
    @Expose
    private String Longitude;

    @SerializedName("Device_ID")
    @Expose
    private String Device_ID;


    /**
     * RequestStatus and RequestStatusNumber are both strings. A numeric status must be parsed
     * before it is compared, and the class does not keep the two in step.
     */
    @SerializedName("RequestStatus")
    @Expose
    private String RequestStatus;
    @SerializedName("RequestStatusNumber")
    @Expose
    private String RequestStatusNumber;

    /**
     * TotalAmount is a Double, so a fractional amount such as 12.5 parses cleanly, unlike the
     * Integer Price of AdmissionListInfoModel.
     */
    @SerializedName("TotalAmount")
    @Expose
    private Double TotalAmount;


    /**
     * IsPaid and PaymentMethod are boxed types. A missing key leaves them null, and unboxing them
     * in a caller then throws.
     */
    @SerializedName("IsPaid")
    @Expose
    private Boolean IsPaid;

    @SerializedName("PaymentMethod")
    @Expose
    private Integer PaymentMethod;


    /**
     * Takes all 26 fields in declaration order. The twenty consecutive String parameters from Name
     * to requestStatusNumber mean that swapped arguments compile without error. Several parameters
     * share their field's exact name, which is why the assignments are written with this.
     */
    public  AmbulanceRequestPatient(Integer iD,
                                    Integer requestID,
                                    Integer PATNR,
                                    String Name,
                                    String CreatedDate,
                                    String DesiredDate,
                                    String DesiredTime,
                                    String Gender,
                                    String Age,
                                    String Area,
                                    String Block,
                                    String Street,
                                    String Avenue,
                                    String Building_House,
                                    String Additional_Directions,
                                    String SpecialConsiderations,
                                    String MobileNumber,
                                    String Email,
                                    String Latitude,
                                    String Longitude,
                                    String Device_ID,
                                    String requestStatus,
                                    String requestStatusNumber,
                                    Double totalAmount,
                                    Boolean isPaid,
                                    Integer paymentMethod) {

        // Where a parameter shares its field's name, as in this.Name = Name, dropping this. would
        // assign the parameter to itself and leave the field null.
        this.iD = iD ;
        this.RequestID = requestID;
        this.PATNR = PATNR;
        this.Name = Name;
        this.CreatedDate = CreatedDate;
        this.DesiredDate = DesiredDate;
        this.DesiredTime = DesiredTime;
        this.Gender = Gender;
        this.Age = Age;
        this.Area = Area;
        this.Block = Block;
        this.Street = Street;
        this.Avenue = Avenue;
        this.Building_House = Building_House;
        this.Additional_Directions = Additional_Directions;
        this.SpecialConsiderations = SpecialConsiderations;
        this.MobileNumber = MobileNumber;
        this.Email = Email;
        this.Latitude = Latitude;
        this.Longitude = Longitude;
        this.Device_ID = Device_ID;
        this.RequestStatus = requestStatus;
        this.RequestStatusNumber = requestStatusNumber;
        this.TotalAmount = totalAmount;
        this.IsPaid = isPaid;
        this.PaymentMethod = paymentMethod;
    }
    /**
     * The accessors follow the field order. setID, setPATNR, setName, setCreatedDate and
     * setDesiredDate take parameters that shadow their fields and need this., while most later
     * setters use a differently cased parameter name.
     */
    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public Integer getRequestID() {
        return RequestID;
    }

    public void setRequestID(Integer requestID) {
        this.RequestID = requestID;
    }


    public Integer getPATNR() {
        return PATNR;
    }

    public void setPATNR(Integer PATNR) {
        this.PATNR = PATNR;
    }


    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        // The parameter Name hides the field, so without this. this line would be a
        // self-assignment and the field would stay unchanged.
        this.Name = Name;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String CreatedDate) {
        this.CreatedDate = CreatedDate;
    }

    public String getDesiredDate() {
        return DesiredDate;
    }

    public void setDesiredDate(String DesiredDate) {
        this.DesiredDate = DesiredDate;
    }

    public String getDesiredTime() {
        return DesiredTime;
    }

    public void setDesiredTime(String desiredTime) {
        DesiredTime = desiredTime;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        Age = age;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    public String getBlock() {
        return Block;
    }

    public void setBlock(String block) {
        Block = block;
    }

    public String getStreet() {
        return Street;
    }

    public void setStreet(String street) {
        Street = street;
    }

    public String getAvenue() {
        return Avenue;
    }

    public void setAvenue(String avenue) {
        Avenue = avenue;
    }

    public String getBuilding_House() {
        return Building_House;
    }

    public void setBuilding_House(String building_House) {
        Building_House = building_House;
    }

    public String getAdditional_Directions() {
        return Additional_Directions;
    }

    public void setAdditional_Directions(String additional_Directions) {
        Additional_Directions = additional_Directions;
    }

    public String getSpecialConsiderations() {
        return SpecialConsiderations;
    }

    public void setSpecialConsiderations(String specialConsiderations) {
        SpecialConsiderations = specialConsiderations;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getDevice_ID() {
        return Device_ID;
    }

    public void setDevice_ID(String device_ID) {
        Device_ID = device_ID;
    }

    public String getRequestStatus() {
        return RequestStatus;
    }

    public void setRequestStatus(String requestStatus) {
        RequestStatus = requestStatus;
    }

    public String getRequestStatusNumber() {
        return RequestStatusNumber;
    }

    public void setRequestStatusNumber(String requestStatusNumber) {
        RequestStatusNumber = requestStatusNumber;
    }

    public Double getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.TotalAmount = totalAmount;
    }

    /**
     * This returns the boxed value, so if (request.getIsPaid()) throws NullPointerException when
     * the payload lacked IsPaid; Boolean.TRUE.equals(request.getIsPaid()) yields false for null
     * instead.
     */
    public Boolean getIsPaid() {
        return IsPaid;
    }

    public void setIsPaid(Boolean isPaid) {
        this.IsPaid = isPaid;
    }

    /**
     * PaymentMethod is an integer code that the class neither defines nor range-checks.
     */
    public Integer getPaymentMethod() {
        return PaymentMethod;
    }

    public void setPaymentMethod(Integer paymentMethod) {
        PaymentMethod = paymentMethod;
    }


}
