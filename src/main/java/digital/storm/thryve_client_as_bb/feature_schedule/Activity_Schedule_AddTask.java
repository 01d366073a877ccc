/*
 * Lets the user build one scheduled task for the patient whose ID is read from shared preferences,
 * then posts it to the server. The user picks a date (today by default) and one of eight task
 * types; the chosen type's loader shows its form section, and for activities, meals, medications,
 * checklists and personal care it first fetches a lookup list over Retrofit. The toolbar add
 * action runs that type's validation, which records errors on the input layouts and reads them
 * back, then posts the matching JSON request. On success the chosen date goes back to the caller
 * as the "SET_DATE" extra and the screen closes. Most state is shared through fields: pending and
 * committed selection indexes, _Date, _Time, the set-time switch state and the loaded lists.
 */
package digital.storm.thryve_client_as_bb.feature_schedule;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import digital.storm.thryve_client_as_bb.Adapters.CL_Schedule_AddTask_MedicationTime_Adapter;
import digital.storm.thryve_client_as_bb.Models.MDL_Activity;
import digital.storm.thryve_client_as_bb.Models.MDL_Meal;
import digital.storm.thryve_client_as_bb.Models.MDL_PatientChecklist;
import digital.storm.thryve_client_as_bb.Models.MDL_PatientMedication;
import digital.storm.thryve_client_as_bb.Models.MDL_PersonalCare;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GeneralResult;
import digital.storm.thryve_client_as_bb.Models.Result.RSLT_GetAllActivities;
import digital.storm.thryve_client_as_bb.Models.Result.RSLT_GetAllMeals;
import digital.storm.thryve_client_as_bb.Models.Result.RSLT_GetAllPersonalCares;
import digital.storm.thryve_client_as_bb.Models.Result.RSLT_GetCurrentMedication;
import digital.storm.thryve_client_as_bb.Models.Result.RSLT_GetPatientChecklist;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.Threads.CL_DatepickerProcess;
import digital.storm.thryve_client_as_bb.Utility.CL_Schedule_AddTask_MedicationTime;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_APIClient;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_API_ServerError_Dialog;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_ConnectionLostDialog;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Constants_Globals;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_NetworkReceiver;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Retrofit_API_JsonObjects;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_SharedPreferences;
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

/**
 * All form state lives in the fields below and nothing is written to savedInstanceState, so a
 * recreated instance starts again from MInit.
 */
public class Activity_Schedule_AddTask extends AppCompatActivity {

    // GENERIC OBJECTS
    Context
            _CONTEXT;

    /**
     * Date, task type, header and time labels are looked up in MInit. The activity, meal,
     * medication, dosage and personal care labels are looked up only when their section loads, so
     * they stay null until that task type has been chosen.
     */
    TextView
            _TBV_Schedule_AddTask_Date,
            _TBV_Schedule_AddTask_TaskType,
            _TBV_Schedule_AddTask_TaskTypeHeader,
            _TBV_Schedule_AddTask_Time,
            _TBV_Schedule_AddTask_Meal,
            _TBV_Schedule_AddTask_Medication,
            _TBV_Schedule_AddTask_DosageDescription,
            _TBV_Schedule_AddTask_ActivityType,
            _TBV_Schedule_AddTask_PersonalCare;

    /**
     * _LIN_Content and _LIN_Loader are looked up again by every loader toggle. The section
     * containers are set in MInit, while the tap targets inside the activity, meal, medication and
     * personal care sections are set when that section loads.
     */
    LinearLayout
            _LIN_Content,
            _LIN_Loader,
            _LIN_Schedule_AddTask_Date,
            _LIN_Schedule_AddTask_TaskType,
            _LIN_Schedule_AddTask_Section_Time,
            _LIN_Schedule_AddTask_Time,
            _LIN_Schedule_AddTask_Section_Activity,
            _LIN_Schedule_AddTask_Section_Appointment,
            _LIN_Schedule_AddTask_Section_Meal,
            _LIN_Schedule_AddTask_Section_Medication,
            _LIN_Schedule_AddTask_Section_PersonalCare,
            _LIN_Schedule_AddTask_Section_MedicationTimes,
            _LIN_Schedule_AddTask_Meal,
            _LIN_Schedule_AddTask_Medication,
            _LIN_Schedule_AddTask_PersonalCare,
            _LIN_Schedule_AddTask_AddMedicationTime,
            _LIN_Schedule_AddTask_ActivityType;

    /**
     * Row holding the set-time switch; Appointment and Incident hide it because they always need a
     * time.
     */
    RelativeLayout
            _REL_Schedule_AddTask_SetTime;

    /**
     * Its checked state is copied into _SetTimeState, which decides whether a time is validated
     * and sent for the optional-time task types.
     */
    Switch
            _TGL_Schedule_AddTask_SetTime;

    /**
     * The error text on these layouts is the validation state itself: each field validator sets or
     * clears an error, and the per-type validators then pass only when the relevant getError()
     * values are empty.
     */
    TextInputLayout
            _TextInput_Schedule_AddTask_TaskTypeError,
            _TextInput_Schedule_AddTask_Date,
            _TextInput_Schedule_AddTask_AdditionalInfo,
            _TextInput_Schedule_AddTask_TimeError,
            _TextInput_Schedule_AddTask_MealError,
            _TextInput_Schedule_AddTask_AppointmentWith,
            _TextInput_Schedule_AddTask_AppointmentLocation,
            _TextInput_Schedule_AddTask_AppointmentReason,
            _TextInput_Schedule_AddTask_TimeslotDosage,
            _TextInput_Schedule_AddTask_MedicationTimeError,
            _TextInput_Schedule_AddTask_MedicationError,
            _TextInput_Schedule_AddTask_PersonalCareError,
            _TextInput_Schedule_AddTask_ActivityTypeError;

    /**
     * Holds whichever dialog was shown last (task type, a list picker or an error message); the
     * select methods dismiss through this field, so opening another dialog replaces what they
     * dismiss.
     */
    AlertDialog
            _AlertDialog;

    /**
     * Layout manager for the medication times list, created together with the adapter when
     * medications load.
     */
    LinearLayoutManager
            _LinearLayoutManager;

    /**
     * Created on each submit by MShowProgressDialog; it is null until the first submit, which is
     * why MDismissProgressDialog checks for null.
     */
    ProgressDialog
            _ProgressDialog;

    // LAYOUT OBJECTS
    TimePickerDialog
            _TimepickerDialog;

    /**
     * Assigned in MInit after the date row's click listener is attached; that listener reads this
     * field only when tapped, by which time it is set.
     */
    DatePickerDialog.OnDateSetListener
            _OnDateListener;

    // GENERIC OTHER
    CL_Constants_Globals
            _CONSTANTS;

    /**
     * Source of the patient ID sent with every load and submit, and of the client ID sent with
     * medication.
     */
    CL_SharedPreferences
            _SHAREDPREFERENCE;

    /**
     * Parser reassigned inside MDateValidation for each comparison; it keeps no value between
     * calls that matters.
     */
    SimpleDateFormat
            _DateFormat;

    /**
     * Refreshed on every tap of the date row, so the date picker always opens on the current date
     * rather than the one chosen before.
     */
    Calendar
            _Calendar;

    // OTHER
    ArrayList<String>
            _TaskTypeList;

    /**
     * Activities from the server; an index from the activity dialog is a position in this list
     * because the dialog labels are built in the same order.
     */
    ArrayList<MDL_Activity>
            _ActivityList;

    /**
     * Both are yyyy-MM-dd strings with zero padding. _Date is what every submit sends; comparing
     * it with _TodayDate decides whether the label reads "Today".
     */
    String
            _TodayDate,
            _Date;

    /**
     * Meals from the server, indexed the same way as the meal dialog labels.
     */
    ArrayList<MDL_Meal>
            _MealList;

    /**
     * The patient's current medications; each entry supplies the label, the dosage text and the ID
     * sent on submit.
     */
    ArrayList<MDL_PatientMedication>
            _MedicationList;

    /**
     * Set from the checklist response only when that list is non-empty.
     */
    ArrayList<MDL_PatientChecklist>
            _PatientCheckListList;

    /**
     * Personal care types from the server, indexed the same way as their dialog labels.
     */
    ArrayList<MDL_PersonalCare>
            _PersonalCareList;

    /**
     * Rows of the medication times list. The adapter is constructed with this list; new rows are
     * appended here and then announced with notifyDataSetChanged, and validation writes row error
     * messages into these objects.
     */
    ArrayList<CL_Schedule_AddTask_MedicationTime>
            _MedicationTimeList;

    /**
     * Copy of the set-time switch. MResetDisplay's setChecked(false) fires the switch listener
     * when it was on, so this also returns to false on every type change.
     */
    boolean
            _SetTimeState = false;

    /**
     * Zero-padded 24-hour "HH:mm" from the time picker, or "" when no time is set; MResetDisplay
     * clears it.
     */
    String
            _Time = "";

    /**
     * -1 means nothing chosen. Each *Selection value is the radio choice inside an open picker
     * dialog, and each *AddedSelected value is the choice committed with ADD. Both survive
     * reopening, so a picker shows the previous choice checked, and CANCEL resets only the pending
     * one.
     */
    int
        _TaskTypeSelection = -1,
        _ActivitySelection = -1,
        _MealSelection = -1,
        _MedicationSelection = -1,
        _PersonalCareSelection = -1,
        _TaskTypeAddedSelected = -1,
        _ActivityAddedSelected = -1,
        _MealAddedSelected = -1,
        _MedicationAddedSelected = -1,
        _PersonalCareAddedSelected = -1;

    // SIMPLIFIER
    SimpleDateFormat
            _Format;

    // RETROFIT OBJECTS
    Retrofit
            _Retrofit;
    /**
     * Rebuilt from a fresh Retrofit client before every load and submit request.
     */
    INF_Retrofit_API_Interface
            _APIInterface;
    /**
     * Builds the JSON bodies for the medication load and for every submit.
     */
    CL_Retrofit_API_JsonObjects
            _JsonObjectClass;

    // NETWORK RECEIVER
    CL_NetworkReceiver
            _NetworkReceiver;

    // RECYCLEVIEW
    RecyclerView
            _TBL_Schedule_AddTask_MedicationTimes;
    /**
     * Adapter over _MedicationTimeList, created once per medication load.
     */
    CL_Schedule_AddTask_MedicationTime_Adapter
            _MedicationTimeAdapter;

    /**
     * Seed for the time picker: it first opens at 6:00, then at the last time chosen, because
     * onTimeSet writes the choice back here. MResetDisplay does not reset these.
     */
    int
            _Hour = 6,
            _Minutes = 0;

