/*
 * Shows a patient's users grouped into admin, edit and view roles, and lets each one be edited or
 * deactivated. On view creation MInit puts a default layout in the frame, and MLoadUsers asks the
 * server for the users by the stored client and patient IDs. A non-empty result swaps in the
 * result layout and fills its RecyclerView with three role groups built by MFilterUserList. Edit
 * and delete clicks pass data through the one shared _Bundle, either to Fragment_UserEdit or to a
 * confirmation dialog whose answer comes back through PHandleDeleteDialog. A confirmed
 * deactivation drops the user from _RSLT_Users, then reloads the list, or restarts the activity
 * when no users remain.
 */
package digital.storm.thryve_client_as_bb.Users;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import digital.storm.thryve_client_as_bb.Activities.Activity_Users;
import digital.storm.thryve_client_as_bb.Adapters.Adapter_UserRoles;
import digital.storm.thryve_client_as_bb.Dialog.Dialog_ClientPatient_Delete;
import digital.storm.thryve_client_as_bb.Models.MDL_DeactivateUser;
import digital.storm.thryve_client_as_bb.Models.MDL_GetPatientUsers;
import digital.storm.thryve_client_as_bb.Models.MDL_PatientUser;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GeneralResult;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetPatientUserResult;
import digital.storm.thryve_client_as_bb.Models.Result.RSLT_UserRoles;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_APIClient;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_API_ServerError_Dialog;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Constants_Globals;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_SharedPreferences;
import digital.storm.thryve_client_as_bb.Utility.Reusable.INF_Retrofit_API_Interface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * A simple {@link Fragment} subclass.
 */
public class Fragment_UsersView extends Fragment implements Dialog_ClientPatient_Delete.UserDeleteListener {

    //Controls
    private ViewGroup _Users;
    /**
     * Placeholder layout that stays in the frame until a load returns at least one user.
     */
    private ViewGroup _DefaultView;
    /**
     * Frame that holds either _DefaultView or _Users, one at a time; every swap removes all
     * children before adding the new one.
     */
    private ViewGroup _FRM_ViewGroup_UserView;
    private RecyclerView _RecyclerView_View;
    private View _RootView;

    //Global Vars
    private Bundle _Bundle = new Bundle();
    private Gson _Gson = new Gson();
    private SharedPreferences _SharedPreferences;
    /**
     * Preferences key whose JSON value MInit reads into _MDL_GetPatientUsers.
     */
    private String _PatientClientLoginFileName = "MDL_GetPatientUsers";
    private MDL_GetPatientUsers _MDL_GetPatientUsers;
    /**
     * Users from the last successful load; a confirmed delete removes an entry from this list by
     * index before deciding whether to reload.
     */
    private List<MDL_PatientUser> _RSLT_Users;

    //Shared Preference Manager
    private CL_SharedPreferences _SHAREDPREFERENCE;

    CL_Constants_Globals _CONSTANTS;


    public Fragment_UsersView() {
        // Required empty public constructor
    }


