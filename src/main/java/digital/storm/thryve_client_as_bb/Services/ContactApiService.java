/*
 * Background worker that sends one contact request, either a delete or an update, chosen by the
 * which code. run() dispatches to delete or update. Each of these shows a progress dialog, builds
 * its own Volley queue and posts the input JSON. On success it calls back into Activity_Contacts;
 * on failure it shows a toast. In both cases it hides the dialog and stops the queue. The activity
 * passed in must be an Activity_Contacts, since the response handlers cast it.
 */
package digital.storm.thryve_client_as_bb.Services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import digital.storm.thryve_client_as_bb.Activities.Activity_Contacts;
import digital.storm.thryve_client_as_bb.R;

import org.json.JSONObject;

/**
 * Work runs on a separate thread only when start() is called; calling run() directly executes it
 * on the caller's thread.
 */
public class ContactApiService extends Thread implements Runnable {

    private Activity activity;
    /**
     * which selects the operation in run(). position and isEmergency are set only by the
     * five-argument constructor and are read only by delete().
     */
    private int which, position;
    private boolean isEmergency;
    private JSONObject input;
    private ProgressDialog progressDialog;
    private ProgressDialog _PROGRESS_DIALOG;

    /**
     * This form leaves position at 0 and isEmergency false; only delete reads those two fields.
     */
    public ContactApiService(Activity activity, JSONObject input, int which) {
        this.activity = activity;
        this.input = input;
        this.which = which;
    }

    public ContactApiService(Activity activity, JSONObject input, int position, boolean isEmergency, int which) {
        this.activity = activity;
        this.input = input;
        this.which = which;
        this.position = position;
        this.isEmergency = isEmergency;
    }

    @Override
    public void run() {
        // 0 runs delete and 1 runs update; any other value does nothing and shows no dialog.
        switch (which) {
            case 0:
                delete();
                break;
            case 1:
                update();
                break;
        }
    }

    private void update() {
        showProgressDialog(true, "Saving");
        // A new queue is created per call, and each callback stops it once the single request
        // finishes, so its dispatcher threads do not linger.
        final RequestQueue queue = Volley.newRequestQueue(activity);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, "https://api.example/api/Contacts/UpdateContact", input, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The dialog is dismissed before leaving the screen. The cast throws
                        // ClassCastException if the service was built with any other Activity
                        // type.
                        showProgressDialog(false, "");
                        ((Activity_Contacts)activity).onBackPressed();
                        ((Activity_Contacts)activity).updatedContacts();
                        queue.stop();
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        showProgressDialog(false, "");
                        Toast.makeText(activity, "Could not save contact", Toast.LENGTH_SHORT).show();
                        queue.stop();
                    }
                });

        // Timeout is 900000000 ms (about 10.4 days), with one retry and a multiplier of 1.0.
        // Volley doubles the timeout for the retry, giving 1800000000 ms, which is still below the
        // int maximum.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(900000000,
                1,
                1.0f));

        queue.add(jsObjRequest);
    }

    private void delete() {
        showProgressDialog(true, "Deleting contact");
        final RequestQueue queue = Volley.newRequestQueue(activity);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, "https://api.example/api/Contacts/DeleteContact", input, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The activity drops the list entry identified by position and isEmergency
                        // only after the server accepts the delete.
                        showProgressDialog(false, "");
                        ((Activity_Contacts)activity).removeContact(position, isEmergency);
                        queue.stop();
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        showProgressDialog(false, "");
                        Toast.makeText(activity, "Could not delete contact", Toast.LENGTH_SHORT).show();
                        queue.stop();
                    }
                });

        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(900000000,
                1,
                1.0f));

        queue.add(jsObjRequest);
    }

    /**
     * show=true reuses or creates the dialog; show=false dismisses and clears it. A false call
     * therefore must follow a true call on the same instance, or dismiss would hit null.
     */
    private void showProgressDialog(final boolean show, String message) {

        if (show) {

            if (_PROGRESS_DIALOG == null) {
                _PROGRESS_DIALOG = new ProgressDialog(activity,R.style.AppCompatAlertDialogSuccess);
            }

            _PROGRESS_DIALOG.setCancelable(false);
            _PROGRESS_DIALOG.setMessage(message);
            _PROGRESS_DIALOG.show();

        } else {
            _PROGRESS_DIALOG.dismiss();
            // Clearing the field makes the next show build a fresh dialog.
            _PROGRESS_DIALOG = null;
        }

    }

}
