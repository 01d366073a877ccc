package digital.storm.thryve_client_as_bb.Utility.Reusable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import digital.storm.thryve_client_as_bb.R;

/**
 * The message shown when a backend call fails (no answer, or an HTTP error). A dialog needs a
 * running activity; from any other context (a service, a finished screen) it is a toast.
 */
public class CL_API_ServerError_Dialog {

    private static final String _TITLE = "Server error";
    private static final String _MESSAGE = "The server could not complete the request. Please try again later.";

    public static void POpenAlertDialog(Context PR_Context) {
        if (PR_Context == null) return;

        if (PR_Context instanceof Activity && !((Activity) PR_Context).isFinishing()) {
            new AlertDialog.Builder(PR_Context, R.style.GenericDialogTheme)
                    .setTitle(_TITLE)
                    .setMessage(_MESSAGE)
                    .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                    .show();
        } else {
            Toast.makeText(PR_Context.getApplicationContext(), _MESSAGE, Toast.LENGTH_LONG).show();
        }
    }
}
