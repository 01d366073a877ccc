/*
 * Asks for a client ID and a patient ID in a dialog that cannot be cancelled. When both fields are
 * filled, Done returns them as strings inside MDL_GetPatientUsers to the host activity, which
 * onAttach requires to implement ID_Promp. If either field is empty, a toast is shown and the
 * dialog stays open. Cancel returns no result and instead starts Activity_Main through the
 * dialog's context.
 */
package digital.storm.thryve_client_as_bb.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import digital.storm.thryve_client_as_bb.Activities.Activity_Main;
import digital.storm.thryve_client_as_bb.Models.MDL_GetPatientUsers;
import digital.storm.thryve_client_as_bb.R;

public class Dialog_Patient_Client_ID_Prompt extends AppCompatDialogFragment {

    /********************************************************************************
     * Interface
     *******************************************************************************/

    public interface ID_Promp {
        void PHandleIDPrompt(MDL_GetPatientUsers user_ids);
    }

    /********************************************************************************
     * Global Variables
     *******************************************************************************/

    private ID_Promp _Listener;
    /**
     * The field views are kept so that the Done click reads their current text.
     */
    private EditText _TXT_ClientID;
    private EditText _TXT_PatientID;

    /********************************************************************************
     * Lifecycle Methods
     *******************************************************************************/

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The listener is the host activity, unlike the delete dialog, which uses its target
            // fragment.
            _Listener = (ID_Promp) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement UserRoleDialogListener");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final View LC_View = getActivity().getLayoutInflater().inflate(R.layout.dialog_patient_client, null);
        _TXT_ClientID = LC_View.findViewById(R.id.DLG_ID_Prompt_Client);
        _TXT_PatientID = LC_View.findViewById(R.id.DLG_ID_Prompt_Patient);

        final AlertDialog LC_Dialog = new AlertDialog.Builder(getActivity())
                .setView(LC_View)
                .setCancelable(false)
                .create();

        LC_Dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                Button _BTN_Done = LC_View.findViewById(R.id.DLG_ID_Prompt_BTN_Done);
                Button _BTN_Cancel = LC_View.findViewById(R.id.DLG_ID_Prompt_BTN_Cancel);

                _BTN_Done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // TextUtils.isEmpty is true only for null or zero length, so input made
                        // only of spaces passes this check.
                        if (!TextUtils.isEmpty(_TXT_ClientID.getText()) && !TextUtils.isEmpty(_TXT_PatientID.getText())) {
                            MDL_GetPatientUsers _IDsToPassBack = new MDL_GetPatientUsers();
                            _IDsToPassBack.setClientID(_TXT_ClientID.getText().toString());
                            _IDsToPassBack.setPatientID(_TXT_PatientID.getText().toString());
                            // Dismisses the AlertDialog directly and then hands the IDs to the
                            // listener.
                            LC_Dialog.dismiss();
                            _Listener.PHandleIDPrompt(_IDsToPassBack);
                        } else {
                            // The dialog stays open so the user can fill in the missing field.
                            Toast.makeText(getContext(), "Please Enter All Fields", Toast.LENGTH_LONG).show();
                        }
                    }
                });

                _BTN_Cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel neither dismisses the dialog nor calls the listener; it only
                        // starts Activity_Main.
                        Intent _Activity_Main = new Intent(getContext(), Activity_Main.class);
                        getContext().startActivity(_Activity_Main);
                    }
                });

            }
        });

        // With setCancelable(false), outside taps and the back key leave the dialog open.
        LC_Dialog.setCanceledOnTouchOutside(false);

        return LC_Dialog;
    }
}
