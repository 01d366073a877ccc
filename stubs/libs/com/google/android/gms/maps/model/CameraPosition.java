// Stand-in for Google Maps (play-services-maps): the map renderer is not rebuilt and the SDK has no
// offline client here. Where the camera looks: target and zoom level.
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
