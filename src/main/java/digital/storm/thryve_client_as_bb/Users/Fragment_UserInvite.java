/*
 * A form for inviting a new user by name, surname, email and role. Each text field is checked when
 * it loses focus, and PValidateForm checks all fields plus the role again when the send menu item
 * is tapped; the role comes from Dialog_Spinner_Role through updateRoleValue. When the form
 * passes, PSendInvitation reads the client and patient IDs from CL_SharedPreferences and sends
 * them with the trimmed field values and the role through Retrofit. A successful reply with an
 * empty error message shows a toast and returns the host activity to Fragment_UsersView; other
 * replies show an error toast or the server-error dialog.
 */
package digital.storm.thryve_client_as_bb.Users;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import digital.storm.thryve_client_as_bb.Activities.Activity_Users;
import digital.storm.thryve_client_as_bb.Dialog.Dialog_Spinner_Role;
import digital.storm.thryve_client_as_bb.Models.MDL_GetPatientUsers;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GeneralResult;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_APIClient;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_API_ServerError_Dialog;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Constants_Globals;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_SharedPreferences;
import digital.storm.thryve_client_as_bb.Utility.Reusable.INF_Retrofit_API_Interface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_UserInvite extends Fragment implements Dialog_Spinner_Role.UserRoleDialogListener {

    /**
     * The edit texts take the input and carry the focus listeners, while the matching
     * TextInputLayouts hold the error text and are what the validators read from.
     */
    private TextInputEditText _TXT_NameEditText, _TXT_SurnameEditText, _TXT_EmailAddressEditText;
    private TextInputLayout _TXT_Name, _TXT_Surname, _TXT_EmailAddress;
    /**
     * _TXT_UserRoleError and _V_SpinnerUnderline carry the missing-role error that PValidateForm
     * sets and that a tap on the role label clears.
     */
    private TextView _SPN_UserRole, _TXT_UserRoleError;
    private View _V_SpinnerUnderline;

    /**
     * Key under which the patient users JSON is read from the client patient shared preferences in
     * MInit.
     */
    private String _PatientClientLoginFileName = "MDL_GetPatientUsers";
    /**
     * Starts empty, meaning no role picked yet; PValidateForm treats an empty value as a missing
     * role, and the dialog sets it to a full role name such as EDIT.
     */
    private String _UserRole = "";
    private SharedPreferences _SharedPreferences;
    private MDL_GetPatientUsers _MDL_GetPatientUsers;
    private Gson _Gson = new Gson();
    private CL_SharedPreferences _SHAREDPREFERENCE;
    CL_Constants_Globals _CONSTANTS;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_invite, container, false);
        MInit(v);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_userinvite, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                ((Activity_Users) getActivity()).PSetFragment(new Fragment_UsersView(), null, false);
                return true;
            case R.id.MNU_SendInvite:
                this.PSendInvitation();
                return false;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        ActionBar actionBar = ((Activity_Users) getActivity()).getSupportActionBar();

        actionBar.setTitle("Invite a user");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        ((Activity_Users) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.cancel);
    }

    private void MInit(View v) {

        // Views
        this._TXT_Name = v.findViewById(R.id.TXT_Invite_Name);
        this._TXT_Surname = v.findViewById(R.id.TXT_Invite_Surname);
        this._TXT_EmailAddress = v.findViewById(R.id.TXT_Invite_Email);
        this._TXT_NameEditText = v.findViewById(R.id.TXT_NameEditText);
        this._TXT_SurnameEditText = v.findViewById(R.id.TXT_SurnameEditText);
        this._TXT_EmailAddressEditText = v.findViewById(R.id.TXT_EmailEditText);
        this._TXT_UserRoleError = v.findViewById(R.id.TXT_UserRole_Error);
        this._V_SpinnerUnderline = v.findViewById(R.id.V_SpinnerUnderLine);
        this._SPN_UserRole = v.findViewById(R.id.SPN_UserRole_Invite);

        // Setup Shared Preferences
        this._SharedPreferences = this.getActivity().getSharedPreferences(getString(R.string.clientPatientPrefs), Context.MODE_PRIVATE);
        this._SHAREDPREFERENCE = new CL_SharedPreferences(getContext());

        // Load the stored patient users
        this._MDL_GetPatientUsers = _Gson.fromJson(_SharedPreferences.getString(this._PatientClientLoginFileName, ""), MDL_GetPatientUsers.class);

        // One dialog instance is created here and reused for every tap, with this fragment as its
        // target under request code 1 and its arguments replaced before each show.
        DialogFragment LC_Spinner_Dialog = new Dialog_Spinner_Role();
        LC_Spinner_Dialog.setTargetFragment(Fragment_UserInvite.this, 1);

        this._SPN_UserRole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clear the user role error state
                _V_SpinnerUnderline.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                _TXT_UserRoleError.setText(null);

                Bundle spinnerBundle = new Bundle();
                spinnerBundle.putString("selectedUserRole", _UserRole);

                LC_Spinner_Dialog.setArguments(spinnerBundle);

                LC_Spinner_Dialog.show(getFragmentManager(), "UserRole");
            }
        });

        this._TXT_NameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Leaving the field checks it for emptiness; entering it clears the error so none
                // is shown while typing.
                if (!hasFocus) {
                    PValidateEmptyField(_TXT_Name, "Name");
                } else {
                    _TXT_Name.setError(null);
                }
            }
        });

        this._TXT_SurnameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    PValidateEmptyField(_TXT_Surname, "Surname");
                } else {
                    _TXT_Surname.setError(null);
                }
            }
        });

        this._TXT_EmailAddressEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    // The format is checked only when the field is not empty, so a blank field
                    // shows "Email Address is required" rather than "Invalid email address".
                    if (PValidateEmptyField(_TXT_EmailAddress, "Email Address")) {
                        PValidateEmailFormat(_TXT_EmailAddress);
                    }
                } else {
                    _TXT_EmailAddress.setError(null);
                }
            }
        });
    }

    @Override
    public void updateRoleValue(String option) {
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

    private void PSendInvitation() {
        // Nothing is sent unless every check passes; PValidateForm has already put the error
        // messages on the failing fields.
        if (this.PValidateForm()) {
            // The IDs are read from stored preferences at send time and turned into strings, like
            // all the request arguments.
            String _ClientID = String.valueOf(_SHAREDPREFERENCE.get_ClientID());
            String _PatientID = String.valueOf(_SHAREDPREFERENCE.get_PatientID());
            // The same trim as in validation is applied, so " abc " is sent as "abc".
            String _Name = _TXT_Name.getEditText().getText().toString().trim();
            String _Surname = _TXT_Surname.getEditText().getText().toString().trim();
            String _Email = _TXT_EmailAddress.getEditText().getText().toString().trim();
            String _Role = _UserRole;

            Handler handler = null;
            // Only Handler creation and post are covered by this try; the runnable runs later on
            // the main thread, and request failures come back through onFailure.
            try {
                handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Arguments go in the order patient ID, client ID, name, surname, email,
                        // role; swapping the first two would send each ID under the other's
                        // parameter.
                        Call<MDL_GeneralResult> call = CL_APIClient.PGetRetrofitAPIClient()
                                .create(INF_Retrofit_API_Interface.class)
                                .InviteUser(_PatientID, _ClientID, _Name, _Surname, _Email, _Role);

                        call.enqueue(new Callback<MDL_GeneralResult>() {

                            @Override
                            public void onResponse(@NonNull Call<MDL_GeneralResult> call, @NonNull Response<MDL_GeneralResult> response) {
                                // An answer that comes after the screen was left is dropped.
                                if (getContext() == null) return;
                                if (response.isSuccessful()) {
                                    MDL_GeneralResult model = response.body();
                                    // Success requires both the flag and an empty error message; a
                                    // set flag with a non-empty message is treated as an error.
                                    if (model._isSuccess) {
                                        if (!model._ErrorMsg.equals("")) {
                                            showAPIError(model._ErrorMsg);
                                        } else {
                                            Toast.makeText(getContext(), "The user invitation email has been sent", Toast.LENGTH_SHORT).show();
                                            ((Activity_Users) getActivity()).PSetFragment(new Fragment_UsersView(), null, false);
                                        }
                                    } else {
                                        showAPIError(model._ErrorMsg);
                                    }
                                } else {
                                    // An HTTP error status opens the generic server-error dialog.
                                    CL_API_ServerError_Dialog.POpenAlertDialog(getContext());
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<MDL_GeneralResult> call, @NonNull Throwable t) {
                                if (getContext() == null) return;
                                t.printStackTrace();
                                CL_API_ServerError_Dialog.POpenAlertDialog(getContext());
                            }
                        });
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(getContext(), "Viva Viv Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Passes the server's error text through PDetermineErrorMsg and shows the result in a long
     * toast.
     */
    private void showAPIError(String errorMessage) {
        String message = CL_Constants_Globals.PDetermineErrorMsg(errorMessage);
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Runs every check instead of stopping at the first failure, so all field errors appear at
     * once. Example: empty name, filled surname, malformed email and no role give unfilled = 3, so
     * the form fails.
     */
    public boolean PValidateForm() {
        int unfilled = 0;

        if (!this.PValidateEmptyField(this._TXT_Name, "Name")) {
            unfilled += 1;
        }

        if (!this.PValidateEmptyField(this._TXT_Surname, "Surname")) {
            unfilled += 1;
        }

        // The email counts as one failure whether it is empty or badly formed, never two.
        if (this.PValidateEmptyField(this._TXT_EmailAddress, "Email Address")) {
            if (!this.PValidateEmailFormat(this._TXT_EmailAddress)) {
                unfilled += 1;
            }
        } else {
            unfilled += 1;
        }

        // The role has no TextInputLayout, so its error is shown by turning the underline to the
        // error colour and filling the message view.
        if (this._UserRole.equals("")) {
            unfilled += 1;
            this._V_SpinnerUnderline.setBackgroundColor(getResources().getColor(R.color.colorError, null));
            this._TXT_UserRoleError.setText("User role is required");
        }

        return unfilled == 0;
    }

    /**
     * Trims before testing, so a field of spaces only counts as empty. Example: "   " in the
     * surname field sets "Surname is required" and returns false; any filled value clears the
     * error and returns true.
     */
    public boolean PValidateEmptyField(TextInputLayout _TxtInput, String field) {
        String input = _TxtInput.getEditText().getText().toString().trim();

        if (input.isEmpty()) {
            _TxtInput.setError(field + " is required");
            return false;
        } else {
            _TxtInput.setError(null);
            return true;
        }

    }

    /**
     * Matches the trimmed text against Android's Patterns.EMAIL_ADDRESS; a mismatch sets "Invalid
     * email address" and returns false, a match clears the error and returns true.
     */
    public boolean PValidateEmailFormat(TextInputLayout _TxtEmailInput) {
        String input = _TxtEmailInput.getEditText().getText().toString().trim();

        if (!Patterns.EMAIL_ADDRESS.matcher(input).matches()) {
            _TxtEmailInput.setError("Invalid email address");
            return false;
        } else {
            _TxtEmailInput.setError(null);
            return true;
        }
    }
}
