// Stand-in for the Google Places SDK: it has no offline client here (its answers come from Google's
// servers).
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    FULLSCREEN,
    OVERLAY
}
