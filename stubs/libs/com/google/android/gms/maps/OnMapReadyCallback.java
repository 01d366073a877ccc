// Stand-in for Google Maps (play-services-maps): the map renderer is not rebuilt and the SDK has no
// offline client here.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
