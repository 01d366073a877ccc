// Stand-in for Google Maps (play-services-maps): the map renderer is not rebuilt and the SDK has no
// offline client here. In place of a map it shows, as text, the camera target and the circles and markers on it.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;

import java.util.Locale;

public class SupportMapFragment extends Fragment {

    private final GoogleMap mMap = new GoogleMap(this::showState);
    private TextView mText;

    public SupportMapFragment() {
    }

    /** Hands the map to the callback on the main thread. */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(mMap));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mText = new TextView(inflater.getContext());
        mText.setGravity(Gravity.CENTER);
        mText.setTextSize(16);
        mText.setTextColor(Color.DKGRAY);
        mText.setBackgroundColor(Color.rgb(0xE3, 0xEE, 0xF7));
        showState();
        return mText;
    }

    @Override
    public void onDestroyView() {
        mText = null;
        super.onDestroyView();
    }

    private void showState() {
        if (mText == null) {
            return;
        }
        CameraPosition camera = mMap.getCameraPosition();
        StringBuilder text = new StringBuilder(String.format(Locale.US, "Map (not drawn)\ncentre %.5f, %.5f",
                camera.target.latitude, camera.target.longitude));
        for (Circle circle : mMap.getCircles()) {
            text.append(String.format(Locale.US, "\nradius %.0f m", circle.getRadius()));
        }
        text.append("\nmarkers: ").append(mMap.getMarkers().size());
        mText.setText(text);
    }
}
