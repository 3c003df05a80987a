/*
 * Holds room availability data for Gson: the PatientID, RoomCategory and APIToken keys, the room
 * list under AvailableRooms_SAP, and the status trio. Fields are declared after the accessors that
 * use them, which Java allows. The JSON keys come only from the @SerializedName values, not from
 * field or method order.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAvailableRoomsModel {
    @SerializedName("PatientID")
    @Expose
    private String PatientID;

    public String getPatientID() {
        return PatientID;
    }

    public void setPatientID(String patientID) {
        PatientID = patientID;
    }

    public List<RoomDataItemModel> getAvailableRooms_SAP() {
        return AvailableRooms_SAP;
    }

    public void setAvailableRooms_SAP(List<RoomDataItemModel> availableRooms_SAP) {
        AvailableRooms_SAP = availableRooms_SAP;
    }

    public Integer getStatus_Code() {
        return Status_Code;
    }

    public void setStatus_Code(Integer status_Code) {
        Status_Code = status_Code;
    }

    public Integer getLanguage_ID() {
        return Language_ID;
    }

    public void setLanguage_ID(Integer language_ID) {
        Language_ID = language_ID;
    }

    public String getStatus_Message() {
        return Status_Message;
    }

    public void setStatus_Message(String status_Message) {
        Status_Message = status_Message;
    }

    /**
     * Starts null and is replaced only when the JSON carries the key or the setter is called, so a
     * body without it makes getAvailableRooms_SAP return null rather than an empty list.
     */
    @SerializedName("AvailableRooms_SAP")
    @Expose
    private List<RoomDataItemModel> AvailableRooms_SAP = null;
    @SerializedName("Status_Code")
    @Expose
    private Integer Status_Code;
    @SerializedName("Language_ID")
    @Expose
    private Integer Language_ID;
    @SerializedName("Status_Message")
    @Expose
    private String Status_Message;
    @SerializedName("RoomCategory")
    @Expose
    private String RoomCategory;

    public String getRoomCategory() {
        return RoomCategory;
    }

    public void setRoomCategory(String roomCategory) {
        RoomCategory = roomCategory;
    }

    public String getAPIToken() {
        return APIToken;
    }

    public void setAPIToken(String APIToken) {
        this.APIToken = APIToken;
    }

    /**
     * By default Gson leaves null fields out of its output, so an unset APIToken adds no key when
     * an instance is written.
     */
    @SerializedName("APIToken")
    @Expose
    private String APIToken;

}
