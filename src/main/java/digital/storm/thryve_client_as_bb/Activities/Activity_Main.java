/*
 * Hosts the main screen: a toolbar plus a bottom navigation bar. Selecting an item on the bar
 * swaps one fragment into the fl_Main container and sets the toolbar title. MInit uses the stored
 * patient ID and names to choose the start tab or to hide the bar. On a first invited login it
 * opens a password dialog that cannot be cancelled. When the stored Firebase messaging token is an
 * empty string, it fetches a new token and uploads it. Public methods let fragments reload tabs,
 * lay patient or media views over the current tab on the back stack, and show or hide the bar,
 * with mIndex and mContactsIsEdit carrying state between those calls and the navigation listener.
 */
package digital.storm.thryve_client_as_bb.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import digital.storm.thryve_client_as_bb.Dialog.ChangePasswordViewDialog;
import digital.storm.thryve_client_as_bb.Fragments.Fragment_Multimedia;
import digital.storm.thryve_client_as_bb.Fragments.Fragment_Patient;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GeneralResult;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_ResetPasswordResult;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_APIClient;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_API_ServerError_Dialog;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_ConnectionLostDialog;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Constants_Globals;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_NetworkReceiver;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_SharedPreferences;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Utilities;
import digital.storm.thryve_client_as_bb.Utility.Reusable.INF_Retrofit_API_Interface;
import digital.storm.thryve_client_as_bb.feature_contacts.ViewContactsFragment;
import digital.storm.thryve_client_as_bb.feature_login.LoginActivity;
import digital.storm.thryve_client_as_bb.feature_menu.MoreMenuFragment;
import digital.storm.thryve_client_as_bb.feature_schedule.Fragment_Schedule;
import digital.storm.thryve_client_as_bb.feature_schedule.ScheduleHolderFragment;
import digital.storm.thryve_client_as_bb.feature_supported.SupportedMenuFragment;
import digital.storm.thryve_client_as_bb.feature_supporters.SupportersMenuFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Activity_Main extends AppCompatActivity {
    /**
     * Shared loading dialog, shown by resetPassword until a response branch hides it, and
     * dismissed in onDestroy so it does not outlive the window.
     */
    Dialog mPageLoadIndicator;
    /**
     * Created in MInit and read again later inside the network callbacks for the client ID and
     * token, so those callbacks depend on MInit having run first.
     */
    private CL_SharedPreferences _SharedPreference;
    CL_Constants_Globals _CONSTANTS;
    /**
     * A new receiver is created on every onResume and unregistered in onPause, so each resume and
     * pause pair registers and removes one instance.
     */
    CL_NetworkReceiver _NetworkReceiver;
    /**
     * Each tab's fragment is rebuilt with newInstance every time its item is selected and stored
     * here, dropping the previous instance.
     */
    private MoreMenuFragment _MoreFragment;
    private ViewContactsFragment _ContactFragment;
    private BottomNavigationView _BottomNavBar;
    private SupportersMenuFragment _SupportersMenuFragment;
    private SupportedMenuFragment _SupportedMenuFragment;
    private ScheduleHolderFragment _ScheduleHolderFragment;

    Button _BTN_Users;
    Button _BTN_Patient;
    Button _BTN_Contacts;
    Button _BTN_Medication;
    Button _BTN_Profile;

    /**Helper variable to control whether Contact Fragment needs
     * to be viewed in edit mode or not*/
    Boolean mContactsIsEdit = false;

    /**Helper variable to control back press requirements*/
    private int mIndex = 0;
    /**
     * Display name for the supported patient: the preferred name, or the first name when the
     * preferred name is empty. It is the label of the Supported item and the toolbar title while
     * that tab is open.
     */
    private String mPatientName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // MInit must run after setContentView because it looks up the toolbar and navigation bar
        // by ID in the inflated layout.
        MInit();
    }

    /**
     * UI instantiate function
     */
    private void MInit(){
        mPageLoadIndicator = CL_Utilities.PPageloadIdicatorDialog(this);
        Toolbar LC_Toolbar =  findViewById(R.id.tb_Mainbar);

        // Once the toolbar is the action bar, getSupportActionBar returns it here, in the listener
        // and in the overlay methods below.
        setSupportActionBar(LC_Toolbar);
        _BottomNavBar = findViewById(R.id.bottomNav_Main);
        CL_Utilities.PDisableShiftMode(_BottomNavBar);
        // A null tint list lets each menu icon keep its own drawable colours instead of the bar's
        // tint.
        _BottomNavBar.setItemIconTintList(null);

        // Every selection, whether tapped or set through setSelectedItemId, replaces the fragment
        // in fl_Main without adding it to the back stack, so pressing back never returns to an
        // earlier tab.
        _BottomNavBar.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                int clickeditemId = item.getItemId();
                // Stores the selected item ID so that reloadContacts can reselect it and
                // onOptionsItemSelected can tell whether Contacts is open.
                mIndex=item.getItemId();
                // For every tab except Contacts the toolbar is attached and shown again, undoing a
                // hide made by the overlay methods. Selecting Contacts leaves the bar as it was.
                if(clickeditemId !=R.id.action_Contacts)
                {
                    setSupportActionBar(LC_Toolbar);
                    getSupportActionBar().show();
                }

                switch (clickeditemId)
                {
                    case R.id.action_Supported:
                        getSupportActionBar().setTitle(mPatientName);
                        _SupportedMenuFragment = SupportedMenuFragment.newInstance();
                        getSupportFragmentManager().beginTransaction().replace(R.id.fl_Main,_SupportedMenuFragment).commit();
                        return true;

                    case R.id.action_Schedule:
                        getSupportActionBar().setTitle("Schedule");
                        _ScheduleHolderFragment = ScheduleHolderFragment.newInstance();
                        // The tag is how MReloadDailySchedules finds this holder, so the two
                        // strings must stay equal.
                        getSupportFragmentManager().beginTransaction().replace(R.id.fl_Main,_ScheduleHolderFragment,"ScheduleHolderFragment").commit();
                        return true;

                    case R.id.action_Supporters:
                        getSupportActionBar().setTitle("Supporters");
                        _SupportersMenuFragment = SupportersMenuFragment.newInstance();
                        getSupportFragmentManager().beginTransaction().replace(R.id.fl_Main,_SupportersMenuFragment).commit();
                        return true;

                    case R.id.action_More:
                        getSupportActionBar().setTitle("More");
                        _MoreFragment = MoreMenuFragment.newInstance();
                        getSupportFragmentManager().beginTransaction().replace(R.id.fl_Main, _MoreFragment).commit();
                        return true;

                    case R.id.action_Contacts:
                        getSupportActionBar().setTitle("Contacts");
                        // The edit flag is passed to the new fragment and then reset to false.
                        // Edit mode therefore applies only to the one reload asked for through
                        // reloadContacts, and a plain tap opens Contacts in view mode.
                        _ContactFragment = ViewContactsFragment.newInstance(mContactsIsEdit);
                        getSupportFragmentManager().beginTransaction().replace(R.id.fl_Main,_ContactFragment).commit();
                        mContactsIsEdit = false;
                        return true;

                    // Unknown item IDs fall through to returning true, so the bar marks them
                    // selected without changing the fragment.
                    default:
                        break;

                }
                return true;
            }
        });

        /*Shared Preference with patient ID*/
        _SharedPreference = new CL_SharedPreferences(this);
        // An ID of 0 means no patient is selected; the else branch below then hides the navigation
        // bar and shows the up arrow.
        long LC_Id = _SharedPreference.get_PatientID();
        String patientFirstName;
        patientFirstName = _SharedPreference.get_Patient_FirstName();
        String patientPreferredName;
        patientPreferredName = _SharedPreference.get_Patient_PreferredName();

        // An empty preferred name falls back to the first name; any non-empty preferred name is
        // used as it is.
        if (patientPreferredName.isEmpty()){
            mPatientName = patientFirstName;
        } else {
            mPatientName = patientPreferredName;
        }

        Menu menu = _BottomNavBar.getMenu();
        MenuItem menuItem = menu.findItem(R.id.action_Supported);
        menuItem.setTitle(mPatientName);

        // With a patient, the start tab comes from the launching intent's SelectedSection extra:
        // "Fragment_More" opens More, and any other value, including a missing one, opens
        // Schedule. setSelectedItemId fires the listener above, which loads that tab's fragment.
        if (LC_Id !=0){
            String fragmentName = "";
            // With no extras, getString is called on a null bundle and throws. The empty catch
            // then leaves fragmentName as "", so the Schedule default applies.
            try {
                Intent i = getIntent();
                Bundle bundle = i.getExtras();
                fragmentName = bundle.getString("SelectedSection");
            } catch (Exception e){
            }
            if ("Fragment_More".equals(fragmentName)) {
                _BottomNavBar.setSelectedItemId(R.id.action_More);
            } else {
                _BottomNavBar.setSelectedItemId(R.id.action_Schedule);
            }
        }else{
            // Without a patient only the toolbar is left. mIndex stays 0, so its up arrow always
            // leads back to login through onOptionsItemSelected.
            _BottomNavBar.setVisibility(View.GONE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Runs after the start tab is chosen; passwordDialog then switches to More and shows the
        // dialog over it.
        if (_SharedPreference.is_FirstInvitedLogin()){
            passwordDialog();
        }

        // notification service
        String token = _SharedPreference.get_FirebaseToken();
        // A new token is requested only when the stored one is an empty string; a null or
        // non-empty stored token skips the request.
        if(token != null && token.isEmpty()){
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(
                    new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(@NonNull Task<String> task) {
                            // On failure only a warning is logged and nothing is stored, so the
                            // next launch with an empty stored token asks again.
                            if (!task.isSuccessful()) {
                                Log.w("FCM", "Fetching FCM registration token failed", task.getException());
                                return;
                            }
                            String newToken = task.getResult();
                            // The token is saved before the upload, so a failed upload is not
                            // retried by this block later: the stored token is no longer empty.
                            _SharedPreference.set_FirebaseToken(newToken);
                            createDeviceToken(newToken);
                        }
                    });
        }
    }

    /**
     * Public wrapper that passes both entered values to the private resetPassword request.
     */
    public void initResetCall(String password, String confirmPassword){
        resetPassword(password, confirmPassword);
    }

    //    Password reset dialog
    private void passwordDialog() {
        // Selecting More here fires the navigation listener, replacing the start tab's fragment
        // before the dialog appears.
        _BottomNavBar.setSelectedItemId(R.id.action_More);
        Dialog mUpdatePassword;
        mUpdatePassword = new ChangePasswordViewDialog(this, false);
        mUpdatePassword.show();
        // With both settings off, neither a touch outside nor the back key closes the dialog.
        mUpdatePassword.setCanceledOnTouchOutside(false);
        mUpdatePassword.setCancelable(false);
    }

    /**
     * Posts the stored client ID and both passwords to the reset endpoint. Every response and
     * failure branch hides the loading dialog shown first.
     */
    private void resetPassword(String new_password, String confirm_new_password) {
        /*Show Page Load Indicator*/
        mPageLoadIndicator.show();
        try {
            final Context mContext = this;
            // Only the posting of the runnable is inside the try. Anything the runnable or the
            // callbacks throw later escapes the catch below.
            Handler mMainHandler = new Handler(Looper.getMainLooper());
            /*All your networking logic should be here*/
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {

                    // The client ID is sent as a decimal string, so 42 becomes "42".
                    String client_id = Long.toString(_SharedPreference.get_ClientID());

                    INF_Retrofit_API_Interface LC_ThryveInterface = CL_APIClient.PGetRetrofitAPIClient().create(INF_Retrofit_API_Interface.class);
                    final Call<MDL_ResetPasswordResult> LC_Call =
                            LC_ThryveInterface.postResetPassword(
                                    client_id
                                    , new_password
                                    , confirm_new_password
                            );
                    LC_Call.enqueue(new Callback<MDL_ResetPasswordResult>() {
                        @Override
                        public void onResponse(Call<MDL_ResetPasswordResult> call, Response<MDL_ResetPasswordResult> response) {
                            // Outcomes: an HTTP error or a transport failure opens the server
                            // error dialog. A false success flag, or a true flag with a non-empty
                            // message, shows that message. Only success with an empty message
                            // clears the first-login flag and opens the profile screen.
                            if(response.isSuccessful()) {
                                MDL_ResetPasswordResult _LoginResult = response.body();

                                //If the result is successful
                                if(_LoginResult._isSuccess){
                                    //If there is an error
                                    if (!_LoginResult._ErrorMsg.equals("")){
                                        mPageLoadIndicator.hide();
                                        CL_Utilities.PGeneralAPIError(_LoginResult._ErrorMsg, mContext,_CONSTANTS);
                                    } else {
                                        mPageLoadIndicator.hide();
                                        // Clearing the flag stops MInit from opening the password
                                        // dialog again on later launches.
                                        _SharedPreference.set_FirstInvitedLogin(false);

                                        Intent goToNextActivity = new Intent(mContext, Activity_Profile.class);
                                        startActivity(goToNextActivity);
                                    }
                                } else {
                                    mPageLoadIndicator.hide();
                                    //If there was an invalid login
                                    CL_Utilities.PGeneralAPIError(_LoginResult._ErrorMsg, mContext,_CONSTANTS);
                                }
                            }
                            else {
                                // Remove loading dialog
                                mPageLoadIndicator.hide();
                                CL_API_ServerError_Dialog.POpenAlertDialog(mContext);
                            }
                        }
                        @Override
                        public void onFailure(Call<MDL_ResetPasswordResult> call, Throwable t) {

                            // Remove loading dialog
                            mPageLoadIndicator.hide();
                            t.printStackTrace();
                            CL_API_ServerError_Dialog.POpenAlertDialog(mContext);

                        }
                    });
                }
            });
        } catch (Exception e){
            // Reached only if building the handler or posting the runnable throws.
            mPageLoadIndicator.hide();
            e.printStackTrace();
            Toast.makeText(this, "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Uploads the messaging token for the stored client ID. Unlike resetPassword it shows no
     * loading dialog, and on success it only writes a log line.
     */
    private void createDeviceToken(String _fcmDeviceToken) {
        try {
            final Context mContext = this;
            Handler mMainHandler = new Handler(Looper.getMainLooper());
            /*All your networking logic should be here*/
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {

                    String client_id = Long.toString(_SharedPreference.get_ClientID());

                    INF_Retrofit_API_Interface LC_ThryveInterface = CL_APIClient.PGetRetrofitAPIClient().create(INF_Retrofit_API_Interface.class);
                    final Call<MDL_GeneralResult> LC_Call =
                            LC_ThryveInterface.postCreateDeviceToken(
                                    client_id
                                    , _fcmDeviceToken
                            );
                    LC_Call.enqueue(new Callback<MDL_GeneralResult>() {
                        @Override
                        public void onResponse(Call<MDL_GeneralResult> call, Response<MDL_GeneralResult> response) {
                            if(response.isSuccessful()) {
                                MDL_GeneralResult _LoginResult = response.body();

                                if(_LoginResult._isSuccess){
                                    // Same rule as the reset flow: a true success flag with a
                                    // non-empty error message is still reported as an error.
                                    if (!_LoginResult._ErrorMsg.equals("")){
                                        CL_Utilities.PGeneralAPIError(_LoginResult._ErrorMsg, mContext,_CONSTANTS);
                                    } else {
                                        Log.i("FCM", "Token successfully uploaded.");
                                    }
                                } else {
                                    CL_Utilities.PGeneralAPIError(_LoginResult._ErrorMsg, mContext,_CONSTANTS);
                                }
                            }
                            else {
                                CL_API_ServerError_Dialog.POpenAlertDialog(mContext);
                            }
                        }
                        @Override
                        public void onFailure(Call<MDL_GeneralResult> call, Throwable t) {
                            t.printStackTrace();
                            CL_API_ServerError_Dialog.POpenAlertDialog(mContext);
                        }
                    });
                }
            });
        } catch (Exception e){
            mPageLoadIndicator.hide();
            e.printStackTrace();
            Toast.makeText(this, "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_LONG).show();
        }

    }


    @Override
    protected void onResume() {
        /*Connection Observer*/
        _NetworkReceiver = new CL_NetworkReceiver();
        // CONNECTIVITY_ACTION broadcasts reach the receiver only while the activity is resumed.
        registerReceiver(_NetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        /*End connection observer*/
        super.onResume();
    }

    /**
     * Closes any connection-lost dialog and unregisters the receiver created in onResume. Each
     * pause follows a resume, so the field holds a registered receiver here.
     */
    @Override
    protected void onPause() {
        /*Close connection dialog*/
        CL_ConnectionLostDialog.PCloseAlertDialog();
        /*Unregister network receiver*/
        unregisterReceiver(_NetworkReceiver);


        super.onPause();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // The up arrow goes back to login and finishes this activity unless Contacts is the
        // current tab. Either way the item is then passed on to the default handling.
        if (i == android.R.id.home) {
            if (mIndex != R.id.action_Contacts) {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The overlay methods below add entries to the back stack and tab changes do not, so a
        // positive count means an overlay is open. The bar and toolbar it hid are restored before
        // popping. With no overlay, the task moves to the background instead of finishing the
        // activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportActionBar().show();
            _BottomNavBar.setVisibility(View.VISIBLE);
            super.onBackPressed();
        } else
            moveTaskToBack(true);
    }


    /**Method to reload contacts view from outside the Activity*/
    public void reloadContacts(Boolean isEdit){
        // Reselecting the current item reruns the listener. If Contacts is current, its fragment
        // is rebuilt with this flag. If another tab is current, the flag waits until Contacts is
        // next opened.
        mContactsIsEdit = isEdit;
        _BottomNavBar.setSelectedItemId(mIndex);
        _BottomNavBar.invalidate();

    }

    /**Show hide bottom bar*/
    public void showHideBottomBar(Boolean show){
        if (show) {
            _BottomNavBar.setVisibility(View.VISIBLE);
        }else {
            _BottomNavBar.setVisibility(View.GONE);
        }
    }

    public void MShowAddProblemSolution(boolean show) {
    }




    /**Show patient bio fragment*/
    public void MShowPatientBioFragment() {

        // add instead of replace keeps the current tab's fragment underneath, and the back stack
        // entry lets onBackPressed pop this overlay and restore the hidden bars.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_Main, new Fragment_Patient(), "PatientBio").addToBackStack("PatientBio").commit();
        getSupportActionBar().hide();
        _BottomNavBar.setVisibility(View.GONE);


    }

    public void MShowFragmentMedia(boolean status, String filePath, String fileName, boolean isVideoFile) {
        // true lays a media view over the current tab. false shows the bars again and calls the
        // inherited back handling directly, which skips this class's moveTaskToBack branch.
        if (status) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_Main, Fragment_Multimedia.newInstance(filePath, fileName, isVideoFile), "FragmentMedia").addToBackStack("FragmentMedia").commit();
            getSupportActionBar().hide();
            _BottomNavBar.setVisibility(View.GONE);
        } else {
            getSupportActionBar().show();
            _BottomNavBar.setVisibility(View.VISIBLE);
            super.onBackPressed();
        }
    }

    public void MReloadDailySchedules()
    {
        // Looks the holder up by the tag set on the Schedule tab. If that tab is not showing, no
        // holder exists and nothing reloads. Otherwise every Fragment_Schedule among its child
        // fragments reloads its day.
        Fragment LC_Holder = getSupportFragmentManager().findFragmentByTag("ScheduleHolderFragment");
        if (LC_Holder != null) {
            for (Fragment LC_Page : LC_Holder.getChildFragmentManager().getFragments()) {
                if (LC_Page instanceof Fragment_Schedule) ((Fragment_Schedule) LC_Page).PLoadDay();
            }
        }
    }

    public void MReloadExpandables()
    {
        MShowAddProblemSolution(false);
        // Sets the fixed text "Supported", not the patient name that the Supported tab uses as its
        // title.
        getSupportActionBar().setTitle("Supported");
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the loading dialog from outliving the window if the activity ends
        // while a request is still pending.
        if (mPageLoadIndicator != null) {
            mPageLoadIndicator.dismiss();
        }
        super.onDestroy();
    }

}
