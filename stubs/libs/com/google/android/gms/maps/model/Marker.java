// Stand-in for Google Maps (play-services-maps): the map renderer is not rebuilt and the SDK has no
// offline client here. A marker kept on the stand-in map.
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng mPosition;

    public Marker(MarkerOptions options) {
        mPosition = options.getPosition();
    }

    public LatLng getPosition() {
        return mPosition;
    }
}