    // Last add click time, used to ignore double clicks
    private long mLastAddTaskTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_add_task);

        // MInit must run after setContentView, since every findViewById inside it needs the
        // inflated layout.
        MInit();
    }

    /**
     * Looks up the shared views, attaches their listeners, builds the task type list, sets the
     * date to today and configures the toolbar. Any exception falls through to MErrorLoad, which
     * still reveals the content.
     */
    private void MInit() {
        try{
            // DECLARE AND ASSIGN GENERIC VARIABLES
            _CONTEXT = this;
            // Global constants object that is later handed to CL_Utilities for error and 24-hour
            // checks.
            _CONSTANTS = new CL_Constants_Globals();
            _JsonObjectClass = new CL_Retrofit_API_JsonObjects();
            // Needs the context already stored in _CONTEXT, so it must follow that assignment.
            _SHAREDPREFERENCE = new CL_SharedPreferences(_CONTEXT);

            // DECLARE AND ASSIGN LAYOUT OBJECTS
            _LIN_Schedule_AddTask_Date = (LinearLayout)findViewById(R.id.LIN_Schedule_AddTask_Date);
            // Only the views shared by every task type are looked up here; each type's own views
            // wait until its section loads.
            _LIN_Schedule_AddTask_TaskType = (LinearLayout)findViewById(R.id.LIN_Schedule_AddTask_TaskType);
            _LIN_Schedule_AddTask_Section_Time = (LinearLayout)findViewById(R.id.LIN_Schedule_AddTask_Section_Time);
            _LIN_Schedule_AddTask_Time = (LinearLayout)findViewById(R.id.LIN_Schedule_AddTask_Time);

            _TBV_Schedule_AddTask_Date = (TextView)findViewById(R.id.TBV_Schedule_AddTask_Date);
            _TBV_Schedule_AddTask_TaskType = (TextView)findViewById(R.id.TBV_Schedule_AddTask_TaskType);
            _TBV_Schedule_AddTask_TaskTypeHeader = (TextView)findViewById(R.id.TBV_Schedule_AddTask_TaskTypeHeader);
            _TBV_Schedule_AddTask_Time = (TextView)findViewById(R.id.TBV_Schedule_AddTask_Time);

            // These layouts carry the errors for the shared fields and are cleared by
            // MResetDisplay whenever the task type changes.
            _TextInput_Schedule_AddTask_TaskTypeError = (TextInputLayout)findViewById(R.id.textInput_Schedule_AddTask_TaskTypeError);
            _TextInput_Schedule_AddTask_AdditionalInfo = (TextInputLayout)findViewById(R.id.textInput_Schedule_AddTask_AdditionalInfo);
            _TextInput_Schedule_AddTask_TimeError = (TextInputLayout)findViewById(R.id.textInput_Schedule_AddTask_TimeError);
            _TextInput_Schedule_AddTask_Date = (TextInputLayout)findViewById(R.id.textInput_Schedule_Action_AddTask_Date);

            // The switch's listener is attached further down; until then toggling it would not
            // change _SetTimeState.
            _TGL_Schedule_AddTask_SetTime = (Switch)findViewById(R.id.TGL_Schedule_AddTask_SetTime);

            // Hidden by the Appointment and Incident loaders and shown again by MResetDisplay.
            _REL_Schedule_AddTask_SetTime = (RelativeLayout)findViewById(R.id.REL_Schedule_AddTask_SetTime);

            // Containers for each task type; all start hidden through MResetDisplay and only one
            // is made visible by the loader for the chosen type.
            _LIN_Schedule_AddTask_Section_Activity = (LinearLayout)findViewById(R.id.LIN_Schedule_AddTask_Section_Activity);
            _LIN_Schedule_AddTask_Section_Appointment = (LinearLayout)findViewById(R.id.LIN_Schedule_AddTask_Section_Appointment);
            _LIN_Schedule_AddTask_Section_Meal = (LinearLayout)findViewById(R.id.LIN_Schedule_AddTask_Section_Meal);
            _LIN_Schedule_AddTask_Section_Medication = (LinearLayout)findViewById(R.id.LIN_Schedule_AddTask_Section_Medication);
            _LIN_Schedule_AddTask_Section_PersonalCare = (LinearLayout)findViewById(R.id.LIN_Schedule_AddTask_Section_PersonalCare);
            _LIN_Schedule_AddTask_Section_MedicationTimes = (LinearLayout)findViewById(R.id.LIN_Schedule_AddTask_Section_MedicationTimes);

            // COMMENT: Open up the custom date picker
            _LIN_Schedule_AddTask_Date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A new instance each tap gives the current date, so the picker never opens on
                    // the previously selected day.
                    _Calendar = Calendar.getInstance();
                    int year = _Calendar.get(Calendar.YEAR);
                    int month = _Calendar.get(Calendar.MONTH);
                    int day = _Calendar.get(Calendar.DAY_OF_MONTH);

                    // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects,
                    // so the month is passed as read.
                    DatePickerDialog datePickerDialog = new DatePickerDialog(Activity_Schedule_AddTask.this._CONTEXT, R.style.Theme_Datepicker, _OnDateListener, year, month, day);
                    // show() must come before getButton, because the dialog's buttons only exist
                    // once it has been shown; the relabelling below depends on that order.
                    datePickerDialog.show();

                    //modify added buttons in dialog
                    datePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setText("DONE");

                    ((Button)datePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE)).setTextColor(getResources().getColor(R.color.colour_Model_BtnText));

                    // Modify cancel (Negative) button
                    datePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setText("CANCEL");

                    ((Button)datePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE)).setTextColor(getResources().getColor(R.color.colour_Model_CancelBtnText));
                }
            });

            // Listener on DONE button
            _OnDateListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker p_View, final int p_Year, final int p_Month, final int p_DayOfMonth) {
                    // The formatting is posted to a main-thread handler. The _Year, _Month and
                    // _DayOfMonth read inside the runnable are not fields of this activity, so
                    // they come from the CL_DatepickerProcess base built from these three
                    // arguments.
                    Handler m_Handler = new Handler();
                    m_Handler.post(new CL_DatepickerProcess(p_Year, p_Month, p_DayOfMonth) {
                        @Override
                        public void run() {
                            // Load correct date display                            
                            if(_Month + 1 < 10 && _DayOfMonth < 10){
                                _Date = _Year + "-0" + (_Month + 1) + "-0" + _DayOfMonth;
                            }else if(_Month + 1 < 10){
                                _Date = _Year + "-0" + (_Month + 1) + "-" + _DayOfMonth;
                            }else if(_DayOfMonth < 10){
                                _Date = _Year + "-" + (_Month + 1) + "-0" + _DayOfMonth;
                            }else{
                                _Date = _Year + "-" + (_Month + 1) + "-" + _DayOfMonth;
                            }

                            // Both strings are zero-padded yyyy-MM-dd, so plain string equality is
                            // enough to detect that today was picked.
                            if(_TodayDate.equals(_Date)){
                                _TBV_Schedule_AddTask_Date.setText("Today");
                            }else{
                                try{
                                    // Parses the date back and reformats it as "dd MMM", so month
                                    // index 2 and day 5 show as "05 Mar" in an English locale. A
                                    // parse failure is swallowed, leaving the old label while
                                    // _Date already holds the new value.
                                    _Format = new SimpleDateFormat("yyyy-MM-dd");
                                    Date m_Date = _Format.parse(_Date);

                                    _Format = new SimpleDateFormat("dd MMM");
                                    _TBV_Schedule_AddTask_Date.setText(_Format.format(m_Date));
                                }catch(Exception e){
                                }
                            }
                        }
                    });
                }
            };

            // LISTENER ON TASK TYPE, OPEN CUSTOM TASKTYPE DIALOG
            _LIN_Schedule_AddTask_TaskType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the task type picker; choosing a type there loads its section.
                    MTaskTypeDialog();
                }
            });

            _LIN_Schedule_AddTask_Time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the single time picker used by every type except Medication, which
                    // uses its list of time rows.
                    MTimePickerDialog();
                }
            });

            // Revalidates the additional information live, but MAdditionalInfoSectionCheck only
            // raises the required error for the task types that need the text.
            _TextInput_Schedule_AddTask_AdditionalInfo.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after every edit, so the error appears as soon as a required field is
                    // emptied and clears as soon as text is typed.
                    MAdditionalInfoSectionCheck();
                }
            });

            _TGL_Schedule_AddTask_SetTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Shows or hides the time input matching the committed task type before the
                    // state flag is updated; neither helper reads the flag.
                    if(isChecked){
                        MShowTimepicker();
                    }
                    else{
                        MHideTimepicker();
                    }
                    // Recorded after the visibility change; submits and validators read this flag
                    // rather than the switch.
                    _SetTimeState = isChecked;
                }
            });

            // The exact strings matter: every dispatch in this class compares against them, and a
            // picker position is an index into this list. The dispatches also accept "Patient
            // Checklist", which is not in the list.
            _TaskTypeList = new ArrayList<String>();
            _TaskTypeList.add("Activity");
            _TaskTypeList.add("Appointment");
            _TaskTypeList.add("Incident");
            _TaskTypeList.add("Meal");
            _TaskTypeList.add("Medication");
            _TaskTypeList.add("Mood Evaluation");
            _TaskTypeList.add("Supported Checklist");
            _TaskTypeList.add("Personal Care");

            // DATE FUNCTIONALITY
            _Format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            java.util.Date m_Date = Calendar.getInstance().getTime();
            // Today's date at screen creation; it is not refreshed, so a screen left open past
            // midnight keeps labelling the earlier day as "Today".
            _TodayDate = _Format.format(m_Date);
            // The form starts on today, so a task can be submitted without ever opening the date
            // picker.
            _Date = _TodayDate;
            _TBV_Schedule_AddTask_Date.setText("Today");

            // CREATE TOOLBAR AS ACTION BAR
            Toolbar myToolbar = (Toolbar) findViewById(R.id.tb_Schedule_AdTask_Tab);
            // The toolbar becomes the action bar so the menu from onCreateOptionsMenu and the home
            // button appear on it.
            setSupportActionBar(myToolbar);
            // Get a support ActionBar corresponding to this toolbar
            ActionBar ab = getSupportActionBar();
            // Enable the Up button
            ab.setDisplayHomeAsUpEnabled(true);
            // The home button, drawn with the cancel icon, closes the screen without a result
            // through onOptionsItemSelected.
            ab.setDisplayShowHomeEnabled(true);
            ab.setHomeAsUpIndicator(R.drawable.cancel);
            ab.setTitle("Add task");

            // LOAD VIEW
            MClosePageLoader();
        }catch(Exception e){
            // On any setup failure the loader is still closed so the page is not stuck behind it,
            // and a generic toast is shown.
            MErrorLoad();
        }
    }

    /**
     * Used for local exceptions while loading a section: reveals the content and shows the generic
     * lost-connection toast.
     */
    private void MErrorLoad(){
        MClosePageLoader();
        Toast.makeText(_CONTEXT, "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_LONG).show();
    }

    /**
     * Used when a load request gets a non-successful HTTP response or fails outright; reveals the
     * content and opens the shared server error dialog.
     */
    private void MServerErrorLoad(){
        MClosePageLoader();
        CL_API_ServerError_Dialog.POpenAlertDialog(_CONTEXT);
    }

    /**
     * Looks the two views up again on each call, so it works whether or not MInit has finished.
     */
    private void MClosePageLoader(){
        final Handler m_Handler = new Handler();

        _LIN_Loader = (LinearLayout)findViewById(R.id.LIN_Loader);
        _LIN_Content = (LinearLayout)findViewById(R.id.LIN_Content);

        // Posted with a 100 ms delay, the same as MShowPageLoader. Messages with the same delay
        // run in posting order, so a show followed by a close in the same pass (as in
        // MLoadIncident) leaves the content visible.
        m_Handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                _LIN_Loader.setVisibility(View.GONE);
                _LIN_Content.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    /**
     * Hides the content behind the loader while a section loads; always paired with a later
     * MClosePageLoader or an error path that calls it.
     */
    private void MShowPageLoader(){
        final Handler m_Handler = new Handler();

        _LIN_Content = (LinearLayout)findViewById(R.id.LIN_Content);
        _LIN_Loader = (LinearLayout)findViewById(R.id.LIN_Loader);

        // Same 100 ms delay as the close, which keeps a show posted before a close from running
        // after it.
        m_Handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                _LIN_Loader.setVisibility(View.VISIBLE);
                _LIN_Content.setVisibility(View.GONE);
            }
        }, 100);
    }

    /**
     * Opens the time picker at the last chosen hour and minute and writes the result to _Time, the
     * label and the seed fields.
     */
    private void MTimePickerDialog() {

        // false requests a 12-hour clock face, but onTimeSet always reports the hour as 0 to 23,
        // so _Time stays in 24-hour form.
        _TimepickerDialog = new TimePickerDialog(_CONTEXT, R.style.GenericDialogTheme,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                        // Pads hour and minute to two digits. Hour 9 and minute 5 give "09:05";
                        // hour 14 and minute 7 give "14:07"; hour 14 and minute 30 give "14:30".
                        // MDateValidation parses this with "HH:mm".
                        if(selectedHour < 10 && selectedMinute < 10){
                            _Time = "0" + selectedHour + ":" + "0" + selectedMinute;
                            _TBV_Schedule_AddTask_Time.setText(_Time);
                        }else if(selectedHour < 10){
                            _Time =  "0" + selectedHour + ":" + selectedMinute;
                            _TBV_Schedule_AddTask_Time.setText(_Time);
                        }else if(selectedMinute < 10){
                            _Time = selectedHour + ":" + "0" + selectedMinute;
                            _TBV_Schedule_AddTask_Time.setText(_Time);
                        }else{
                            _Time = selectedHour + ":" + selectedMinute;
                            _TBV_Schedule_AddTask_Time.setText(_Time);
                        }
                        // Stored so that reopening the picker shows the time just chosen.
                        _Hour = selectedHour;
                        _Minutes = selectedMinute;

                        // Clears the "Time is required" error as soon as a time has been set.
                        MTimeValidation();
                    }
                }, _Hour, _Minutes, false);



        // SHOW
        _TimepickerDialog.show();

        // MANIPULATE
        _TimepickerDialog.getButton(TimePickerDialog.BUTTON_NEGATIVE).setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_CancelBtnText));
    }

    /**
     * Medication uses its list of time rows instead of the single time field; with no committed
     * type the single time section is shown.
     */
    private void MShowTimepicker(){
        if(_TaskTypeAddedSelected != -1){
            if(_TaskTypeList.get(_TaskTypeAddedSelected).equals("Medication")){
                _LIN_Schedule_AddTask_Section_MedicationTimes.setVisibility(View.VISIBLE);
            }else{
                _LIN_Schedule_AddTask_Section_Time.setVisibility(View.VISIBLE);
            }
        }else{
            _LIN_Schedule_AddTask_Section_Time.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirror of MShowTimepicker; it chooses the section from the committed type at the moment the
     * switch is turned off.
     */
    private void MHideTimepicker(){
        if(_TaskTypeAddedSelected != -1){
            if(_TaskTypeList.get(_TaskTypeAddedSelected).equals("Medication")){
                _LIN_Schedule_AddTask_Section_MedicationTimes.setVisibility(View.GONE);
            }else{
                _LIN_Schedule_AddTask_Section_Time.setVisibility(View.GONE);
            }
        }else{
            _LIN_Schedule_AddTask_Section_Time.setVisibility(View.GONE);
        }
    }

    /**
     * The ADD button is given a null listener in the builder and a real one after show(). A
     * listener set through the builder always dismisses the dialog; replacing it keeps control of
     * dismissal here.
     */
    private void MTaskTypeDialog() {

        try {
            // CREATE ALERT DIALOG BUILDER
            AlertDialog.Builder m_AlertDialog = new AlertDialog.Builder(_CONTEXT, R.style.GenericDialogTheme);

            // CONVERT LIST OF TASKTYPES TO STRING ARRAY FOR ALERTDIALOG SINGLECHOICE PARAMATER
            String[] m_StringArray = new String[_TaskTypeList.size()];
            // toArray fills the presized array, giving the String[] that setSingleChoiceItems
            // needs in the same order as _TaskTypeList.
            String[] _StringArrayConvert = _TaskTypeList.toArray(m_StringArray);

            m_AlertDialog.setTitle("Task type")

                    // ADD (POSITIVE) BUTTON AND CHECK FOR ALREADY SELECTED
                    .setPositiveButton("ADD",null)

                    // CANCEL (NEGATIVE) BUTTON
                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // Cancel forgets only the pending choice; the committed type and its
                            // section stay as they were.
                            _TaskTypeSelection = -1;
                        }
                    })

                    // SHOWS LIST AND HASARRAY CHECK TO SHOW WHAT WAS PREVIOUSLY SELECTED
                    .setSingleChoiceItems(_StringArrayConvert, _TaskTypeSelection, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            _TaskTypeSelection = which;
                        }
                    });

            _AlertDialog = m_AlertDialog.create();
            _AlertDialog.show();
            try{
                // CLEAR LISTVIEW FADING LINES
                _AlertDialog.getListView().setScrollbarFadingEnabled(false);
            }catch(Exception e){
            }

            // DECLARE POSITIVE (ADD) BUTTON LOGIC
            _AlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Loads the section before dismissing; unlike the other pickers, this dialog
                    // closes even when nothing was chosen, after the toast.
                    MLoadSelectedSection();
                    _AlertDialog.dismiss();
                }
            });

            // STYLE ADD BUTTON
            _AlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_BtnText));

            // STYLE CANCEL BUTTON
            _AlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_CancelBtnText));

        } catch (Exception e) {
            Toast.makeText(_CONTEXT, "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Commits the pending task type, resets the form and calls the loader for that type. With no
     * pending choice it only asks the user to pick one.
     */
    private void MLoadSelectedSection(){

        try {
            if (_TaskTypeSelection != -1) {
                // Committed before MResetDisplay so the switch listener that reset may trigger
                // already sees the new type.
                _TaskTypeAddedSelected = _TaskTypeSelection;

                // Hides whatever section the previous type showed and clears the time and shared
                // errors. The other selection indexes and loaded lists are not cleared.
                MResetDisplay();

                // The label written here is what MTaskTypeValidation checks, so it must be set for
                // validation to pass.
                _TBV_Schedule_AddTask_TaskType.setText(_TaskTypeList.get(_TaskTypeAddedSelected));

                if(_TaskTypeList.get(_TaskTypeAddedSelected).equals("Activity")){
                    MLoadActivity();
                }else if(_TaskTypeList.get(_TaskTypeAddedSelected).equals("Appointment")){
                    MLoadAppointment();
                }else if(_TaskTypeList.get(_TaskTypeAddedSelected).equals("Incident")){
                    MLoadIncident();
                }else if(_TaskTypeList.get(_TaskTypeAddedSelected).equals("Meal")){
                    MLoadMeal();
                }else if(_TaskTypeList.get(_TaskTypeAddedSelected).equals("Medication")){
                    MLoadMedication();
                }else if(_TaskTypeList.get(_TaskTypeAddedSelected).equals("Mood Evaluation")){
                    MLoadMoodEvaluation();
                }else if(_TaskTypeList.get(_TaskTypeAddedSelected).equals("Supported Checklist") || _TaskTypeList.get(_TaskTypeAddedSelected).equals("Patient Checklist")){
                    MLoadPatientChecklist();
                }else if(_TaskTypeList.get(_TaskTypeAddedSelected).equals("Personal Care")){
                    MLoadPersonalCare();
                }
            }
            // REQUIRED PROMPT OPTION SELECTED VALIDATION
            else{
                Toast.makeText(_CONTEXT, "Please select a task type", Toast.LENGTH_SHORT).show();
            }
        }catch(Exception e){
            Toast.makeText(_CONTEXT, "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A new progress dialog is built on every submit and stored so the result callbacks can
     * dismiss it.
     */
    private void MShowProgressDialog(){
        _ProgressDialog = CL_Utilities.PAnyGeneralProgressDialog(_CONTEXT, "Adding");
        _ProgressDialog.show();
    }

    private void MDismissProgressDialog(){
        // Null before the first submit, for example when a load error reaches
        // MShowAPIProgressError.
        if(_ProgressDialog != null){
            _ProgressDialog.dismiss();
        }
    }

    /**
     * Shows a server-supplied message. It dismisses both the progress dialog and the page loader
     * because it serves both the load paths and the submit paths.
     */
    private void MShowAPIProgressError(String ErrorMsg){
        MDismissProgressDialog();
        MClosePageLoader();
        CL_Utilities.PGeneralAPIError(ErrorMsg, _CONTEXT, _CONSTANTS);
    }

    /**
     * Decides whether the additional information is required now: always for Incident, and for
     * Meal and Personal Care only when the committed choice is "Other". Every other type,
     * including Activity, gets any error cleared here; Activity's "Other" rule is applied only at
     * submit.
     */
    private void MAdditionalInfoSectionCheck(){
        if(_TaskTypeAddedSelected != -1){
            if(_TaskTypeList.get(_TaskTypeAddedSelected).equals("Incident")){
                MAdditionalInfoValidation();
            }else if(_TaskTypeList.get(_TaskTypeAddedSelected).equals("Meal")){
                // With no meal committed yet nothing happens, so an existing error is left as it
                // was.
                if(_MealAddedSelected != -1){
                    if(_MealList.get(_MealAddedSelected)._Meal1.equals("Other")){
                        MAdditionalInfoValidation();
                    }
                }
            }else if(_TaskTypeList.get(_TaskTypeAddedSelected).equals("Personal Care")){
                if(_PersonalCareAddedSelected != -1){
                    if(_PersonalCareList.get(_PersonalCareAddedSelected)._PersonalCare1.equals("Other")){
                        MAdditionalInfoValidation();
                    }
                }
            }else{
                _TextInput_Schedule_AddTask_AdditionalInfo.setError(null);
            }
        }else{
            _TextInput_Schedule_AddTask_AdditionalInfo.setError(null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mrf_add_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the page, add submits the task
        if (item.getItemId() == android.R.id.home) {
            // Closes without setting a result, so the caller receives no "SET_DATE".
            finish();
        }
        else if(item.getItemId() == R.id.action_Add){
            // Submit is guarded against taps closer than one second inside MSubmitTask.
            MSubmitTask();
        }
        // Returns the superclass result for both items, as the override adds no other handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed(){
        // Back behaves like home: the screen closes with no result.
        super.onBackPressed();
    }

    // REGION: ACTIVITY

    private void MLoadActivity(){
        // Fetches the activity list, then shows the activity section and makes its row open the
        // activity picker. The work is posted to a handler, so it runs after the task type
        // dialog's click handling has returned.
        try{
            new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The loader is shown inside the posted runnable; every branch below ends by
                    // closing it, directly or through an error helper.
                    MShowPageLoader();
                    // RETROFIT INSTANTIATION
                    _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
                    _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);
                    Call _APICall = _APIInterface.postGetAllActivities();
                    // The raw Call means each body must be cast to its result type. The callbacks
                    // touch views, which needs the main thread that Retrofit's Android default
                    // uses for callbacks.
                    _APICall.enqueue(new Callback() {
                        public void onResponse(Call call, Response response) {
                            if (response.isSuccessful()) {
                                // SUCCESS
                                if (((RSLT_GetAllActivities) response.body())._isSuccess) {
                                    // STORED PROCEDURE EXECUTED - FAILED VALIDATION
                                    if (!((RSLT_GetAllActivities) response.body())._ErrorMsg.equals("")) {
                                        MShowAPIProgressError(((RSLT_GetAllActivities) response.body())._ErrorMsg);
                                    }
                                    // COMMENT: THE SP SUCCESSFULLY EXECUTED - PASSED VALIDATION
                                    else{

                                        // The section is shown and its views looked up only now,
                                        // so they stay null until a successful load.
                                        _LIN_Schedule_AddTask_Section_Activity.setVisibility(View.VISIBLE);

                                        _TextInput_Schedule_AddTask_ActivityTypeError = (TextInputLayout)findViewById(R.id.textInput_Schedule_AddTask_ActivityTypeError);
                                        _TBV_Schedule_AddTask_ActivityType = (TextView)findViewById(R.id.TBV_Schedule_AddTask_ActivityType);
                                        _LIN_Schedule_AddTask_ActivityType = (LinearLayout)findViewById(R.id.LIN_Schedule_AddTask_ActivityType);

                                        // Clears an error left from an earlier visit to this
                                        // section.
                                        _TextInput_Schedule_AddTask_ActivityTypeError.setError(null);

                                        // Replaces any list from an earlier load; the pending and
                                        // committed activity indexes are not reset here.
                                        _ActivityList = ((RSLT_GetAllActivities) response.body())._List_ACTIVITIES;

                                        // setOnClickListener replaces any listener from an earlier
                                        // load, so repeated loads do not stack handlers.
                                        _LIN_Schedule_AddTask_ActivityType.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                MActivityListDialog();
                                            }
                                        });

                                        MClosePageLoader();
                                    }
                                }
                                // STORED PROCEDURE ERROR
                                else{
                                    MShowAPIProgressError(((RSLT_GetAllActivities)response.body())._ErrorMsg);
                                }
                            }
                            // NON SUCCESSFUL - SERVER ERROR
                            else{
                                // Non-2xx response: the body is not read, and the generic server
                                // error dialog is shown.
                                MServerErrorLoad();
                            }
                        }
                        public void onFailure(Call call, Throwable t) {
                            // Network failure or conversion error, handled the same as a non-2xx
                            // response.
                            MServerErrorLoad();
                        }
                    });

                }catch(Exception e){
                    MErrorLoad();
                }
            }
        });

        }catch(Exception e){
            // Only reached if posting the runnable throws; failures inside it are handled by
            // MErrorLoad.
            Toast.makeText(_CONTEXT, "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the loaded activities as a single-choice list. Labels are taken from _Activity1 in
     * list order, so a position picked here indexes straight into _ActivityList.
     */
    private void MActivityListDialog() {

        try {
            // CREATE ALERT DIALOG BUILDER
            AlertDialog.Builder m_AlertDialog = new AlertDialog.Builder(_CONTEXT, R.style.GenericDialogTheme);

            // LOOP THROUGH ACTIVITY LIST AND ADD LIST ITEMS TO STRING ARRAY
            ArrayList<String> m_ActivityStringArray = new ArrayList<String>();
            // Assumes the list has been loaded; the row that opens this dialog is only wired after
            // a successful load.
            for (MDL_Activity model_Activity : _ActivityList) {
                m_ActivityStringArray.add(model_Activity._Activity1);
            }

            // CONVERT LIST OF WEBSERVICE ACTIVITIES TO STRING ARRAY FOR ALERTDIALOG SINGLECHOICE PARAMATER
            String[] m_StringArray = new String[_ActivityList.size()];
            String[] _StringArrayConvert = m_ActivityStringArray.toArray(m_StringArray);

            m_AlertDialog.setTitle("Activity type")

                    // ADD (POSITIVE) BUTTON AND CHECK FOR ALREADY SELECTED
                    .setPositiveButton("ADD", null)

                    // CANCEL (NEGATIVE) BUTTON
                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // Forgets the pending choice; a previously committed activity stays on
                            // the label.
                            _ActivitySelection = -1;
                        }
                    })

                    // SHOWS LIST AND HAS ARRAY CHECK TO SHOW WHAT WAS PREVIOUSLY SELECTED
                    .setSingleChoiceItems(_StringArrayConvert, _ActivitySelection, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            _ActivitySelection = which;
                        }
                    });

            _AlertDialog = m_AlertDialog.create();
            _AlertDialog.show();
            try {
                // CLEAR LISTVIEW FADING LINES
                _AlertDialog.getListView().setScrollbarFadingEnabled(false);
            } catch (Exception e) {
            }

            // DECLARE POSITIVE (ADD) BUTTON LOGIC
            _AlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MSelectActivity();
                }
            });

            // STYLE ADD BUTTON
            _AlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_BtnText));

            // STYLE CANCEL BUTTON
            _AlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_CancelBtnText));

        } catch (Exception e) {
            Toast.makeText(_CONTEXT, "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Commits the pending activity, writes its label and clears the activity error. With nothing
     * chosen it only shows a toast and the dialog stays open.
     */
    private void MSelectActivity(){
        try {
            if(_ActivitySelection != -1) {
                _ActivityAddedSelected = _ActivitySelection;
                _TBV_Schedule_AddTask_ActivityType.setText(_ActivityList.get(_ActivityAddedSelected)._Activity1);
                // Clears the "Activity Type is required" error because the label written just
                // above is now non-empty.
                MActivityTypeValidation();

                if(_AlertDialog != null){
                    _AlertDialog.dismiss();
                }

            }
            else{
                Toast.makeText(_CONTEXT, "Please select an activity.", Toast.LENGTH_SHORT).show();
            }
        }catch(Exception e){
            Toast.makeText(_CONTEXT, "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_SHORT).show();
        }
    }

    // REGION: APPOINTMENT

    private void MLoadAppointment(){
        // Shows the appointment section; no server data is needed. The section setup is posted to
        // a handler so it runs after the task type dialog click returns.
        try{
            MShowPageLoader();

            final Handler m_Handler = new Handler();
            m_Handler.post(new Runnable() {
                @Override
                public void run() {

                    try{
                        _LIN_Schedule_AddTask_Section_Appointment.setVisibility(View.VISIBLE);

                        // The three appointment inputs are looked up on first use, so the
                        // appointment validators and submit depend on this load having run.
                        _TextInput_Schedule_AddTask_AppointmentWith = (TextInputLayout)findViewById(R.id.textInput_Schedule_AddTask_AppointmentWith);
                        _TextInput_Schedule_AddTask_AppointmentLocation = (TextInputLayout)findViewById(R.id.textInput_Schedule_AddTask_AppointmentLocation);
                        _TextInput_Schedule_AddTask_AppointmentReason = (TextInputLayout)findViewById(R.id.textInput_Schedule_AddTask_AppointmentReason);

                        // An appointment always needs a time, so the switch row is hidden and the
                        // time section forced open. _SetTimeState stays false, but the appointment
                        // submit sends _Time regardless.
                        _REL_Schedule_AddTask_SetTime.setVisibility(View.GONE);
                        _LIN_Schedule_AddTask_Section_Time.setVisibility(View.VISIBLE);

                        // Clears errors left from an earlier visit to this section.
                        _TextInput_Schedule_AddTask_AppointmentWith.setError(null);
                        _TextInput_Schedule_AddTask_AppointmentLocation.setError(null);
                        _TextInput_Schedule_AddTask_AppointmentReason.setError(null);

                        // Each of the three watchers revalidates its own field after every edit,
                        // so errors track the text live.
                        _TextInput_Schedule_AddTask_AppointmentWith.getEditText().addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                MAppointmentWithValidation();
                            }
                        });

                        _TextInput_Schedule_AddTask_AppointmentLocation.getEditText().addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                MAppointmentLocationValidation();
                            }
                        });

                        _TextInput_Schedule_AddTask_AppointmentReason.getEditText().addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                MAppointmentReasonValidation();
                            }
                        });

                        // Closes the loader opened at the start of this method after the section
                        // is ready.
                        MClosePageLoader();
                    }catch(Exception e){
                        // Any exception while wiring the section still reveals the content and
                        // shows the toast.
                        MErrorLoad();
                    }
                }
            });

        }catch(Exception e){
            MErrorLoad();
        }
    }

    // REGION: INCIDIENT

    private void MLoadIncident(){
        // Incident needs no server data, so this runs synchronously; like Appointment it always
        // needs a time, so the switch row is hidden and the time section forced open.
        try{
            MShowPageLoader();

            _REL_Schedule_AddTask_SetTime.setVisibility(View.GONE);
            _LIN_Schedule_AddTask_Section_Time.setVisibility(View.VISIBLE);

            // Posted with the same delay as the show above, so the content ends visible.
            MClosePageLoader();
        }catch(Exception e){
            MErrorLoad();
        }
    }

    // REGION: MEAL

    private void MLoadMeal(){
        // Fetches the meal list, then shows the meal section and wires its row to the meal picker,
        // following the same response handling as MLoadActivity.
        try{

            new Handler().post(new Runnable() {
                @Override
                public void run() {

                    try{
                        MShowPageLoader();

                        // RETROFIT INSTANTIATION
                        _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
                        _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);
                        Call _APICall = _APIInterface.postScheduleGetAllMeals();
                        _APICall.enqueue(new Callback() {
                            public void onResponse(Call call, Response response) {
                                if (response.isSuccessful()) {
                                    // SUCCESS
                                    if (((RSLT_GetAllMeals) response.body())._isSuccess) {
                                        // STORED PROCEDURE EXECUTED - FAILED VALIDATION
                                        if (!((RSLT_GetAllMeals)response.body())._ErrorMsg.equals("")) {
                                            MShowAPIProgressError(((RSLT_GetAllMeals) response.body())._ErrorMsg);
                                        }
                                        // COMMENT: THE SP SUCCESSFULLY EXECUTED - PASSED VALIDATION
                                        else{

                                            _LIN_Schedule_AddTask_Section_Meal.setVisibility(View.VISIBLE);

                                            // Meal views are looked up on first successful load;
                                            // the meal validators use them and would fail with
                                            // them still null.
                                            _TextInput_Schedule_AddTask_MealError = (TextInputLayout)findViewById(R.id.textInput_Schedule_AddTask_MealError);
                                            _TBV_Schedule_AddTask_Meal = (TextView)findViewById(R.id.TBV_Schedule_AddTask_Meal);
                                            _LIN_Schedule_AddTask_Meal = (LinearLayout)findViewById(R.id.LIN_Schedule_AddTask_Meal);

                                            _TextInput_Schedule_AddTask_MealError.setError(null);

                                            // Replaces any earlier list; the pending and committed
                                            // meal indexes are kept.
                                            _MealList = ((RSLT_GetAllMeals)response.body())._List_MEALS;

                                            // Replaces any earlier listener, so reloading does not
                                            // stack handlers.
                                            _LIN_Schedule_AddTask_Meal.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    MMealDialog();
                                                }
                                            });

                                            MClosePageLoader();
                                        }
                                    }
                                    // STORED PROCEDURE ERROR
                                    else{
                                        MShowAPIProgressError(((RSLT_GetAllMeals) response.body())._ErrorMsg);
                                    }
                                }
                                // NON SUCCESSFUL - SERVER ERROR
                                else{
                                    MServerErrorLoad();
                                }
                            }
                            public void onFailure(Call call, Throwable t) {
                                MServerErrorLoad();
                            }
                        });

                    }catch(Exception e){
                        MErrorLoad();
                    }
                }
            });
        }catch(Exception e){
            MErrorLoad();
        }
    }

    /**
     * Shows the loaded meals as a single-choice list built from _Meal1 in list order, so positions
     * match _MealList indexes.
     */
    private void MMealDialog() {

        try {
            // CREATE ALERT DIALOG BUILDER
            AlertDialog.Builder m_AlertDialog = new AlertDialog.Builder(_CONTEXT, R.style.GenericDialogTheme);

            // LOOP THROUGH MEAL LIST AND ADD LIST ITEMS TO STRING ARRAY
            ArrayList<String> m_MealStringArray = new ArrayList<String>();
            for (MDL_Meal model_Meal : _MealList) {
                m_MealStringArray.add(model_Meal._Meal1);
            }

            // CONVERT LIST OF WEBSERVICE MEALS TO STRING ARRAY FOR ALERTDIALOG SINGLECHOICE PARAMATER
            String[] m_StringArray = new String[_MealList.size()];
            String[] _StringArrayConvert = m_MealStringArray.toArray(m_StringArray);

            m_AlertDialog.setTitle("Meal Type")

                    // ADD (POSITIVE) BUTTON AND CHECK FOR ALREADY SELECTED
                    .setPositiveButton("ADD", null)

                    // CANCEL (NEGATIVE) BUTTON
                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // Forgets only the pending meal; the committed meal and its label
                            // stay.
                            _MealSelection = -1;
                        }
                    })

                    // SHOWS LIST AND HAS ARRAY CHECK TO SHOW WHAT WAS PREVIOUSLY SELECTED
                    .setSingleChoiceItems(_StringArrayConvert, _MealSelection, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            _MealSelection = which;
                        }
                    });

            _AlertDialog = m_AlertDialog.create();
            _AlertDialog.show();
            try {
                // CLEAR LISTVIEW FADING LINES
                _AlertDialog.getListView().setScrollbarFadingEnabled(false);
            } catch (Exception e) {
            }

            // DECLARE POSITIVE (ADD) BUTTON LOGIC
            _AlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MSelectMeal();
                }
            });

            // STYLE ADD BUTTON
            _AlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_BtnText));

            // STYLE CANCEL BUTTON
            _AlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_CancelBtnText));

        } catch (Exception e) {
            Toast.makeText(_CONTEXT, "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the meal label, commits the choice and clears the meal error. With nothing chosen it
     * only shows a toast.
     */
    private void MSelectMeal(){
        try {
            if(_MealSelection != -1) {
                _TBV_Schedule_AddTask_Meal.setText(_MealList.get(_MealSelection)._Meal1);
                _MealAddedSelected = _MealSelection;

                // Reads the label set two lines up, so the required error clears. Choosing "Other"
                // does not run the additional information check here; the text watcher and
                // MMealValidation do.
                MMealSectionValidation();

                if(_AlertDialog != null){
                    _AlertDialog.dismiss();
                }

            }
            else{
                Toast.makeText(_CONTEXT, "Please select a meal.", Toast.LENGTH_SHORT).show();
            }
        }catch(Exception e){
            Toast.makeText(_CONTEXT, "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_SHORT).show();
        }
    }

    // REGION: MEDICATION

    private void MLoadMedication(){
        // Fetches the patient's current medications. With at least one, it shows the medication
        // section and sets up a time list with one empty row; with none, it shows an error dialog
        // and returns the form to having no task type.
        try{

            new Handler().post(new Runnable() {
                @Override
                public void run() {

                    try{
                        MShowPageLoader();

                        // RETROFIT INSTANTIATION
                        _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
                        _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);
                        // The patient ID from shared preferences is wrapped into a JSON body by
                        // the helper before posting.
                        Call _APICall = _APIInterface.postScheduleGetCurrentMedication(_JsonObjectClass.PPost_Schedule_GetCurrentMedication_Json(Long.toString(_SHAREDPREFERENCE.get_PatientID())));
                        _APICall.enqueue(new Callback() {
                            public void onResponse(Call call, Response response) {
                                if (response.isSuccessful()) {
                                    // SUCCESS
                                    if (((RSLT_GetCurrentMedication) response.body())._isSuccess) {
                                        // STORED PROCEDURE EXECUTED - FAILED VALIDATION
                                        if (!((RSLT_GetCurrentMedication)response.body())._ErrorMsg.equals("")) {
                                            MShowAPIProgressError(((RSLT_GetCurrentMedication) response.body())._ErrorMsg);
                                        }
                                        // COMMENT: THE SP SUCCESSFULLY EXECUTED - PASSED VALIDATION
                                        else{

                                            // An empty list takes the else branch that clears the
                                            // type.
                                            if(((RSLT_GetCurrentMedication) response.body())._List_PATIENTMEDICATION.size() > 0){
                                                _LIN_Schedule_AddTask_Section_Medication.setVisibility(View.VISIBLE);

                                                // Medication views are looked up only when
                                                // medications exist, so they stay null if the
                                                // patient has none.
                                                _TBV_Schedule_AddTask_DosageDescription = (TextView)findViewById(R.id.TBV_Schedule_AddTask_DosageDescription);
                                                _TextInput_Schedule_AddTask_TimeslotDosage = (TextInputLayout)findViewById(R.id.textInput_Schedule_AddTask_TimeslotDosage);
                                                _TBL_Schedule_AddTask_MedicationTimes = (RecyclerView) findViewById(R.id.TBL_Schedule_AddTask_MedicationTimes);
                                                _LIN_Schedule_AddTask_Medication = (LinearLayout)findViewById(R.id.LIN_Schedule_AddTask_Medication);
                                                _TBV_Schedule_AddTask_Medication = (TextView)findViewById(R.id.TBV_Schedule_AddTask_Medication);
                                                _TextInput_Schedule_AddTask_MedicationTimeError = (TextInputLayout)findViewById(R.id.textInput_Schedule_AddTask_MedicationTimeError);
                                                _LIN_Schedule_AddTask_AddMedicationTime = (LinearLayout)findViewById(R.id.LIN_Schedule_AddTask_AddMedicationTime);
                                                _TextInput_Schedule_AddTask_MedicationError = (TextInputLayout)findViewById(R.id.textInput_Schedule_AddTask_MedicationError);

                                                // Clears errors left from an earlier visit to this
                                                // section.
                                                _TextInput_Schedule_AddTask_TimeslotDosage.setError(null);
                                                _TextInput_Schedule_AddTask_MedicationTimeError.setError(null);
                                                _TextInput_Schedule_AddTask_MedicationError.setError(null);

                                                // Stored so the picker labels, dosage text and
                                                // submitted ID all index the same list.
                                                _MedicationList = ((RSLT_GetCurrentMedication)response.body())._List_PATIENTMEDICATION;

                                                // Replaces any earlier listener on the medication
                                                // row.
                                                _LIN_Schedule_AddTask_Medication.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        MMedicationDialog();
                                                    }
                                                });

                                                // A tap anywhere on the times section appends
                                                // another blank time row.
                                                _LIN_Schedule_AddTask_Section_MedicationTimes.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        MAddMedicationTimeRow();
                                                    }
                                                });

                                                // FILL MEDICATION TIMES WITH A FIRST EMPTY ROW
                                                _MedicationTimeList = new ArrayList<CL_Schedule_AddTask_MedicationTime>();
                                                CL_Schedule_AddTask_MedicationTime
                                                        m_MedicationTime = new CL_Schedule_AddTask_MedicationTime();
                                                m_MedicationTime._ErrorMsg = "";
                                                m_MedicationTime._Time = "";
                                                _MedicationTimeList.add(m_MedicationTime);

                                                // The adapter receives this list; rows added later
                                                // through MAddMedicationTimeRow are announced with
                                                // notifyDataSetChanged.
                                                _MedicationTimeAdapter = new CL_Schedule_AddTask_MedicationTime_Adapter(_CONTEXT, _MedicationTimeList);

                                                // RECYCLEVIEW INSTANTIATION
                                                _LinearLayoutManager = new LinearLayoutManager(_CONTEXT);
                                                // A vertical linear layout with the default item
                                                // animator for the time rows.
                                                _TBL_Schedule_AddTask_MedicationTimes.setLayoutManager(_LinearLayoutManager);
                                                _TBL_Schedule_AddTask_MedicationTimes.setItemAnimator(new DefaultItemAnimator());
                                                _TBL_Schedule_AddTask_MedicationTimes.setAdapter(_MedicationTimeAdapter);

                                            }else{
                                                // NO MEDICATION IS STORED ALERT DIALOG AND RESET LOAD SECITONS
                                                MMedicationError();

                                                // Clearing the label and committed index makes
                                                // MTaskTypeValidation report the type as missing if
                                                // the user submits now.
                                                _TBV_Schedule_AddTask_TaskType.setText(null);
                                                _TaskTypeAddedSelected = -1;
                                                // Runs after the index is cleared, so the switch
                                                // listener, if it fires, sees no task type.
                                                MResetDisplay();
                                            }

                                            // Reached on both the filled and the empty branch, so
                                            // the loader always closes after a successful
                                            // response.
                                            MClosePageLoader();
                                        }
                                    }
                                    // STORED PROCEDURE ERROR
                                    else{
                                        MShowAPIProgressError(((RSLT_GetCurrentMedication) response.body())._ErrorMsg);
                                    }
                                }
                                // NON SUCCESSFUL - SERVER ERROR
                                else{
                                    MServerErrorLoad();
                                }
                            }
                            public void onFailure(Call call, Throwable t) {
                                MServerErrorLoad();
                            }
                        });

                    }catch(Exception e){
                        MErrorLoad();
                    }
                }
            });
        }catch(Exception e){
            MErrorLoad();
        }
    }

    /**
     * Tells the user no checklist questions exist; shown after the checklist load returns none. OK
     * only closes the dialog.
     */
    private void MPatientChecklistError(){

        try {
            // CREATE ALERT DIALOG BUILDER
            AlertDialog.Builder m_AlertDialog = new AlertDialog.Builder(_CONTEXT, R.style.GenericDialogTheme);

            m_AlertDialog.setTitle("Error")

                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })

                    .setMessage(
                            "The checklist questions have not yet been defined. Please add supported checklist under the Supported menu."
                    );

            // Stored in _AlertDialog, replacing the task type dialog reference that had already
            // been dismissed.
            _AlertDialog = m_AlertDialog.create();
            _AlertDialog.show();


            // STYLE OK BUTTON
            _AlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_BtnText));

        } catch (Exception e) {
            Toast.makeText(_CONTEXT, "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tells the user the patient has no stored medications; the caller has already reset the task
     * type.
     */
    private void MMedicationError(){

        try {
            // CREATE ALERT DIALOG BUILDER
            AlertDialog.Builder m_AlertDialog = new AlertDialog.Builder(_CONTEXT, R.style.GenericDialogTheme);

            m_AlertDialog.setTitle("Error")

                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })

                    .setMessage(
                            "There are no stored medications for the supported. Please add medication from the Supported menu."
                    );

            _AlertDialog = m_AlertDialog.create();
            _AlertDialog.show();


            // STYLE OK BUTTON
            _AlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_BtnText));

        } catch (Exception e) {
            Toast.makeText(_CONTEXT, "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the patient's medications, labelled by each entry's _Medication._Description in list
     * order, so positions match _MedicationList.
     */
    private void MMedicationDialog() {

        try {
            // CREATE ALERT DIALOG BUILDER
            AlertDialog.Builder m_AlertDialog = new AlertDialog.Builder(_CONTEXT, R.style.GenericDialogTheme);

            // LOOP THROUGH MEDICATION LIST AND ADD LIST ITEMS TO STRING ARRAY
            ArrayList<String> m_MedicationStringArray = new ArrayList<String>();
            for (MDL_PatientMedication model_PatientMedication : _MedicationList) {
                m_MedicationStringArray.add(model_PatientMedication._Medication._Description);
            }

            // CONVERT LIST OF WEBSERVICE MEDICATIONS TO STRING ARRAY FOR ALERTDIALOG SINGLECHOICE PARAMATER
            String[] m_StringArray = new String[_MedicationList.size()];
            String[] _StringArrayConvert = m_MedicationStringArray.toArray(m_StringArray);

            m_AlertDialog.setTitle("Select Medication")

                    // ADD (POSITIVE) BUTTON AND CHECK FOR ALREADY SELECTED
                    .setPositiveButton("ADD", null)

                    // CANCEL (NEGATIVE) BUTTON
                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // Forgets only the pending medication; the committed one stays.
                            _MedicationSelection = -1;
                        }
                    })

                    // SHOWS LIST AND HAS ARRAY CHECK TO SHOW WHAT WAS PREVIOUSLY SELECTED
                    .setSingleChoiceItems(_StringArrayConvert, _MedicationSelection, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            _MedicationSelection = which;
                        }
                    });

            _AlertDialog = m_AlertDialog.create();
            _AlertDialog.show();
            try {
                // CLEAR LISTVIEW FADING LINES
                _AlertDialog.getListView().setScrollbarFadingEnabled(false);
            } catch (Exception e) {
            }

            // DECLARE POSITIVE (ADD) BUTTON LOGIC
            _AlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MSelectMedication();
                }
            });

            // STYLE ADD BUTTON
            _AlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_BtnText));

            // STYLE CANCEL BUTTON
            _AlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_CancelBtnText));

        } catch (Exception e) {
            Toast.makeText(_CONTEXT, "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Commits the pending medication, shows its name and dosage text, and clears the medication
     * error. With nothing chosen only a toast is shown.
     */
    private void MSelectMedication(){
        try {
            if(_MedicationSelection != -1) {
                _MedicationAddedSelected = _MedicationSelection;
                _TBV_Schedule_AddTask_Medication.setText(_MedicationList.get(_MedicationAddedSelected)._Medication._Description);

                // The dosage shown is read from the chosen entry and is only displayed; the submit
                // sends the separate timeslot dosage input instead.
                _TBV_Schedule_AddTask_DosageDescription.setText(_MedicationList.get(_MedicationAddedSelected)._Dosage);

                // Judged by the committed index rather than the label, so it passes now that the
                // index is set.
                MMedicationFieldValidation();

                if(_AlertDialog != null){
                    _AlertDialog.dismiss();
                }

            }
            else{
                Toast.makeText(_CONTEXT, "Please select a medication", Toast.LENGTH_SHORT).show();
            }
        }catch(Exception e){
            Toast.makeText(_CONTEXT, "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Appends a blank row like the first one created on load. Its empty _Time is flagged by
     * MMedicationTimeValidation until a time is chosen in that row.
     */
    private void MAddMedicationTimeRow(){

        try{

            CL_Schedule_AddTask_MedicationTime
                    m_MedicationTime = new CL_Schedule_AddTask_MedicationTime();
            m_MedicationTime._Time = "";
            m_MedicationTime._ErrorMsg = "";
            _MedicationTimeList.add(m_MedicationTime);
            // Redraws the whole list so the new row appears.
            _MedicationTimeAdapter.notifyDataSetChanged();

        }catch(Exception e){
            Toast.makeText(_CONTEXT, "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_SHORT).show();
        }
    }

    // REGION: MOOD EVALUATION

    private void MLoadMoodEvaluation(){
        // Mood evaluation has no section of its own, so only the loader is shown and then closed;
        // the date, time and additional information fields are all it uses.
        try{
            MShowPageLoader();

            final Handler m_Handler = new Handler();
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    MClosePageLoader();
                }
            });

        }catch(Exception e){
            MErrorLoad();
        }
    }

    // REGION: PATIENT CHECKLIST

    private void MLoadPatientChecklist(){
        // Fetches the patient's checklist so a checklist task can only be created when questions
        // exist. With none, the type is cleared and an error dialog shown.
        try{
            new Handler().post(new Runnable() {
                @Override
                public void run() {

                    try{
                        MShowPageLoader();

                        // RETROFIT INSTANTIATION
                        _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
                        _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);

                        // Unlike the medication load, the patient ID is passed as a plain string
                        // rather than wrapped in a JSON body.
                        String m_PatientID = Long.toString(_SHAREDPREFERENCE.get_PatientID());

                        Call _APICall = _APIInterface.postScheduleGetPatientChecklist(m_PatientID);
                        _APICall.enqueue(new Callback() {
                            public void onResponse(Call call, Response response) {
                                if (response.isSuccessful()) {
                                    // SUCCESS
                                    if (((RSLT_GetPatientChecklist) response.body())._isSuccess) {
                                        // STORED PROCEDURE EXECUTED - FAILED VALIDATION
                                        if (!((RSLT_GetPatientChecklist) response.body())._ErrorMsg.equals("")) {
                                            MShowAPIProgressError(((RSLT_GetPatientChecklist) response.body())._ErrorMsg);
                                        }
                                        // COMMENT: THE SP SUCCESSFULLY EXECUTED - PASSED VALIDATION
                                        else {

                                            // A missing list and an empty list are handled
                                            // identically: the type is cleared, the form reset,
                                            // the loader closed, and then the error dialog shown.
                                            if(((RSLT_GetPatientChecklist) response.body())._List_PATIENTCHECKLIST == null){
                                                _TBV_Schedule_AddTask_TaskType.setText(null);
                                                _TaskTypeAddedSelected = -1;
                                                MResetDisplay();
                                                MClosePageLoader();
                                                MPatientChecklistError();
                                            }
                                            else if(((RSLT_GetPatientChecklist) response.body())._List_PATIENTCHECKLIST.size() == 0){
                                                _TBV_Schedule_AddTask_TaskType.setText(null);
                                                _TaskTypeAddedSelected = -1;
                                                MResetDisplay();
                                                MClosePageLoader();
                                                MPatientChecklistError();
                                            }
                                            else{
                                                // A non-empty list is stored and the form simply
                                                // reveals the shared fields, since this type has no
                                                // section of its own.
                                                _PatientCheckListList = ((RSLT_GetPatientChecklist) response.body())._List_PATIENTCHECKLIST;
                                                MClosePageLoader();
                                            }
                                        }
                                    }
                                    // STORED PROCEDURE ERROR
                                    else {
                                        // Procedure error, shown through MShowAPIProgressError
                                        // with the server's message.
                                        MShowAPIProgressError(((RSLT_GetPatientChecklist) response.body())._ErrorMsg);
                                    }
                                }
                                // NON SUCCESSFUL - SERVER ERROR
                                else {
                                    MServerErrorLoad();
                                }
                            }

                            public void onFailure(Call call, Throwable t) {
                                MServerErrorLoad();
                            }
                        });

                    }catch(Exception e){
                        MErrorLoad();
                    }
                }
            });

        }catch(Exception e){
            // Only reached if posting the runnable throws.
            Toast.makeText(_CONTEXT, "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_SHORT).show();
        }
    }

    // REGION: PERSONAL CARE

    private void MLoadPersonalCare(){
        // Fetches the personal care types, then shows their section and wires its row to the
        // picker, handling the response as MLoadActivity does.
        try{
            new Handler().post(new Runnable() {
                @Override
                public void run() {

                    try{
                        MShowPageLoader();
                        // RETROFIT INSTANTIATION
                        _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
                        _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);
                        Call _APICall = _APIInterface.postScheduleGetAllPersonalCares();
                        _APICall.enqueue(new Callback() {
                            public void onResponse(Call call, Response response) {
                                if (response.isSuccessful()) {
                                    // SUCCESS
                                    if (((RSLT_GetAllPersonalCares) response.body())._isSuccess) {
                                        // STORED PROCEDURE EXECUTED - FAILED VALIDATION
                                        if (!((RSLT_GetAllPersonalCares)response.body())._ErrorMsg.equals("")) {
                                            MShowAPIProgressError(((RSLT_GetAllPersonalCares) response.body())._ErrorMsg);
                                        }
                                        // COMMENT: THE SP SUCCESSFULLY EXECUTED - PASSED VALIDATION
                                        else{

                                            _LIN_Schedule_AddTask_Section_PersonalCare.setVisibility(View.VISIBLE);

                                            // Personal care views are looked up only after a
                                            // successful load; the validators for this type depend
                                            // on them.
                                            _LIN_Schedule_AddTask_PersonalCare = (LinearLayout)findViewById(R.id.LIN_Schedule_AddTask_PersonalCare);
                                            _TextInput_Schedule_AddTask_PersonalCareError = (TextInputLayout)findViewById(R.id.textInput_Schedule_AddTask_PersonalCareError);
                                            _TBV_Schedule_AddTask_PersonalCare = (TextView)findViewById(R.id.TBV_Schedule_AddTask_PersonalCare);

                                            // Clears an error left from an earlier visit to this
                                            // section.
                                            _TextInput_Schedule_AddTask_PersonalCareError.setError(null);

                                            // Replaces any earlier list; the pending and committed
                                            // indexes are kept.
                                            _PersonalCareList = ((RSLT_GetAllPersonalCares)response.body())._List_PERSONALCARE;

                                            // Replaces any earlier listener on the row.
                                            _LIN_Schedule_AddTask_PersonalCare.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    MPersonalCareDialog();
                                                }
                                            });

                                            MClosePageLoader();
                                        }
                                    }
                                    // STORED PROCEDURE ERROR
                                    else{
                                        MShowAPIProgressError(((RSLT_GetAllPersonalCares) response.body())._ErrorMsg);
                                    }
                                }
                                // NON SUCCESSFUL - SERVER ERROR
                                else{
                                    MServerErrorLoad();
                                }
                            }
                            public void onFailure(Call call, Throwable t) {
                                MServerErrorLoad();
                            }
                        });

                    }catch(Exception e){
                        MErrorLoad();
                    }
                }
            });
        }catch(Exception e){
            Toast.makeText(_CONTEXT, "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the loaded personal care types labelled by _PersonalCare1 in list order, so positions
     * match _PersonalCareList.
     */
    private void MPersonalCareDialog() {

        try {
            // CREATE ALERT DIALOG BUILDER
            AlertDialog.Builder m_AlertDialog = new AlertDialog.Builder(_CONTEXT, R.style.GenericDialogTheme);

            // LOOP THROUGH PERSONAL CARE LIST AND ADD LIST ITEMS TO STRING ARRAY
            ArrayList<String> m_PersonalCareStringArray = new ArrayList<String>();
            for (MDL_PersonalCare model_PersonalCare : _PersonalCareList) {
                m_PersonalCareStringArray.add(model_PersonalCare._PersonalCare1);
            }

            // CONVERT LIST OF WEBSERVICE PERSONAL CARE TYPES TO STRING ARRAY FOR ALERTDIALOG SINGLECHOICE PARAMATER
            String[] m_StringArray = new String[_PersonalCareList.size()];
            String[] _StringArrayConvert = m_PersonalCareStringArray.toArray(m_StringArray);

            m_AlertDialog.setTitle("Personal care type")

                    // ADD (POSITIVE) BUTTON AND CHECK FOR ALREADY SELECTED
                    .setPositiveButton("ADD", null)

                    // CANCEL (NEGATIVE) BUTTON
                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // Forgets only the pending choice; the committed one stays.
                            _PersonalCareSelection = -1;
                        }
                    })

                    // SHOWS LIST AND HAS ARRAY CHECK TO SHOW WHAT WAS PREVIOUSLY SELECTED
                    .setSingleChoiceItems(_StringArrayConvert, _PersonalCareSelection, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            _PersonalCareSelection = which;
                        }
                    });

            _AlertDialog = m_AlertDialog.create();
            _AlertDialog.show();
            try {
                // CLEAR LISTVIEW FADING LINES
                _AlertDialog.getListView().setScrollbarFadingEnabled(false);
            } catch (Exception e) {
            }

            // DECLARE POSITIVE (ADD) BUTTON LOGIC
            _AlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MSelectPersonalCare();
                }
            });

            // STYLE ADD BUTTON
            _AlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_BtnText));

            // STYLE CANCEL BUTTON
            _AlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_CancelBtnText));

        } catch (Exception e) {
            Toast.makeText(_CONTEXT, "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Commits the pending choice, writes its label and clears the type error. With nothing chosen
     * only a toast is shown.
     */
    private void MSelectPersonalCare(){
        try {
            if(_PersonalCareSelection != -1) {
                _PersonalCareAddedSelected = _PersonalCareSelection;
                _TBV_Schedule_AddTask_PersonalCare.setText(_PersonalCareList.get(_PersonalCareAddedSelected)._PersonalCare1);
                // Reads the label just set, so the required error clears. The "Other" rule for
                // additional information is checked by the watcher and at submit.
                MPersonalCareTypeValidation();

                if(_AlertDialog != null){
                    _AlertDialog.dismiss();
                }

            }
            else{
                Toast.makeText(_CONTEXT, "Please select a personal care type.", Toast.LENGTH_SHORT).show();
            }
        }catch(Exception e){
            Toast.makeText(_CONTEXT, "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides every type-specific section and restores the set-time row for types that use it. It
     * clears the time value and the shared errors, the date's included: only Mood Evaluation,
     * Supported Checklist and Incident set that one, and Activity and Meal are refused while it
     * shows. Selection indexes and loaded lists are not touched.
     */
    private void MResetDisplay(){

        // RESET SPECIFIC FORM SECTIONS
        _LIN_Schedule_AddTask_Section_Activity.setVisibility(View.GONE);
        // Every type's section is hidden so only the one shown by the next loader remains.
        _LIN_Schedule_AddTask_Section_Appointment.setVisibility(View.GONE);
        _LIN_Schedule_AddTask_Section_Meal.setVisibility(View.GONE);
        _LIN_Schedule_AddTask_Section_Medication.setVisibility(View.GONE);
        _LIN_Schedule_AddTask_Section_PersonalCare.setVisibility(View.GONE);
        _LIN_Schedule_AddTask_Section_MedicationTimes.setVisibility(View.GONE);

        _LIN_Schedule_AddTask_Section_MedicationTimes.setVisibility(View.GONE);
        // Shown again because Appointment and Incident hide it.
        _REL_Schedule_AddTask_SetTime.setVisibility(View.VISIBLE);
        // When the switch was on this fires its listener, which hides a time section chosen from
        // the already-updated committed type and sets _SetTimeState to false. The previous type's
        // section may differ from the one the listener picks, so the explicit GONE calls around
        // this line cover it.
        _TGL_Schedule_AddTask_SetTime.setChecked(false);
        _LIN_Schedule_AddTask_Section_Time.setVisibility(View.GONE);
        // Clearing the label makes MTimeValidation report the time as missing until a new one is
        // picked.
        _TBV_Schedule_AddTask_Time.setText(null);
        // _Hour and _Minutes are not reset, so the picker still reopens at the last chosen time.
        _Time = "";
        _TextInput_Schedule_AddTask_TimeError.setError(null);

        _TextInput_Schedule_AddTask_AdditionalInfo.setError(null);
        _TextInput_Schedule_AddTask_TaskTypeError.setError(null);
        _TextInput_Schedule_AddTask_Date.setError(null);
    }

    /**
     * Used for local exceptions while starting a submit; closes the progress dialog and shows the
     * generic toast.
     */
    private void MErrorSubmitting(){
        MDismissProgressDialog();
        Toast.makeText(_CONTEXT, "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_SHORT).show();
    }

    /**
     * Used for non-2xx responses and network failures on submit; closes the progress dialog and
     * opens the shared server error dialog.
     */
    private void MServerErrorSubmitting(){
        MDismissProgressDialog();
        CL_API_ServerError_Dialog.POpenAlertDialog(_CONTEXT);
    }

    /**
     * Runs validation for the committed task type and, if it passes, the matching submit. Taps
     * less than one second apart are ignored.
     */
    private void MSubmitTask(){

        // Elapsed realtime keeps counting even if the wall clock changes. Taps at 5000 ms and 5400
        // ms differ by 400, so the second returns early; a tap at 6100 ms differs by 1100 and
        // proceeds.
        if (SystemClock.elapsedRealtime() - mLastAddTaskTime < 1000) {
            return;
        }

        // Execute improved add click
        Log.d("JORDAN DOUBLE CLICK", "Clicke Executer");
        // The time is stored before validation, so a tap that fails validation still blocks
        // another tap for one second.
        mLastAddTaskTime = SystemClock.elapsedRealtime();

        try{
            // MSubmitValidation returns false when no type is committed, so the get calls below
            // never receive -1.
            if(MSubmitValidation()){
                if(_TaskTypeList.get(_TaskTypeAddedSelected).equals("Activity")){
                    MActivitySubmit();
                }else if(_TaskTypeList.get(_TaskTypeAddedSelected).equals("Appointment")){
                    MAppointmentSubmit();
                }else if(_TaskTypeList.get(_TaskTypeAddedSelected).equals("Incident")){
                    MIncidentSubmit();
                }else if(_TaskTypeList.get(_TaskTypeAddedSelected).equals("Meal")){
                    MMealSubmit();
                }else if(_TaskTypeList.get(_TaskTypeAddedSelected).equals("Medication")){
                    MMedicationSubmit();
                }else if(_TaskTypeList.get(_TaskTypeAddedSelected).equals("Mood Evaluation")){
                    MMoodSubmit();
                }else if(_TaskTypeList.get(_TaskTypeAddedSelected).equals("Patient Checklist") || _TaskTypeList.get(_TaskTypeAddedSelected).equals("Supported Checklist")){
                    MPatientChecklistSubmit();
                }else if(_TaskTypeList.get(_TaskTypeAddedSelected).equals("Personal Care")){
                    MPersonalCareSubmit();
                }
            }
        }catch(Exception e){
            // Any exception in validation or dispatch ends here with the generic toast.
            Toast.makeText(_CONTEXT, "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_SHORT).show();
        }
    }

    // REGION: SUBMIT ACTIVITY

    private void MActivitySubmit(){
        // Posts an activity task with the committed activity's ID, the additional information,
        // _Date and, only when the switch is on, _Time.
        try{
            // Shown before posting, so it covers the request from the moment the submit starts.
            MShowProgressDialog();
            final Handler m_Handler = new Handler();
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    // RETROFIT INSTANTIATION
                    _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
                    _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);

                    // When the switch is off, a time picked earlier is dropped so only the date is
                    // sent. _Time itself is changed, so turning the switch on again leaves the
                    // label showing a time that is no longer stored.
                    if(!_SetTimeState){
                        _Time = "";
                    }

                    // The activity ID comes from the committed index; validation has already
                    // required an activity label, which is only set together with that index.
                    Call _APICall = _APIInterface.postScheduleCreateActivity(
                            _JsonObjectClass.PPost_Schedule_AddActivity_Json(
                                    Long.toString(_SHAREDPREFERENCE.get_PatientID()),
                                    Long.toString(_ActivityList.get(_ActivityAddedSelected)._ActivityID),
                                    _TextInput_Schedule_AddTask_AdditionalInfo.getEditText().getText().toString(),
                                    _Date,
                                    _Time
                            )
                    );

                    // PERFORM CALL
                    _APICall.enqueue(new Callback() {
                        public void onResponse(Call call, Response response) {
                            if(response.isSuccessful()){

                                // SUCCESS
                                if(((MDL_GeneralResult)response.body())._isSuccess){

                                    // STORED PROCEDURE EXECUTED - FAILED VALIDATION
                                    if(!((MDL_GeneralResult)response.body())._ErrorMsg.equals("")){
                                        MShowAPIProgressError(((MDL_GeneralResult)response.body())._ErrorMsg);
                                    }
                                    // SUCCESS - PASSED VALIDATION
                                    else{
                                        MDismissProgressDialog();
                                        // On success the date is put on the intent that started
                                        // this screen and returned with RESULT_OK, so the caller
                                        // can learn which day received the task.
                                        if(_Date != null && !_Date.isEmpty()){
                                            Intent returnIntent = getIntent();
                                            returnIntent.putExtra("SET_DATE", _Date);
                                            setResult(Activity.RESULT_OK,returnIntent);
                                        }
                                        // Closes the screen after the result is set; without the
                                        // date branch no result is set.
                                        finish();
                                    }
                                }

                                // STORED PROCEDURE ERROR
                                else{
                                    // Procedure error: the server's message is shown and the form
                                    // stays open for another try.
                                    MShowAPIProgressError(((MDL_GeneralResult)response.body())._ErrorMsg);
                                }
                            }
                            // NON SUCCESSFUL - SERVER ERROR
                            else{
                                MServerErrorSubmitting();
                            }
                        }

                        public void onFailure(Call call, Throwable t) {
                            MServerErrorSubmitting();
                        }
                    });
                }
            });
        }catch (Exception e) {
            MErrorSubmitting();
        }
    }

    // REGION: SUBMIT APPOINTMENT

    private void MAppointmentSubmit(){
        // Posts an appointment with the three appointment fields, the additional information,
        // _Date and _Time. _Time is always sent because an appointment always requires a time.
        try{
            MShowProgressDialog();
            final Handler m_Handler = new Handler();
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    // RETROFIT INSTANTIATION
                    _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
                    _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);

                    // The appointment inputs exist only after MLoadAppointment has run, which
                    // committing this type guarantees.
                    Call _APICall = _APIInterface.postScheduleCreateAppointment(
                            _JsonObjectClass.PPost_Schedule_AddAppointment_Json(
                                    Long.toString(_SHAREDPREFERENCE.get_PatientID()),
                                    _TextInput_Schedule_AddTask_AppointmentWith.getEditText().getText().toString(),
                                    _TextInput_Schedule_AddTask_AppointmentLocation.getEditText().getText().toString(),
                                    _TextInput_Schedule_AddTask_AppointmentReason.getEditText().getText().toString(),
                                    _TextInput_Schedule_AddTask_AdditionalInfo.getEditText().getText().toString(),
                                    _Date,
                                    _Time
                            )
                    );

                    // PERFORM CALL
                    _APICall.enqueue(new Callback() {
                        public void onResponse(Call call, Response response) {
                            if(response.isSuccessful()){

                                // SUCCESS
                                if(((MDL_GeneralResult)response.body())._isSuccess){

                                    // STORED PROCEDURE EXECUTED - FAILED VALIDATION
                                    if(!((MDL_GeneralResult)response.body())._ErrorMsg.equals("")){
                                        MShowAPIProgressError(((MDL_GeneralResult)response.body())._ErrorMsg);
                                    }
                                    // SUCCESS - PASSED VALIDATION
                                    else{
                                        MDismissProgressDialog();
                                        if(_Date != null && !_Date.isEmpty()){
                                            Intent returnIntent = getIntent();
                                            returnIntent.putExtra("SET_DATE", _Date);
                                            setResult(Activity.RESULT_OK,returnIntent);
                                        }
                                        finish();
                                    }
                                }

                                // STORED PROCEDURE ERROR
                                else{
                                    MShowAPIProgressError(((MDL_GeneralResult)response.body())._ErrorMsg);
                                }
                            }
                            // NON SUCCESSFUL - SERVER ERROR
                            else{
                                MServerErrorSubmitting();
                            }
                        }

                        public void onFailure(Call call, Throwable t) {
                            MServerErrorSubmitting();
                        }
                    });

                }
            });
        }catch (Exception e) {
            MErrorSubmitting();
        }
    }

    // REGION: SUBMIT INCIDENT

    private void MIncidentSubmit(){
        // Posts an incident with the additional information, _Date and _Time; the time is always
        // sent because incidents always require one.
        try{
            MShowProgressDialog();
            final Handler m_Handler = new Handler();
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    // RETROFIT INSTANTIATION
                    _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
                    _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);

                    Call _APICall = _APIInterface.postScheduleAddIncident(
                            _JsonObjectClass.PPost_Schedule_AddIncident_Json(
                                    Long.toString(_SHAREDPREFERENCE.get_PatientID()),
                                    _TextInput_Schedule_AddTask_AdditionalInfo.getEditText().getText().toString(),
                                    _Date,
                                    _Time
                            )
                    );

                    // PERFORM CALL
                    _APICall.enqueue(new Callback() {
                        public void onResponse(Call call, Response response) {
                            if(response.isSuccessful()){

                                // SUCCESS
                                if(((MDL_GeneralResult)response.body())._isSuccess){

                                    // STORED PROCEDURE EXECUTED - FAILED VALIDATION
                                    if(!((MDL_GeneralResult)response.body())._ErrorMsg.equals("")){
                                        MShowAPIProgressError(((MDL_GeneralResult)response.body())._ErrorMsg);
                                    }
                                    // SUCCESS - PASSED VALIDATION
                                    else{
                                        MDismissProgressDialog();
                                        if(_Date != null && !_Date.isEmpty()){
                                            Intent returnIntent = getIntent();
                                            returnIntent.putExtra("SET_DATE", _Date);
                                            setResult(Activity.RESULT_OK,returnIntent);
                                        }
                                        finish();
                                    }
                                }

                                // STORED PROCEDURE ERROR
                                else{
                                    MShowAPIProgressError(((MDL_GeneralResult)response.body())._ErrorMsg);
                                }
                            }
                            // NON SUCCESSFUL - SERVER ERROR
                            else{
                                MServerErrorSubmitting();
                            }
                        }

                        public void onFailure(Call call, Throwable t) {
                            MServerErrorSubmitting();
                        }
                    });

                }
            });
        }catch (Exception e) {
            MErrorSubmitting();
        }
    }

    // REGION: SUBMIT MEAL

    private void MMealSubmit(){
        // Posts a meal task with the additional information, the committed meal's ID, _Date and,
        // only when the switch is on, _Time.
        try{
            MShowProgressDialog();
            final Handler m_Handler = new Handler();
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    // RETROFIT INSTANTIATION
                    _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
                    _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);

                    // Same rule as the activity submit: with the switch off any stored time is
                    // discarded before sending.
                    if(!_SetTimeState){
                        _Time = "";
                    }

                    Call _APICall = _APIInterface.postScheduleAddMeal(
                            _JsonObjectClass.PPost_Schedule_AddMeal_Json(
                                    Long.toString(_SHAREDPREFERENCE.get_PatientID()),
                                    _TextInput_Schedule_AddTask_AdditionalInfo.getEditText().getText().toString(),
                                    Long.toString(_MealList.get(_MealAddedSelected)._MealID),
                                    _Date,
                                    _Time
                            )
                    );

                    // PERFORM CALL
                    _APICall.enqueue(new Callback() {
                        public void onResponse(Call call, Response response) {
                            if(response.isSuccessful()){

                                // SUCCESS
                                if(((MDL_GeneralResult)response.body())._isSuccess){

                                    // STORED PROCEDURE EXECUTED - FAILED VALIDATION
                                    if(!((MDL_GeneralResult)response.body())._ErrorMsg.equals("")){
                                        MShowAPIProgressError(((MDL_GeneralResult)response.body())._ErrorMsg);
                                    }
                                    // SUCCESS - PASSED VALIDATION
                                    else{
                                        MDismissProgressDialog();
                                        if(_Date != null && !_Date.isEmpty()){
                                            Intent returnIntent = getIntent();
                                            returnIntent.putExtra("SET_DATE", _Date);
                                            setResult(Activity.RESULT_OK,returnIntent);
                                        }
                                        finish();
                                    }
                                }

                                // STORED PROCEDURE ERROR
                                else{
                                    MShowAPIProgressError(((MDL_GeneralResult)response.body())._ErrorMsg);
                                }
                            }
                            // NON SUCCESSFUL - SERVER ERROR
                            else{
                                MServerErrorSubmitting();
                            }
                        }

                        public void onFailure(Call call, Throwable t) {
                            MServerErrorSubmitting();
                        }
                    });
                }
            });
        }catch (Exception e) {
            MErrorSubmitting();
        }
    }

    // REGION: SUBMIT MEDICATION

    private void MMedicationSubmit(){
        // Posts a medication task with the medication ID, the timeslot dosage text, additional
        // information, _Date, the joined row times and the client ID. Unlike the other submits it
        // builds and sends the request directly instead of posting it to a handler.
        try{
            MShowProgressDialog();

            // RETROFIT INSTANTIATION
            _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
            _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);

            // Stays "" when no medication is committed, though validation requires one before this
            // runs.
            String m_MedicationID = "";

            // JOIN ALL SELECTED TIMES WITH '#'
            String m_Times = "";
            // Joins the row times with '#' between them and none at the end. For example, "08:00"
            // and "14:30" give "08:00#14:30", and a single row gives just its time. With the
            // switch off, no times are sent and "" is submitted.
            if(_SetTimeState){
                // Joins the _Time of every row; validation has already required every row to have
                // a time when the switch is on.
                for(int i = 0; i < _MedicationTimeList.size(); i++){
                    m_Times = m_Times + _MedicationTimeList.get(i)._Time;
                    if(i != _MedicationTimeList.size() - 1){
                        m_Times = m_Times+"#";
                    }
                }
            }

            if(_MedicationAddedSelected != -1){
                m_MedicationID = Long.toString(_MedicationList.get(_MedicationAddedSelected)._MedicationID);
            }

            // The only submit that also sends the client ID from shared preferences.
            JsonObject JSON = _JsonObjectClass.PPost_Schedule_AddMedication_Json(
                    Long.toString(_SHAREDPREFERENCE.get_PatientID()),
                    m_MedicationID,
                    _TextInput_Schedule_AddTask_TimeslotDosage.getEditText().getText().toString(),
                    _TextInput_Schedule_AddTask_AdditionalInfo.getEditText().getText().toString(),
                    _Date,
                    m_Times,
                    Long.toString(_SHAREDPREFERENCE.get_ClientID())
            );

            // Writes the whole request body to the log at error level.
            Log.e("Adding medication", JSON.toString());

            // Enqueued right away; the callbacks match the other submits.
            Call _APICall = _APIInterface.postScheduleAddMedication(JSON);

            // PERFORM CALL
            _APICall.enqueue(new Callback() {
                public void onResponse(Call call, Response response) {
                    if(response.isSuccessful()){

                        // SUCCESS
                        if(((MDL_GeneralResult)response.body())._isSuccess){

                            // STORED PROCEDURE EXECUTED - FAILED VALIDATION
                            if(!((MDL_GeneralResult)response.body())._ErrorMsg.equals("")){
                                MShowAPIProgressError(((MDL_GeneralResult)response.body())._ErrorMsg);
                            }
                            // SUCCESS - PASSED VALIDATION
                            else{
                                MDismissProgressDialog();
                                if(_Date != null && !_Date.isEmpty()){
                                    Intent returnIntent = getIntent();
                                    returnIntent.putExtra("SET_DATE", _Date);
                                    setResult(Activity.RESULT_OK,returnIntent);
                                }
                                finish();
                            }
                        }

                        // STORED PROCEDURE ERROR
                        else{
                            MShowAPIProgressError(((MDL_GeneralResult)response.body())._ErrorMsg);
                        }
                    }
                    // NON SUCCESSFUL - SERVER ERROR
                    else{
                        MServerErrorSubmitting();
                    }
                }

                public void onFailure(Call call, Throwable t) {
                    MServerErrorSubmitting();
                }
            });

        }catch (Exception e) {
            MErrorSubmitting();
        }
    }

    // REGION: SUBMIT PATIENT CHECKLIST

    private void MPatientChecklistSubmit(){
        // Posts a checklist task with the additional information, _Date and, only when the switch
        // is on, _Time. The checklist items loaded earlier are not included.
        try{
            MShowProgressDialog();
            final Handler m_Handler = new Handler();
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    // RETROFIT INSTANTIATION
                    _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
                    _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);

                    // Clears a stored time when the switch is off, so only the date is sent.
                    if(!_SetTimeState){
                        _Time = "";
                    }

                    Call _APICall = _APIInterface.postScheduleAddPatientChecklist(
                            _JsonObjectClass.PPost_Schedule_AddPatientChecklist_Json(
                                    Long.toString(_SHAREDPREFERENCE.get_PatientID()),
                                    _TextInput_Schedule_AddTask_AdditionalInfo.getEditText().getText().toString(),
                                    _Date,
                                    _Time
                            )
                    );

                    // PERFORM CALL
                    _APICall.enqueue(new Callback() {
                        public void onResponse(Call call, Response response) {
                            if(response.isSuccessful()){

                                // SUCCESS
                                if(((MDL_GeneralResult)response.body())._isSuccess){

                                    // STORED PROCEDURE EXECUTED - FAILED VALIDATION
                                    if(!((MDL_GeneralResult)response.body())._ErrorMsg.equals("")){
                                        MShowAPIProgressError(((MDL_GeneralResult)response.body())._ErrorMsg);
                                    }
                                    // SUCCESS - PASSED VALIDATION
                                    else{
                                        MDismissProgressDialog();
                                        if(_Date != null && !_Date.isEmpty()){
                                            Intent returnIntent = getIntent();
                                            returnIntent.putExtra("SET_DATE", _Date);
                                            setResult(Activity.RESULT_OK,returnIntent);
                                        }
                                        finish();
                                    }
                                }

                                // STORED PROCEDURE ERROR
                                else{
                                    MShowAPIProgressError(((MDL_GeneralResult)response.body())._ErrorMsg);
                                }
                            }
                            // NON SUCCESSFUL - SERVER ERROR
                            else{
                                MServerErrorSubmitting();
                            }
                        }

                        public void onFailure(Call call, Throwable t) {
                            MServerErrorSubmitting();
                        }
                    });
                }
            });
        }catch (Exception e) {
            MErrorSubmitting();
        }
    }

    // REGION: SUBMIT MOOD

    private void MMoodSubmit(){
        // Posts a mood evaluation with the additional information, _Date and, only when the switch
        // is on, _Time.
        try{
            MShowProgressDialog();
            final Handler m_Handler = new Handler();
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    // RETROFIT INSTANTIATION
                    _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
                    _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);

                    // Clears a stored time when the switch is off. MDateValidation has already run
                    // with _Time as it was before this line.
                    if(!_SetTimeState){
                        _Time = "";
                    }

                    Call _APICall = _APIInterface.postScheduleAddMoodEvaluation(
                            _JsonObjectClass.PPost_Schedule_AddMoodEvaluation_Json(
                                    Long.toString(_SHAREDPREFERENCE.get_PatientID()),
                                    _TextInput_Schedule_AddTask_AdditionalInfo.getEditText().getText().toString(),
                                    _Date,
                                    _Time
                            )
                    );

                    // PERFORM CALL
                    _APICall.enqueue(new Callback() {
                        public void onResponse(Call call, Response response) {
                            if(response.isSuccessful()){

                                // SUCCESS
                                if(((MDL_GeneralResult)response.body())._isSuccess){

                                    // STORED PROCEDURE EXECUTED - FAILED VALIDATION
                                    if(!((MDL_GeneralResult)response.body())._ErrorMsg.equals("")){
                                        MShowAPIProgressError(((MDL_GeneralResult)response.body())._ErrorMsg);
                                    }
                                    // SUCCESS - PASSED VALIDATION
                                    else{
                                        MDismissProgressDialog();
                                        if(_Date != null && !_Date.isEmpty()){
                                            Intent returnIntent = getIntent();
                                            returnIntent.putExtra("SET_DATE", _Date);
                                            setResult(Activity.RESULT_OK,returnIntent);
                                        }
                                        finish();
                                    }
                                }

                                // STORED PROCEDURE ERROR
                                else{
                                    MShowAPIProgressError(((MDL_GeneralResult)response.body())._ErrorMsg);
                                }
                            }
                            // NON SUCCESSFUL - SERVER ERROR
                            else{
                                MServerErrorSubmitting();
                            }
                        }

                        public void onFailure(Call call, Throwable t) {
                            MServerErrorSubmitting();
                        }
                    });
                }
            });
        }catch (Exception e) {
            MErrorSubmitting();
        }
    }

    // REGION: SUBMIT PERSONAL CARE

    private void MPersonalCareSubmit(){
        // Posts a personal care task with the additional information, the committed type's ID,
        // _Date and, only when the switch is on, _Time.
        try{
            MShowProgressDialog();
            final Handler m_Handler = new Handler();
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    // RETROFIT INSTANTIATION
                    _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
                    _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);

                    // Clears a stored time when the switch is off, matching the other
                    // optional-time submits.
                    if(!_SetTimeState){
                        _Time = "";
                    }

                    Call _APICall = _APIInterface.postScheduleAddPersonalCare(
                            _JsonObjectClass.PPost_Schedule_AddPersonalCare_Json(
                                    Long.toString(_SHAREDPREFERENCE.get_PatientID()),
                                    _TextInput_Schedule_AddTask_AdditionalInfo.getEditText().getText().toString(),
                                    Long.toString(_PersonalCareList.get(_PersonalCareAddedSelected)._PersonalCareID),
                                    _Date,
                                    _Time
                            )
                    );

                    // PERFORM CALL
                    _APICall.enqueue(new Callback() {
                        public void onResponse(Call call, Response response) {
                            if(response.isSuccessful()){

                                // SUCCESS
                                if(((MDL_GeneralResult)response.body())._isSuccess){

                                    // STORED PROCEDURE EXECUTED - FAILED VALIDATION
                                    if(!((MDL_GeneralResult)response.body())._ErrorMsg.equals("")){
                                        MShowAPIProgressError(((MDL_GeneralResult)response.body())._ErrorMsg);
                                    }
                                    // SUCCESS - PASSED VALIDATION
                                    else{
                                        MDismissProgressDialog();
                                        if(_Date != null && !_Date.isEmpty()){
                                            Intent returnIntent = getIntent();
                                            returnIntent.putExtra("SET_DATE", _Date);
                                            setResult(Activity.RESULT_OK,returnIntent);
                                        }
                                        finish();
                                    }
                                }

                                // STORED PROCEDURE ERROR
                                else{
                                    MShowAPIProgressError(((MDL_GeneralResult)response.body())._ErrorMsg);
                                }
                            }
                            // NON SUCCESSFUL - SERVER ERROR
                            else{
                                MServerErrorSubmitting();
                            }
                        }

                        public void onFailure(Call call, Throwable t) {
                            MServerErrorSubmitting();
                        }
                    });

                }
            });
        }catch (Exception e) {
            MErrorSubmitting();
        }
    }

    // REGION: VALIDATION
    private boolean MSubmitValidation(){

        // Stays true only if the committed type matches none of the branches, which cannot happen
        // for entries of _TaskTypeList.
        boolean m_TaskTypeValidation = true;

        // Each per-type validator shows its own errors and returns whether the form can be sent.
        if(_TaskTypeAddedSelected != -1){
            // VALIDATE BASED ON TASK TYPE
            if(_TaskTypeList.get(_TaskTypeAddedSelected).equals("Activity")){
                m_TaskTypeValidation = MActivityValidation();

            }else if(_TaskTypeList.get(_TaskTypeAddedSelected).equals("Appointment")){
                m_TaskTypeValidation = MAppointmentValidation();

            }else if(_TaskTypeList.get(_TaskTypeAddedSelected).equals("Incident")){
                m_TaskTypeValidation = MIncidentValidation();

            }else if(_TaskTypeList.get(_TaskTypeAddedSelected).equals("Meal")){
                m_TaskTypeValidation = MMealValidation();

            }else if(_TaskTypeList.get(_TaskTypeAddedSelected).equals("Medication")){
                m_TaskTypeValidation = MMedicationValidation();

            }else if(_TaskTypeList.get(_TaskTypeAddedSelected).equals("Mood Evaluation")){
                m_TaskTypeValidation = MMoodEvaluationValidation();

            }else if(_TaskTypeList.get(_TaskTypeAddedSelected).equals("Supported Checklist") || _TaskTypeList.get(_TaskTypeAddedSelected).equals("Patient Checklist")){
                m_TaskTypeValidation = MPatientChecklistValidation();

            }else if(_TaskTypeList.get(_TaskTypeAddedSelected).equals("Personal Care")){
                m_TaskTypeValidation = MPersonalCareValidation();

            }
        } else{
            // Shows "Task type is required" next to the type row and fails.
            MTaskTypeValidation();
            m_TaskTypeValidation = false;
        }

        return m_TaskTypeValidation;
    }

    /**
     * Judges by the label text rather than the committed index; MLoadSelectedSection sets the
     * label and the empty-medication and empty-checklist paths clear it.
     */
    public void MTaskTypeValidation(){
        if (_TBV_Schedule_AddTask_TaskType.getText().toString().trim().isEmpty()) {
            _TextInput_Schedule_AddTask_TaskTypeError.setError("Task type is required");
        }
        else {
            _TextInput_Schedule_AddTask_TaskTypeError.setError(null);
        }
    }

    /**
     * Judges by the time label, which onTimeSet fills and MResetDisplay clears.
     */
    private void MTimeValidation(){
        if(_TBV_Schedule_AddTask_Time.getText().toString().trim().isEmpty()){
            _TextInput_Schedule_AddTask_TimeError.setError("Time is required");
        }else{
            _TextInput_Schedule_AddTask_TimeError.setError(null);
        }
    }

    /**
     * Sets or clears the error from the trimmed text, so whitespace alone counts as empty.
     */
    private void MAdditionalInfoValidation(){
        if (_TextInput_Schedule_AddTask_AdditionalInfo.getEditText().getText().toString().trim().isEmpty()) {
            _TextInput_Schedule_AddTask_AdditionalInfo.setError("Additional information is required");
        }
        else {
            _TextInput_Schedule_AddTask_AdditionalInfo.setError(null);
        }
    }

    /**
     * Checks the chosen date and time against the rules for the committed type: mood evaluations
     * and checklists must be in the future, incidents in the past, and the other types may not be
     * more than 24 hours back. Shows field errors or toasts and returns whether the date passes.
     */
    private boolean MDateValidation(){

        boolean m_Valid = true;

        try{

            // DECLARE METHOD VARIABLES
            long check = 0;
            // Overwritten before use in every branch that reads it.
            long now = 0;

            // ADD CHECK TIME
            if(_TaskTypeAddedSelected != -1){
                // With no time set, days are compared: both today and _Date are parsed as
                // midnight, so today itself passes. With a time, the exact instant is compared: if
                // it is 10:15 now, a 09:00 time today fails and 11:00 passes.
                if(_TaskTypeList.get(_TaskTypeAddedSelected).equals("Mood Evaluation")){
                    now = System.currentTimeMillis();

                    if(_Time.equals("")){
                        _DateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        check = _DateFormat.parse(_Date).getTime();
                        // Today is formatted and then parsed with the same parser, which gives
                        // midnight of today in the default time zone, just like the parsed _Date.
                        String m_Now = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                        now = _DateFormat.parse(m_Now).getTime();

                        if (now <= check) {
                            _TextInput_Schedule_AddTask_Date.setError(null);
                            m_Valid = true;
                        }
                        else{
                            _TextInput_Schedule_AddTask_Date.setError("A mood evaluation can only be added for a future date");
                            m_Valid = false;
                        }
                    }else{
                        // The literal 'T' joins the date and time strings, so _Date plus "T" plus
                        // "09:00" parses with this pattern.
                        _DateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
                        check = _DateFormat.parse(_Date + "T" + _Time).getTime();

                        if (now <= check) {
                            _TextInput_Schedule_AddTask_Date.setError(null);
                            m_Valid = true;
                        }
                        else{
                            _TextInput_Schedule_AddTask_Date.setError("A mood evaluation can only be added for a future date");
                            m_Valid = false;
                        }
                    }
                }else if(_TaskTypeList.get(_TaskTypeAddedSelected).equals("Patient Checklist") || _TaskTypeList.get(_TaskTypeAddedSelected).equals("Supported Checklist")) {
                    // Same rules as mood evaluation, with the checklist wording on the error.
                    now = System.currentTimeMillis();

                    if(_Time.equals("")){
                        _DateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        check = _DateFormat.parse(_Date).getTime();
                        String m_Now = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                        now = _DateFormat.parse(m_Now).getTime();

                        if (now <= check) {
                            _TextInput_Schedule_AddTask_Date.setError(null);
                            m_Valid = true;
                        }
                        else{
                            _TextInput_Schedule_AddTask_Date.setError("A supported checklist can only be added for a future date");
                            m_Valid = false;
                        }
                    }else{
                        _DateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
                        check = _DateFormat.parse(_Date + "T" + _Time).getTime();

                        if (now <= check) {
                            _TextInput_Schedule_AddTask_Date.setError(null);
                            m_Valid = true;
                        }
                        else{
                            _TextInput_Schedule_AddTask_Date.setError("A supported checklist can only be added for a future date");
                            m_Valid = false;
                        }
                    }
                }else if(_TaskTypeList.get(_TaskTypeAddedSelected).equals("Incident")) {
                    // An incident must not be in the future, and must also not be more than 24
                    // hours back.
                    now = System.currentTimeMillis();

                    if(_Time.equals("")){
                        _DateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        check = _DateFormat.parse(_Date).getTime();
                        String m_Now = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                        now = _DateFormat.parse(m_Now).getTime();

                        // Strict less-than, so a date-only incident on today's date passes this
                        // step.
                        if (now < check) {
                            _TextInput_Schedule_AddTask_Date.setError("An incident can only be added for a past date");
                            m_Valid = false;
                        }
                        else{
                            // An empty time is passed when none is set, so the 24-hour check is
                            // made on the date alone.
                            if (CL_Utilities.PHas24HrsPassed("", _Date, _CONTEXT, _CONSTANTS)) {
                                _TextInput_Schedule_AddTask_Date.setError(null);
                                // The date error is cleared here because this failure is shown as
                                // a toast instead.
                                M24HasPassedToastMsg();
                                m_Valid = false;
                            }
                            else{
                                _TextInput_Schedule_AddTask_Date.setError(null);
                                m_Valid = true;
                            }
                        }
                    }else{
                        _DateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
                        check = _DateFormat.parse(_Date + "T" + _Time).getTime();

                        if (now < check) {
                            _TextInput_Schedule_AddTask_Date.setError("An incident can only be added for a past date");
                            m_Valid = false;
                        }else{
                            if (CL_Utilities.PHas24HrsPassed(_Time, _Date, _CONTEXT, _CONSTANTS)) {
                                _TextInput_Schedule_AddTask_Date.setError(null);
                                M24HasPassedToastMsg();
                                m_Valid = false;
                            }
                            else{
                                _TextInput_Schedule_AddTask_Date.setError(null);
                                m_Valid = true;
                            }
                        }
                    }
                }else if(_TaskTypeList.get(_TaskTypeAddedSelected).equals("Medication")) {

                    // With no rows or the switch off, only the date itself is checked against the
                    // 24-hour limit.
                    if(_MedicationTimeList.size() == 0 || !_SetTimeState){
                        _DateFormat = new SimpleDateFormat("yyyy-MM-dd");

                        if (CL_Utilities.PHas24HrsPassed("", _Date, _CONTEXT, _CONSTANTS)) {
                            M24HasPassedToastMsg();
                            m_Valid = false;
                        }else{
                            m_Valid = true;
                        }
                    }else{
                        // Starts as valid, and each row can only turn it to false.
                        m_Valid = true;
                        boolean m_DateTimeInvlaid = false;

                        for(int i = 0; i < _MedicationTimeList.size(); i++){
                            // A row with no time is flagged with the same message
                            // MMedicationTimeValidation uses.
                            if(_MedicationTimeList.get(i)._Time.isEmpty()){
                                m_Valid = false;
                                _MedicationTimeList.get(i)._ErrorMsg = "Please select a time";
                            }
                            else{
                                // Each filled row is checked with its own time against _Date, so
                                // one row too far back fails the whole form.
                                if(CL_Utilities.PHas24HrsPassed(_MedicationTimeList.get(i)._Time, _Date, _CONTEXT, _CONSTANTS)){
                                    m_Valid = false;
                                    m_DateTimeInvlaid = true;
                                }
                            }
                        }

                        // One toast covers all rows that failed the 24-hour check.
                        if(m_DateTimeInvlaid){
                            M24HasPassedToastMsg();
                        }
                    }
                }else{
                    //OTHER
                    if (CL_Utilities.PHas24HrsPassed(_Time, _Date, _CONTEXT, _CONSTANTS)) {
                        M24HasPassedToastMsg();
                        m_Valid = false;
                    }
                    else{
                        m_Valid = true;
                    }
                }
            }else{
                // NO TASK TYPE SELECTED
                if (CL_Utilities.PHas24HrsPassed(_Time, _Date, _CONTEXT, _CONSTANTS)) {
                    M24HasPassedToastMsg();
                    m_Valid = false;
                }
                else{
                    m_Valid = true;
                }
            }

        }catch(Exception e){
            // A parse or lookup failure shows the generic toast, and the result is whatever
            // m_Valid last held.
            Toast.makeText(_CONTEXT, "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_SHORT).show();
        }

        return m_Valid;
    }

    /**
     * Shared toast for every 24-hour failure; no field error is set for it.
     */
    private void M24HasPassedToastMsg(){
        Toast.makeText(_CONTEXT, "It is not possible to add a task for more than 24 hours back",Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs the field validators first so every error shows at once, then requires no type,
     * activity or date error and a passing MDateValidation. The time error counts only with the
     * switch on, and "Other" also requires additional information.
     */
    private boolean MActivityValidation(){
        MTaskTypeValidation();
        MActivityTypeValidation();

        // Without the switch the time is optional, so no time error is raised.
        if(_SetTimeState){
            MTimeValidation();
        }

        boolean m_Valid = false;

        // MDateValidation is last in the chain, so its toasts appear only once the field errors
        // are cleared.
        if(TextUtils.isEmpty(_TextInput_Schedule_AddTask_ActivityTypeError.getError()) &&
                TextUtils.isEmpty(_TextInput_Schedule_AddTask_TaskTypeError.getError()) &&
                TextUtils.isEmpty(_TextInput_Schedule_AddTask_Date.getError()) &&
                MDateValidation()
        ){

            m_Valid = true;

            if(_SetTimeState && !TextUtils.isEmpty(_TextInput_Schedule_AddTask_TimeError.getError())){
                m_Valid = false;
            }

            // "Other" needs an explanation, so the additional information becomes required; this
            // is checked only after the other conditions pass.
            if(_ActivityAddedSelected != -1){
                if(_ActivityList.get(_ActivityAddedSelected)._Activity1.equals("Other")){
                    MAdditionalInfoValidation();
                    if(!TextUtils.isEmpty(_TextInput_Schedule_AddTask_AdditionalInfo.getError())){
                        m_Valid = false;
                    }
                }
            }
        }

        return m_Valid;
    }

    /**
     * Judges by the activity label, which MSelectActivity fills.
     */
    private void MActivityTypeValidation(){
        if (_TBV_Schedule_AddTask_ActivityType.getText().toString().trim().isEmpty()) {
            _TextInput_Schedule_AddTask_ActivityTypeError.setError("Activity Type is required");
        }
        else {
            _TextInput_Schedule_AddTask_ActivityTypeError.setError(null);
        }
    }

    /**
     * Every appointment field and the time are required; all validators run before the combined
     * check so each error shows.
     */
    private boolean MAppointmentValidation(){
        MTaskTypeValidation();
        MAppointmentWithValidation();
        MAppointmentLocationValidation();
        MAppointmentReasonValidation();
        // The time is validated unconditionally because the appointment section always shows the
        // time field.
        MTimeValidation();

        return(TextUtils.isEmpty(_TextInput_Schedule_AddTask_TaskTypeError.getError())
                &&
                TextUtils.isEmpty(_TextInput_Schedule_AddTask_AppointmentWith.getError())
                &&
                TextUtils.isEmpty(_TextInput_Schedule_AddTask_AppointmentLocation.getError())
                &&
                TextUtils.isEmpty(_TextInput_Schedule_AddTask_AppointmentReason.getError())
                &&
                TextUtils.isEmpty(_TextInput_Schedule_AddTask_TimeError.getError())
                &&
                MDateValidation()
        );
    }

    /**
     * Trimmed text, so whitespace alone counts as missing; also run live by the field's text
     * watcher.
     */
    private void MAppointmentWithValidation(){
        if (_TextInput_Schedule_AddTask_AppointmentWith.getEditText().getText().toString().trim().isEmpty()) {
            _TextInput_Schedule_AddTask_AppointmentWith.setError("Appointment with is required");
        }
        else {
            _TextInput_Schedule_AddTask_AppointmentWith.setError(null);
        }
    }

    private void MAppointmentLocationValidation(){
        if (_TextInput_Schedule_AddTask_AppointmentLocation.getEditText().getText().toString().trim().isEmpty()) {
            _TextInput_Schedule_AddTask_AppointmentLocation.setError("Appointment location is required");
        }
        else {
            _TextInput_Schedule_AddTask_AppointmentLocation.setError(null);
        }
    }

    private void MAppointmentReasonValidation(){
        if (_TextInput_Schedule_AddTask_AppointmentReason.getEditText().getText().toString().trim().isEmpty()) {
            _TextInput_Schedule_AddTask_AppointmentReason.setError("Reason for appointment is required");
        }
        else {
            _TextInput_Schedule_AddTask_AppointmentReason.setError(null);
        }
    }

    /**
     * Incident requires a time and additional information, then MDateValidation requires the
     * moment to be in the past and within 24 hours.
     */
    private boolean MIncidentValidation(){
        MTaskTypeValidation();
        MTimeValidation();
        MAdditionalInfoValidation();

        return(TextUtils.isEmpty(_TextInput_Schedule_AddTask_TaskTypeError.getError())
                &&
                TextUtils.isEmpty(_TextInput_Schedule_AddTask_TimeError.getError())
                &&
                TextUtils.isEmpty(_TextInput_Schedule_AddTask_AdditionalInfo.getError())
                &&
                MDateValidation()
        );
    }

    /**
     * Same structure as the activity validation, with the meal label required and "Other" making
     * the additional information required.
     */
    private boolean MMealValidation(){
        MTaskTypeValidation();
        MMealSectionValidation();

        if(_SetTimeState){
            MTimeValidation();
        }

        // The "Other" error is raised before the combined check so it shows even when other fields
        // fail, but it only affects the result once those pass.
        if(_MealAddedSelected != -1){
            if(_MealList.get(_MealAddedSelected)._Meal1.equals("Other")){
                MAdditionalInfoValidation();
            }
        }

        boolean m_Valid = false;

        if(TextUtils.isEmpty(_TextInput_Schedule_AddTask_TaskTypeError.getError()) &&
                TextUtils.isEmpty(_TextInput_Schedule_AddTask_Date.getError()) &&
                TextUtils.isEmpty(_TextInput_Schedule_AddTask_MealError.getError()) &&
                MDateValidation()){

            m_Valid = true;

            if(_SetTimeState && !TextUtils.isEmpty(_TextInput_Schedule_AddTask_TimeError.getError())){
                m_Valid = false;
            }

            if(_MealAddedSelected != -1){
                if(_MealList.get(_MealAddedSelected)._Meal1.equals("Other")){
                    if(!TextUtils.isEmpty(_TextInput_Schedule_AddTask_AdditionalInfo.getError())){
                        m_Valid = false;
                    }
                }
            }
        }

        return m_Valid;
    }

    /**
     * Judges by the meal label set in MSelectMeal.
     */
    private void MMealSectionValidation(){
        if (_TBV_Schedule_AddTask_Meal.getText().toString().trim().isEmpty()) {
            _TextInput_Schedule_AddTask_MealError.setError("Meal type is required");
        }
        else {
            _TextInput_Schedule_AddTask_MealError.setError(null);
        }
    }

    /**
     * Requires a task type and a committed medication. With the switch on, every time row must be
     * filled before the date rules run; with it off, only the date is checked.
     */
    private boolean MMedicationValidation(){
        MTaskTypeValidation();
        MMedicationFieldValidation();

        if(_SetTimeState){
            // Short-circuit order: row errors appear only when the type and medication pass, and
            // the date check only when the rows are filled.
            if(TextUtils.isEmpty(_TextInput_Schedule_AddTask_TaskTypeError.getError()) &&
                    TextUtils.isEmpty(_TextInput_Schedule_AddTask_MedicationError.getError()) &&
                    MMedicationTimeValidation() &&
                    MDateValidation()
            ){
                return true;
            }else{
                return false;
            }
        }else{
            if(TextUtils.isEmpty(_TextInput_Schedule_AddTask_TaskTypeError.getError()) &&
                    TextUtils.isEmpty(_TextInput_Schedule_AddTask_MedicationError.getError()) &&
                    MDateValidation()
            ){
                return true;
            }else{
                return false;
            }
        }
    }

    /**
     * Flags every blank row and clears the message on filled ones, then redraws the list so the
     * messages show. An empty list fails with an error on the section instead.
     */
    private boolean MMedicationTimeValidation(){
        if(_MedicationTimeList.size() == 0){
            _TextInput_Schedule_AddTask_MedicationTimeError.setError("Please add a time.");
            return false;
        }else{
            _TextInput_Schedule_AddTask_MedicationTimeError.setError(null);
            boolean m_Valid = true;

            for(CL_Schedule_AddTask_MedicationTime MedicationTime : _MedicationTimeList){
                if(MedicationTime._Time.equals("")){
                    MedicationTime._ErrorMsg = "Please select a time";
                    m_Valid = false;
                }else{
                    MedicationTime._ErrorMsg = "";
                }
            }

            // Needed for the row messages written above to appear, since the adapter draws from
            // these objects.
            _MedicationTimeAdapter.notifyDataSetChanged();

            return m_Valid;
        }
    }

    /**
     * Judges by the committed index, not the label, so only a choice made through ADD passes.
     */
    private void MMedicationFieldValidation(){
        if(_MedicationAddedSelected == -1){
            // ERROR
            _TextInput_Schedule_AddTask_MedicationError.setError("Please select a medication.");
        }else{
            _TextInput_Schedule_AddTask_MedicationError.setError(null);
        }
    }

    /**
     * Only the type, an optional time and the future-date rule apply; the checklist content itself
     * was checked when the type loaded.
     */
    private boolean MPatientChecklistValidation(){
        MTaskTypeValidation();

        // The time is required only when the switch is on.
        if(_SetTimeState){
            MTimeValidation();
        }

        if(_SetTimeState){
            return(TextUtils.isEmpty(_TextInput_Schedule_AddTask_TaskTypeError.getError())
                    &&
                    TextUtils.isEmpty(_TextInput_Schedule_AddTask_TimeError.getError())
                    &&
                    MDateValidation()
            );
        }else{
            return(
                    TextUtils.isEmpty(_TextInput_Schedule_AddTask_TaskTypeError.getError())
                            &&
                            MDateValidation()
            );
        }
    }

    /**
     * Same rules as the checklist validation: type, optional time, and a future date or moment.
     */
    private boolean MMoodEvaluationValidation(){
        MTaskTypeValidation();

        if(_SetTimeState){
            MTimeValidation();
        }

        if(_SetTimeState){
            return(TextUtils.isEmpty(_TextInput_Schedule_AddTask_TaskTypeError.getError())
                    &&
                    TextUtils.isEmpty(_TextInput_Schedule_AddTask_TimeError.getError())
                    &&
                    MDateValidation()
            );
        }else{
            return(
                    TextUtils.isEmpty(_TextInput_Schedule_AddTask_TaskTypeError.getError())
                            &&
                            MDateValidation()
            );
        }
    }

    /**
     * Requires the type and a personal care choice, the time when the switch is on, and additional
     * information when "Other" is chosen.
     */
    private boolean MPersonalCareValidation(){
        MTaskTypeValidation();

        if(_SetTimeState){
            MTimeValidation();
        }
        MPersonalCareTypeValidation();

        // Carries the "Other" result into the combined check; it is evaluated after
        // MDateValidation, so a date toast can still appear when the "Other" text is missing.
        boolean m_Valid = true;

        if(_PersonalCareAddedSelected != -1){
            if(_PersonalCareList.get(_PersonalCareAddedSelected)._PersonalCare1.equals("Other")){
                MAdditionalInfoValidation();

                if(!TextUtils.isEmpty(_TextInput_Schedule_AddTask_AdditionalInfo.getError())){
                    m_Valid = false;
                }

            }
        }

        if(_SetTimeState){
            return(TextUtils.isEmpty(_TextInput_Schedule_AddTask_TaskTypeError.getError())
                    &&
                    TextUtils.isEmpty(_TextInput_Schedule_AddTask_TimeError.getError())
                    &&
                    TextUtils.isEmpty(_TextInput_Schedule_AddTask_PersonalCareError.getError())
                    &&
                    MDateValidation()
                    && m_Valid
            );
        }else{
            return(
                    TextUtils.isEmpty(_TextInput_Schedule_AddTask_TaskTypeError.getError())
                            &&
                            TextUtils.isEmpty(_TextInput_Schedule_AddTask_PersonalCareError.getError())
                            &&
                            MDateValidation()
                            && m_Valid
            );
        }
    }

    /**
     * Judges by the personal care label set in MSelectPersonalCare.
     */
    private void MPersonalCareTypeValidation(){
        if (_TBV_Schedule_AddTask_PersonalCare.getText().toString().trim().isEmpty()) {
            _TextInput_Schedule_AddTask_PersonalCareError.setError("Personal care type is required");
        }
        else {
            _TextInput_Schedule_AddTask_PersonalCareError.setError(null);
        }
    }

    // REGION: NETWORK
    @Override
    protected void onResume(){
        // A new receiver is registered for connectivity changes on every resume and released in
        // onPause, so exactly one is registered while the screen is in front.
        _NetworkReceiver = new CL_NetworkReceiver();
        registerReceiver(_NetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        super.onResume();
    }

    @Override
    protected void onPause(){
        // Closes any connection-lost dialog before the receiver is released, so none is left on
        // screen when the activity leaves the foreground.
        CL_ConnectionLostDialog.PCloseAlertDialog();
        unregisterReceiver(_NetworkReceiver);
        super.onPause();
    }

}
