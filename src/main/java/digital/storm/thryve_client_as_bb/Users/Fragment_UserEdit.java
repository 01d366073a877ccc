/*
 * Shows an existing user's name, surname and email, and lets that user's role be changed and
 * saved. MInit parses two JSON models from the fragment arguments and turns the one-letter stored
 * role code into the full role name kept in _UserRole. Tapping the role label opens
 * Dialog_Spinner_Role, and updateRoleValue replaces _UserRole with the chosen name. The update
 * menu item sends _UserRole with the client patient ID to the server, and a fully successful reply
 * returns the host activity to Fragment_UsersView.
 */
package digital.storm.thryve_client_as_bb.Users;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import digital.storm.thryve_client_as_bb.Activities.Activity_Users;
import digital.storm.thryve_client_as_bb.Dialog.Dialog_Spinner_Role;
import digital.storm.thryve_client_as_bb.Models.Result.RSLT_Client;
import digital.storm.thryve_client_as_bb.Models.Result.RSLT_GetPatientUsers;
import digital.storm.thryve_client_as_bb.Models.Result.RSLT_UpdateUserRole;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_APIClient;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_API_ServerError_Dialog;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Constants_Globals;
import digital.storm.thryve_client_as_bb.Utility.Reusable.INF_Retrofit_API_Interface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_UserEdit extends Fragment implements Dialog_Spinner_Role.UserRoleDialogListener {

    /**
     * _SPN_UserRole is a plain TextView used in place of a spinner: it only shows the role label
     * and opens the role dialog when tapped.
     */
    private TextView _TXT_Name, _TXT_Surname, _TXT_EmailAddress, _SPN_UserRole;
    /**
     * Holds the full role name (ADMIN, EDIT or VIEW) once MInit has mapped the stored code, and
     * this exact value is what MUpdateUserRole sends.
     */
    private String _UserRole;
    private int _ClientPatientID;
    private Gson _Gson = new Gson();
    CL_Constants_Globals _CONSTANTS;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_edit, container, false);
        MInit(v);
        return v;
    }

    /**
     * Needs fragment arguments: if none were set, getArguments returns null and the first
     * bundle.getString call throws a NullPointerException.
     */
    public void MInit(View v) {
        // Declare views
        this._TXT_Name = v.findViewById(R.id.TXT_Name);
        this._TXT_Surname = v.findViewById(R.id.TXT_Surname);
        this._TXT_EmailAddress = v.findViewById(R.id.TXT_Email);
        this._SPN_UserRole = v.findViewById(R.id.SPN_Edit_User);

        Bundle bundle = this.getArguments();

        // A missing key falls back to "{}", which Gson turns into a model with no fields set
        // instead of failing to parse.
        RSLT_Client mdl_client = _Gson.fromJson(bundle.getString("RSLT_Client", "{}"), RSLT_Client.class);
        RSLT_GetPatientUsers mdl_getPatientUsers = _Gson.fromJson(bundle.getString("RSLT_GetPatientUsers", "{}"), RSLT_GetPatientUsers.class);

        this._TXT_Name.setText(mdl_client.getFirstName());
        this._TXT_Surname.setText(mdl_client.getSurname());
        this._TXT_EmailAddress.setText(mdl_client.getEmail());
        this._UserRole = mdl_getPatientUsers.getUserRole();
        this._ClientPatientID = mdl_getPatientUsers.getClientPatientID();

        // Map the stored role code to the full role name and its label
        switch (_UserRole) {
            case "A":
                this._UserRole = "ADMIN";
                this._SPN_UserRole.setText("Admin user");
                break;
            case "E":
                this._UserRole = "EDIT";
                this._SPN_UserRole.setText("Edit user");
                break;
            case "V":
                this._UserRole = "VIEW";
                this._SPN_UserRole.setText("View user");
                break;
        }

        // Pre-select spinner
        this._SPN_UserRole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on each tap and given the current full role name under the
                // key selectedUserRole, with this fragment set as its target under request code 1.
                DialogFragment dialog = new Dialog_Spinner_Role();
                Bundle spinnerBundle = new Bundle();
                spinnerBundle.putString("selectedUserRole", _UserRole);

                dialog.setTargetFragment(Fragment_UserEdit.this, 1);
                dialog.setArguments(spinnerBundle);

                dialog.show(getFragmentManager(), "UserRole");
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Turning on the options menu here makes onCreateOptionsMenu run, which adds the update
        // item handled in onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_useredit, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // The up button, drawn with the cancel icon set in onResume, returns to the users list
            // without sending the edited role.
            case android.R.id.home:
                ((Activity_Users) getActivity()).PSetFragment(new Fragment_UsersView(), null, false);
                return true;
            case R.id.MNU_UpdateUserRole:
                this.MUpdateUserRole();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Casts the host to Activity_Users; hosting this fragment in any other activity throws a
        // ClassCastException here and in the menu handlers.
        ActionBar actionBar = ((Activity_Users) getActivity()).getSupportActionBar();

        actionBar.setTitle("Edit user");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        ((Activity_Users) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.cancel);
    }

    private void MUpdateUserRole() {
        try {
            // The posted runnable runs later on the main thread and reads _ClientPatientID and
            // _UserRole at that moment; enqueue then sends the request in the background and
            // returns at once.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Call<RSLT_UpdateUserRole> call = CL_APIClient.PGetRetrofitAPIClient()
                            .create(INF_Retrofit_API_Interface.class)
                            .UpdateUserRole(String.valueOf(_ClientPatientID), _UserRole);

                    call.enqueue(new Callback<RSLT_UpdateUserRole>() {
                        @Override
                        public void onResponse(@NonNull Call<RSLT_UpdateUserRole> call, @NonNull Response<RSLT_UpdateUserRole> response) {
                            // An answer that comes after the screen was left is dropped.
                            if (getContext() == null) return;
                            if (response.isSuccessful()) {
                                RSLT_UpdateUserRole mdl = response.body();

                                // Success needs both the flag set and an empty error message; a
                                // true flag with a non-empty message is still shown as an error.
                                if (mdl._isSuccess) {
                                    if (!mdl._ErrorMsg.equals("")) {
                                        showAPIError(mdl._ErrorMsg);
                                    } else {
                                        Toast.makeText(getContext(), "User updated", Toast.LENGTH_SHORT).show();
                                        ((Activity_Users) getActivity()).PSetFragment(new Fragment_UsersView(), null, false);
                                    }
                                } else {
                                    showAPIError(mdl._ErrorMsg);
                                }

                            } else {
                                // An HTTP error status opens the generic server-error dialog
                                // rather than a toast.
                                CL_API_ServerError_Dialog.POpenAlertDialog(getContext());
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<RSLT_UpdateUserRole> call, @NonNull Throwable t) {
                            if (getContext() == null) return;
                            t.printStackTrace();
                            CL_API_ServerError_Dialog.POpenAlertDialog(getContext());
                        }


                    });
                }
            });
        } catch (Exception ex) {
            // Only Handler creation and post run inside this try; code in the runnable and
            // callbacks runs later, outside it, and request failures arrive through onFailure.
            ex.printStackTrace();
            Toast.makeText(getContext(), "Viva Viv Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * PDetermineErrorMsg maps the server's error text to the message shown in a long toast.
     */
    private void showAPIError(String errorMessage) {
        String message = CL_Constants_Globals.PDetermineErrorMsg(errorMessage);
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void updateRoleValue(String option) {
        // Receives the full role name from the role dialog; a value other than ADMIN, EDIT or VIEW
        // is still stored and sent on update, but the label keeps its old text.
        this._UserRole = option;

        switch (_UserRole) {
            case "ADMIN":
                _SPN_UserRole.setText("Admin user");
                break;
            case "EDIT":
                _SPN_UserRole.setText("Edit user");
                break;
            case "VIEW":
                _SPN_UserRole.setText("View user");
                break;
        }
    }

}
