package digital.storm.thryve_client_as_bb.Utility.LLTD_Utilities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

/**
 * Gets one location fix from the device (used to clock in / out against the patient's fence).
 * The listener hears of the fix, of no fix (provider off, or none within the time limit), or that
 * the location permission must be asked for first.
 */
public class LLTD_GPS_Manager {

    public enum Method {
        GPS
    }

    public interface Listener {
        void onLocationFound(Location location);
        void onLocationNotFound();
        void requestPermission();
    }

    /**
     * How long to wait for a fix before reporting none.
     */
    private static final long _TIMEOUT_MS = 30000;

    private final Context _CONTEXT;
    private final LocationManager _LocationManager;
    private final Handler _Handler = new Handler(Looper.getMainLooper());
    private LocationListener _LocationListener;
    private Runnable _Timeout;

    public LLTD_GPS_Manager(Context PR_Context) {
        _CONTEXT = PR_Context;
        _LocationManager = (LocationManager) PR_Context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Starts one search; a search already running is cancelled first. Results come on the main
     * thread.
     */
    public void getLocation(Method PR_Method, final Listener PR_Listener) {
        cancel();

        if (ContextCompat.checkSelfPermission(_CONTEXT, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            PR_Listener.requestPermission();
            return;
        }

        String LC_Provider = LocationManager.GPS_PROVIDER;
        if (_LocationManager == null || !_LocationManager.isProviderEnabled(LC_Provider)) {
            PR_Listener.onLocationNotFound();
            return;
        }

        _LocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                cancel();
                PR_Listener.onLocationFound(location);
            }

            @Override
            public void onProviderDisabled(String provider) {
                cancel();
                PR_Listener.onLocationNotFound();
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
        };
        _Timeout = new Runnable() {
            @Override
            public void run() {
                cancel();
                PR_Listener.onLocationNotFound();
            }
        };

        try {
            _LocationManager.requestLocationUpdates(LC_Provider, 0, 0, _LocationListener, Looper.getMainLooper());
            _Handler.postDelayed(_Timeout, _TIMEOUT_MS);
        } catch (SecurityException e) {
            cancel();
            PR_Listener.requestPermission();
        }
    }

    /**
     * Stops the running search, if any; its listener hears nothing more.
     */
    public void cancel() {
        if (_LocationListener != null && _LocationManager != null) {
            _LocationManager.removeUpdates(_LocationListener);
        }
        if (_Timeout != null) {
            _Handler.removeCallbacks(_Timeout);
        }
        _LocationListener = null;
        _Timeout = null;
    }
}
