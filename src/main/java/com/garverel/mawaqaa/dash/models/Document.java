/*
 * Holds one document record, which Gson fills from keys such as Doctype, Doknr, Docdate and
 * StatusCode, or which code builds through the eleven-argument constructor. The constructor sets
 * eleven of the fourteen fields and leaves department_AR, doctorName_AR and status_AR null, so
 * those get values only from JSON or their setters. Accessors read and write fields directly, with
 * no validation.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Document {
    @SerializedName("Doctype")
    @Expose
    private String doctype;
    @SerializedName("Service")
    @Expose
    private String service;
    @SerializedName("Department_AR")
    @Expose
    private String department_AR;
    @SerializedName("DoctorName_AR")
    @Expose
    private String doctorName_AR;
    @SerializedName("Status_AR")
    @Expose
    private String status_AR;
    /**
     * The JSON key is StatusCode, with no underscore, unlike Status_Code in the wrapper models;
     * the accessors getstatus_Code and setstatus_Code keep the field's spelling, and editing this
     * annotation string would stop Gson filling the field.
     */
    @SerializedName("StatusCode")
    @Expose
    private Integer status_Code;
    /**
     * Declared as Object, so Gson keeps whatever JSON type arrives: a string stays a String, and
     * under default settings a number becomes a Double, so callers must check the runtime type
     * before casting.
     */
    @SerializedName("Doknr")
    @Expose
    private Object doknr;
    @SerializedName("Docdate")
    @Expose
    private String docdate;
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Department")
    @Expose
    private String department;
    @SerializedName("DepartmentText")
    @Expose
    private String departmentText;
    @SerializedName("ServiceText")
    @Expose
    private String serviceText;
    @SerializedName("DoctorName")
    @Expose
    private String doctorName;
    /**
     * Has neither annotation, so a Gson built with excludeFieldsWithoutExposeAnnotation skips it
     * both ways; otherwise Gson maps it to a key named type.
     */
    Integer type;

    /**
     * Arguments do not follow the field order: doknr comes second and status_Code fifth, so
     * positional calls must follow this signature.
     */
    public Document(String doctype, Object doknr, String docdate, String status, Integer status_Code, String department, String departmentText, String service, String serviceText, String doctorName, Integer type) {
        this.doctype = doctype;
        this.doknr = doknr;
        this.docdate = docdate;
        this.status = status;
        this.status_Code = status_Code;
        this.department = department;
        this.departmentText = departmentText;
        this.service = service;
        this.serviceText = serviceText;
        this.doctorName = doctorName;
        this.type = type;
    }


    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getDoctype() {
        return doctype;
    }

    public void setDoctype(String doctype) {
        this.doctype = doctype;
    }

    public Integer getstatus_Code() {
        return status_Code;
    }

    public void setstatus_Code(Integer status_Code) {
        this.status_Code = status_Code;
    }

    public Object getDoknr() {
        return doknr;
    }

    public void setDoknr(Object doknr) {
        this.doknr = doknr;
    }

    public String getDocdate() {
        return docdate;
    }

    public void setDocdate(String docdate) {
        this.docdate = docdate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_AR(String status_AR) {
        this.status_AR = status_AR;
    }

    public void setDoctorName_AR(String doctorName_AR) {
        this.doctorName_AR = doctorName_AR;
    }

    public String getDoctorName_AR() {
        return doctorName_AR;
    }

    public String getStatus_AR() {
        return status_AR;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getDepartmentText() {
        return departmentText;
    }

    public String getDepartment_AR() {
        return department_AR;
    }

    public void setDepartmentText(String departmentText) {
        this.departmentText = departmentText;
    }

    public void setDepartment_AR(String department_AR) {
        this.department_AR = department_AR;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getServiceText() {
        return serviceText;
    }

    public void setServiceText(String serviceText) {
        this.serviceText = serviceText;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

}
