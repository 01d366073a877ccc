// Stand-in for Google Maps (play-services-maps): the map renderer is not rebuilt and the SDK has no
// offline client here. The map keeps the markers, circles and camera position it is given (no drawing).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Circle> mCircles = new ArrayList<>();
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 2f);
    private final Runnable mOnChange;

    GoogleMap(Runnable onChange) {
        mOnChange = onChange;
    }

    public void clear() {
        mMarkers.clear();
        mCircles.clear();
        mOnChange.run();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        mOnChange.run();
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        mCircles.add(circle);
        mOnChange.run();
        return circle;
    }

    public void animateCamera(CameraUpdate update) {
        mCamera = update.mPosition;
        mOnChange.run();
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    /** The markers now on the map (stand-in only: lets a test or the placeholder view read them). */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(mMarkers);
    }

    /** The circles now on the map (stand-in only). */
    public List<Circle> getCircles() {
        return Collections.unmodifiableList(mCircles);
    }
}
