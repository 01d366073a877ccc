// Stand-in for the Google Places SDK (AutocompleteActivity): it has no offline client here (its
// predictions come from Google's servers). A plain form, built in code: the user types an address
// and its latitude and longitude, then confirms; the result is a Place (RESULT_OK), or nothing on
// cancel. Views are found by tag: TAG_ADDRESS, TAG_LATITUDE, TAG_LONGITUDE, TAG_CONFIRM, TAG_CANCEL.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class AutocompleteActivity extends Activity {

    public static final int RESULT_ERROR = 2;

    public static final String TAG_ADDRESS = "places_address";
    public static final String TAG_LATITUDE = "places_latitude";
    public static final String TAG_LONGITUDE = "places_longitude";
    public static final String TAG_CONFIRM = "places_confirm";
    public static final String TAG_CANCEL = "places_cancel";

    private EditText mAddress, mLatitude, mLongitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!Places.isInitialized()) {
            setResult(RESULT_ERROR, new Intent().putExtra(Autocomplete.EXTRA_STATUS,
                    new Status(CommonStatusCodes.DEVELOPER_ERROR, "Places must be initialized first")));
            finish();
            return;
        }
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText("Enter the address");
        title.setTextSize(20);
        form.addView(title);

        mAddress = field(form, "Address", TAG_ADDRESS, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
        int number = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
        mLatitude = field(form, "Latitude (e.g. -33.8688)", TAG_LATITUDE, number);
        mLongitude = field(form, "Longitude (e.g. 151.2093)", TAG_LONGITUDE, number);

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = button(buttons, "Cancel", TAG_CANCEL);
        Button confirm = button(buttons, "Use this address", TAG_CONFIRM);
        form.addView(buttons);
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        confirm.setOnClickListener(v -> confirm());

        ScrollView scroll = new ScrollView(this);
        scroll.addView(form);
        setContentView(scroll);
    }

    private EditText field(LinearLayout form, String hint, String tag, int inputType) {
        EditText edit = new EditText(this);
        edit.setId(View.generateViewId());
        edit.setHint(hint);
        edit.setTag(tag);
        edit.setInputType(inputType);
        edit.setTextSize(16);
        form.addView(edit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return edit;
    }

    private Button button(LinearLayout row, String text, String tag) {
        Button button = new Button(this);
        button.setText(text);
        button.setTag(tag);
        row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    private void confirm() {
        String address = mAddress.getText().toString().trim();
        if (address.isEmpty()) {
            mAddress.setError("Enter an address");
            return;
        }
        Double latitude = parse(mLatitude, -90, 90);
        Double longitude = parse(mLongitude, -180, 180);
        if (latitude == null || longitude == null) {
            return;
        }
        String[] asked = getIntent().getStringArrayExtra(Autocomplete.EXTRA_FIELDS);
        // When the intent carries no field list, every one of the four fields is filled.
        List<String> fields = asked != null ? Arrays.asList(asked) : Arrays.asList("ID", "NAME", "ADDRESS", "LAT_LNG");
        int comma = address.indexOf(',');
        // The ID is a name-based UUID of the lower-cased address bytes, not a Google place ID, so
        // "Main St" and "MAIN ST" get the same ID. The name is the text before the first comma, so
        // "12 Main St, Springfield" gives "12 Main St". A leading comma gives the whole address.
        Place place = new Place(
                fields.contains(Place.Field.ID.name()) ? UUID.nameUUIDFromBytes(address.toLowerCase(Locale.ROOT).getBytes()).toString() : null,
                fields.contains(Place.Field.NAME.name()) ? (comma > 0 ? address.substring(0, comma).trim() : address) : null,
                fields.contains(Place.Field.ADDRESS.name()) ? address : null,
                fields.contains(Place.Field.LAT_LNG.name()) ? new LatLng(latitude, longitude) : null);
        setResult(RESULT_OK, new Intent().putExtra(Autocomplete.EXTRA_PLACE, place));
        finish();
    }

    private static Double parse(EditText edit, double min, double max) {
        try {
            double value = Double.parseDouble(edit.getText().toString().trim());
            if (value >= min && value <= max) {
                return value;
            }
        } catch (NumberFormatException ignored) {
        }
        edit.setError("Enter a number from " + (int) min + " to " + (int) max);
        return null;
    }
}
