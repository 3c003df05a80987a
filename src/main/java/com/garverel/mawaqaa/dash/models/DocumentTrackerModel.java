/*
 * Gson fills this class from a document-tracking JSON object, with PatientID, DateFrom, DateTo and
 * DocumentType beside a Documents list and the Status_Code, Language_ID and Status_Message fields.
 * The patient key here is PatientID, not the Patient_ID used by DoctorsModel and FavoritsModel, so
 * each annotation string must match this payload exactly. Accessors are plain field reads and
 * writes.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DocumentTrackerModel {

    @SerializedName("PatientID")
    @Expose
    private Integer patientID;
    /**
     * Both dates are kept as raw strings; nothing here parses them, checks their format or checks
     * that DateFrom comes before DateTo.
     */
    @SerializedName("DateFrom")
    @Expose
    private String dateFrom;
    @SerializedName("DateTo")
    @Expose
    private String dateTo;
    @SerializedName("DocumentType")
    @Expose
    private String documentType;
    /**
     * Gson builds each element as a Document using Document's own annotated keys; the list stays
     * null when the Documents key is missing or null.
     */
    @SerializedName("Documents")
    @Expose
    private List<Document> documents = null;
    @SerializedName("Status_Code")
    @Expose
    private Integer statusCode;
    @SerializedName("Language_ID")
    @Expose
    private Integer languageID;
    @SerializedName("Status_Message")
    @Expose
    private String statusMessage;

    public Integer getPatientID() {
        return patientID;
    }

    public void setPatientID(Integer patientID) {
        this.patientID = patientID;
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }

    public void setDateTo(String dateTo) {
        this.dateTo = dateTo;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public List<Document> getDocuments() {
        return documents;
    }

    public void setDocuments(List<Document> documents) {
        this.documents = documents;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public Integer getLanguageID() {
        return languageID;
    }

    public void setLanguageID(Integer languageID) {
        this.languageID = languageID;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }


}
