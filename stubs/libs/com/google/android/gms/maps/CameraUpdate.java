// Stand-in for Google Maps (play-services-maps): the map renderer is not rebuilt and the SDK has no
// offline client here. A camera move.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    final CameraPosition mPosition;

    CameraUpdate(CameraPosition position) {
        mPosition = position;
    }
}
