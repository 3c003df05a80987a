/*
 * Decodes the pharmacy login response: an error flag, a description and a nested Result whose only
 * field is the JWT string sent under jwtToken.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PharmacyLoginModel {

    @SerializedName("error")
    @Expose
    private boolean error;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("result")
    @Expose
    private Result result;

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {

        /**
         * The token is out of reach when result is null and is itself null when its key is
         * missing, so a caller reads getResult() and then getJwtToken() with a null check at each
         * step.
         */
        @SerializedName("jwtToken")
        @Expose
        private String jwtToken;

        public String getJwtToken() {
            return jwtToken;
        }

        public void setJwtToken(String jwtToken) {
            this.jwtToken = jwtToken;
        }

    }

}
