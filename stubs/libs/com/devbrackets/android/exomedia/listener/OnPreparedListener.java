// Stand-in for ExoMedia (devbrackets) 4.x: playback needs a device's video decoders, which are not rebuilt.
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {
    void onPrepared();
}
