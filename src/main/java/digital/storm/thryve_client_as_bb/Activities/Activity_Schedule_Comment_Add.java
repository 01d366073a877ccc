/*
 * Lets the user write a comment on a daily log, with earlier comments listed beneath the input. On
 * creation, the comment list and the daily log ID come from the launching intent. The list is
 * sorted newest ID first and bound to a RecyclerView, and the page loader is swapped for the
 * content. Typing revalidates the field on each change. The toolbar's add item runs the same
 * check, drops presses that come within a second of the last accepted one, then posts the comment
 * through Retrofit and closes the screen once the server reports success. A connectivity receiver
 * is registered only while the activity is resumed.
 */
package digital.storm.thryve_client_as_bb.Activities;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import digital.storm.thryve_client_as_bb.Adapters.CL_Schedule_Comment_ViewPreviousComments_Adapter;
import digital.storm.thryve_client_as_bb.Models.MDL_CommentLog;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GeneralResult;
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
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Activity_Schedule_Comment_Add extends AppCompatActivity{
    //Containers
    Context _CONTEXT;
    CL_Constants_Globals _CONSTANTS;
    CL_SharedPreferences _SHAREDPREFERENCE;
    /**
     * Filled from the "_CommentSectionList" intent extra and sorted in place in MInit before the
     * adapter receives it.
     */
    ArrayList<MDL_CommentLog> _CommentLogList;

    //Data Variables
    String _DailyLogID;

    //Screen Components
    TextInputLayout _TextInput_Schedule_Comment_Add_AddComment;
    RecyclerView _TBL_PrevComments;

    //Recycler Variables
    CL_Schedule_Comment_ViewPreviousComments_Adapter _PrevCommentAdapter;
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
        setContentView(R.layout.activity_schedule_comment_add);
        MInit();
    }

    /**
     * Runs once from onCreate after the layout is set, so each findViewById resolves against
     * activity_schedule_comment_add. An exception anywhere in setup is caught and shown as a
     * toast. The page loader is closed afterwards either way, so a failed setup still reveals the
     * content area.
     */
    private void MInit() {
        try
        {
            _CONTEXT = this;
            _CONSTANTS = new CL_Constants_Globals();
            _SHAREDPREFERENCE = new CL_SharedPreferences(_CONTEXT);

            //region Find Views By ID
            _TextInput_Schedule_Comment_Add_AddComment = (TextInputLayout)findViewById(R.id.textInput_Schedule_Comment_Add);
            _TBL_PrevComments = (RecyclerView)findViewById(R.id.TBL_PreviousComments);
            //endregion

            //region Intent Data
            //Retrieving Schedule Comment List Data
            _CommentLogList = (ArrayList<MDL_CommentLog>)getIntent().getSerializableExtra("_CommentSectionList");
            //Retrieving Daily Log ID Data
            _DailyLogID = (String)getIntent().getSerializableExtra("_DailyLogID");
            //endregion

            //region Page Setup
            //region Toolbar
            Toolbar myToolbar = (Toolbar) findViewById(R.id.tb_Schedule_Comment_AddCommentTab);
            setSupportActionBar(myToolbar);

            // Show the home button
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            //Toolbar Icon
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.cancel);

            // Use this to set the title of the toolbar
            getSupportActionBar().setTitle("Add a comment");
            //endregion

            //region Listeners
            _TextInput_Schedule_Comment_Add_AddComment.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    //Validate Input on typing
                    MAddCommentValidation();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            //Assign Event Listener
            _TextInput_Schedule_Comment_Add_AddComment.getEditText().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // While the comment field has focus, the parent is asked not to intercept
                    // touches, so drags scroll the text inside the field rather than the
                    // surrounding layout. A scroll action hands interception back and is consumed.
                    // Returning false lets the field still handle the touch itself, for example
                    // placing the cursor.
                    if (_TextInput_Schedule_Comment_Add_AddComment.getEditText().hasFocus()){
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        switch (event.getAction() & MotionEvent.ACTION_MASK){
                            case MotionEvent.ACTION_SCROLL:
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                return true;
                        }
                    }

                    return false;
                }
            });
            //endregion

            //region Past Comment Center Setup
            //Sort list in descending order of comment log ID
            Collections.sort(_CommentLogList, new Comparator<MDL_CommentLog>(){
                @Override
                public int compare(MDL_CommentLog obj1, MDL_CommentLog obj2) {
                    // Sorts by ID, highest first: with IDs 3 and 7, compare(3, 7) returns 7 - 3 =
                    // 4, so the entry with ID 7 is placed first.
                    return (int)obj2._CommentLogID - (int)obj1._CommentLogID;
                }
            });

            //Bind Local Entries
            _PrevCommentAdapter = new CL_Schedule_Comment_ViewPreviousComments_Adapter(_CONTEXT, _CommentLogList);
            //Set up layout and recycler view
            _LayoutManager = new LinearLayoutManager(_CONTEXT);
            _TBL_PrevComments.setLayoutManager(_LayoutManager);
            _TBL_PrevComments.setItemAnimator(new DefaultItemAnimator());
            _TBL_PrevComments.setAdapter(_PrevCommentAdapter);
            //endregion

            //endregion
        }
        catch (Exception ex)
        {
            String errorText = "Sample Care Support has lost connection to it’s database";
            Toast.makeText(_CONTEXT, CL_Constants_Globals.PDetermineErrorMsg(errorText), Toast.LENGTH_LONG).show();
        }

        //Close Page Loader
        MClosePageLoader();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        // Inflates mrf_add_item, which supplies the action_Add item handled in
        // onOptionsItemSelected; returning true makes the menu visible.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.mrf_add_item, menu);

        return true;
    }

    /**
     * The home (cancel) icon closes the screen without sending anything, and action_Add starts the
     * add flow. Both still fall through to the superclass call, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();
        // Handle presses on the action bar items
        if (id == android.R.id.home){
            finish();
        }
        else if (id == R.id.action_Add){
            MAddComment();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The Handler created with no arguments posts to the calling thread's looper, the main thread
     * here. After 100 ms it hides the loader and shows the content; the two views are looked up
     * again on each call.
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

    private void MAddComment(){
        // Validation runs before the click throttle, so a press rejected for an empty comment
        // records no time, and the next valid press goes through at once.
        try
        {
            //Validate Input
            if(MAddCommentValidation()){
                //region Click Delay Setup
                if (SystemClock.elapsedRealtime() - mLastAddCommentTime < 1000){
                    // Presses less than 1000 ms after the last accepted one are ignored. For
                    // example, with the last press accepted at 5000 ms, a press at 5600 ms gives
                    // 600 < 1000 and returns, while a press at 6100 ms proceeds. The stored time
                    // starts at 0 and elapsedRealtime counts from boot, so the first press
                    // normally passes.
                    return;
                }
                // The time is recorded before the request is sent, so repeated taps during a slow
                // request are throttled for one second after the accepted press.
                mLastAddCommentTime = SystemClock.elapsedRealtime();
                //endregion

                //region Main Thread
                Handler MainThread = new Handler(Looper.getMainLooper());
                // Retrofit's enqueue sends the request asynchronously and, on Android, delivers
                // onResponse and onFailure on the main thread, so finish and the dialogs run
                // there. The request carries the daily log ID, the first name from shared
                // preferences and the comment exactly as typed, untrimmed.
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        //Create Retrofit Object
                        _Retrofit = CL_APIClient.PGetRetrofitAPIClient();

                        //Retrieve an API Class Object
                        _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);

                        //Add Comment To Data Base
                        Call<MDL_GeneralResult> call = _APIInterface.postScheduleAddComment(
                                _DailyLogID,
                                _SHAREDPREFERENCE.get_FirstName(),
                                _TextInput_Schedule_Comment_Add_AddComment.getEditText().getText().toString());

                        //region On-Response
                        call.enqueue(new Callback<MDL_GeneralResult>() {
                            @Override
                            public void onResponse(Call<MDL_GeneralResult> call, Response<MDL_GeneralResult> response) {
                                //Determine Response
                                if (response.isSuccessful()){
                                    // A 2xx response is judged by its body. Only _isSuccess true
                                    // with an empty _ErrorMsg closes the screen. A non-empty
                                    // message is shown through PGeneralAPIError even when
                                    // _isSuccess is true, and the user stays on the page with the
                                    // text intact.
                                    MDL_GeneralResult responseData = response.body();
                                    //Determine result of API
                                    if(responseData._isSuccess){
                                        //Check for error message
                                        if(!responseData._ErrorMsg.equals("")){
                                            CL_Utilities.PGeneralAPIError(responseData._ErrorMsg, _CONTEXT, _CONSTANTS);
                                        }
                                        else{
                                            //Comment added, close the page
                                            finish();
                                        }
                                    }
                                    else{
                                        CL_Utilities.PGeneralAPIError(responseData._ErrorMsg, _CONTEXT, _CONSTANTS);
                                    }
                                }
                                else{
                                    //Late Server Issue
                                    CL_API_ServerError_Dialog.POpenAlertDialog(_CONTEXT);
                                }
                            }

                            // A network failure, or an exception while preparing or reading the
                            // call, opens the same server error dialog as a non-2xx status.
                            @Override
                            public void onFailure(Call<MDL_GeneralResult> call, Throwable t) {
                                //Late Server Issue
                                CL_API_ServerError_Dialog.POpenAlertDialog(_CONTEXT);
                            }
                        });
                        //endregion
                    }
                });
                //endregion
            }
        }
        catch (Exception ex){
            String errorText = "Sample Care Support has lost connection to it’s database";
            Toast.makeText(_CONTEXT, CL_Constants_Globals.PDetermineErrorMsg(errorText), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true only when the trimmed text is non-empty, so a comment of spaces alone fails.
     * Because the TextWatcher calls it on every change, the error appears as soon as the field is
     * cleared and is removed, by passing null, once text is entered.
     */
    private boolean MAddCommentValidation(){
        //Determine if comment is empty
        if (_TextInput_Schedule_Comment_Add_AddComment.getEditText().getText().toString().trim().isEmpty()) {
            _TextInput_Schedule_Comment_Add_AddComment.setError("Please enter a comment");
            return false;
        }
        else {
            _TextInput_Schedule_Comment_Add_AddComment.setError(null);
            return true;
        }
    }

    //region Connectivity
    //region Connection Lost Receiver Functions
    @Override
    protected void onResume() {
        // A new receiver is created and registered on each resume and released in onPause, so
        // connectivity changes are watched only while this screen is in the foreground. The two
        // calls must stay paired, since onPause unregisters whatever _NetworkReceiver holds.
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

    //region Prevent Multiple Click Setup
    private long mLastAddCommentTime = 0;
    //endregion
    //endregion
}
