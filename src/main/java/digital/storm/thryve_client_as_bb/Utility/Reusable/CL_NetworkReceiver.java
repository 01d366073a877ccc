/*
 * Reacts to connectivity-change broadcasts by asking CL_NetworkUtil for a status code. On code 0
 * it opens the shared connection-lost dialog and publishes false; otherwise it closes that dialog
 * and publishes true. Listeners register on the one NetworkObservable that getObservable() returns
 * and receive the Boolean as the update argument. Broadcasts with any other action change nothing.
 */
package digital.storm.thryve_client_as_bb.Utility.Reusable;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import digital.storm.thryve_client_as_bb.R;

import java.util.Observable;

public class CL_NetworkReceiver extends BroadcastReceiver {

    public AlertDialog.Builder LC_ErrorBuilder;
    private static AlertDialog _ConnectionLostDialog;

    @Override
    public void onReceive(Context context, Intent intent) {
        int status = CL_NetworkUtil.PGetStatusResult(context);

        LC_ErrorBuilder = new AlertDialog.Builder(context, R.style.GenericDialogTheme);

        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            // Only 0 counts as disconnected; every other code closes the dialog.
            if (status == 0) {

                CL_ConnectionLostDialog.POpenAlertDialog(context);
                getObservable().connectionChanged(false);

            } else {

                CL_ConnectionLostDialog.PCloseAlertDialog();
                getObservable().connectionChanged(true);

            }
        }
    }

    // create an observable that the app will focus on
    public static CL_NetworkReceiver.NetworkObservable getObservable() {
        return CL_NetworkReceiver.NetworkObservable.getInstance();
    }

    // create a singleton class for handeling connection callbacks
    public static class NetworkObservable extends Observable {
        private static CL_NetworkReceiver.NetworkObservable instance = null;

        private NetworkObservable() {
        }

        public void connectionChanged(Boolean _ConnectionStatus) {
            // Observable.notifyObservers does nothing unless the changed flag is set, so
            // setChanged must come first; notifying then clears the flag again.
            setChanged();
            notifyObservers(_ConnectionStatus);
        }

        public static CL_NetworkReceiver.NetworkObservable getInstance() {
            // Created on the first request, then the same instance is returned to every caller.
            if (instance == null) {
                instance = new CL_NetworkReceiver.NetworkObservable();
            }
            return instance;
        }
    }
}
