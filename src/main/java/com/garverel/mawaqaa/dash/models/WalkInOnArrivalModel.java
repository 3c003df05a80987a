/*
 * Gson-mapped record of four queue values: QUEUEID, TICKETNUMBER, ESTIMATEDWT and WAITINGPATIENTS.
 * Fields and accessors reuse the upper-case JSON keys. Unlike the other walk-in models, it carries
 * no status, language or token fields, and absent keys leave the boxed fields null.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WalkInOnArrivalModel {
    @SerializedName("QUEUEID")
    @Expose
    private Integer QUEUEID;

    @SerializedName("TICKETNUMBER")
    @Expose
    private String TICKETNUMBER;

    /**
     * ESTIMATEDWT is an Integer, so a fractional JSON number fails to parse into it.
     */
    @SerializedName("ESTIMATEDWT")
    @Expose
    private Integer ESTIMATEDWT;

    @SerializedName("WAITINGPATIENTS")
    @Expose
    private Integer WAITINGPATIENTS;


    public Integer getQUEUEID() {
        return QUEUEID;
    }

    public void setQUEUEID(Integer QUEUEID) {
        this.QUEUEID = QUEUEID;
    }

    public String getTICKETNUMBER() {
        return TICKETNUMBER;
    }

    public void setTICKETNUMBER(String TICKETNUMBER) {
        this.TICKETNUMBER = TICKETNUMBER;
    }

    public Integer getESTIMATEDWT() {
        return ESTIMATEDWT;
    }

    public void setESTIMATEDWT(Integer ESTIMATEDWT) {
        this.ESTIMATEDWT = ESTIMATEDWT;
    }

    public Integer getWAITINGPATIENTS() {
        return WAITINGPATIENTS;
    }

    public void setWAITINGPATIENTS(Integer WAITINGPATIENTS) {
        this.WAITINGPATIENTS = WAITINGPATIENTS;
    }
}
