/*
 * Holds one document type read from JSON, pairing the identifier under the key DocID with its
 * display name under DocName; both are strings and stay null when their key is absent.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DocumentType {

    @SerializedName("DocID")
    @Expose
    private String docID;
    @SerializedName("DocName")
    @Expose
    private String docName;

    public String getDocID() {
        return docID;
    }

    public void setDocID(String docID) {
        this.docID = docID;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

}
