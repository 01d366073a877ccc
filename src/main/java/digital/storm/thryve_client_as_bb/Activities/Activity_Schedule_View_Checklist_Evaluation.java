/*
 * Shows the checklist entries recorded for one daily log, under a toolbar titled with the
 * patient's name. MInit sets up the toolbar, reads the daily log ID from the launching intent and
 * starts an asynchronous Retrofit request. The callback binds the returned list to a RecyclerView
 * when it has entries. Each outcome then swaps the page loader for the content after a short
 * delay: an empty list, an API error message, a non-2xx status, a network failure or a setup
 * exception. A connectivity receiver is registered only while the activity is resumed.
 */
package digital.storm.thryve_client_as_bb.Activities;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import digital.storm.thryve_client_as_bb.Adapters.CL_Schedule_View_Checklist_Adapter;
import digital.storm.thryve_client_as_bb.Models.MDL_ChecklistLog;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetChecklistLog_Result;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_APIClient;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_API_ServerError_Dialog;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_ConnectionLostDialog;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Constants_Globals;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_NetworkReceiver;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_SharedPreferences;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Utilities;
import digital.storm.thryve_client_as_bb.Utility.Reusable.INF_Retrofit_API_Interface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Activity_Schedule_View_Checklist_Evaluation extends AppCompatActivity {
    //Containers
    Context _CONTEXT;
    CL_Constants_Globals _CONSTANTS;
    List<MDL_ChecklistLog> _ChecklistLogList;

    //Data Variables
    String _DailyLogID;

    //Screen Components
    RecyclerView _RV_ViewCheckList;

    //Recycler Variables
    CL_Schedule_View_Checklist_Adapter _ViewChecklistAdapter;
    LinearLayoutManager _LayoutManager;

    //Network API
    INF_Retrofit_API_Interface _APIInterface;
    Retrofit _Retrofit;

    //Connection Lost Receiver
    CL_NetworkReceiver _NetworkReceiver;

    //Page Loader
    LinearLayout _LL_Content, _LL_Loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_view_checklist_evaluation);
        MInit();
    }

    /**
     * Runs once from onCreate after the layout is set. The request is started last, after the
     * toolbar and the RecyclerView reference are in place, because the callback uses that view.
     * MInit returns before any data arrives.
     */
    private void MInit() {
        try
        {
            //region Page Setup
            //region Variables
            _CONTEXT = this;
            _CONSTANTS = new CL_Constants_Globals();
            //endregion

            //region Toolbar
            Toolbar myToolbar = (Toolbar) findViewById(R.id.tb_Schedule_ViewChecklistTab);
            setSupportActionBar(myToolbar);

            //Show the home button
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            //Set Closing X Icon
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.cancel);

            //region Title Toolbar Configuration
            //Determine if patient has a preferred name first
            CL_SharedPreferences _SHAREDPREFERENCE = new CL_SharedPreferences(_CONTEXT);
            String patientPreferredName = _SHAREDPREFERENCE.get_Patient_PreferredName();
            String patientFirstName = _SHAREDPREFERENCE.get_Patient_FirstName();
            String toolbarTitleModifier = patientPreferredName;
            // The preferred name is used unless it is null or empty, in which case the first name
            // is used instead; an empty preferred name gives the title "<first name>'s checklist".
            if(patientPreferredName == null || patientPreferredName.isEmpty()){
                toolbarTitleModifier = patientFirstName;
            }
            //Set title to toolbar
            getSupportActionBar().setTitle(toolbarTitleModifier + "'s checklist");
            //endregion
            //endregion

            //Find View By ID
            _RV_ViewCheckList = (RecyclerView)findViewById(R.id.RV_ViewChecklistLog);

            //Retrieving Data
            _DailyLogID = (String)getIntent().getSerializableExtra("_DailyLogID");

            //Load Data from API
            MLoadPatientChecklist();
            //endregion
        }
        catch (Exception ex){
            //Error
            MErrorLoad();
        }
    }

    /**
     * Handles exceptions thrown locally while setting up or starting the request: it reveals the
     * content and shows a fixed toast message.
     */
    private void MErrorLoad(){
        //Close page loader
        MClosePageLoader();

        String errorText = "Sample Care Support has lost connection to it’s database";
        Toast.makeText(_CONTEXT, errorText, Toast.LENGTH_LONG).show();
    }

    /**
     * Handles a non-2xx status or a failed call: it reveals the content and opens the shared
     * server error dialog.
     */
    private void MServerErrorLoad(){
        //Close page loader
        MClosePageLoader();

        //Open Up Dialog
        CL_API_ServerError_Dialog.POpenAlertDialog(_CONTEXT);
    }

    /**
     * Called on every exit path of the load. The Handler created with no arguments posts to the
     * calling thread's looper and, after 100 ms, hides the loader and shows the content. The two
     * views are looked up again on each call.
     */
    private void MClosePageLoader(){
        //Close Page Loader
        Handler closePageLoader = new Handler();
        _LL_Content = (LinearLayout)findViewById(R.id.LL_Content);
        _LL_Loader = (LinearLayout)findViewById(R.id.LL_Loader);

        closePageLoader.postDelayed(new Runnable() {
            @Override
            public void run() {
                _LL_Loader.setVisibility(View.GONE);
                _LL_Content.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    /**
     * Sends the daily log ID to the checklist endpoint. Retrofit on Android delivers the callback
     * on the main thread, so the RecyclerView can be updated there directly. Any exception thrown
     * while building or enqueuing the call goes to MErrorLoad.
     */
    private void MLoadPatientChecklist(){
        try
        {
            //Create Retrofit Object
            _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
            //Retrieve an API Class Object
            _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);
            //Setup Data Call
            Call<MDL_GetChecklistLog_Result> call = _APIInterface.postGetChecklistLog(_DailyLogID);
            //region On-Response
            call.enqueue(new Callback<MDL_GetChecklistLog_Result>() {
                @Override
                public void onResponse(Call<MDL_GetChecklistLog_Result> call, Response<MDL_GetChecklistLog_Result> response) {
                    //Determine Response
                    if (response.isSuccessful()){
                        //Determine result
                        if(response.body()._isSuccess){
                            //Check for error message from API
                            if(!response.body()._ErrorMsg.equals("")){
                                // A 2xx body with _isSuccess true but a non-empty _ErrorMsg is
                                // treated as an error: the content is revealed and the message is
                                // shown through PGeneralAPIError.
                                MClosePageLoader();
                                CL_Utilities.PGeneralAPIError(response.body()._ErrorMsg, _CONTEXT, _CONSTANTS);
                            }
                            else{
                                //Verify if the list is populated with data
                                if(response.body()._List_CHECKLISTLOG.size() > 0) {
                                    // The adapter is attached only when at least one entry came
                                    // back. With zero entries the RecyclerView keeps no adapter,
                                    // and the revealed content shows nothing in it.
                                    _ChecklistLogList = response.body()._List_CHECKLISTLOG;

                                    //Bind Local Entries
                                    _ViewChecklistAdapter = new CL_Schedule_View_Checklist_Adapter(_CONTEXT, _ChecklistLogList);
                                    //Set up layout and recycler view
                                    _LayoutManager = new LinearLayoutManager(_CONTEXT);
                                    _RV_ViewCheckList.setLayoutManager(_LayoutManager);
                                    _RV_ViewCheckList.setItemAnimator(new DefaultItemAnimator());
                                    _RV_ViewCheckList.setAdapter(_ViewChecklistAdapter);

                                    //Close Page Loader
                                    MClosePageLoader();
                                }
                                else{
                                    //Close Page Loader
                                    MClosePageLoader();
                                }
                            }
                        }
                        else{
                            // When _isSuccess is false, the handling matches the error-message
                            // case above.
                            MClosePageLoader();
                            CL_Utilities.PGeneralAPIError(response.body()._ErrorMsg, _CONTEXT, _CONSTANTS);
                        }
                    }
                    else{
                        // Reached for non-2xx status codes, which share the server error path with
                        // onFailure.
                        MServerErrorLoad();
                    }
                }

                @Override
                public void onFailure(Call<MDL_GetChecklistLog_Result> call, Throwable t) {
                    //Late Server Issue
                    MServerErrorLoad();
                }
            });
            //endregion
        }
        catch (Exception ex){
            //Error
            MErrorLoad();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        // Nothing is inflated, so the toolbar carries only the home icon; returning true still
        // lets the options menu be displayed.
        return true;
    }

    /**
     * Only the home (cancel) icon is handled: it closes the screen, and the press is then still
     * passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();

        // Handle presses on the action bar items
        if (id == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    //region Connectivity
    //region Connection Lost Receiver Functions
    @Override
    protected void onResume() {
        // A new receiver is registered on each resume and released in onPause, so connectivity
        // changes are watched only while this screen is in the foreground. The two calls must stay
        // paired.
        _NetworkReceiver = new CL_NetworkReceiver();
        registerReceiver(_NetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Any open connection-lost dialog is closed before the screen pauses.
        CL_ConnectionLostDialog.PCloseAlertDialog();
        unregisterReceiver(_NetworkReceiver);
        super.onPause();
    }
    //endregion
    //endregion
}
