// Stand-in for Google Places SDK, used because no served package provides it.
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    FULLSCREEN
}
