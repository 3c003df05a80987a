/*
 * Holds one entry of ten values: an institution, a sequence number, a case number and type, a
 * movement date and time as text, and a department and a doctor, each as an id and a name. It is
 * built by the ten-argument constructor or by Gson from the matching capitalised keys, and the
 * accessors only read and write fields.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SickLeaveListInfo {

    @SerializedName("Institution")
    @Expose
    private String Institution;

    /**
     * The key and the field share the spelling Sequance; the annotation must match the incoming
     * key exactly, or Gson leaves this field null.
     */
    @SerializedName("VisitSequanceNumber")
    @Expose
    private Integer VisitSequanceNumber;

    @SerializedName("CaseNumber")
    @Expose
    private String CaseNumber;

    @SerializedName("CaseType")
    @Expose
    private String CaseType;

    /**
     * Date and time are separate strings with no parsing, so their format is whatever the JSON or
     * the caller supplies, and combining them into one moment is left to the caller.
     */
    @SerializedName("MovementDate")
    @Expose
    private String MovementDate;

    @SerializedName("MovementTime")
    @Expose
    private String MovementTime;

    @SerializedName("DepartmentID")
    @Expose
    private String DepartmentID;

    @SerializedName("DepartmentName")
    @Expose
    private String DepartmentName;

    @SerializedName("DoctorID")
    @Expose
    private String DoctorID;

    @SerializedName("DoctorName")
    @Expose
    private String DoctorName;

    /**
     * Parameters follow field declaration order. Nine of the ten are String, so swapping two of
     * them, for example departmentID and doctorID, still compiles and silently stores the values
     * in the wrong fields.
     */
    public SickLeaveListInfo(String institution, Integer visitSequanceNumber, String caseNumber,
                             String caseType, String movementDate, String movementTime, String departmentID, String departmentName, String doctorID, String doctorName) {
        // Bare assignments work because each parameter starts lower-case and each field
        // upper-case, so no name shadows a field.
        Institution = institution;
        VisitSequanceNumber = visitSequanceNumber;
        CaseNumber = caseNumber;
        CaseType = caseType;
        MovementDate = movementDate;
        MovementTime = movementTime;
        DepartmentID = departmentID;
        DepartmentName = departmentName;
        DoctorID = doctorID;
        DoctorName = doctorName;
    }

    public String getInstitution() {
        return Institution;
    }

    public void setInstitution(String institution) {
        Institution = institution;
    }

    public Integer getVisitSequanceNumber() {
        return VisitSequanceNumber;
    }

    public void setVisitSequanceNumber(Integer visitSequanceNumber) {
        VisitSequanceNumber = visitSequanceNumber;
    }

    public String getCaseNumber() {
        return CaseNumber;
    }

    public void setCaseNumber(String caseNumber) {
        CaseNumber = caseNumber;
    }

    public String getCaseType() {
        return CaseType;
    }

    public void setCaseType(String caseType) {
        CaseType = caseType;
    }

    public String getMovementDate() {
        return MovementDate;
    }

    public void setMovementDate(String movementDate) {
        MovementDate = movementDate;
    }

    public String getMovementTime() {
        return MovementTime;
    }

    /**
     * Here the parameter has the same name as the field, so this. is required; without it the
     * value would go into the parameter and the field would stay unchanged.
     */
    public void setMovementTime(String MovementTime) {
        this.MovementTime = MovementTime;
    }

    public String getDepartmentID() {
        return DepartmentID;
    }

    public void setDepartmentID(String departmentID) {
        DepartmentID = departmentID;
    }

    public String getDepartmentName() {
        return DepartmentName;
    }

    public void setDepartmentName(String departmentName) {
        DepartmentName = departmentName;
    }

    public String getDoctorID() {
        return DoctorID;
    }

    public void setDoctorID(String doctorID) {
        DoctorID = doctorID;
    }

    public String getDoctorName() {
        return DoctorName;
    }

    public void setDoctorName(String doctorName) {
        DoctorName = doctorName;
    }
}
