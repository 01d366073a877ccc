// Stand-in for the Google Places SDK: it has no offline client here (its answers come from Google's
// servers). The app only holds a client; it calls none of its queries.
package com.google.android.libraries.places.api.net;

public interface PlacesClient {
}
