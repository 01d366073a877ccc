/*
 * Classifies the active network into one of four codes using ConnectivityManager's deprecated
 * NetworkInfo API.
 */
package digital.storm.thryve_client_as_bb.Utility.Reusable;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's connection state for CL_NetworkReceiver: 0 no connection, 1 Wi-Fi, 2 mobile
 * data, 3 any other connected network.
 */
public class CL_NetworkUtil {

    private static final int TYPE_NOT_CONNECTED = 0;
    private static final int TYPE_WIFI = 1;
    private static final int TYPE_MOBILE = 2;
    private static final int TYPE_OTHER = 3;

    @SuppressWarnings("deprecation")
    public static int PGetStatusResult(Context PR_Context) {
        ConnectivityManager _Manager = (ConnectivityManager) PR_Context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like having no active network.
        NetworkInfo _Active = _Manager == null ? null : _Manager.getActiveNetworkInfo();

        // This check runs first, so a network that exists but is still connecting reports 0, not
        // its type. A connected network that is neither Wi-Fi nor mobile, such as Ethernet,
        // reports 3.
        if (_Active == null || !_Active.isConnected()) return TYPE_NOT_CONNECTED;
        if (_Active.getType() == ConnectivityManager.TYPE_WIFI) return TYPE_WIFI;
        if (_Active.getType() == ConnectivityManager.TYPE_MOBILE) return TYPE_MOBILE;
        return TYPE_OTHER;
    }
}
