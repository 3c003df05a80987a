// Stand-in for Google Places SDK, used because no served package provides it.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

public final class Autocomplete {

    public static final String ACTION_AUTOCOMPLETE = "com.google.android.libraries.places.widget.AUTOCOMPLETE";
    public static final String EXTRA_MODE = "places_mode";
    public static final String EXTRA_COUNTRY = "places_country";
    public static final String EXTRA_PLACE_NAME = "places_place_name";
    public static final String EXTRA_PLACE_LAT_LNG = "places_place_lat_lng";
    public static final String EXTRA_STATUS = "places_status";

    private Autocomplete() {
    }

    public static Place getPlaceFromIntent(Intent intent) {
        return new Place(intent.getStringExtra(EXTRA_PLACE_NAME),
                (LatLng) intent.getParcelableExtra(EXTRA_PLACE_LAT_LNG));
    }

    public static Status getStatusFromIntent(Intent intent) {
        return intent.getParcelableExtra(EXTRA_STATUS);
    }

    public static class IntentBuilder {

        private final AutocompleteActivityMode mode;
        private String country;

        /**
         * Fields are ignored; the library returns only the requested Place fields.
         */
        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.mode = mode;
        }

        public IntentBuilder setCountry(String country) {
            this.country = country;
            return this;
        }

        public Intent build(Context context) {
            // Only an action and extras; the library's intent starts its own autocomplete
            // activity.
            return new Intent(ACTION_AUTOCOMPLETE)
                    .putExtra(EXTRA_MODE, mode.name())
                    .putExtra(EXTRA_COUNTRY, country);
        }
    }
}
