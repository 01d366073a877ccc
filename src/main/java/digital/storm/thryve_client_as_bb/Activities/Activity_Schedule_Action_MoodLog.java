/*
 * Lets a user build a list of mood log entries for one daily log and then submit them together. On
 * start it reformats the task date passed in the intent and wires click handlers for the date,
 * time and mood pickers. It also fetches the mood catalogue while a loader covers the content.
 * Each add validates the time, the mood and the not-in-future rule, appends an entry to the list
 * shown in the recycler and resets the inputs to today. Submitting joins all entries into parallel
 * "#"-separated strings for one create call and closes the screen on success, while
 * _UnsavedChanges makes back and home ask before discarding pending entries.
 */
package digital.storm.thryve_client_as_bb.Activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import digital.storm.thryve_client_as_bb.Adapters.CL_Schedule_Action_Moodlog_Adapter;
import digital.storm.thryve_client_as_bb.Models.MDL_Mood;
import digital.storm.thryve_client_as_bb.Models.MDL_MoodLog;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GeneralResult;
import digital.storm.thryve_client_as_bb.Models.Result.RSLT_GetAll_Mood;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.Threads.CL_DatepickerProcess;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_APIClient;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_API_ServerError_Dialog;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_ConnectionLostDialog;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Constants_Globals;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_NetworkReceiver;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Range_TimePickerDialog;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Retrofit_API_JsonObjects;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Utilities;
import digital.storm.thryve_client_as_bb.Utility.Reusable.INF_Retrofit_API_Interface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Activity_Schedule_Action_MoodLog extends AppCompatActivity {

    /**
     * _LL_Loader and _LL_Content are looked up only in MClosePageLoader, not in MInit.
     */
    LinearLayout _LIN_Time, _LIN_Mood, _LIN_Date, _LL_Loader, _LL_Content;

    CL_Constants_Globals _CONSTANTS;
    Context _CONTEXT;
    SimpleDateFormat _Format;
    Calendar _Calendar;
    DatePickerDialog.OnDateSetListener _OnDateListener;

    TextInputLayout _TextInput_Mood, _TextInput_Time, _TextInput_Date, _TextInput_AdditionalInfo;
    TextView _TBV_Schedule_Action_MoodLogHeader, _TBV_Schedule_MoodLog_Time, _TBV_Schedule_MoodLog_Date, _TBV_Schedule_MoodLog_Mood;
    /**
     * Pending entries not yet sent: MAddMoodLog appends to this list, MAddMoodLogs reads it to
     * build the request, and the adapter is constructed with it at setup.
     */
    ArrayList<MDL_MoodLog> _MoodLogList;
    CL_Schedule_Action_Moodlog_Adapter _MoodLogAdapter;
    RecyclerView _TBL_Moodlog;
    CL_Range_TimePickerDialog _TimepickerDialog;
    AlertDialog _ConfirmDialog, _MoodDialog;
    LinearLayoutManager _LayoutManager;

    /**
     * _MoodDisplayList and _MoodList are filled from the same response list in the same order, so
     * a position chosen in the mood dialog indexes straight into _MoodList.
     */
    ArrayList<String> _MoodDisplayList;
    ArrayList<MDL_Mood> _MoodList;
    /**
     * Working position in the open mood dialog, with -1 meaning none; the confirmed choice is kept
     * separately as a mood ID in _MoodIDSelection.
     */
    int _MoodSelection;
    CL_NetworkReceiver _NetworkReceiver;
    long _MoodIDSelection;
    Button _BTN_AddMoodLog;
    ProgressDialog _ProgressDialog;
    /**
     * _Date is the chosen day as yyyy-MM-dd and _TodayDate is the device's current day in the same
     * format; plain string equality between them decides the Today label and which field receives
     * the future-time error.
     */
    String _DailyLogID, _Date, _TodayDate;

    /**
     * Becomes true once an entry is added; while it is true, back and home open MConfirmDialog
     * instead of closing.
     */
    boolean _UnsavedChanges = false;

    INF_Retrofit_API_Interface _APIInterface;
    Retrofit _Retrofit;
    CL_Retrofit_API_JsonObjects _JsonClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_action_mood_log);
        MInit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mrf_submit_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes directly only when nothing is pending, and the submit item starts the
        // upload; both cases still fall through to super.
        if(item.getItemId() == android.R.id.home) {
            if (!_UnsavedChanges) {
                finish();
            } else {
                MConfirmDialog();
            }
        }else if(item.getItemId() == R.id.action_Submit){
            MAddMoodLogs();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // Mirrors the home button, so both ways out guard pending entries.
        if(!_UnsavedChanges) {
            super.onBackPressed();
        } else{
            MConfirmDialog();
        }
    }

    private void MInit(){

        try {
            _CONTEXT = this;
            _CONSTANTS = new CL_Constants_Globals();
            _JsonClass = new CL_Retrofit_API_JsonObjects();

            _TBV_Schedule_MoodLog_Mood = (TextView) findViewById(R.id.TBV_Schedule_Action_MoodLog_Mood);
            _TBV_Schedule_MoodLog_Time = (TextView) findViewById(R.id.TBV_Schedule_Action_MoodLog_Time);
            _TBV_Schedule_MoodLog_Date = (TextView) findViewById(R.id.TBV_Schedule_Action_MoodLog_Date);

            _LIN_Time = (LinearLayout) findViewById(R.id.LIN_Schedule_Action_MoodLog_Time);
            _LIN_Mood = (LinearLayout) findViewById(R.id.LIN_Schedule_Action_MoodLog_Mood);
            _LIN_Date = (LinearLayout) findViewById(R.id.LIN_Schedule_Action_MoodLog_Date);

            _BTN_AddMoodLog = (Button) findViewById(R.id.BTN_Schedule_Action_MoodLog_AddMoodLog);
            _TextInput_AdditionalInfo = (TextInputLayout) findViewById(R.id.textInput_Schedule_Action_MoodLog_AdditionalInfo);
            _TextInput_Mood = (TextInputLayout) findViewById(R.id.textInput_Schedule_Action_MoodLog_Mood);
            _TextInput_Time = (TextInputLayout) findViewById(R.id.textInput_Schedule_Action_MoodLog_Time);
            _TextInput_Date = (TextInputLayout) findViewById(R.id.textInput_Schedule_Action_MoodLog_Date);

            _TBL_Moodlog = (RecyclerView) findViewById(R.id.TBL_Schedule_Action_MoodLog_MoodLogList);

            // Both extras are read as strings, and _TaskDate is parsed below with the API format;
            // a value that does not match throws, which sends MInit to MErrorLoad and skips the
            // rest of the setup, including the mood load.
            _DailyLogID = (String) getIntent().getSerializableExtra("_DailyLogID");
            _Date = (String) getIntent().getSerializableExtra("_TaskDate");
            _TBV_Schedule_Action_MoodLogHeader = (TextView) findViewById(R.id.TBV_Schedule_Action_MoodLogHeader);

            setSupportActionBar((Toolbar) findViewById(R.id.tb_Schedule_Comment_AddCommentTab));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.cancel);
            getSupportActionBar().setTitle("Mood evaluation");

            // Parses with the API format, then reformats to yyyy-MM-dd so _Date can be compared as
            // text with today; a time part such as T08:30:00 is dropped and only the day remains.
            _Format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            Date apiDate = _Format.parse(_Date);
            _Format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            _Date = _Format.format(apiDate);
            Date todayDate = Calendar.getInstance().getTime();
            _TodayDate = _Format.format(todayDate);
            if(_TodayDate.equals(_Date)){
                _TBV_Schedule_MoodLog_Date.setText("Today");
            } else{
                // Days other than today show as the day number and short month name taken from the
                // parsed date.
                _Format = new SimpleDateFormat("dd MMM");
                _TBV_Schedule_MoodLog_Date.setText(_Format.format(apiDate));
            }

            _BTN_AddMoodLog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MAddMoodLog();
                }
            });

            _LIN_Mood.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MMoodDialog();
                }
            });

            _LIN_Time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MTimePickerDialog();
                }
            });

            // The picker opens on the device's current date, not on _Date. Its buttons are
            // restyled after show() because getButton returns null until the dialog has been
            // shown.
            _LIN_Date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    _Calendar = Calendar.getInstance();
                    int _Year = _Calendar.get(Calendar.YEAR);
                    int _Month = _Calendar.get(Calendar.MONTH);
                    int _DayOfMonth = _Calendar.get(Calendar.DAY_OF_MONTH);

                    // _OnDateListener is read from the field when this click runs, so assigning it
                    // further down in MInit works as long as MInit reaches that assignment.
                    DatePickerDialog datePickerDialog = new DatePickerDialog(_CONTEXT, R.style.Theme_Datepicker, _OnDateListener, _Year, _Month, _DayOfMonth);
                    datePickerDialog.show();
                    datePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setText("DONE");
                    datePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colour_Model_BtnText));
                    datePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setText("CANCEL");
                    datePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colour_Model_CancelBtnText));
                }
            });

            _OnDateListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int _Year, int _Month, int _DayOfMonth) {

                    // The handling is posted to this thread's Handler, so it runs on a later pass
                    // of the message loop after the picker callback has returned.
                    new Handler().post(new CL_DatepickerProcess(_Year, _Month, _DayOfMonth) {
                        @Override
                        public void run() {

                            // Rebuilds yyyy-MM-dd by hand: the month is zero-based so 1 is added,
                            // and single digits get a leading zero; month index 8 with day 7 gives
                            // -09-07, and month index 10 with day 25 gives -11-25.
                            if (_Month + 1 < 10 && _DayOfMonth < 10) {
                                _Date = _Year + "-0" + (_Month + 1) + "-0" + _DayOfMonth;

                            } else if (_Month + 1 < 10) {
                                _Date = _Year + "-0" + (_Month + 1) + "-" + _DayOfMonth;

                            } else if (_DayOfMonth < 10) {
                                _Date = _Year + "-" + (_Month + 1) + "-0" + _DayOfMonth;

                            } else {

                                _Date = _Year + "-" + (_Month + 1) + "-" + _DayOfMonth;
                            }

                            // Uses the same label rule as MInit; if parsing fails here, the
                            // previous label is simply left in place.
                            if(_TodayDate.equals(_Date)){
                                _TBV_Schedule_MoodLog_Date.setText("Today");
                            } else{
                                try{
                                    _Format = new SimpleDateFormat("yyyy-MM-dd");
                                    Date date = _Format.parse(_Date);
                                    _Format = new SimpleDateFormat("dd MMM");
                                    _TBV_Schedule_MoodLog_Date.setText(_Format.format(date));
                                } catch(Exception e){

                                }
                            }
                            // Re-checks the time already picked against the new date, so a stale
                            // future error is set or cleared at once.
                            MTimeDateValidation();
                        }
                    });
                }
            };

            // The adapter is built with this list; MAddMoodLog appends to it and then calls
            // notifyDataSetChanged.
            _MoodLogList = new ArrayList<MDL_MoodLog>();
            _MoodLogAdapter = new CL_Schedule_Action_Moodlog_Adapter(_CONTEXT, _MoodLogList);

            _LayoutManager = new LinearLayoutManager(_CONTEXT);
            _TBL_Moodlog.setLayoutManager(_LayoutManager);
            _TBL_Moodlog.setItemAnimator(new DefaultItemAnimator());

            _TBL_Moodlog.setAdapter(_MoodLogAdapter);

            // Called last, so the content stays behind the loader until this request's response or
            // an error path closes it.
            MLoadAllMoods();

        } catch (Exception e){
            // Any failure during setup still reveals the content and shows a toast.
            MErrorLoad();
        }
    }

    private void MErrorLoad(){

        MClosePageLoader();
        Toast.makeText(_CONTEXT, "Viva Viv Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();
    }

    private void MServerErrorLoad(){

        MClosePageLoader();
        CL_API_ServerError_Dialog.POpenAlertDialog(_CONTEXT);
    }

    /**
     * Views are looked up on each call, and the swap from loader to content is posted with a 100
     * ms delay rather than done immediately.
     */
    private void MClosePageLoader(){

        Handler handler = new Handler();
        _LL_Content = (LinearLayout) findViewById(R.id.LL_Content);
        _LL_Loader = (LinearLayout) findViewById(R.id.LL_Loader);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                _LL_Loader.setVisibility(View.GONE);
                _LL_Content.setVisibility(View.VISIBLE);

            }
        }, 100);
    }

    /**
     * Fetches all moods asynchronously through Retrofit; every outcome ends in MClosePageLoader,
     * either directly or through MLoadMoodAPIError, MServerErrorLoad or MErrorLoad.
     */
    private void MLoadAllMoods(){


        new Handler().post(new Runnable() {
            @Override
            public void run() {

                try{
                    _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
                    _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);

                    _APIInterface.postGetAllMoods().enqueue(new Callback<RSLT_GetAll_Mood>() {
                        @Override
                        public void onResponse(Call<RSLT_GetAll_Mood> call, Response<RSLT_GetAll_Mood> response) {

                            if(response.isSuccessful()){
                                RSLT_GetAll_Mood _MoodResponse = response.body();
                                // A successful HTTP response also needs _isSuccess true and an
                                // empty _ErrorMsg; otherwise the server's message goes to the
                                // shared error handler.
                                if(_MoodResponse._isSuccess){
                                    if(_MoodResponse._ErrorMsg.equals("")) {

                                        // Both lists are rebuilt from the response in its own
                                        // order, which keeps positions aligned between the names
                                        // shown and the mood objects.
                                        _MoodList = new ArrayList<MDL_Mood>();
                                        _MoodList.addAll(_MoodResponse._List_MOODS);

                                        _MoodDisplayList = new ArrayList<String>();
                                        for (MDL_Mood mood : _MoodResponse._List_MOODS) {

                                            _MoodDisplayList.add(mood._Mood1);
                                        }

                                        MClosePageLoader();
                                    } else{
                                        MLoadMoodAPIError(_MoodResponse._ErrorMsg);
                                    }
                                }else{
                                    MLoadMoodAPIError(_MoodResponse._ErrorMsg);
                                }
                            } else{

                                // Non-2xx statuses and transport failures both end in the generic
                                // server error dialog.
                                MServerErrorLoad();
                            }

                        }

                        @Override
                        public void onFailure(Call<RSLT_GetAll_Mood> call, Throwable t) {
                            MServerErrorLoad();
                        }
                    });
                } catch (Exception e){
                    MErrorLoad();
                }
            }
        });
    }

    private void MLoadMoodAPIError(String errorMsg){
        MClosePageLoader();
        CL_Utilities.PGeneralAPIError(errorMsg, _CONTEXT, _CONSTANTS);
    }


    private void MAddMoodLog() {

        try {

            if (MAddMoodLogValidation()) {
                MDL_MoodLog moodLog = new MDL_MoodLog();
                // _TimeOfMood joins the yyyy-MM-dd date and the HH:mm label with T, so the date
                // part is followed by something like T09:05.
                moodLog._TimeOfMood = _Date + "T" + _TBV_Schedule_MoodLog_Time.getText().toString();
                moodLog._Mood = new MDL_Mood();
                moodLog._Mood._Mood1  = _TBV_Schedule_MoodLog_Mood.getText().toString();
                moodLog._MoodID = _MoodIDSelection;
                // Empty additional info leaves the model's field untouched; MAddMoodLogs appends
                // the text only when it is non-null.
                if (!_TextInput_AdditionalInfo.getEditText().getText().toString().isEmpty()) {
                    moodLog._AdditionalInfo = _TextInput_AdditionalInfo.getEditText().getText().toString();
                }
                _MoodLogList.add(moodLog);
                _MoodLogAdapter.notifyDataSetChanged();

                // The inputs reset for the next entry, and the date label and _Date both return to
                // today so the two stay consistent.
                _TBV_Schedule_MoodLog_Time.setText(null);
                _TBV_Schedule_MoodLog_Date.setText("Today");
                _TBV_Schedule_MoodLog_Mood.setText(null);
                _TextInput_AdditionalInfo.getEditText().setText(null);

                // Clears the confirmed mood ID, so the next mood dialog normally opens with no row
                // preselected.
                _MoodIDSelection = -1;

                _TBV_Schedule_Action_MoodLogHeader.setVisibility(View.VISIBLE);

                _UnsavedChanges = true;
                _Date =_TodayDate;
            }
        } catch (Exception e){
            Toast.makeText(_CONTEXT, "Viva Viv Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Both field checks run first so that both errors can show together. The && chain reaches
     * MTimeDateValidation only when time and mood are filled, so the future check never runs on an
     * empty time.
     */
    private boolean MAddMoodLogValidation(){

        MTimeValidation();
        MMoodValidation();

        if(TextUtils.isEmpty(_TextInput_Time.getError()) && TextUtils.isEmpty(_TextInput_Mood.getError()) && MTimeDateValidation()){
            return true;
        } else {
            return false;
        }
    }

    private void MTimeValidation(){

        // The label is written only by the time picker, so an empty label means no time has been
        // picked since the last reset.
        if(_TBV_Schedule_MoodLog_Time.getText().toString().isEmpty()) {
            _TextInput_Time.setError("Time is required");
        } else {
            _TextInput_Time.setError(null);
        }
    }

    private void MMoodValidation(){

        // The label is written only by MMoodAdd, so an empty label means no mood has been
        // confirmed since the last reset.
        if(_TBV_Schedule_MoodLog_Mood.getText().toString().isEmpty()) {
            _TextInput_Mood.setError("Mood is required");
        } else {
            _TextInput_Mood.setError(null);
        }
    }

    /**
     * Builds a single-choice list from _MoodDisplayList; if the moods have not loaded yet that
     * list is null, and the resulting exception ends in the toast below.
     */
    private void MMoodDialog(){

        try {

            AlertDialog.Builder _Builder = new AlertDialog.Builder(_CONTEXT, R.style.GenericDialogTheme);

            String _MoodNames[] = new String[_MoodDisplayList.size()];
            _MoodNames = _MoodDisplayList.toArray(_MoodNames);

            // Preselects the row whose mood ID equals the confirmed _MoodIDSelection; with no
            // match, -1 leaves every row unchecked.
            _MoodSelection = -1;
            for(int i = 0; i < _MoodList.size(); i++){
                if(_MoodList.get(i)._MoodID == _MoodIDSelection){
                    _MoodSelection = i;
                    break;
                }
            }

            // ADD gets a null listener here and its real handler after show(), which keeps the
            // dialog open on ADD until MMoodAdd dismisses it.
            _Builder.setTitle("Select Supported's mood")
                    .setPositiveButton("ADD", null)
                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            _MoodSelection = -1;
                        }
                    })
                    .setSingleChoiceItems(_MoodNames, _MoodSelection, new DialogInterface.OnClickListener() {
                        // Tapping a row only records its position; nothing is applied until ADD is
                        // pressed.
                        public void onClick(DialogInterface dialog, int which) {
                            _MoodSelection = which;
                        }
                    });

            _MoodDialog = _Builder.create();
            _MoodDialog.show();

            try{

                // Wrapped on its own so that a failure here does not skip the button setup below.
                _MoodDialog.getListView().setScrollbarFadingEnabled(false);
            }catch (Exception e){

            }

            _MoodDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MMoodAdd();
                }
            });

            _MoodDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_BtnText));
            _MoodDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_CancelBtnText));
        } catch (Exception e){
            Toast.makeText(_CONTEXT, "Viva Viv Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Applies the dialog position: it stores the mood's ID, shows its name, closes the dialog and
     * re-runs MMoodValidation to clear an earlier "Mood is required". With no row picked, it shows
     * a toast and leaves the dialog open.
     */
    private void MMoodAdd(){

        if(_MoodSelection != -1){

            _MoodIDSelection = _MoodList.get(_MoodSelection)._MoodID;
            _TBV_Schedule_MoodLog_Mood.setText(_MoodList.get(_MoodSelection)._Mood1);
            _MoodDialog.dismiss();
            _MoodSelection = -1;
            MMoodValidation();
        } else {
            Toast.makeText(_CONTEXT, "Please select a mood.", Toast.LENGTH_LONG).show();
        }
    }

    private void MTimePickerDialog(){

        // This local _Calendar shadows the field; the picker starts at the current hour and
        // minute.
        final Calendar _Calendar = Calendar.getInstance();
        int _Hour = _Calendar.get(Calendar.HOUR_OF_DAY);
        int _Min = _Calendar.get(Calendar.MINUTE);

        _TimepickerDialog = new CL_Range_TimePickerDialog(_CONTEXT, R.style.GenericDialogTheme,

                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int _Hour, int _Min) {


                        // Pads each part to two digits: hour 9 and minute 5 give 09:05, and 14 and
                        // 30 give 14:30. The label is therefore HH:mm on a 24-hour clock, which
                        // MAddMoodLog appends after T.
                        if (_Hour < 10 && _Min < 10) {
                            _TBV_Schedule_MoodLog_Time.setText("0" + _Hour + ":" + "0" + _Min);
                        } else if (_Hour < 10) {
                            _TBV_Schedule_MoodLog_Time.setText("0" + _Hour + ":" + _Min);
                        } else if (_Min < 10) {
                            _TBV_Schedule_MoodLog_Time.setText(_Hour + ":" + "0" + _Min);
                        } else {
                            _TBV_Schedule_MoodLog_Time.setText(_Hour + ":" + _Min);
                        }

                        // Checks the new time against the chosen date right away.
                        MTimeDateValidation();
                    }

                }, _Hour, _Min, false);
        _TimepickerDialog.show();
        // Only the negative button is recoloured here.
        _TimepickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_CancelBtnText));
    }

    /**
     * Returns false when CL_Utilities.PIsFutureDate reports true for the time label and _Date. On
     * today's date the error goes on the time field; on another date it goes on the date field and
     * leaves the time field's error as it was. A true result clears both errors.
     */
    private boolean MTimeDateValidation(){

            if(CL_Utilities.PIsFutureDate(_TBV_Schedule_MoodLog_Time.getText().toString(), _Date, _CONTEXT, _CONSTANTS)) {

                if(_Date.equals(_TodayDate)){
                    _TextInput_Time.setError("A mood cannot be added for a future time");
                    _TextInput_Date.setError(null);

                } else{
                    _TextInput_Date.setError("A mood cannot be added for a future date");
                }

                return false;
            } else{
                _TextInput_Time.setError(null);
                _TextInput_Date.setError(null);
            }

        return true;
    }

    /**
     * Uploads every pending entry in one call. The progress dialog is shown before validation, so
     * every exit path has to dismiss it through MCloseAddingMoodLogIndicator.
     */
    private void MAddMoodLogs() {

        new Handler().post(new Runnable() {
            @Override
            public void run() {

                String _MoodIDs = "";
                String _TimeOfMoods = "";
                String _AdditionalInfos = "";

                try {
                    _ProgressDialog = CL_Utilities.PAddingMoodLogsDialog(_CONTEXT);
                    _ProgressDialog.show();


                    if(MAddMoodLogsValidations()){

                        _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
                        _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);

                        // Join the logs into "#"-separated lists for the API
                        for(int i = 0; i < _MoodLogList.size(); i++){
                            _MoodIDs += _MoodLogList.get(i)._MoodID;
                            _TimeOfMoods += _MoodLogList.get(i)._TimeOfMood;

                            // A # in free text becomes "hash" so it cannot be read as a separator.
                            // A null info adds no text, but the separator is still appended, so
                            // all three strings keep the same segment count; infos null and a#b
                            // give #ahashb, alongside IDs such as 3#7.
                            if(_MoodLogList.get(i)._AdditionalInfo != null){
                                _AdditionalInfos += _MoodLogList.get(i)._AdditionalInfo.replace("#", "hash");
                            }

                            // Separators go between entries only, never after the last one.
                            if(i != _MoodLogList.size() - 1){
                                _MoodIDs += "#";
                                _TimeOfMoods += "#";
                                _AdditionalInfos += "#";
                            }
                        }

                        _APIInterface.postScheduleCreateMoodLog(_JsonClass.PPost_Schedule_CreateMoodLog_Json(_DailyLogID, _MoodIDs, _TimeOfMoods, _AdditionalInfos)).enqueue(new Callback<MDL_GeneralResult>() {
                            @Override
                            public void onResponse(Call<MDL_GeneralResult> call, Response<MDL_GeneralResult> response) {
                                if(response.isSuccessful()){
                                    MDL_GeneralResult addMoodLogResponse = response.body();
                                    if(addMoodLogResponse._isSuccess){
                                        // Only a successful body with an empty message closes the
                                        // screen; finish() does not pass through onBackPressed, so
                                        // _UnsavedChanges does not bring up the confirm dialog.
                                        if(addMoodLogResponse._ErrorMsg.equals("")){

                                            MCloseAddingMoodLogIndicator();
                                            finish();
                                        } else{
                                            MCloseAddingMoodLogIndicator();
                                            CL_Utilities.PGeneralAPIError(addMoodLogResponse._ErrorMsg, _CONTEXT, _CONSTANTS);
                                        }
                                    } else{
                                        MCloseAddingMoodLogIndicator();
                                        CL_Utilities.PGeneralAPIError(addMoodLogResponse._ErrorMsg, _CONTEXT, _CONSTANTS);
                                    }
                                } else{

                                    MServerErrorAdding();
                                }
                            }

                            @Override
                            public void onFailure(Call<MDL_GeneralResult> call, Throwable t) {
                                MServerErrorAdding();
                            }
                        });
                    } else{
                        // An empty list gets a toast from MAddMoodLogsValidations and sends no
                        // request, so only the progress dialog needs closing.
                        MCloseAddingMoodLogIndicator();
                    }
                } catch (Exception e){
                    MErrorAddMoodLogs();
                }
            }
        });
    }

    private boolean MAddMoodLogsValidations(){

        if(_MoodLogList.size() > 0){
            return true;
        } else{
            Toast.makeText(_CONTEXT, "Please add a mood log.", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    private void MErrorAddMoodLogs(){

        MCloseAddingMoodLogIndicator();
        Toast.makeText(_CONTEXT, "Viva Viv Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();
    }

    private void MServerErrorAdding(){

        MCloseAddingMoodLogIndicator();
        CL_API_ServerError_Dialog.POpenAlertDialog(_CONTEXT);
    }

    private void MCloseAddingMoodLogIndicator(){
        // _ProgressDialog stays null if creating it threw before the first assignment, and
        // MErrorAddMoodLogs still calls this method in that case.
        if(_ProgressDialog != null){
            _ProgressDialog.dismiss();
        }
    }

    /**
     * Asks before discarding pending entries; because it is not cancelable, back and outside taps
     * do nothing and only YES or NO closes it.
     */
    private void MConfirmDialog(){

        try {

            AlertDialog.Builder _Builder = new AlertDialog.Builder(_CONTEXT, R.style.GenericDialogTheme);
            _Builder.setMessage("You have unsaved changes, continue?")
                    .setCancelable(false)
                    .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .setPositiveButton("YES", null);

            _ConfirmDialog = _Builder.create();
            _ConfirmDialog.show();

            final Button positiveButton = _ConfirmDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            // YES clears the flag and then finishes the activity, dropping every pending entry.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    _UnsavedChanges = false;
                    finish();
                }
            });

            positiveButton.setTextColor(getResources().getColor(R.color.colour_Model_BtnText));
            _ConfirmDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colour_Model_CancelBtnText));
        }catch (Exception e){
            Toast.makeText(_CONTEXT, "Viva Viv Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {

        // A new receiver for connectivity changes is registered on every resume and unregistered
        // in onPause, so the two calls must stay paired; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        _NetworkReceiver = new CL_NetworkReceiver();
        registerReceiver(_NetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        super.onResume();
    }

    @Override
    protected void onPause() {

        // Any open connection-lost dialog is closed before the receiver is removed.
        CL_ConnectionLostDialog.PCloseAlertDialog();
        unregisterReceiver(_NetworkReceiver);
        super.onPause();
    }
}