    /**
     * The layout is inflated without attaching it to the container, and _RootView must be set
     * before MInit, which looks up the frame inside it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        _RootView = inflater.inflate(R.layout.fragment_users_view, container, false);
        MInit(inflater, container);
        return _RootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu is not invoked, so the invite item
        // is never added to the toolbar.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_userview, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Take appropriate action for each action item click
        switch (item.getItemId()) {
            // Opens the invite screen through the host activity with no arguments; the host must
            // be Activity_Users or the cast throws ClassCastException.
            case R.id.MNU_InviteUser:
                ((Activity_Users) getActivity()).PSetFragment(new Fragment_UserInvite(), null, true);
                return false;

            // The toolbar up arrow behaves like the system back button.
            case android.R.id.home:
                getActivity().onBackPressed();
                return false;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        //Add Title
        ActionBar ab = ((Activity_Users) getActivity()).getSupportActionBar();
        // Runs on every resume, so the title and back arrow are set again whenever this fragment
        // returns to the foreground.
        ab.setTitle("Users");
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        (((Activity_Users) getActivity()).getSupportActionBar()).setHomeAsUpIndicator(R.drawable.back);
    }

    private void MInit(LayoutInflater inflater, ViewGroup container) {

        // Private preferences file whose name comes from a string resource; the stored JSON is
        // read from it on the next line.
        _SharedPreferences = getContext().getSharedPreferences(getString(R.string.clientPatientPrefs), Context.MODE_PRIVATE);

        String json = _SharedPreferences.getString(_PatientClientLoginFileName, "");
        _MDL_GetPatientUsers = _Gson.fromJson(json, MDL_GetPatientUsers.class);

        //Default View
        _DefaultView = (ConstraintLayout) inflater.inflate(R.layout.fragment_users_view_default, container, false);
        //Result View
        _Users = (ConstraintLayout) inflater.inflate(R.layout.fragment_users_view_result, container, false);

        //View that handles the frame Group
        _FRM_ViewGroup_UserView = _RootView.findViewById(R.id.FRM_ViewGroup_UserView);
        // Clearing first leaves only the default layout in the frame, whatever children
        // fragment_users_view declares there.
        _FRM_ViewGroup_UserView.removeAllViews();
        _FRM_ViewGroup_UserView.addView(_DefaultView);

        // Must be created before MLoadUsers, which reads the client and patient IDs from it.
        _SHAREDPREFERENCE = new CL_SharedPreferences(getContext());
        MLoadUsers();
    }

    private void MLoadUsers() {
        // The try only covers building and posting the Runnable; errors inside the posted code or
        // its callbacks happen later on the main thread and are not caught here.
        try {
            // Handler to run the call on the main thread
            Handler handler = new Handler(Looper.getMainLooper());
            // The request is built inside a Runnable that runs on the next pass of the main
            // thread's message loop, not during MInit itself.
            handler.post(new Runnable() {
                @Override
                public void run() {

                    // get the Retrofit instance using our APIClient class
                    Retrofit retrofit = CL_APIClient.PGetRetrofitAPIClient();

                    // Instantiate an object of type INF_Retrofit_API_Interface to work with API calls
                    INF_Retrofit_API_Interface retrofit_api_interface = retrofit.create(INF_Retrofit_API_Interface.class);


                    // Get The General Result object from the response
                    Call<MDL_GetPatientUserResult> genResult = retrofit_api_interface.GetPatientUsers(String.valueOf(_SHAREDPREFERENCE.get_ClientID()), String.valueOf(_SHAREDPREFERENCE.get_PatientID()));

                    // Enqueue the API call
                    genResult.enqueue(new Callback<MDL_GetPatientUserResult>() {
                        // Retrofit on Android delivers this callback on the main thread, so views
                        // can be changed here directly.
                        @Override
                        public void onResponse(Call<MDL_GetPatientUserResult> call, Response<MDL_GetPatientUserResult> response) {
                            // check for API error response from server
                            if (response.isSuccessful()) {
                                MDL_GetPatientUserResult MDL_GPUR = response.body();
                                // Three outcomes: a success flag with a non-empty message is an
                                // application error, a success flag with an empty message carries
                                // data, and a cleared flag is a service error.
                                if (MDL_GPUR._isSuccess) {
                                    if (!MDL_GPUR._ErrorMsg.equals(""))   // Application Error
                                    {
                                        showAPIError(MDL_GPUR._ErrorMsg);
                                    } else  // Loading Data Successful
                                    {
                                        _RSLT_Users = MDL_GPUR._List_PATIENTUSERS;

                                        // The list is also stored as JSON under RSLT_Clients in
                                        // the shared bundle, so it travels with anything that
                                        // later receives _Bundle.
                                        _Bundle.putString("RSLT_Clients", _Gson.toJson(_RSLT_Users));

                                        // An empty list leaves the default layout showing.
                                        if (_RSLT_Users.size() != 0) {
                                            // Removing first matters on a reload after a delete,
                                            // when _Users is already in the frame, because adding
                                            // a view that still has a parent throws
                                            // IllegalStateException. The RecyclerView lookup after
                                            // the add can then reach ids inside the result layout
                                            // through _RootView.
                                            _FRM_ViewGroup_UserView.removeAllViews();
                                            _FRM_ViewGroup_UserView.addView(_Users);

                                            //Initialize Global Variables
                                            _RecyclerView_View = _RootView.findViewById(R.id.TBL_UserRoles);

                                            //Initialize the Adapter
                                            MUserListAdapterInit(_RecyclerView_View);
                                        }


                                    }
                                } else  // Service Error
                                {
                                    showAPIError(MDL_GPUR._ErrorMsg);
                                }
                            } else {   // API Error

                                // A non-2xx HTTP status opens the shared server-error dialog.
                                CL_API_ServerError_Dialog.POpenAlertDialog(getContext());
                            }

                        }

                        @Override
                        public void onFailure(Call<MDL_GetPatientUserResult> call, Throwable t) {
                            // will only call when it fails to create connection to the server
                            t.printStackTrace();

                            // Reached when no usable response arrives, for example on a connection
                            // failure.
                            CL_API_ServerError_Dialog.POpenAlertDialog(getContext());
                        }
                    });
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getContext(), "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The raw server message is mapped through PDetermineErrorMsg, and the mapped text is shown as
     * a long toast.
     */
    private void showAPIError(String errorMsg) {
        String toastMsg = CL_Constants_Globals.PDetermineErrorMsg(errorMsg);
        Toast.makeText(getContext(), toastMsg, Toast.LENGTH_LONG).show();
    }

