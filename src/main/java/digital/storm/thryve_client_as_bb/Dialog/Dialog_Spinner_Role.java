package digital.storm.thryve_client_as_bb.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import digital.storm.thryve_client_as_bb.R;

/**
 * Radio-button picker for ADMIN, EDIT or VIEW that returns the chosen role to the target fragment.
 */
public class Dialog_Spinner_Role extends DialogFragment {

    /**********************************************************************************************
     * Interface
     *********************************************************************************************/

    public interface UserRoleDialogListener {
        // Returns the selected role back
        void updateRoleValue(String selected_role);
    }

    /**********************************************************************************************
     * Global Variables
     *********************************************************************************************/

    private UserRoleDialogListener _Listener;
    /**
     * The role ticked in the dialog; Assign refuses to proceed while it is empty.
     */
    private String _UserRole = "";

    /********************************************************************************************
     * Lifecycle Methods
     *********************************************************************************************/

    /**
     * On Attach - Attach the listener
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The target fragment must implement UserRoleDialogListener.
            _Listener = (UserRoleDialogListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement UserRoleDialogListener");
        }
    }

    /********************************************************************************************
     * UI Defs
     ********************************************************************************************/

    /**
     * On Create Dialog - Open View
     *
     * @return AlertDialog Showing Roles
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // Get layout view
        final View LC_View = getActivity().getLayoutInflater().inflate(R.layout.spinner_user_role, null);

        // Setup the radio group
        RadioGroup radioGroup = LC_View.findViewById(R.id.SPN_UserRole);


        // Get bundle for current role
        Bundle args = getArguments();

        // Preselects the current role. When arguments exist, "selectedUserRole" must be present,
        // because a switch on a null String throws NullPointerException. Unknown values leave
        // nothing checked. The change listener is not attached yet, so the current role is kept
        // here: Assign without another tap keeps it.
        if (args != null) {
            _UserRole = args.getString("selectedUserRole");
            switch (args.getString("selectedUserRole")) {
                case "ADMIN":
                    radioGroup.check(R.id.SPN_Role_Admin);
                    break;
                case "EDIT":
                    radioGroup.check(R.id.SPN_Role_Edit);
                    break;
                case "VIEW":
                    radioGroup.check(R.id.SPN_Role_View);
                    break;
            }
        }


        // Set Listener
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to its role string. Any other ID, including -1 after the
                // group is cleared, resets the role to empty.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.SPN_Role_Admin:
                        _UserRole = "ADMIN";
                        break;
                    case R.id.SPN_Role_Edit:
                        _UserRole = "EDIT";
                        break;
                    case R.id.SPN_Role_View:
                        _UserRole = "VIEW";
                        break;
                    default:
                        _UserRole = "";
                        break;
                }
            }
        });

        // Create the Final Dialog
        final AlertDialog LC_Dialog = new AlertDialog.Builder(getActivity())
                .setView(LC_View)
                .setCancelable(false)
                .create();

        // Buttons are wired in onShow, once the inflated view belongs to the shown dialog.
        LC_Dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                // Define the buttons
                Button _BTN_Assign = LC_View.findViewById(R.id.SPN_BTN_Assign);
                Button _BTN_Cancel = LC_View.findViewById(R.id.SPN_BTN_Cancel);

                _BTN_Assign.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Blocks assigning while no role has been chosen, and the dialog stays
                        // open.
                        if (_UserRole.equals("")) {
                            Toast.makeText(getContext(), "Please assign a user role", Toast.LENGTH_SHORT).show();
                        } else {
                            // The role is delivered before the fragment is dismissed.
                            _Listener.updateRoleValue(_UserRole);
                            Dialog_Spinner_Role.this.dismiss();
                        }
                    }
                });

                _BTN_Cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Dialog_Spinner_Role.this.dismiss();
                    }
                });
            }
        });
        return LC_Dialog;
    }
}
