/*
 * Carries four values of a ticket reservation result, bound to upper-case JSON keys by
 * @SerializedName, and set either all at once through the constructor or one at a time through the
 * setters.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReserveTicketResponseModel {

    @SerializedName("QUEUEID")
    @Expose
    private Integer QUEUEID;
    /**
     * A String unlike the three Integer fields, so leading zeros or letters in the ticket value
     * are kept exactly as sent.
     */
    @SerializedName("TICKETNUMBER")
    @Expose
    private String TICKETNUMBER;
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

    /**
     * The only constructor takes the values in the order QUEUEID, TICKETNUMBER, ESTIMATEDWT,
     * WAITINGPATIENTS. With no no-argument constructor, Gson builds parsed instances without
     * calling this one, so any logic added here would not run on parsing.
     */
    public ReserveTicketResponseModel(Integer QUEUEID, String TICKETNUMBER, Integer ESTIMATEDWT, Integer WAITINGPATIENTS) {
        this.QUEUEID = QUEUEID;
        this.TICKETNUMBER = TICKETNUMBER;
        this.ESTIMATEDWT = ESTIMATEDWT;
        this.WAITINGPATIENTS = WAITINGPATIENTS;
    }
}