    private void MUserListAdapterInit(RecyclerView recyclerView) {

        // There are always three groups, in the fixed order admin, edit, view, even when a group
        // is empty. A user whose role key is not A, E or V appears in no group. For example, users
        // with roles A, V, V give groups of 1, 0 and 2 users.
        List<RSLT_UserRoles> USERROLES = new ArrayList<RSLT_UserRoles>();

        USERROLES.add(MFilterUserList(_RSLT_Users, "A", "Admin Users"));
        USERROLES.add(MFilterUserList(_RSLT_Users, "E", "Edit Users"));
        USERROLES.add(MFilterUserList(_RSLT_Users, "V", "View Users"));

        // A new layout manager and adapter are made on each load, so a reload after a delete
        // replaces the previous list outright.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        Adapter_UserRoles adapter_userRoles = new Adapter_UserRoles(USERROLES);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter_userRoles);

        // Row clicks from the adapter are routed back here, either to the confirmation dialog or
        // to the edit screen.
        adapter_userRoles.setOnItemClickListener(new Adapter_UserRoles.OnItemClickListener() {

            @Override
            public void onDelete(MDL_PatientUser MDL_GPU) {
                MDeleteUser(MDL_GPU);
            }

            @Override
            public void onEdit(MDL_PatientUser MDL_GPU) {
                MEditUser(MDL_GPU);
            }
        });
    }


