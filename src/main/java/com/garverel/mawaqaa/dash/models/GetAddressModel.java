/*
 * Mirrors a nested JSON address lookup: the root holds a list under features, each Feature wraps a
 * Properties object, and each Properties carries a structured Address plus a single display_name
 * string. A caller walks getFeatures().get(i).getProperties().getAddress() to reach the parts, so
 * any step can be null, or the list can be empty when the response has no matches. Gson ignores
 * keys that are not mapped here.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAddressModel {

    /**
     * This is null, not an empty list, when the features key is missing; an empty JSON array gives
     * an empty list instead.
     */
    @SerializedName("features")
    @Expose
    private List<Feature> features;

    public List<Feature> getFeatures() {
        return features;
    }

    public void setFeatures(List<Feature> features) {
        this.features = features;
    }

    public static class Feature {

        @SerializedName("properties")
        @Expose
        private Properties properties;

        public Properties getProperties() {
            return properties;
        }

        public void setProperties(Properties properties) {
            this.properties = properties;
        }

    }

    public static class Properties {

        @SerializedName("address")
        @Expose
        private Address address;
        /**
         * The whole address as one ready-made string, which can serve as a fallback when the
         * separate Address parts are null.
         */
        @SerializedName("display_name")
        @Expose
        private String displayName;

        public Address getAddress() {
            return address;
        }

        public void setAddress(Address address) {
            this.address = address;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

    }

    /**
     * Only four address parts are mapped; any of them may be absent from a given result and then
     * reads as null.
     */
    public static class Address {

        @SerializedName("amenity")
        @Expose
        private String amenity;
        @SerializedName("neighbourhood")
        @Expose
        private String neighbourhood;
        @SerializedName("road")
        @Expose
        private String road;
        @SerializedName("suburb")
        @Expose
        private String suburb;

        public String getAmenity() {
            return amenity;
        }

        public void setAmenity(String amenity) {
            this.amenity = amenity;
        }

        public String getNeighbourhood() {
            return neighbourhood;
        }

        public void setNeighbourhood(String neighbourhood) {
            this.neighbourhood = neighbourhood;
        }

        public String getRoad() {
            return road;
        }

        public void setRoad(String road) {
            this.road = road;
        }

        public String getSuburb() {
            return suburb;
        }

        public void setSuburb(String suburb) {
            this.suburb = suburb;
        }

    }

}
