// Stand-in for the Google Places SDK: it has no offline client here (its answers come from Google's
// servers). Builds the intent for AutocompleteActivity and reads its result.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

public final class Autocomplete {

    static final String EXTRA_MODE = "places/mode";
    static final String EXTRA_FIELDS = "places/fields";
    static final String EXTRA_PLACE = "places/place";
    static final String EXTRA_STATUS = "places/status";

    private Autocomplete() {
    }

    public static Place getPlaceFromIntent(Intent intent) {
        return intent.getParcelableExtra(EXTRA_PLACE);
    }

    public static Status getStatusFromIntent(Intent intent) {
        Status status = intent.getParcelableExtra(EXTRA_STATUS);
        return status != null ? status : Status.RESULT_SUCCESS;
    }

    public static class IntentBuilder {
        private final AutocompleteActivityMode mMode;
        private final List<Place.Field> mFields;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            mMode = mode;
            mFields = fields;
        }

        public Intent build(Context context) {
            String[] fields = new String[mFields.size()];
            for (int i = 0; i < fields.length; i++) {
                fields[i] = mFields.get(i).name();
            }
            // Only the mode and field names go into the intent; the SDK's IntentBuilder also takes
            // settings such as an initial query or a country filter.
            return new Intent(context, AutocompleteActivity.class)
                    .putExtra(EXTRA_MODE, mMode.name())
                    .putExtra(EXTRA_FIELDS, fields);
        }
    }
}