    /**
     * Receives the dialog's deactivation model and a position. The server request is keyed only by
     * the model's client patient ID, while the position is used afterwards as an index into
     * _RSLT_Users.
     */
    @Override
    public void PHandleDeleteDialog(MDL_DeactivateUser PR_MDL_DeactivateUser, int position) {
        try {

            // The local class captures the parameter and the position from the enclosing call,
            // which Java allows because neither is reassigned.
            class UserDelete implements Runnable {

                @Override
                public void run() {
                    // get the Retrofit instance using our APIClient class
                    Retrofit retrofit = CL_APIClient.PGetRetrofitAPIClient();

                    // Instantiate an object of type INF_Retrofit_API_Interface to work with API calls
                    INF_Retrofit_API_Interface retrofit_api_interface = retrofit.create(INF_Retrofit_API_Interface.class);

                    // Get The General Result object from the response
                    Call<MDL_GeneralResult> UserResult = retrofit_api_interface.DeactivateUser(String.valueOf(PR_MDL_DeactivateUser.getClientPatientID()));

                    // Enqueue the API call
                    UserResult.enqueue(new Callback<MDL_GeneralResult>() {
                        @Override
                        public void onResponse(Call<MDL_GeneralResult> call, Response<MDL_GeneralResult> response) {
                            // An answer that comes after the screen was left is dropped.
                            if (getContext() == null) return;
                            // check for API error response from server
                            if (response.isSuccessful()) {
                                MDL_GeneralResult MDL_GRSLT = response.body();
                                if (MDL_GRSLT._isSuccess) {
                                    if (!MDL_GRSLT._ErrorMsg.equals("")) // Application Error
                                    {
                                        showAPIError(MDL_GRSLT._ErrorMsg);
                                    } else // Deleting Data successful
                                    {
                                        Toast.makeText(getContext(), "User Removed", Toast.LENGTH_SHORT).show();

                                        //Handle Deleting the user from the list
                                        _RSLT_Users.remove(position);

                                        // After the removal, any remaining users trigger a fresh
                                        // load from the server instead of a local refresh, and an
                                        // empty list restarts the host activity.
                                        if (_RSLT_Users.size() != 0) {
                                            MLoadUsers();
                                        } else {
                                            //Handle no users
                                            getActivity().recreate();
                                        }

                                    }
                                } else  // Service Error
                                {
                                    showAPIError(MDL_GRSLT._ErrorMsg);
                                }
                            } else  // API Error
                            {

                                CL_API_ServerError_Dialog.POpenAlertDialog(getContext());
                            }
                        }

                        @Override
                        public void onFailure(Call<MDL_GeneralResult> call, Throwable t) {
                            if (getContext() == null) return;
                            // will only call when it fails to create connection to the server
                            t.printStackTrace();

                            CL_API_ServerError_Dialog.POpenAlertDialog(getContext());
                        }
                    });
                }
            }

            // Handler to run the call on the main thread
            Handler handler = new Handler(Looper.getMainLooper());
            // Like the load, the delete request starts from a post to the main thread, so this
            // method returns before the request is even sent.
            handler.post(new UserDelete());
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getContext(), "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Writes into the shared _Bundle, so keys left by earlier loads and clicks, such as
     * RSLT_Clients, are passed to the dialog as well.
     */
    private void MDeleteUser(MDL_PatientUser MDL_GPU) {

        //Pass the bundle to the dialog
        _Bundle.putLong("_ClientPatientID", MDL_GPU._ClientPatientID);
        _Bundle.putString("RSLT_Client", _Gson.toJson(MDL_GPU._Client));

        DialogFragment Dialog_ClientLogin = new Dialog_ClientPatient_Delete();
        // The dialog gets this fragment as its target with request code 1; this fragment
        // implements the dialog's UserDeleteListener, whose PHandleDeleteDialog receives the
        // confirmed deletion.
        Dialog_ClientLogin.setTargetFragment(this, 1);
        Dialog_ClientLogin.setArguments(_Bundle);

        // When the fragment has no fragment manager, the delete click shows nothing and does
        // nothing further.
        if (getFragmentManager() != null) {
            Dialog_ClientLogin.show(getFragmentManager(), "Delete Confirmation");
        }
    }


    /**
     * Hands on the same shared _Bundle, so besides the two keys set here it also carries
     * RSLT_Clients and any _ClientPatientID left by an earlier delete click.
     */
    private void MEditUser(MDL_PatientUser MDL_GPU) {

        _Bundle.putString("RSLT_Client", _Gson.toJson(MDL_GPU._Client));
        _Bundle.putString("RSLT_GetPatientUsers", _Gson.toJson(MDL_GPU));

        ((Activity_Users) getActivity()).PSetFragment(new Fragment_UserEdit(), _Bundle, true);
    }


    /**
     * Builds one role group by exact, case-sensitive comparison of each user's role key, and keeps
     * the input order; a user with a null role throws NullPointerException.
     */
    private RSLT_UserRoles MFilterUserList(List<MDL_PatientUser> USERS, String userPermissionKey, String userTypeDescription) {
        RSLT_UserRoles mdl_userRoles = new RSLT_UserRoles();
        List<MDL_PatientUser> mdl_userRoleUsers = new ArrayList<MDL_PatientUser>();

        mdl_userRoles.setUserRoleKey(userPermissionKey);
        mdl_userRoles.setUserRoleDescription(userTypeDescription);

        for (MDL_PatientUser user : USERS) {
            if (user._UserRole.equals(userPermissionKey)) {
                mdl_userRoleUsers.add(user);
            }
        }
        // The group keeps its own new list, so later removals from _RSLT_Users do not change
        // groups that were already built.
        mdl_userRoles.setUsers(mdl_userRoleUsers);
        return mdl_userRoles;
    }

}
