/*
 * Shows the mood entries recorded for one daily log, whose ID arrives as the intent extra
 * "_DailyLogID". onCreate calls MInit, which sets up the toolbar and then calls
 * MLoadMoodEvaluation. That method fetches the entries through Retrofit and, when the response
 * holds entries, fills the RecyclerView. Every outcome ends in MClosePageLoader, which swaps the
 * loader layout for the content layout. A connectivity receiver is registered in onResume and
 * removed in onPause, so the two calls must stay paired.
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

import digital.storm.thryve_client_as_bb.Adapters.CL_Schedule_View_Mood_Adapter;
import digital.storm.thryve_client_as_bb.Models.MDL_MoodLog;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetMoodLog_Result;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_APIClient;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_API_ServerError_Dialog;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_ConnectionLostDialog;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Constants_Globals;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_NetworkReceiver;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Utilities;
import digital.storm.thryve_client_as_bb.Utility.Reusable.INF_Retrofit_API_Interface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Activity_Schedule_View_MoodEvaluation extends AppCompatActivity {

    /**
     * Holds the list from the last successful response; it is assigned only when that list has at
     * least one entry.
     */
    List<MDL_MoodLog> _MoodLogList;
    /**
     * Passed as the only argument of postGetMoodLog; it comes from the intent in MInit.
     */
    String _DailyLogID;
    RecyclerView _RV_ViewMood;
    CL_Schedule_View_Mood_Adapter _ViewMoodAdapter;
    LinearLayoutManager _LayoutManager;
    /**
     * These are looked up inside MClosePageLoader, not in MInit, so they stay null until the first
     * time that method runs.
     */
    LinearLayout _LL_Loader, _LL_Content;
    Context _CONTEXT;
    Retrofit _Retrofit;
    INF_Retrofit_API_Interface _APIInterface;
    CL_Constants_Globals _CONSTANTS;
    /**
     * A new receiver is created on every onResume; this field keeps it so onPause can unregister
     * the same instance.
     */
    CL_NetworkReceiver _NetworkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_view_mood_evaluation);
        MInit();
    }

    /**
     * _CONTEXT and _CONSTANTS must be set before MLoadMoodEvaluation runs, because its callbacks
     * and error paths use both. Any exception thrown while setting up falls through to MErrorLoad.
     */
    private void MInit(){

        try{

            _CONTEXT =  this;
            _CONSTANTS =  new CL_Constants_Globals();
            // getSerializableExtra returns null when the extra is absent, and that null is then
            // sent as the request argument.
            _DailyLogID = (String) getIntent().getSerializableExtra("_DailyLogID");

            Toolbar tb_Schedule_ViewMoodTab = (Toolbar) findViewById(R.id.tb_Schedule_ViewMoodTab);
            setSupportActionBar(tb_Schedule_ViewMoodTab);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.cancel);
            getSupportActionBar().setTitle("Completed Mood evaluation");

            // The RecyclerView must be found before the load starts, because onResponse configures
            // it directly.
            _RV_ViewMood = findViewById(R.id.RV_ViewMoodLog);

            MLoadMoodEvaluation();

        }catch (Exception ex)
        {
            // Besides showing the toast, this also removes the loader, so the screen does not stay
            // on the spinner.
            MErrorLoad();
        }
    }

    /**
     * Used for exceptions raised locally while building or sending the request, not for server
     * replies.
     */
    private void MErrorLoad(){
        MClosePageLoader();
        Toast.makeText(_CONTEXT, "Care Hub Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();
    }

    /**
     * Used both when the HTTP status is not successful and when the call fails in transport.
     */
    private void MServerErrorLoad(){
        MClosePageLoader();
        CL_API_ServerError_Dialog.POpenAlertDialog(_CONTEXT);
    }

    /**
     * Each call makes its own Handler and posts the view swap 100 ms later. Repeated calls are
     * harmless because each one sets the same final visibilities.
     */
    private void MClosePageLoader(){
        Handler handler = new Handler();
        _LL_Content = findViewById(R.id.LL_Content);
        _LL_Loader = findViewById(R.id.LL_Loader);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                _LL_Loader.setVisibility(View.GONE);
                _LL_Content.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    private void MLoadMoodEvaluation(){

        try{

            _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
            _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);
            Call<MDL_GetMoodLog_Result> call = _APIInterface.postGetMoodLog(_DailyLogID);
            // enqueue returns at once, and on Android Retrofit delivers the callbacks on the main
            // thread, which is why they can touch views directly.
            call.enqueue(new Callback<MDL_GetMoodLog_Result>() {
                @Override
                public void onResponse(Call<MDL_GetMoodLog_Result> call, Response<MDL_GetMoodLog_Result> response) {

                    // A reply counts as good only if three checks pass in turn: the HTTP status is
                    // successful, _isSuccess is true, and _ErrorMsg is empty.
                    if(response.isSuccessful())
                    {
                        if(response.body()._isSuccess == true)
                        {
                            // A reply with _isSuccess true but a non-empty _ErrorMsg is still
                            // treated as an error.
                            if(!response.body()._ErrorMsg.equals(""))
                            {
                                MClosePageLoader();
                                CL_Utilities.PGeneralAPIError(response.body()._ErrorMsg, _CONTEXT, _CONSTANTS);
                            }
                            else
                            {
                                // When the list is empty only the loader is closed, and the
                                // RecyclerView keeps no adapter, so the content area shows
                                // nothing.
                                if (response.body()._List_MOODS.size() > 0)
                                {
                                    _MoodLogList = response.body()._List_MOODS;
                                    _ViewMoodAdapter = new CL_Schedule_View_Mood_Adapter(_CONTEXT,_MoodLogList);
                                    // The layout manager and adapter are attached here, on a
                                    // successful load, rather than in MInit.
                                    _LayoutManager = new LinearLayoutManager(_CONTEXT);
                                    _RV_ViewMood.setLayoutManager(_LayoutManager);
                                    _RV_ViewMood.setItemAnimator(new DefaultItemAnimator());
                                    _RV_ViewMood.setAdapter(_ViewMoodAdapter);

                                    // The loader is closed after the adapter is attached, so the
                                    // content appears already filled.
                                    MClosePageLoader();
                                }
                                else
                                {
                                    MClosePageLoader();
                                }
                            }
                        }
                        else
                        {
                            // When _isSuccess is false, the server's _ErrorMsg is shown through
                            // the shared API error handler.
                            MClosePageLoader();
                            CL_Utilities.PGeneralAPIError(response.body()._ErrorMsg, _CONTEXT, _CONSTANTS);
                        }
                    }
                    else
                    {
                        MServerErrorLoad();
                    }

                }

                @Override
                public void onFailure(Call<MDL_GetMoodLog_Result> call, Throwable t) {
                    MServerErrorLoad();
                }
            });


        } catch (Exception ex){
            MErrorLoad();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the toolbar shows no menu items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home button shows the cancel icon set in MInit and simply closes the screen.
        if(id == android.R.id.home)
        {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // The assignment inside the call stores the receiver so onPause can unregister it. The
        // filter is CONNECTIVITY_ACTION.
        this.registerReceiver(_NetworkReceiver = new CL_NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Any connection-lost dialog is closed before the receiver that raises it is removed.
        CL_ConnectionLostDialog.PCloseAlertDialog();
        unregisterReceiver(_NetworkReceiver);
        super.onPause();
    }
}
