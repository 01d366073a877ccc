package digital.storm.thryve_client_as_bb.Utility.Reusable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import digital.storm.thryve_client_as_bb.R;

/**
 * The one "connection lost" dialog: CL_NetworkReceiver opens it when the connection drops and
 * closes it when the connection is back; screens close it when they pause.
 */
public class CL_ConnectionLostDialog {

    private static AlertDialog _ConnectionLostDialog;

    public static void POpenAlertDialog(Context PR_Context) {
        if (_ConnectionLostDialog != null && _ConnectionLostDialog.isShowing()) return;
        if (!(PR_Context instanceof Activity) || ((Activity) PR_Context).isFinishing()) return;

        _ConnectionLostDialog = new AlertDialog.Builder(PR_Context, R.style.GenericDialogTheme)
                .setTitle("Connection lost")
                .setMessage("There is no internet connection. This message closes when the connection is back.")
                .setCancelable(false)
                .create();
        _ConnectionLostDialog.show();
    }

    public static void PCloseAlertDialog() {
        if (_ConnectionLostDialog != null && _ConnectionLostDialog.isShowing()) {
            _ConnectionLostDialog.dismiss();
        }
        _ConnectionLostDialog = null;
    }
}
