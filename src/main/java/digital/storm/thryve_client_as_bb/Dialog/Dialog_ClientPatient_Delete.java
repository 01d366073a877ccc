/*
 * Shows a confirmation dialog that cannot be cancelled, for removing a client-patient user. Its
 * arguments bundle carries the user ID, the list position and the client as JSON; Gson parses the
 * JSON only to build the message. Confirm wraps the ID in MDL_DeactivateUser and passes it, with
 * the position, to the listener. onAttach takes that listener from the target fragment, so the
 * fragment must have a UserDeleteListener target and arguments set before it is shown.
 */
package digital.storm.thryve_client_as_bb.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.gson.Gson;

import digital.storm.thryve_client_as_bb.Models.MDL_DeactivateUser;
import digital.storm.thryve_client_as_bb.Models.Result.RSLT_Client;
import digital.storm.thryve_client_as_bb.R;

public class Dialog_ClientPatient_Delete extends AppCompatDialogFragment {

    /********************************************************************************
     * Interface
     *******************************************************************************/

    public interface UserDeleteListener {
          void PHandleDeleteDialog(MDL_DeactivateUser dialogResult, int listPosition);
    }

    /********************************************************************************
     * Global Variables
     *******************************************************************************/

    private UserDeleteListener _Listener;
    /**
     * Set from getArguments in onCreateDialog.
     */
    private Bundle _Bundle;

    /********************************************************************************
     * Lifecycyle Methods
     *******************************************************************************/

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The listener is the target fragment, not the host activity. A target of another type
            // makes the cast throw, and the exception is rethrown with the context text.
            _Listener = (UserDeleteListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement UserRoleDialogListener");
        }
    }

    /********************************************************************************
     * UI Methods
     *******************************************************************************/

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final View LC_View = getActivity().getLayoutInflater().inflate(R.layout.dialog_clientpatient_delete, null);

        // Arguments are required, because the reads below call methods on this bundle directly.
        _Bundle = getArguments();

        Gson gson = new Gson();
        // A missing ID or position falls back to 0, and a missing client falls back to the JSON
        // text "{}".
        final long LC_ClientPatientID = _Bundle.getLong("_ClientPatientID", 0);
        final int LC_ListPosition = _Bundle.getInt("_ListPosition", 0);
        RSLT_Client _resultClient = gson.fromJson(_Bundle.getString("RSLT_Client", "{}"), RSLT_Client.class);

        // The message is built from the parsed client's first name and surname.
        final String LC_Message = "Are you sure you want to remove " + _resultClient.getFirstName() + " " + _resultClient.getSurname() + " as a user?";

        ((TextView) LC_View.findViewById(R.id.DLG_Delete_Message)).setText(LC_Message);

        // Uses android.app.AlertDialog with a custom layout, which supplies its own confirm and
        // cancel buttons.
        final AlertDialog LC_Dialog = new AlertDialog.Builder(getActivity())
                .setView(LC_View)
                .setCancelable(false)
                .create();

        // The button listeners are attached in onShow, once the dialog is displayed.
        LC_Dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                Button _BTN_Confirm = LC_View.findViewById(R.id.DLG_Delete_Confirm);
                Button _BTN_Cancel = LC_View.findViewById(R.id.DLG_Delete_Cancel);

                _BTN_Confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MDL_DeactivateUser LC_UserToDelete = new MDL_DeactivateUser();
                        LC_UserToDelete.setClientPatientID(LC_ClientPatientID);
                        // The listener is called before dismissing, and it receives the list
                        // position so the caller can update its list.
                        _Listener.PHandleDeleteDialog(LC_UserToDelete, LC_ListPosition);
                        // Dismisses through the DialogFragment, which removes the fragment as well
                        // as its dialog.
                        Dialog_ClientPatient_Delete.this.dismiss();
                    }
                });

                _BTN_Cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Dialog_ClientPatient_Delete.this.dismiss();
                    }
                });
            }
        });

        // Together with setCancelable(false), this means only the two buttons can close the
        // dialog.
        LC_Dialog.setCanceledOnTouchOutside(false);

        return LC_Dialog;
    }
}
