/*
 * Decodes the location response for a pharmacy order: an error flag, a description, and a nested
 * Result that holds a latitude and longitude pair as Double values.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetPharmacyOrderLocation {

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

    /**
     * A nested type, so the latitude and longitude keys bind only inside the result object.
     */
    public static class Result {

        /**
         * The boxed doubles stay null when a coordinate is absent, and unboxing either one to
         * build a position would then throw a NullPointerException.
         */
        @SerializedName("latitude")
        @Expose
        private Double latitude;
        @SerializedName("longitude")
        @Expose
        private Double longitude;

        public Double getLatitude() {
            return latitude;
        }

        public void setLatitude(Double latitude) {
            this.latitude = latitude;
        }

        public Double getLongitude() {
            return longitude;
        }

        public void setLongitude(Double longitude) {
            this.longitude = longitude;
        }

    }

}
