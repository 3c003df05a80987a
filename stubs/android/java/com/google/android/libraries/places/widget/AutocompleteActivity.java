// Stand-in for Google Places SDK, used because no served package provides it.
package com.google.android.libraries.places.widget;

import android.app.Activity;

public final class AutocompleteActivity {

    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    private AutocompleteActivity() {
    }
}
