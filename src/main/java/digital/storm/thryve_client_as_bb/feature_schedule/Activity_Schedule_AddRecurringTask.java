/*
 * Lets a user create a recurring scheduled task of one of seven kinds for the patient whose ID is
 * read from shared preferences. Picking a task type in a dialog resets the form and opens that
 * type's section, fetching a master list over Retrofit where the type needs one (activities,
 * meals, personal cares, the patient's current medications or checklist). Choices made inside a
 * dialog are held as pending indices and committed to separate indices only on ADD; validators and
 * submitters read the committed indices, the set-time switch state and the daily and weekly
 * switches. The toolbar's add action runs a validator for the chosen type, then a submitter that
 * posts a JSON body and closes the screen on success. A loader view and a progress dialog cover
 * the waits, and a connectivity receiver is registered only while the screen is resumed.
 */
package digital.storm.thryve_client_as_bb.feature_schedule;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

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
import digital.storm.thryve_client_as_bb.Models.Result.RSLT_GetAllMealsMaster;
import digital.storm.thryve_client_as_bb.Models.Result.RSLT_GetAllPersonalCares;
import digital.storm.thryve_client_as_bb.Models.Result.RSLT_GetCurrentMedication;
import digital.storm.thryve_client_as_bb.Models.Result.RSLT_GetPatientChecklist;
import digital.storm.thryve_client_as_bb.R;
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
 * All state lives in instance fields shared by the many listeners and network callbacks. Views
 * that belong to one task type's section are looked up only when that section first loads, so
 * those fields stay null until the user has picked that type at least once.
 */
public class Activity_Schedule_AddRecurringTask
        extends AppCompatActivity
{
    /**
     * Set to the activity itself in MInit and used for every dialog, toast and resource lookup in
     * this screen.
     */
    Context _CONTEXT;
    CL_Constants_Globals _CONSTANTS;
    CL_SharedPreferences _SHAREDPREFERENCE;
    ProgressDialog _ProgressDialog;
    AlertDialog _AlertDialog;
    /**
     * _Time holds the single picked time as "HH:mm" text, or "" when nothing is picked. _TodayDate
     * and _Date are both set once in MInit to today's date as yyyy-MM-dd; _Date is the value sent
     * with an incident.
     */
    String _Time, _TodayDate, _Date;
    /**
     * Each loader and submitter rebuilds _Retrofit and _APIInterface just before its request, so
     * these fields hold whichever client was built last.
     */
    INF_Retrofit_API_Interface _APIInterface;
    Retrofit _Retrofit;
    CL_Retrofit_API_JsonObjects _JsonObjectClass;
    /**
     * Pinned to Locale.US so the formatted digits stay ASCII whatever the device locale.
     */
    SimpleDateFormat _Format;

    /**
     * Each task type has its own section layout; MResetDisplay hides all of them before the newly
     * chosen type shows its own.
     */
    LinearLayout _LIN_Loader, _LIN_Content,
            _LIN_Schedule_AddTask_Time, _LIN_Schedule_AddTask_Section_Time, _LIN_Schedule_AddTask_TaskType, _LIN_Schedule_AddTask_Section_Activity, _LIN_Schedule_AddTask_Section_Appointment, _LIN_Schedule_AddTask_Section_Meal, _LIN_Schedule_AddTask_Section_Medication, _LIN_Schedule_AddTask_Section_PersonalCare, _LIN_Schedule_AddTask_Meal, _LIN_Schedule_AddTask_ActivityType, _LIN_Schedule_AddTask_Medication, _LIN_Schedule_AddTask_PersonalCare, _LIN_Schedule_AddTask_AddMedicationTime, _LIN_Schedule_AddTask_Section_MedicationTimes, _LIN_Schedule_AddTask_Weekly, _LIN_Schedule_AddTask_Weekly_Days, _LIN_Schedule_AddTask_Weekly_Days_Button;

    TextView _TBV_Schedule_AddTask_TaskType, _TBV_Schedule_AddTask_Time, _TBV_Schedule_AddTask_TaskTypeHeader, _TBV_Schedule_AddTask_Meal, _TBV_Schedule_AddTask_ActivityType, _TBV_Schedule_AddTask_Medication, _TBV_Schedule_AddTask_DosageDescription, _TBV_Schedule_AddTask_PersonalCare, _TV_Schedule_AddTask_Weekly_Days;

    /**
     * These layouts also carry validation state: each validator writes an error text into one of
     * them, and the submit validators later read getError(), treating a null or empty error as a
     * passed check.
     */
    TextInputLayout _TextInput_Schedule_AddTask_TaskTypeError, _TextInput_Schedule_AddTask_TimeslotDosage, _TextInput_Schedule_AddTask_AdditionalInfo, _TextInput_Schedule_AddTask_TimeError, _TextInput_Schedule_AddTask_AppointmentWith, _TextInput_Schedule_AddTask_AppointmentLocation, _TextInput_Schedule_AddTask_AppointmentReason, _TextInput_Schedule_AddTask_MealError, _TextInput_Schedule_AddTask_MedicationError, _TextInput_Schedule_AddTask_MedicationTimeError, _TextInput_Schedule_AddTask_ActivityTypeError, _TextInput_Schedule_AddTask_PersonalCareError;

    CL_NetworkReceiver _NetworkReceiver;


    /**
     * The set-time row is hidden for appointments, which always need a time. The daily and weekly
     * rows hide each other through the two switch listeners set in MInit.
     */
    RelativeLayout _REL_Schedule_AddTask_SetTime, _REL_Schedule_AddTask_Weekly_Layout, _REL_Schedule_AddTask_Daily_Layout;
    Switch _TGL_Schedule_AddTask_SetTime, _TGL_Schedule_AddTask_Daily_Switch, _TGL_Schedule_AddTask_Weekly_Switch;
    /**
     * Holds the picker dialog that MTimePickerDialog most recently built and showed.
     */
    TimePickerDialog _TimepickerDialog;
    /**
     * Where the time picker opens; starts at 6:00 and is updated after each pick, so the dialog
     * reopens on the last chosen time.
     */
    int _Hour = 6, _Minutes = 0;
    /**
     * Each *Selection field is the radio choice pending inside an open dialog, and each
     * *AddedSelected field is the choice committed by ADD. Both use -1 for none. CANCEL resets
     * only the pending value, so the committed one and its label survive.
     */
    int _TaskTypeSelection, _ActivitySelection, _TaskTypeAddedSelected, _ActivityAddedSelected, _MealSelection, _MealAddedSelected, _MedicationSelection, _MedicationAddedSelected, _PersonalCareAddedSelected, _PersonalCareSelection;
    /**
     * Every dispatch in this screen compares against these exact label strings, so a changed label
     * must also change in MLoadSelectedSection, MSubmitTask, MSubmitValidation, MShowTimepicker,
     * MHideTimepicker and MAdditionalInfoSectionCheck.
     */
    ArrayList<String> _TaskTypeList;
    /**
     * Server lists filled by the section loaders; the dialogs list their rows in the same order,
     * so a dialog index is also an index into these lists.
     */
    ArrayList<MDL_Activity> _ActivityList;
    ArrayList<MDL_Meal> _MealList;
    ArrayList<MDL_PatientMedication> _MedicationList;
    ArrayList<MDL_PersonalCare> _PersonalCareList;
    ArrayList<MDL_PatientChecklist> _PatientCheckListList;

    /**
     * Parallel seven-entry arrays indexed from Sunday at 0. The checked array is handed to the day
     * dialog as its checked state, so reopening the dialog shows the days picked before.
     */
    boolean[] _DayOfWeekCheckedList;
    String[] _DayOfWeekList;


    /**
     * Rows of medication times shown in the RecyclerView; each row carries its own time text and
     * error text for the adapter to draw.
     */
    RecyclerView _TBL_Schedule_AddTask_MedicationTimes;
    LinearLayoutManager _LinearLayoutManager;
    CL_Schedule_AddTask_MedicationTime_Adapter _MedicationTimeAdapter;
    ArrayList<CL_Schedule_AddTask_MedicationTime> _MedicationTimeList;

    /**
     * Mirrors the set-time switch. Validators check the time only when it is true, and most
     * submitters blank _Time when it is false.
     */
    boolean _SetTimeState;


    private CompoundButton.OnCheckedChangeListener mDailyCheckedChangeListener;
    private CompoundButton.OnCheckedChangeListener mWeeklyCheckedChangeListener;


    /**
     * elapsedRealtime of the last accepted add tap. It starts at 0, and since elapsedRealtime
     * counts from boot, the first tap always passes the one-second guard.
     */
    private long mLastAddTaskTime = 0;

    /**
     * The layout is set before MInit because MInit looks up views with findViewById, which returns
     * null until the content view exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__schedule__add_recurring_task);
        MInit();
    }

    /**
     * Resets all selection indices, binds the views that exist for every task type, wires the
     * click and switch listeners, builds the day and task-type lists, sets up the toolbar and
     * finally reveals the form. An exception anywhere stops the wiring at that point and shows the
     * load-error toast.
     */
    private void MInit()
    {
        try
        {
            // -1 marks "nothing chosen"; the dialogs pass these straight to setSingleChoiceItems,
            // where -1 means no row is preselected.
            _TaskTypeSelection = -1;
            _ActivitySelection = -1;
            _MealSelection = -1;
            _MedicationSelection = -1;
            _PersonalCareSelection = -1;

            _TaskTypeAddedSelected = -1;
            _ActivityAddedSelected = -1;
            _MealAddedSelected = -1;
            _MedicationAddedSelected = -1;
            _PersonalCareAddedSelected = -1;

            _CONTEXT = this;
            _CONSTANTS = new CL_Constants_Globals();
            // Matches the set-time switch, which starts unchecked, so no time is required until
            // the user turns it on.
            _SetTimeState = false;
            _Time = "";

            _JsonObjectClass = new CL_Retrofit_API_JsonObjects();
            _SHAREDPREFERENCE = new CL_SharedPreferences(_CONTEXT);

            // Only the views shared by every task type are bound here; each type's own fields are
            // bound later by its loader.
            _LIN_Schedule_AddTask_TaskType = (LinearLayout) findViewById(R.id.LIN_Schedule_AddTask_TaskType);
            _LIN_Schedule_AddTask_Section_Time = (LinearLayout) findViewById(R.id.LIN_Schedule_AddTask_Section_Time);
            _LIN_Schedule_AddTask_Time = (LinearLayout) findViewById(R.id.LIN_Schedule_AddTask_Time);
            _LIN_Schedule_AddTask_Weekly_Days = (LinearLayout) findViewById(R.id.LIN_Schedule_AddTask_Weekly_Days);
            _LIN_Schedule_AddTask_Weekly_Days_Button = (LinearLayout) findViewById(R.id.LIN_Schedule_AddTask_Weekly_Days_Button);
            _TV_Schedule_AddTask_Weekly_Days = (TextView) findViewById(R.id.TV_Schedule_AddTask_Weekly_Days);
            _LIN_Schedule_AddTask_Weekly = (LinearLayout) findViewById(R.id.LIN_Schedule_AddTask_Weekly);
            _TGL_Schedule_AddTask_Daily_Switch = (Switch) findViewById(R.id.TGL_Schedule_AddTask_Daily_Switch);
            _TGL_Schedule_AddTask_Weekly_Switch = (Switch) findViewById(R.id.TGL_Schedule_AddTask_Weekly_Switch);

            _TBV_Schedule_AddTask_TaskType = (TextView) findViewById(R.id.TBV_Schedule_AddTask_TaskType);
            _TBV_Schedule_AddTask_TaskTypeHeader = (TextView) findViewById(R.id.TBV_Schedule_AddTask_TaskTypeHeader);

            _TBV_Schedule_AddTask_Time = (TextView) findViewById(R.id.TBV_Schedule_AddTask_Time);

            _TextInput_Schedule_AddTask_TaskTypeError = (TextInputLayout) findViewById(R.id.textInput_Schedule_AddTask_TaskTypeError);
            _TextInput_Schedule_AddTask_AdditionalInfo = (TextInputLayout) findViewById(R.id.textInput_Schedule_AddTask_AdditionalInfo);
            _TextInput_Schedule_AddTask_TimeError = (TextInputLayout) findViewById(R.id.textInput_Schedule_AddTask_TimeError);

            _TGL_Schedule_AddTask_SetTime = (Switch) findViewById(R.id.TGL_Schedule_AddTask_SetTime);
            _REL_Schedule_AddTask_Weekly_Layout = (RelativeLayout) findViewById(R.id.REL_Schedule_AddTask_Weekly_Layout);
            _REL_Schedule_AddTask_Daily_Layout = (RelativeLayout) findViewById(R.id.REL_Schedule_AddTask_Daily_Layout);
            _REL_Schedule_AddTask_SetTime = (RelativeLayout) findViewById(R.id.REL_Schedule_AddTask_SetTime);

            _LIN_Schedule_AddTask_Section_Activity = (LinearLayout) findViewById(R.id.LIN_Schedule_AddTask_Section_Activity);
            _LIN_Schedule_AddTask_Section_Appointment = (LinearLayout) findViewById(R.id.LIN_Schedule_AddTask_Section_Appointment);
            _LIN_Schedule_AddTask_Section_Meal = (LinearLayout) findViewById(R.id.LIN_Schedule_AddTask_Section_Meal);
            _LIN_Schedule_AddTask_Section_Medication = (LinearLayout) findViewById(R.id.LIN_Schedule_AddTask_Section_Medication);
            _LIN_Schedule_AddTask_Section_PersonalCare = (LinearLayout) findViewById(R.id.LIN_Schedule_AddTask_Section_PersonalCare);
            _LIN_Schedule_AddTask_Section_MedicationTimes = (LinearLayout) findViewById(R.id.LIN_Schedule_AddTask_Section_MedicationTimes);


            // Tapping the task-type row opens the chooser; the form below stays empty until a type
            // is committed there.
            _LIN_Schedule_AddTask_TaskType.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    MTaskTypeDialog();
                }
            });

            // Opens the time picker; the chosen value is written back to _Time and to the time
            // label.
            _LIN_Schedule_AddTask_Time.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    MTimePickerDialog();
                }
            });

            // With daily on, the weekly row and its day list are hidden so the two modes cannot
            // both be set from the screen. With daily off, both rows show again while the day list
            // stays hidden.
            mDailyCheckedChangeListener = new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked)
                {
                    if(isChecked)
                    {
                        _REL_Schedule_AddTask_Weekly_Layout.setVisibility(View.GONE);
                        _LIN_Schedule_AddTask_Weekly.setVisibility(View.GONE);
                        _LIN_Schedule_AddTask_Weekly_Days.setVisibility(View.GONE);
                        _REL_Schedule_AddTask_Daily_Layout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        _REL_Schedule_AddTask_Weekly_Layout.setVisibility(View.VISIBLE);
                        _LIN_Schedule_AddTask_Weekly.setVisibility(View.VISIBLE);
                        _LIN_Schedule_AddTask_Weekly_Days.setVisibility(View.GONE);
                        _REL_Schedule_AddTask_Daily_Layout.setVisibility(View.VISIBLE);
                    }
                }
            };

            // The listener is also kept in a field, but only this registration is what makes it
            // react to the switch.
            _TGL_Schedule_AddTask_Daily_Switch.setOnCheckedChangeListener(mDailyCheckedChangeListener);

            // Mirror of the daily listener: weekly on hides the daily row and reveals the day list
            // and its button; weekly off brings the daily row back and hides the day list.
            mWeeklyCheckedChangeListener = new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked)
                {
                    if(isChecked)
                    {
                        _REL_Schedule_AddTask_Daily_Layout.setVisibility(View.GONE);
                        _REL_Schedule_AddTask_Weekly_Layout.setVisibility(View.VISIBLE);
                        _LIN_Schedule_AddTask_Weekly.setVisibility(View.VISIBLE);
                        _LIN_Schedule_AddTask_Weekly_Days.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        _REL_Schedule_AddTask_Daily_Layout.setVisibility(View.VISIBLE);
                        _REL_Schedule_AddTask_Weekly_Layout.setVisibility(View.VISIBLE);
                        _LIN_Schedule_AddTask_Weekly.setVisibility(View.VISIBLE);
                        _LIN_Schedule_AddTask_Weekly_Days.setVisibility(View.GONE);
                    }
                }
            };

            _TGL_Schedule_AddTask_Weekly_Switch.setOnCheckedChangeListener(mWeeklyCheckedChangeListener);

            // Opens the multi-choice day dialog, which fills the weekly days label that the
            // submitters send.
            _LIN_Schedule_AddTask_Weekly_Days_Button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    MShowDayPickerDialog();
                }
            });



            // Rechecks the additional-information rule after every edit, so an error appears or
            // clears while the user types.
            _TextInput_Schedule_AddTask_AdditionalInfo.getEditText().addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {

                }

                @Override
                public void afterTextChanged(Editable s)
                {
                    MAdditionalInfoSectionCheck();
                }
            });

            // Turning the switch on reveals the time input that suits the current task type, and
            // turning it off hides it.
            _TGL_Schedule_AddTask_SetTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b)
                {
                    if (b)
                    {
                        MShowTimepicker();
                    }
                    else
                    {
                        MHideTimepicker();
                    }
                    // Stored after the show or hide, so the validators and submitters see the
                    // switch's current state on the next submit.
                    _SetTimeState = b;
                }
            });

            // The checked flags start all false, so a weekly task begins with no days chosen.
            _DayOfWeekList = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
            _DayOfWeekCheckedList = new boolean[]{false, false, false, false, false, false, false};

            // Seven labels in display order; the index chosen in the task-type dialog points into
            // this list.
            _TaskTypeList = new ArrayList<String>();
            _TaskTypeList.add("Activity");
            _TaskTypeList.add("Appointment");
            _TaskTypeList.add("Meal");
            _TaskTypeList.add("Medication");
            _TaskTypeList.add("Mood Evaluation");
            _TaskTypeList.add("Supported Checklist");
            _TaskTypeList.add("Personal Care");

            // Today's date is taken once here; a screen left open past midnight keeps the earlier
            // date.
            _Format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date CurrentDate = Calendar.getInstance().getTime();
            // Both fields get the same string; for example a launch on the fifth of March in some
            // year gives "YYYY-03-05" with that year's digits.
            _Date = _TodayDate = _Format.format(CurrentDate);

            // The home-up button uses a cancel icon and simply finishes the screen, discarding the
            // form.
            Toolbar _TOOLBAR = (Toolbar) findViewById(R.id.tb_Schedule_AdTask_Tab);
            setSupportActionBar(_TOOLBAR);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.cancel);
            getSupportActionBar().setTitle("Add recurring task");

            // Revealing the form is the last step, so the loader stays up if an earlier line
            // throws.
            MClosePageLoader();
        }
        catch (Exception ex)
        {
            // A failure in setup still hides the loader and shows a toast, so the user sees a
            // partly wired form rather than a spinner that never ends.
            MErrorLoad();
        }
    }

    /**
     * Used when a loader itself throws locally, as opposed to a server or network failure.
     */
    private void MErrorLoad()
    {
        MClosePageLoader();
        Toast.makeText(_CONTEXT, "Northwind Care has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();
    }

    /**
     * Used for HTTP errors and Retrofit failures while loading a section; closes the loader first
     * so the dialog appears over the form.
     */
    private void MServerErrorLoad()
    {
        MClosePageLoader();
        CL_API_ServerError_Dialog.POpenAlertDialog(_CONTEXT);
    }

    /**
     * Swaps the loader for the content after 100 ms. The views are looked up again on each call,
     * so it works even before any other field is bound.
     */
    private void MClosePageLoader()
    {
        // The no-argument Handler binds to the calling thread's looper; every caller here is on
        // the main thread, where view changes are allowed.
        Handler handler = new Handler();
        _LIN_Loader = (LinearLayout) findViewById(R.id.LIN_Loader);
        _LIN_Content = (LinearLayout) findViewById(R.id.LIN_Content);

        Runnable r = new Runnable()
        {
            public void run()
            {
                _LIN_Loader.setVisibility(View.GONE);
                _LIN_Content.setVisibility(View.VISIBLE);
            }
        };

        // MShowPageLoader uses the same 100 ms delay, so when a show and a close are posted in
        // turn they run in that order and the content ends up visible.
        handler.postDelayed(r, 100);
    }

    /**
     * Covers the form with the loader after 100 ms while a section fetches its data.
     */
    private void MShowPageLoader()
    {
        Handler handler = new Handler();
        _LIN_Content = (LinearLayout) findViewById(R.id.LIN_Content);
        _LIN_Loader = (LinearLayout) findViewById(R.id.LIN_Loader);

        Runnable r = new Runnable()
        {
            public void run()
            {
                _LIN_Loader.setVisibility(View.VISIBLE);
                _LIN_Content.setVisibility(View.GONE);
            }
        };

        handler.postDelayed(r, 100);
    }

    /**
     * Shows a time picker opened at _Hour:_Minutes; on a pick it zero-pads the result into _Time,
     * updates the label and reruns the time check.
     */
    private void MTimePickerDialog()
    {
        _TimepickerDialog = new TimePickerDialog(_CONTEXT, R.style.GenericDialogTheme,
                new TimePickerDialog.OnTimeSetListener()
                {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute)
                    {
                        // The picker reports the hour on a 0–23 scale, so padding yields 24-hour
                        // text: 9:05 gives "09:05", 9:30 gives "09:30", 14:05 gives "14:05" and
                        // 2:30 PM gives "14:30".
                        if(selectedHour < 10 && selectedMinute < 10)
                        {
                            _Time = "0"+selectedHour + ":" + "0"+selectedMinute;
                            _TBV_Schedule_AddTask_Time.setText(_Time);
                        }
                        else if(selectedHour < 10)
                        {
                            _Time = "0"+selectedHour + ":" + selectedMinute;
                            _TBV_Schedule_AddTask_Time.setText(_Time);
                        }
                        else if(selectedMinute < 10)
                        {
                            _Time = selectedHour + ":" + "0"+selectedMinute;
                            _TBV_Schedule_AddTask_Time.setText(_Time);
                        }
                        else
                        {
                            _Time = selectedHour + ":" + selectedMinute;
                            _TBV_Schedule_AddTask_Time.setText(_Time);
                        }

                        // Kept so the next picker opens at this time.
                        _Hour = selectedHour;
                        _Minutes = selectedMinute;
                        // Clears the "Time is required" error now that the label holds a value.
                        MTimeValidation();
                    }
                }, _Hour, _Minutes, false);

        // getButton only returns the dialog's buttons once the dialog is shown, so the cancel
        // button is recoloured after show().
        _TimepickerDialog.show();
        final Button negativeButton = _TimepickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_CancelBtnText));
    }

    /**
     * Medication tasks take a list of times instead of one, so for that type the times list
     * section is shown. Any other type, or no committed type, shows the single time section.
     */
    private void MShowTimepicker()
    {
        if (_TaskTypeAddedSelected != -1)
        {
            if (_TaskTypeList.get(_TaskTypeAddedSelected).equals("Medication"))
            {
                _LIN_Schedule_AddTask_Section_MedicationTimes.setVisibility(View.VISIBLE);
            }
            else
            {
                _LIN_Schedule_AddTask_Section_Time.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            _LIN_Schedule_AddTask_Section_Time.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides whichever time input MShowTimepicker would have shown for the current committed type.
     */
    private void MHideTimepicker()
    {
        if (_TaskTypeAddedSelected != -1)
        {
            if (_TaskTypeList.get(_TaskTypeAddedSelected).equals("Medication"))
            {
                _LIN_Schedule_AddTask_Section_MedicationTimes.setVisibility(View.GONE);

            }
            else
            {
                _LIN_Schedule_AddTask_Section_Time.setVisibility(View.GONE);
            }
        }
        else
        {
            _LIN_Schedule_AddTask_Section_Time.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the task types as single-choice rows. A tap only records the pending index; ADD
     * commits it through MLoadSelectedSection and closes the dialog.
     */
    private void MTaskTypeDialog()
    {
        try
        {
            AlertDialog.Builder Builder = new AlertDialog.Builder(_CONTEXT, R.style.GenericDialogTheme);
            String[] Items = new String[_TaskTypeList.size()];
            Items = _TaskTypeList.toArray(Items);

            // The positive button gets a null listener here and a real one after show(); a
            // listener set directly on the button replaces the dialog's own handling, which would
            // otherwise dismiss it.
            Builder.setTitle("Task type")
                    .setPositiveButton("ADD", null)
                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.cancel();
                            // Forgets the pending choice but leaves the committed task type and
                            // its section as they were.
                            _TaskTypeSelection = -1;
                        }
                    })
                    .setSingleChoiceItems(Items, _TaskTypeSelection, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Records the tap only; nothing in the form changes until ADD.
                            _TaskTypeSelection = which;
                        }
                    });

            // Stored in the shared _AlertDialog field, which every dialog in this screen
            // overwrites; the select methods dismiss whatever dialog is current.
            _AlertDialog = Builder.create();
            _AlertDialog.show();

            try
            {
                // Keeps the list's scrollbar drawn so users can see there are more rows; a failure
                // here is ignored because it only affects looks.
                _AlertDialog.getListView().setScrollbarFadingEnabled(false);
            }
            catch (Exception ex)
            {
            }

            // ADD loads the section first and then dismisses. With nothing chosen,
            // MLoadSelectedSection shows a toast and the dialog still closes.
            _AlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    MLoadSelectedSection();
                    _AlertDialog.dismiss();
                }
            });
            // Colours the buttons after show(), since getButton returns null before then.
            _AlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_BtnText));
            _AlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_CancelBtnText));
        }
        catch (Exception ex)
        {
            Toast.makeText(_CONTEXT, "Northwind Care has lost connection to it\u2019s database", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lets the user tick weekdays for a weekly task. Each tick immediately rewrites the weekly
     * days label, which is the value every submitter later sends.
     */
    private void MShowDayPickerDialog()
    {
        try
        {
            AlertDialog.Builder Builder = new AlertDialog.Builder(_CONTEXT, R.style.GenericDialogTheme);
            String[] Items = new String[_TaskTypeList.size()];
            Items = _TaskTypeList.toArray(Items);

            // setMultiChoiceItems receives _DayOfWeekCheckedList as its checked state, so the
            // ticks shown reflect earlier choices.
            Builder.setTitle("Select week days")
                    .setPositiveButton("ADD", null)
                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.cancel();
                        }
                    })
                    .setMultiChoiceItems(_DayOfWeekList, _DayOfWeekCheckedList, new DialogInterface.OnMultiChoiceClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                            // The whole label is rebuilt from _DayOfWeekCheckedList on each tick
                            // rather than edited from which and isChecked.
                            _TV_Schedule_AddTask_Weekly_Days.setText("");
                            String DaysSelected = "";
                            for (int i = 0; i < _DayOfWeekCheckedList.length; i++)
                            {
                                if (_DayOfWeekCheckedList[i])
                                {
                                    DaysSelected += _DayOfWeekList[i];

                                    // A newline follows every ticked day except Saturday, the last
                                    // index. Monday and Wednesday give "Monday\nWednesday\n";
                                    // Monday and Saturday give "Monday\nSaturday". The submitters
                                    // strip a trailing separator for the first case.
                                    if (i != _DayOfWeekList.length - 1)
                                    {
                                        DaysSelected += "\n";
                                    }
                                }
                            }
                            // This text is the only place the submitters read the chosen days
                            // from; _DayOfWeekCheckedList is used just for validation and to
                            // redraw the dialog.
                            _TV_Schedule_AddTask_Weekly_Days.setText(DaysSelected);
                        }
                    });

            _AlertDialog = Builder.create();
            _AlertDialog.show();

            try
            {

                _AlertDialog.getListView().setScrollbarFadingEnabled(false);
            }
            catch (Exception ex)
            {
            }

            // ADD only closes the dialog, because the ticks have already been applied to the label
            // as they happened.
            _AlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    _AlertDialog.dismiss();
                }
            });
            _AlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_BtnText));
            _AlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_CancelBtnText));
        }
        catch (Exception ex)
        {
            Toast.makeText(_CONTEXT, "Northwind Care has lost connection to it\u2019s database", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Commits the pending task type, clears the form, writes the type's label and calls that
     * type's loader. With nothing pending it shows a toast and leaves the current form alone.
     */
    private void MLoadSelectedSection()
    {
        try
        {
            if (_TaskTypeSelection != -1)
            {
                // Committed before MResetDisplay, so when the reset turns off the set-time switch,
                // the switch listener sees the new type in MHideTimepicker.
                _TaskTypeAddedSelected = _TaskTypeSelection;
                // Hides every type's section and clears the time, so nothing from a previously
                // chosen type stays visible.
                MResetDisplay();

                _TBV_Schedule_AddTask_TaskType.setText(_TaskTypeList.get(_TaskTypeAddedSelected));
                // Each branch compares the committed label with a fixed string; a label matching
                // none of them loads no section.
                if (_TaskTypeList.get(_TaskTypeAddedSelected).equals("Activity"))
                {
                    MLoadActivity();
                }
                else if (_TaskTypeList.get(_TaskTypeAddedSelected).equals("Appointment"))
                {
                    MLoadAppointment();
                }
                else if (_TaskTypeList.get(_TaskTypeAddedSelected).equals("Incident"))
                {
                    MLoadIncident();
                }
                else if (_TaskTypeList.get(_TaskTypeAddedSelected).equals("Meal"))
                {
                    MLoadMeal();
                }
                else if (_TaskTypeList.get(_TaskTypeAddedSelected).equals("Medication"))
                {
                    MLoadMedication();
                }
                else if (_TaskTypeList.get(_TaskTypeAddedSelected).equals("Mood Evaluation"))
                {
                    MLoadMoodEvaluation();
                }
                else if (_TaskTypeList.get(_TaskTypeAddedSelected).equals("Supported Checklist") || _TaskTypeList.get(_TaskTypeAddedSelected).equals("Patient Checklist"))
                {
                    MLoadPatientChecklist();
                }
                else if (_TaskTypeList.get(_TaskTypeAddedSelected).equals("Personal Care"))
                {
                    MLoadPersonalCare();
                }
            }
            else
            {
                // Reached when ADD is pressed with no row picked; the dialog is still dismissed by
                // its caller.
                Toast.makeText(_CONTEXT, "Please select a task type", Toast.LENGTH_SHORT).show();
            }


        }
        catch (Exception ex)
        {
            Toast.makeText(_CONTEXT, "Northwind Care has lost connection to it\u2019s database", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The progress dialog is built fresh on each submit and kept so the response handlers can
     * dismiss it.
     */
    private void MShowProgressDialog()
    {
        _ProgressDialog = CL_Utilities.PAnyGeneralProgressDialog(_CONTEXT, "Adding");
        _ProgressDialog.show();
    }

    /**
     * The null check covers an error path reached before any submit has created the dialog.
     */
    private void MDismissProgressDialog()
    {
        if (_ProgressDialog != null)
        {
            _ProgressDialog.dismiss();
        }
    }

    /**
     * Shared by loaders and submitters, so it closes both the progress dialog and the page loader
     * before showing the server's error text.
     */
    private void MShowAPIProgressError(String ErrorMsg)
    {
        MDismissProgressDialog();
        MClosePageLoader();
        CL_Utilities.PGeneralAPIError(ErrorMsg, _CONTEXT, _CONSTANTS);
    }

    /**
     * Decides whether additional information is required for the current choice: always for an
     * incident, and for a meal or personal-care type only when its label is "Other". For a meal or
     * personal care with another label the existing error is left as is; every other type has the
     * error cleared.
     */
    private void MAdditionalInfoSectionCheck()
    {
        if(_TaskTypeAddedSelected != -1)
        {
            if (_TaskTypeList.get(_TaskTypeAddedSelected).equals("Incident"))
            {
                MAdditionalInfoValidation();
            }
            else if(_TaskTypeList.get(_TaskTypeAddedSelected).equals("Meal"))
            {
                if(_MealAddedSelected != -1)
                {
                    // Runs only after a meal has been committed, since _MealList is filled only
                    // when the meal section has loaded.
                    if(_MealList.get(_MealAddedSelected)._Meal1.equals("Other"))
                    {
                        MAdditionalInfoValidation();
                    }
                }
            }
            else if(_TaskTypeList.get(_TaskTypeAddedSelected).equals("Personal Care"))
            {
                if(_PersonalCareAddedSelected != -1)
                {
                    if(_PersonalCareList.get(_PersonalCareAddedSelected)._PersonalCare1.equals("Other"))
                    {
                        MAdditionalInfoValidation();
                    }
                }
            }
            else
            {
                // An Activity whose type is "Other" falls here too, so its error clears while
                // typing; MActivityValidation enforces that rule again at submit.
                _TextInput_Schedule_AddTask_AdditionalInfo.setError(null);
            }
        }
        else
        {
            _TextInput_Schedule_AddTask_AdditionalInfo.setError(null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflates the menu that holds the add action handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.mrf_add_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The cancel icon in the toolbar arrives as the home item; it closes the screen without
        // saving anything.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }
        else if (item.getItemId() == R.id.action_Add)
        {
            // The add action starts validation and, if it passes, the submit for the committed
            // type.
            MSubmitTask();
        }
        // The superclass is still called for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Fetches the master activity list, then reveals the activity section and makes its row open
     * the activity dialog. The work is posted to the main handler so it runs after the task-type
     * dialog's click handling has finished.
     */
    private void MLoadActivity()
    {
        try
        {
            Handler handler = new Handler();
            Runnable r = new Runnable()
            {
                public void run()
                {
                    try
                    {
                        // The loader covers the form until the response branch calls
                        // MClosePageLoader or an error helper does.
                        MShowPageLoader();
                        _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
                        _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);

                        // Takes no arguments, so every patient gets the same master activity list.
                        Call<RSLT_GetAllActivities> CallAPI = _APIInterface.postGetAllMasterActivities();

                        CallAPI.enqueue(new Callback<RSLT_GetAllActivities>()
                        {
                            @Override
                            public void onResponse(Call<RSLT_GetAllActivities> call, Response<RSLT_GetAllActivities> response)
                            {
                                // HTTP success is not enough: the body's _isSuccess flag must be
                                // true and its _ErrorMsg must be empty; any other combination is
                                // shown as an error. Retrofit delivers these callbacks on the main
                                // thread on Android, so the view changes below run there.
                                if (response.isSuccessful())
                                {
                                    boolean isSuccess = response.body()._isSuccess;
                                    if (isSuccess)
                                    {
                                        if (!response.body()._ErrorMsg.equals(""))
                                        {
                                            MShowAPIProgressError(response.body()._ErrorMsg);
                                        }
                                        else
                                        {
                                            // The section becomes visible before its views are
                                            // bound; findViewById finds them either way because
                                            // they are part of the layout.
                                            _LIN_Schedule_AddTask_Section_Activity.setVisibility(View.VISIBLE);

                                            // Bound here rather than in MInit, so these fields are
                                            // null until the activity section has loaded once.
                                            _TextInput_Schedule_AddTask_ActivityTypeError = (TextInputLayout) findViewById(R.id.textInput_Schedule_AddTask_ActivityTypeError);
                                            _TBV_Schedule_AddTask_ActivityType = (TextView) findViewById(R.id.TBV_Schedule_AddTask_ActivityType);
                                            _LIN_Schedule_AddTask_ActivityType = (LinearLayout) findViewById(R.id.LIN_Schedule_AddTask_ActivityType);

                                            // Clears any error left from an earlier visit to this
                                            // section.
                                            _TextInput_Schedule_AddTask_ActivityTypeError.setError(null);

                                            // Replaces any earlier list; a committed
                                            // _ActivityAddedSelected from before still points into
                                            // the new list by index.
                                            _ActivityList = response.body()._List_ACTIVITIES;

                                            _LIN_Schedule_AddTask_ActivityType.setOnClickListener(new View.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(View v)
                                                {
                                                    MActivityListDialog();
                                                }
                                            });

                                            // Only the success path closes the loader here; the
                                            // error paths close it through MShowAPIProgressError
                                            // or MServerErrorLoad.
                                            MClosePageLoader();
                                        }
                                    }
                                    else
                                    {
                                        MShowAPIProgressError(response.body()._ErrorMsg);
                                    }
                                }
                                else
                                {
                                    // Non-2xx HTTP status, so the body is not read.
                                    MServerErrorLoad();
                                }
                            }

                            @Override
                            public void onFailure(Call<RSLT_GetAllActivities> call, Throwable t)
                            {
                                // Network failure or an error turning the response into the result
                                // type.
                                MServerErrorLoad();
                            }
                        });

                    }
                    catch (Exception ex)
                    {
                        // A local exception while building the request shows the load-error toast
                        // and closes the loader.
                        MErrorLoad();
                    }
                }
            };
            // post with no delay still defers the runnable until the current message, such as the
            // dialog click, has returned.
            handler.post(r);
        }
        catch (Exception ex)
        {
            Toast.makeText(_CONTEXT, "Northwind Care has lost connection to it\u2019s database", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lists each activity's _Activity1 label as a single-choice row; ADD goes to MSelectActivity,
     * which closes the dialog only when a row is picked.
     */
    private void MActivityListDialog()
    {
        try
        {
            AlertDialog.Builder Builder = new AlertDialog.Builder(_CONTEXT, R.style.GenericDialogTheme);
            ArrayList<String> ActivityRowList = new ArrayList<String>();

            // Rows keep list order, so dialog index n is _ActivityList index n.
            for (MDL_Activity row : _ActivityList)
            {
                ActivityRowList.add(row._Activity1);
            }
            String[] Items = ActivityRowList.toArray(new String[_ActivityList.size()]);

            Builder.setTitle("Activity type")
                    .setPositiveButton("ADD", null)
                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.cancel();
                            // Cancel drops only the pending pick; a committed activity and its
                            // label stay.
                            _ActivitySelection = -1;
                        }
                    })
                    .setSingleChoiceItems(Items, _ActivitySelection, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // The pending index is also passed back as the preselected row the
                            // next time the dialog opens.
                            _ActivitySelection = which;
                        }
                    });

            _AlertDialog = Builder.create();
            _AlertDialog.show();

            try
            {
                _AlertDialog.getListView().setScrollbarFadingEnabled(false);
            }
            catch (Exception ex)
            {
            }

            // Routed through MSelectActivity so the dialog stays open when ADD is pressed with
            // nothing picked.
            _AlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    MSelectActivity();
                }
            });
            _AlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_BtnText));
            _AlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_CancelBtnText));
        }
        catch (Exception ex)
        {
            Toast.makeText(_CONTEXT, "Northwind Care has lost connection to it\u2019s database", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Commits the pending activity, shows its label, reruns the activity-type check and closes the
     * current dialog. With nothing picked it only shows a toast and keeps the dialog open.
     */
    private void MSelectActivity()
    {
        try
        {
            if (_ActivitySelection != -1)
            {
                _ActivityAddedSelected = _ActivitySelection;
                _TBV_Schedule_AddTask_ActivityType.setText(_ActivityList.get(_ActivityAddedSelected)._Activity1);
                // Runs after the label is set, so the "Activity Type is required" error clears.
                MActivityTypeValidation();

                if (_AlertDialog != null)
                {
                    _AlertDialog.dismiss();
                }

            }
            else
            {
                Toast.makeText(_CONTEXT, "Please select an activity.", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception ex)
        {
            Toast.makeText(_CONTEXT, "Northwind Care has lost connection to it\u2019s database", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Appointments need no server data: the section is revealed, its three text fields get live
     * validation, and the time input is forced on.
     */
    private void MLoadAppointment()
    {
        try
        {
            // The loader is shown before posting the work, so it is already scheduled when the
            // runnable later schedules the close.
            MShowPageLoader();
            Handler handler = new Handler();

            Runnable r = new Runnable()
            {
                public void run()
                {
                    try
                    {
                        _LIN_Schedule_AddTask_Section_Appointment.setVisibility(View.VISIBLE);
                        _TextInput_Schedule_AddTask_AppointmentWith = (TextInputLayout) findViewById(R.id.textInput_Schedule_AddTask_AppointmentWith);
                        _TextInput_Schedule_AddTask_AppointmentLocation = (TextInputLayout) findViewById(R.id.textInput_Schedule_AddTask_AppointmentLocation);
                        _TextInput_Schedule_AddTask_AppointmentReason = (TextInputLayout) findViewById(R.id.textInput_Schedule_AddTask_AppointmentReason);

                        // The set-time switch row is hidden and the single time section shown,
                        // because an appointment always needs a time and MAppointmentValidation
                        // always checks it.
                        _REL_Schedule_AddTask_SetTime.setVisibility(View.GONE);
                        _LIN_Schedule_AddTask_Section_Time.setVisibility(View.VISIBLE);

                        // Clears errors left from an earlier visit, so a fresh section starts
                        // without red text.
                        _TextInput_Schedule_AddTask_AppointmentWith.setError(null);
                        _TextInput_Schedule_AddTask_AppointmentLocation.setError(null);
                        _TextInput_Schedule_AddTask_AppointmentReason.setError(null);

                        // Each of the three fields rechecks itself after every edit.
                        _TextInput_Schedule_AddTask_AppointmentWith.getEditText().addTextChangedListener(new TextWatcher()
                        {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after)
                            {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count)
                            {

                            }

                            @Override
                            public void afterTextChanged(Editable s)
                            {
                                MAppointmentWithValidation();
                            }
                        });

                        _TextInput_Schedule_AddTask_AppointmentLocation.getEditText().addTextChangedListener(new TextWatcher()
                        {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after)
                            {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count)
                            {

                            }

                            @Override
                            public void afterTextChanged(Editable s)
                            {
                                MAppointmentLocationValidation();
                            }
                        });

                        _TextInput_Schedule_AddTask_AppointmentReason.getEditText().addTextChangedListener(new TextWatcher()
                        {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after)
                            {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count)
                            {

                            }

                            @Override
                            public void afterTextChanged(Editable s)
                            {
                                MAppointmentReasonValidation();
                            }
                        });

                        // Closes the loader once the section is wired; any exception above ends in
                        // MErrorLoad instead.
                        MClosePageLoader();
                    }
                    catch (Exception ex)
                    {
                        MErrorLoad();
                    }
                }
            };

            handler.post(r);
        }
        catch (Exception ex)
        {
            MErrorLoad();
        }
    }

    /**
     * Hides the set-time switch and shows the single time section, since an incident always
     * requires a time, with no data to fetch.
     */
    private void MLoadIncident()
    {
        try
        {
            // Show and close are both posted with the same 100 ms delay, so they run in order and
            // leave the form visible.
            MShowPageLoader();
            _REL_Schedule_AddTask_SetTime.setVisibility(View.GONE);
            _LIN_Schedule_AddTask_Section_Time.setVisibility(View.VISIBLE);
            MClosePageLoader();
        }
        catch (Exception ex)
        {
            MErrorLoad();
        }
    }

    /**
     * Fetches the master meal list, then reveals the meal section and makes its row open the meal
     * dialog. Response handling follows the same success rules as MLoadActivity.
     */
    private void MLoadMeal()
    {
        try
        {
            Handler handler = new Handler();
            Runnable r = new Runnable()
            {
                public void run()
                {
                    try
                    {
                        MShowPageLoader();
                        _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
                        _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);

                        Call<RSLT_GetAllMealsMaster> CallAPI = _APIInterface.postMasterGetAllMeals();

                        CallAPI.enqueue(new Callback<RSLT_GetAllMealsMaster>()
                        {
                            @Override
                            public void onResponse(Call<RSLT_GetAllMealsMaster> call, Response<RSLT_GetAllMealsMaster> response)
                            {
                                if (response.isSuccessful())
                                {
                                    boolean isSuccess = response.body()._isSuccess;
                                    if (isSuccess)
                                    {
                                        if (!response.body()._ErrorMsg.equals(""))
                                        {
                                            MShowAPIProgressError(response.body()._ErrorMsg);
                                        }
                                        else
                                        {
                                            // Shows the section first; the views bound next live
                                            // inside it.
                                            _LIN_Schedule_AddTask_Section_Meal.setVisibility(View.VISIBLE);

                                            // Bound only now, so these fields stay null until the
                                            // meal section has loaded once.
                                            _TextInput_Schedule_AddTask_MealError = (TextInputLayout) findViewById(R.id.textInput_Schedule_AddTask_MealError);
                                            _TBV_Schedule_AddTask_Meal = (TextView) findViewById(R.id.TBV_Schedule_AddTask_Meal);
                                            _LIN_Schedule_AddTask_Meal = (LinearLayout) findViewById(R.id.LIN_Schedule_AddTask_Meal);

                                            _TextInput_Schedule_AddTask_MealError.setError(null);

                                            // The meal dialog and MMealValidation index this list
                                            // with the committed meal index.
                                            _MealList = response.body()._List_MEAL;

                                            _LIN_Schedule_AddTask_Meal.setOnClickListener(new View.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(View v)
                                                {
                                                    MMealDialog();
                                                }
                                            });

                                            MClosePageLoader();
                                        }
                                    }
                                    else
                                    {
                                        MShowAPIProgressError(response.body()._ErrorMsg);
                                    }
                                }
                                else
                                {
                                    MServerErrorLoad();
                                }
                            }

                            @Override
                            public void onFailure(Call<RSLT_GetAllMealsMaster> call, Throwable t)
                            {
                                MServerErrorLoad();
                            }
                        });
                    }
                    catch (Exception ex)
                    {
                        MErrorLoad();
                    }
                }
            };
            handler.post(r);
        }
        catch (Exception ex)
        {
            MErrorLoad();
        }
    }

    /**
     * Lists each meal's _Meal1 label as a single-choice row; ADD goes to MSelectMeal, which closes
     * the dialog only when a row is picked.
     */
    private void MMealDialog()
    {
        try
        {
            AlertDialog.Builder Builder = new AlertDialog.Builder(_CONTEXT, R.style.GenericDialogTheme);
            ArrayList<String> MealRowList = new ArrayList<String>();

            // Row order follows _MealList, so the chosen index works directly on that list.
            for (MDL_Meal row : _MealList)
            {
                MealRowList.add(row._Meal1);
            }
            String[] Items = MealRowList.toArray(new String[_MealList.size()]);

            Builder.setTitle("Meal Type")
                    .setPositiveButton("ADD", null)
                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.cancel();
                            // Cancel clears only the pending choice; a committed meal keeps its
                            // label.
                            _MealSelection = -1;
                        }
                    })
                    .setSingleChoiceItems(Items, _MealSelection, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            _MealSelection = which;
                        }
                    });

            _AlertDialog = Builder.create();
            _AlertDialog.show();

            try
            {
                _AlertDialog.getListView().setScrollbarFadingEnabled(false);
            }
            catch (Exception ex)
            {
            }

            _AlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    MSelectMeal();
                }
            });
            _AlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_BtnText));
            _AlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_CancelBtnText));
        }
        catch (Exception ex)
        {
            Toast.makeText(_CONTEXT, "Northwind Care has lost connection to it\u2019s database", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Commits the pending meal and shows its label, then reruns the meal check and closes the
     * dialog. An "Other" meal makes additional information required from then on.
     */
    private void MSelectMeal()
    {
        try
        {
            if (_MealSelection != -1)
            {
                _TBV_Schedule_AddTask_Meal.setText(_MealList.get(_MealSelection)._Meal1);
                _MealAddedSelected = _MealSelection;
                // Called after the label is set, so it clears the "Meal type is required" error.
                MMealSectionValidation();

                if (_AlertDialog != null)
                {
                    _AlertDialog.dismiss();
                }

            }
            else
            {
                Toast.makeText(_CONTEXT, "Please select a meal.", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception ex)
        {
            Toast.makeText(_CONTEXT, "Northwind Care has lost connection to it\u2019s database", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches this patient's current medications. If any exist it reveals the medication section,
     * binds its views and starts the times list with one blank row. If none exist it shows an
     * error dialog and un-selects the task type.
     */
    private void MLoadMedication()
    {
        try
        {
            Handler handler = new Handler();
            Runnable r = new Runnable()
            {
                public void run()
                {
                    try
                    {
                        MShowPageLoader();
                        _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
                        _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);

                        // The body carries the patient ID from shared preferences, so the list
                        // differs per patient.
                        Call<RSLT_GetCurrentMedication> CallAPI = _APIInterface.postMasterGetCurrentMedication(_JsonObjectClass.PPost_Schedule_GetCurrentMedication_Json(Long.toString(_SHAREDPREFERENCE.get_PatientID())));

                        CallAPI.enqueue(new Callback<RSLT_GetCurrentMedication>()
                        {
                            @Override
                            public void onResponse(Call<RSLT_GetCurrentMedication> call, Response<RSLT_GetCurrentMedication> response)
                            {
                                if (response.isSuccessful())
                                {
                                    boolean isSuccess = response.body()._isSuccess;
                                    if (isSuccess)
                                    {
                                        if (!response.body()._ErrorMsg.equals(""))
                                        {
                                            MShowAPIProgressError(response.body()._ErrorMsg);
                                        }
                                        else
                                        {
                                            // The size check assumes the list field is present in
                                            // every successful body.
                                            if (response.body()._List_PATIENTMEDICATION.size() > 0)
                                            {
                                                _LIN_Schedule_AddTask_Section_Medication.setVisibility(View.VISIBLE);

                                                // All medication views are bound only in this
                                                // branch, so they stay null if the patient has no
                                                // medications.
                                                _TBV_Schedule_AddTask_DosageDescription = (TextView) findViewById(R.id.TBV_Schedule_AddTask_DosageDescription);
                                                _TextInput_Schedule_AddTask_TimeslotDosage = (TextInputLayout) findViewById(R.id.textInput_Schedule_AddTask_TimeslotDosage);
                                                _TBL_Schedule_AddTask_MedicationTimes = (RecyclerView) findViewById(R.id.TBL_Schedule_AddTask_MedicationTimes);
                                                _LIN_Schedule_AddTask_Medication = (LinearLayout) findViewById(R.id.LIN_Schedule_AddTask_Medication);
                                                _TBV_Schedule_AddTask_Medication = (TextView) findViewById(R.id.TBV_Schedule_AddTask_Medication);
                                                _TextInput_Schedule_AddTask_MedicationTimeError = (TextInputLayout) findViewById(R.id.textInput_Schedule_AddTask_MedicationTimeError);
                                                _LIN_Schedule_AddTask_AddMedicationTime = (LinearLayout) findViewById(R.id.LIN_Schedule_AddTask_AddMedicationTime);
                                                _TextInput_Schedule_AddTask_MedicationError = (TextInputLayout) findViewById(R.id.textInput_Schedule_AddTask_MedicationError);

                                                // Clears errors left from an earlier visit to the
                                                // medication section.
                                                _TextInput_Schedule_AddTask_TimeslotDosage.setError(null);
                                                _TextInput_Schedule_AddTask_MedicationTimeError.setError(null);
                                                _TextInput_Schedule_AddTask_MedicationError.setError(null);

                                                _MedicationList = response.body()._List_PATIENTMEDICATION;

                                                // Tapping the medication row opens the medication
                                                // chooser.
                                                _LIN_Schedule_AddTask_Medication.setOnClickListener(new View.OnClickListener()
                                                {
                                                    @Override
                                                    public void onClick(View v)
                                                    {
                                                        MMedicationDialog();
                                                    }
                                                });

                                                // Tapping the times section appends another blank
                                                // time row. The listener is set only here, after
                                                // _MedicationTimeList exists.
                                                _LIN_Schedule_AddTask_Section_MedicationTimes.setOnClickListener(new View.OnClickListener()
                                                {
                                                    @Override
                                                    public void onClick(View v)
                                                    {
                                                        MAddMedicationTimeRow();
                                                    }
                                                });

                                                // A new list on each load, so times typed for an
                                                // earlier medication task are dropped.
                                                _MedicationTimeList = new ArrayList<CL_Schedule_AddTask_MedicationTime>();
                                                CL_Schedule_AddTask_MedicationTime Timeslot = new CL_Schedule_AddTask_MedicationTime();
                                                Timeslot._ErrorMsg = "";
                                                Timeslot._Time = "";
                                                // One empty row to start with; an empty _Time here
                                                // fails MMedicationTimeValidation if times are
                                                // required at submit.
                                                _MedicationTimeList.add(Timeslot);

                                                // The adapter holds this same list object, so rows
                                                // added later and error texts set during validation
                                                // show after notifyDataSetChanged.
                                                _MedicationTimeAdapter = new CL_Schedule_AddTask_MedicationTime_Adapter(_CONTEXT, _MedicationTimeList);
                                                _LinearLayoutManager = new LinearLayoutManager(_CONTEXT);

                                                _TBL_Schedule_AddTask_MedicationTimes.setLayoutManager(_LinearLayoutManager);
                                                _TBL_Schedule_AddTask_MedicationTimes.setItemAnimator(new DefaultItemAnimator());
                                                _TBL_Schedule_AddTask_MedicationTimes.setAdapter(_MedicationTimeAdapter);
                                            }
                                            else
                                            {
                                                // The dialog explains there is nothing to schedule;
                                                // the task-type label and committed index are
                                                // cleared before the form is reset.
                                                MMedicationError();
                                                _TBV_Schedule_AddTask_TaskType.setText(null);
                                                _TaskTypeAddedSelected = -1;
                                                MResetDisplay();
                                            }
                                            // Runs in both branches, so the form is revealed
                                            // whether or not medications were found.
                                            MClosePageLoader();
                                        }
                                    }
                                    else
                                    {
                                        MShowAPIProgressError(response.body()._ErrorMsg);
                                    }
                                }
                                else
                                {
                                    MServerErrorLoad();
                                }
                            }

                            @Override
                            public void onFailure(Call<RSLT_GetCurrentMedication> call, Throwable t)
                            {
                                MServerErrorLoad();
                            }
                        });
                    }
                    catch (Exception ex)
                    {
                        MErrorLoad();
                    }
                }
            };
            handler.post(r);
        }
        catch (Exception ex)
        {
            MErrorLoad();
        }
    }

    /**
     * Shown when the patient has no checklist; only the OK button exists and it just closes the
     * dialog.
     */
    private void MPatientChecklistError()
    {
        try
        {
            AlertDialog.Builder Builder = new AlertDialog.Builder(_CONTEXT, R.style.GenericDialogTheme);
            Builder.setTitle("Error")
                    .setNegativeButton("OK", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.cancel();
                        }
                    })
                    .setMessage("The checklist questions have not yet been defined. Please add supported checklist under the Supported menu.");

            _AlertDialog = Builder.create();
            _AlertDialog.show();

            // Coloured after show(), once the button exists.
            _AlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_BtnText));
        }
        catch (Exception ex)
        {
            Toast.makeText(_CONTEXT, "Northwind Care has lost connection to it\u2019s database", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shown when the patient has no stored medications; the OK button just closes it.
     */
    private void MMedicationError()
    {
        try
        {
            AlertDialog.Builder Builder = new AlertDialog.Builder(_CONTEXT, R.style.GenericDialogTheme);
            Builder.setTitle("Error")
                    .setNegativeButton("OK", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.cancel();
                        }
                    })
                    .setMessage("There are no stored medications for the supported. Please add medication from the Supported Menu.");

            _AlertDialog = Builder.create();
            _AlertDialog.show();

            _AlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_BtnText));
        }
        catch (Exception ex)
        {
            Toast.makeText(_CONTEXT, "Northwind Care has lost connection to it\u2019s database", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lists each medication by its description; ADD goes to MSelectMedication, which closes the
     * dialog only when a row is picked.
     */
    private void MMedicationDialog()
    {
        try
        {
            AlertDialog.Builder Builder = new AlertDialog.Builder(_CONTEXT, R.style.GenericDialogTheme);
            ArrayList<String> MedicationList = new ArrayList<String>();

            // Descriptions keep list order, so the dialog index also indexes _MedicationList.
            for (MDL_PatientMedication row : _MedicationList)
            {
                MedicationList.add(row._Medication._Description);
            }
            String[] Items = MedicationList.toArray(new String[_MedicationList.size()]);

            Builder.setTitle("Select Medication")
                    .setPositiveButton("ADD", null)
                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.cancel();
                            // Cancel drops only the pending pick; a committed medication and its
                            // dosage text stay shown.
                            _MedicationSelection = -1;
                        }
                    })
                    .setSingleChoiceItems(Items, _MedicationSelection, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            _MedicationSelection = which;
                        }
                    });

            _AlertDialog = Builder.create();
            _AlertDialog.show();

            try
            {
                _AlertDialog.getListView().setScrollbarFadingEnabled(false);
            }
            catch (Exception ex)
            {
            }

            _AlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    MSelectMedication();
                }
            });
            _AlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_BtnText));
            _AlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_CancelBtnText));
        }
        catch (Exception ex)
        {
            Toast.makeText(_CONTEXT, "Northwind Care has lost connection to it\u2019s database", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Commits the pending medication, shows its description and its stored dosage, clears the
     * medication error and closes the dialog.
     */
    private void MSelectMedication()
    {
        try
        {
            if (_MedicationSelection != -1)
            {
                _MedicationAddedSelected = _MedicationSelection;
                _TBV_Schedule_AddTask_Medication.setText(_MedicationList.get(_MedicationAddedSelected)._Medication._Description);
                // The stored dosage is display text only; the submit sends the separate timeslot
                // dosage field instead.
                _TBV_Schedule_AddTask_DosageDescription.setText((_MedicationList.get(_MedicationAddedSelected)._Dosage));

                MMedicationFieldValidation();

                if (_AlertDialog != null)
                {
                    _AlertDialog.dismiss();
                }
            }
            else
            {
                Toast.makeText(_CONTEXT, "Please select a medication", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception ex)
        {
            Toast.makeText(_CONTEXT, "Northwind Care has lost connection to it\u2019s database", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Appends a blank time row and redraws the list; the blank stays until the user sets it in the
     * adapter's row.
     */
    private void MAddMedicationTimeRow()
    {
        try
        {
            CL_Schedule_AddTask_MedicationTime Timeslot = new CL_Schedule_AddTask_MedicationTime();
            Timeslot._Time = "";
            Timeslot._ErrorMsg = "";
            _MedicationTimeList.add(Timeslot);
            // A full redraw rather than an insert notification, so every row rebinds.
            _MedicationTimeAdapter.notifyDataSetChanged();
        }
        catch (Exception ex)
        {
            Toast.makeText(_CONTEXT, "Northwind Care has lost connection to it\u2019s database", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Mood evaluation needs no extra inputs or data, so this only cycles the loader to give the
     * same feedback as other types.
     */
    private void MLoadMoodEvaluation()
    {
        try
        {
            MShowPageLoader();
            Handler handler = new Handler();
            Runnable r = new Runnable()
            {
                public void run()
                {
                    MClosePageLoader();
                }
            };
            handler.post(r);
        }
        catch (Exception ex)
        {
            MErrorLoad();
        }
    }

    /**
     * Fetches this patient's checklist to confirm one exists. With none, the task type is
     * un-selected and an error dialog explains why; with one, the list is stored and the form
     * revealed.
     */
    private void MLoadPatientChecklist()
    {
        try
        {
            Handler handler = new Handler();
            Runnable r = new Runnable()
            {
                public void run()
                {
                    try
                    {
                        MShowPageLoader();
                        _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
                        _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);

                        // The patient ID goes as a string argument rather than a JSON body.
                        String PatientID = Long.toString(_SHAREDPREFERENCE.get_PatientID());

                        Call<RSLT_GetPatientChecklist> RSLT_GETPATIENTCHECKLIST = _APIInterface.postScheduleGetPatientChecklist(PatientID);

                        RSLT_GETPATIENTCHECKLIST.enqueue(new Callback<RSLT_GetPatientChecklist>()
                        {
                            @Override
                            public void onResponse(Call<RSLT_GetPatientChecklist> call, Response<RSLT_GetPatientChecklist> response)
                            {
                                if (response.isSuccessful())
                                {
                                    boolean isSuccess = response.body()._isSuccess;
                                    if (isSuccess)
                                    {
                                        if (!response.body()._ErrorMsg.equals(""))
                                        {
                                            MShowAPIProgressError(response.body()._ErrorMsg);
                                        }
                                        else
                                        {
                                            // Both a missing list and an empty list count as "no
                                            // checklist".
                                            if (response.body()._List_PATIENTCHECKLIST == null || response.body()._List_PATIENTCHECKLIST.size() == 0)
                                            {
                                                // The type is cleared before the reset so the
                                                // set-time listener sees no committed type; the
                                                // dialog comes last so it opens over the visible
                                                // form.
                                                _TBV_Schedule_AddTask_TaskType.setText(null);
                                                _TaskTypeAddedSelected = -1;
                                                MResetDisplay();
                                                MClosePageLoader();
                                                MPatientChecklistError();
                                            }
                                            else
                                            {
                                                // Stored for later use; the checklist submit itself
                                                // sends only patient, information, time and
                                                // recurrence.
                                                _PatientCheckListList = response.body()._List_PATIENTCHECKLIST;
                                                MClosePageLoader();
                                            }
                                        }
                                    }
                                    else
                                    {
                                        MShowAPIProgressError(response.body()._ErrorMsg);
                                    }
                                }
                                else
                                {
                                    MServerErrorLoad();
                                }
                            }

                            @Override
                            public void onFailure(Call<RSLT_GetPatientChecklist> call, Throwable t)
                            {
                                MServerErrorLoad();
                            }
                        });

                    }
                    catch (Exception ex)
                    {
                        MErrorLoad();
                    }
                }
            };

            handler.post(r);
        }
        catch (Exception ex)
        {
            Toast.makeText(_CONTEXT, "Northwind Care has lost connection to it\u2019s database", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the master personal-care list, then reveals that section and makes its row open the
     * personal-care dialog. Response handling follows the same success rules as MLoadActivity.
     */
    private void MLoadPersonalCare()
    {
        try
        {
            Handler handler = new Handler();
            Runnable r = new Runnable()
            {
                public void run()
                {
                    try
                    {
                        MShowPageLoader();
                        _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
                        _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);

                        Call<RSLT_GetAllPersonalCares> CallAPI = _APIInterface.postMasterGetAllPersonalCares();

                        CallAPI.enqueue(new Callback<RSLT_GetAllPersonalCares>()
                        {
                            @Override
                            public void onResponse(Call<RSLT_GetAllPersonalCares> call, Response<RSLT_GetAllPersonalCares> response)
                            {
                                if (response.isSuccessful())
                                {
                                    boolean isSuccess = response.body()._isSuccess;
                                    if (isSuccess)
                                    {
                                        if (!response.body()._ErrorMsg.equals(""))
                                        {
                                            MShowAPIProgressError(response.body()._ErrorMsg);
                                        }
                                        else
                                        {
                                            // Shows the section before binding the views that live
                                            // inside it.
                                            _LIN_Schedule_AddTask_Section_PersonalCare.setVisibility(View.VISIBLE);

                                            _LIN_Schedule_AddTask_PersonalCare = (LinearLayout) findViewById(R.id.LIN_Schedule_AddTask_PersonalCare);
                                            _TextInput_Schedule_AddTask_PersonalCareError = (TextInputLayout) findViewById(R.id.textInput_Schedule_AddTask_PersonalCareError);
                                            _TBV_Schedule_AddTask_PersonalCare = (TextView) findViewById(R.id.TBV_Schedule_AddTask_PersonalCare);

                                            _TextInput_Schedule_AddTask_PersonalCareError.setError(null);

                                            // The dialog, the validators and the submit index this
                                            // list with the committed personal-care index.
                                            _PersonalCareList = response.body()._List_PERSONALCARE;

                                            _LIN_Schedule_AddTask_PersonalCare.setOnClickListener(new View.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(View v)
                                                {
                                                    MPersonalCareDialog();
                                                }
                                            });

                                            MClosePageLoader();
                                        }
                                    }
                                    else
                                    {
                                        MShowAPIProgressError(response.body()._ErrorMsg);
                                    }
                                }
                                else
                                {
                                    MServerErrorLoad();
                                }
                            }

                            @Override
                            public void onFailure(Call<RSLT_GetAllPersonalCares> call, Throwable t)
                            {
                                MServerErrorLoad();
                            }
                        });
                    }
                    catch (Exception ex)
                    {
                        MErrorLoad();
                    }
                }
            };
            handler.post(r);
        }
        catch (Exception ex)
        {
            Toast.makeText(_CONTEXT, "Northwind Care has lost connection to it\u2019s database", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lists each personal-care type's _PersonalCare1 label as a single-choice row; ADD goes to
     * MSelectPersonalCare, which closes the dialog only when a row is picked.
     */
    private void MPersonalCareDialog()
    {
        try
        {
            AlertDialog.Builder Builder = new AlertDialog.Builder(_CONTEXT, R.style.GenericDialogTheme);
            ArrayList<String> PersonalCareRowList = new ArrayList<String>();

            for (MDL_PersonalCare row : _PersonalCareList)
            {
                PersonalCareRowList.add(row._PersonalCare1);
            }
            String[] Items = PersonalCareRowList.toArray(new String[_PersonalCareList.size()]);

            Builder.setTitle("Personal care type")
                    .setPositiveButton("ADD", null)
                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.cancel();
                            // Cancel clears only the pending choice; a committed type keeps its
                            // label.
                            _PersonalCareSelection = -1;
                        }
                    })
                    .setSingleChoiceItems(Items, _PersonalCareSelection, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            _PersonalCareSelection = which;
                        }
                    });

            _AlertDialog = Builder.create();
            _AlertDialog.show();

            try
            {
                _AlertDialog.getListView().setScrollbarFadingEnabled(false);
            }
            catch (Exception ex)
            {
            }

            _AlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    MSelectPersonalCare();
                }
            });
            _AlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_BtnText));
            _AlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_CancelBtnText));
        }
        catch (Exception ex)
        {
            Toast.makeText(_CONTEXT, "Northwind Care has lost connection to it\u2019s database", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Commits the pending personal-care type, shows its label, clears the type error and closes
     * the dialog. Choosing "Other" makes additional information required.
     */
    private void MSelectPersonalCare()
    {
        try
        {
            if (_PersonalCareSelection != -1)
            {
                _PersonalCareAddedSelected = _PersonalCareSelection;
                _TBV_Schedule_AddTask_PersonalCare.setText(_PersonalCareList.get(_PersonalCareAddedSelected)._PersonalCare1);
                MPersonalCareTypeValidation();

                if (_AlertDialog != null)
                {
                    _AlertDialog.dismiss();
                }

            }
            else
            {
                Toast.makeText(_CONTEXT, "Please select a personal care type.", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception ex)
        {

            Toast.makeText(_CONTEXT, "Northwind Care has lost connection to it\u2019s database", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the form to its no-type state: every type section hidden, the set-time row shown and
     * switched off, the single time cleared, and the time, information and task-type errors
     * removed. The committed indices for activity, meal, medication and personal care are left
     * unchanged.
     */
    private void MResetDisplay()
    {
        _LIN_Schedule_AddTask_Section_Activity.setVisibility(View.GONE);
        _LIN_Schedule_AddTask_Section_Appointment.setVisibility(View.GONE);
        _LIN_Schedule_AddTask_Section_Meal.setVisibility(View.GONE);
        _LIN_Schedule_AddTask_Section_Medication.setVisibility(View.GONE);
        _LIN_Schedule_AddTask_Section_PersonalCare.setVisibility(View.GONE);
        // The medication times section is hidden here too because the set-time listener may not
        // fire, which happens when the switch is already off.
        _LIN_Schedule_AddTask_Section_MedicationTimes.setVisibility(View.GONE);

        _LIN_Schedule_AddTask_Section_MedicationTimes.setVisibility(View.GONE);

        _REL_Schedule_AddTask_SetTime.setVisibility(View.VISIBLE);
        // setChecked fires the switch listener only if the switch was on; then MHideTimepicker
        // runs and _SetTimeState becomes false.
        _TGL_Schedule_AddTask_SetTime.setChecked(false);
        _LIN_Schedule_AddTask_Section_Time.setVisibility(View.GONE);
        _TBV_Schedule_AddTask_Time.setText(null);
        // Cleared alongside the label, so an earlier pick cannot be sent for the new type.
        _Time = "";

        _TextInput_Schedule_AddTask_TimeError.setError(null);
        _TextInput_Schedule_AddTask_AdditionalInfo.setError(null);

        _TextInput_Schedule_AddTask_TaskTypeError.setError(null);
    }

    /**
     * Used when building or posting a submit throws locally; closes the progress dialog and shows
     * a toast.
     */
    private void MErrorSubmitting()
    {
        MDismissProgressDialog();
        Toast.makeText(_CONTEXT, "Northwind Care has lost connection to it\u2019s database", Toast.LENGTH_SHORT).show();
    }

    /**
     * Used for HTTP errors and network failures on submit; the screen stays open so the user can
     * retry.
     */
    private void MServerErrorSubmitting()
    {
        MDismissProgressDialog();
        CL_API_ServerError_Dialog.POpenAlertDialog(_CONTEXT);
    }

    /**
     * Runs only if the last accepted tap was at least a second ago, then validates the whole form
     * and calls the submitter for the committed type. A failed validation leaves the error texts
     * on the form.
     */
    private void MSubmitTask()
    {
        // Prevent Double Clicks
        if (SystemClock.elapsedRealtime() - mLastAddTaskTime < 1000){
            return;
        }

        Log.d("ALEX DOUBLE CLICK", "Clicke Executer");
        // Stamped before validation, so a tap that fails validation also blocks another tap for
        // one second.
        mLastAddTaskTime = SystemClock.elapsedRealtime();

        try
        {
            // MSubmitValidation returns false when no type is committed, so the dispatch below
            // always has a valid index.
            if (MSubmitValidation())
            {
                if (_TaskTypeList.get(_TaskTypeAddedSelected).equals("Activity"))
                {
                    MActivitySubmit();
                }
                else if (_TaskTypeList.get(_TaskTypeAddedSelected).equals("Appointment"))
                {
                    MAppointmentSubmit();
                }
                else if (_TaskTypeList.get(_TaskTypeAddedSelected).equals("Incident"))
                {
                    MIncidentSubmit();
                }
                else if (_TaskTypeList.get(_TaskTypeAddedSelected).equals("Meal"))
                {
                    MMealSubmit();
                }
                else if (_TaskTypeList.get(_TaskTypeAddedSelected).equals("Medication"))
                {
                    MMedicationSubmit();
                }
                else if (_TaskTypeList.get(_TaskTypeAddedSelected).equals("Mood Evaluation"))
                {
                    MMoodSubmit();
                }
                else if (_TaskTypeList.get(_TaskTypeAddedSelected).equals("Patient Checklist") || _TaskTypeList.get(_TaskTypeAddedSelected).equals("Supported Checklist"))
                {
                    MPatientChecklistSubmit();
                }
                else if (_TaskTypeList.get(_TaskTypeAddedSelected).equals("Personal Care"))
                {
                    MPersonalCareSubmit();
                }
            }
        }
        catch (Exception ex)
        {
            Toast.makeText(_CONTEXT, "Northwind Care has lost connection to it\u2019s database", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds and posts the recurring activity. The request is posted to the main handler; on
     * success the progress dialog closes and the screen finishes, otherwise it stays open with an
     * error shown.
     */
    private void MActivitySubmit()
    {
        try
        {
            MShowProgressDialog();

            Handler handler = new Handler();
            Runnable r = new Runnable()
            {
                public void run()
                {
                    _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
                    _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);

                    // A time picked earlier and then switched off is not sent; an empty _Time
                    // tells the server no time was set.
                    if (!_SetTimeState)
                    {
                        _Time = "";
                    }

                    // Turns the day label into "#"-joined text: "Monday\nWednesday\n" becomes
                    // "Monday#Wednesday#" and then "Monday#Wednesday". An empty label gives "", as
                    // for a daily task.
                    String WeeklyDaysReplaceString = _TV_Schedule_AddTask_Weekly_Days.getText().toString();
                    WeeklyDaysReplaceString = WeeklyDaysReplaceString.replace("\n", "#");
                    if (WeeklyDaysReplaceString.endsWith("#"))
                    {
                        WeeklyDaysReplaceString =  WeeklyDaysReplaceString.substring(0, WeeklyDaysReplaceString.length() - 1);
                    }

                    // The daily flag goes as the text "true" or "false"; the weekly switch itself
                    // is not sent, only the days text.
                    JsonObject JsonObject = _JsonObjectClass.PPost_Schedule_AddActivityMaster_Json(
                            Long.toString(_SHAREDPREFERENCE.get_PatientID()),
                            Long.toString(_ActivityList.get(_ActivityAddedSelected)._ActivityID),
                            _TextInput_Schedule_AddTask_AdditionalInfo.getEditText().getText().toString(),
                            _Time, WeeklyDaysReplaceString,
                            String.valueOf(_TGL_Schedule_AddTask_Daily_Switch.isChecked()));

                    Call<MDL_GeneralResult> RSLT_ADDRECURRINGTASK = _APIInterface.postMasterCreateActivity(JsonObject);

                    RSLT_ADDRECURRINGTASK.enqueue(new Callback<MDL_GeneralResult>()
                    {
                        @Override
                        public void onResponse(Call<MDL_GeneralResult> call, Response<MDL_GeneralResult> response)
                        {
                            // Same success rules as the loaders: HTTP success, _isSuccess true and
                            // an empty _ErrorMsg are all needed before the screen closes.
                            if (response.isSuccessful())
                            {
                                boolean isSuccess = response.body()._isSuccess;
                                if (isSuccess)
                                {
                                    if (!response.body()._ErrorMsg.equals(""))
                                    {
                                        MShowAPIProgressError(response.body()._ErrorMsg);
                                    }
                                    else
                                    {
                                        // Dismissed before finish() so the dialog does not outlive
                                        // the screen.
                                        MDismissProgressDialog();
                                        finish();
                                    }
                                }
                                else
                                {
                                    MShowAPIProgressError(response.body()._ErrorMsg);
                                }
                            }
                            else
                            {
                                MServerErrorSubmitting();
                            }
                        }

                        @Override
                        public void onFailure(Call<MDL_GeneralResult> call, Throwable t)
                        {
                            MServerErrorSubmitting();
                        }
                    });

                }
            };

            handler.post(r);
        }
        catch (Exception ex)
        {
            MErrorSubmitting();
        }
    }

    /**
     * Builds and posts the recurring appointment. _Time is sent as is, because an appointment
     * hides the set-time switch and its validation always requires a time.
     */
    private void MAppointmentSubmit()
    {
        try
        {
            MShowProgressDialog();

            Handler handler = new Handler();
            Runnable r = new Runnable()
            {
                public void run()
                {
                    _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
                    _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);
                    // Same day-text conversion as the activity submit: "\n" becomes "#" and one
                    // trailing "#" is dropped.
                    String WeeklyDaysReplaceString = _TV_Schedule_AddTask_Weekly_Days.getText().toString();
                    WeeklyDaysReplaceString = WeeklyDaysReplaceString.replace("\n", "#");
                    if (WeeklyDaysReplaceString.endsWith("#"))
                    {
                        WeeklyDaysReplaceString =  WeeklyDaysReplaceString.substring(0, WeeklyDaysReplaceString.length() - 1);
                    }

                    // The three appointment fields are read straight from their inputs;
                    // MAppointmentValidation has already rejected blank ones.
                    JsonObject JsonObject = _JsonObjectClass.PPost_Schedule_AddAppointmentMaster_Json(
                            Long.toString(_SHAREDPREFERENCE.get_PatientID()),
                            _TextInput_Schedule_AddTask_AppointmentWith.getEditText().getText().toString(),
                            _TextInput_Schedule_AddTask_AppointmentLocation.getEditText().getText().toString(),
                            _TextInput_Schedule_AddTask_AppointmentReason.getEditText().getText().toString(),
                            _TextInput_Schedule_AddTask_AdditionalInfo.getEditText().getText().toString(),
                            _Time, WeeklyDaysReplaceString,
                            String.valueOf(_TGL_Schedule_AddTask_Daily_Switch.isChecked()));

                    Call<MDL_GeneralResult> CallAPI = _APIInterface.postMasterCreateAppointment(JsonObject);

                    CallAPI.enqueue(new Callback<MDL_GeneralResult>()
                    {
                        @Override
                        public void onResponse(Call<MDL_GeneralResult> call, Response<MDL_GeneralResult> response)
                        {
                            if (response.isSuccessful())
                            {
                                boolean isSuccess = response.body()._isSuccess;
                                if (isSuccess)
                                {
                                    if (!response.body()._ErrorMsg.equals(""))
                                    {
                                        MShowAPIProgressError(response.body()._ErrorMsg);
                                    }
                                    else
                                    {
                                        MDismissProgressDialog();
                                        finish();
                                    }
                                }
                                else
                                {
                                    MShowAPIProgressError(response.body()._ErrorMsg);
                                }
                            }
                            else
                            {
                                MServerErrorSubmitting();
                            }
                        }

                        @Override
                        public void onFailure(Call<MDL_GeneralResult> call, Throwable t)
                        {
                            MServerErrorSubmitting();
                        }
                    });
                }
            };

            handler.post(r);

        }
        catch (Exception ex)
        {
            MErrorSubmitting();
        }
    }

    /**
     * Posts an incident for today's date with the picked time and the additional information;
     * success closes the screen.
     */
    private void MIncidentSubmit()
    {
        try
        {
            MShowProgressDialog();

            Handler handler = new Handler();
            Runnable r = new Runnable()
            {
                public void run()
                {
                    _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
                    _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);

                    // _Date is today's date as formatted in MInit; no daily or weekly data is sent
                    // with an incident.
                    Call<MDL_GeneralResult> CallAPI = _APIInterface.postScheduleAddIncident(_JsonObjectClass.PPost_Schedule_AddIncident_Json(Long.toString(_SHAREDPREFERENCE.get_PatientID()), _TextInput_Schedule_AddTask_AdditionalInfo.getEditText().getText().toString(), _Date, _Time));

                    CallAPI.enqueue(new Callback<MDL_GeneralResult>()
                    {
                        @Override
                        public void onResponse(Call<MDL_GeneralResult> call, Response<MDL_GeneralResult> response)
                        {
                            if (response.isSuccessful())
                            {
                                boolean isSuccess = response.body()._isSuccess;
                                if (isSuccess)
                                {
                                    if (!response.body()._ErrorMsg.equals(""))
                                    {
                                        MShowAPIProgressError(response.body()._ErrorMsg);
                                    }
                                    else
                                    {
                                        MDismissProgressDialog();
                                        finish();
                                    }
                                }
                                else
                                {
                                    MShowAPIProgressError(response.body()._ErrorMsg);
                                }
                            }
                            else
                            {
                                MServerErrorSubmitting();
                            }
                        }

                        @Override
                        public void onFailure(Call<MDL_GeneralResult> call, Throwable t)
                        {
                            MServerErrorSubmitting();
                        }
                    });
                }
            };

            handler.post(r);
        }
        catch (Exception ex)
        {
            MErrorSubmitting();
        }
    }

    /**
     * Builds and posts the recurring meal with the committed meal's ID, the time and the
     * recurrence; success closes the screen.
     */
    private void MMealSubmit()
    {
        try
        {
            MShowProgressDialog();

            Handler handler = new Handler();
            Runnable r = new Runnable()
            {
                public void run()
                {
                    _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
                    _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);

                    // Blanks the time when the set-time switch is off, as in the other submits
                    // that offer the switch.
                    if (!_SetTimeState)
                    {
                        _Time = "";
                    }

                    String WeeklyDaysReplaceString = _TV_Schedule_AddTask_Weekly_Days.getText().toString();
                    WeeklyDaysReplaceString = WeeklyDaysReplaceString.replace("\n", "#");
                    if (WeeklyDaysReplaceString.endsWith("#"))
                    {
                        WeeklyDaysReplaceString =  WeeklyDaysReplaceString.substring(0, WeeklyDaysReplaceString.length() - 1);
                    }

                    // The meal ID comes from the committed index, which MMealValidation has
                    // confirmed by requiring a meal label.
                    JsonObject JsonObject = _JsonObjectClass.PPost_Schedule_AddMealMaster_Json(
                            Long.toString(_SHAREDPREFERENCE.get_PatientID()),
                            _TextInput_Schedule_AddTask_AdditionalInfo.getEditText().getText().toString(),
                            Long.toString(_MealList.get(_MealAddedSelected)._MealID),
                            _Time, WeeklyDaysReplaceString,
                            String.valueOf(_TGL_Schedule_AddTask_Daily_Switch.isChecked()));

                    Call<MDL_GeneralResult> CallAPI = _APIInterface.postMasterAddMeal(JsonObject);


                    CallAPI.enqueue(new Callback<MDL_GeneralResult>()
                    {
                        @Override
                        public void onResponse(Call<MDL_GeneralResult> call, Response<MDL_GeneralResult> response)
                        {
                            if (response.isSuccessful())
                            {
                                boolean isSuccess = response.body()._isSuccess;
                                if (isSuccess)
                                {
                                    if (!response.body()._ErrorMsg.equals(""))
                                    {
                                        MShowAPIProgressError(response.body()._ErrorMsg);
                                    }
                                    else
                                    {
                                        MDismissProgressDialog();
                                        finish();
                                    }
                                }
                                else
                                {
                                    MShowAPIProgressError(response.body()._ErrorMsg);
                                }
                            }
                            else
                            {
                                MServerErrorSubmitting();
                            }
                        }

                        @Override
                        public void onFailure(Call<MDL_GeneralResult> call, Throwable t)
                        {
                            MServerErrorSubmitting();
                        }
                    });

                }
            };

            handler.post(r);
        }
        catch (Exception ex)
        {
            MErrorSubmitting();
        }
    }

    /**
     * Builds and posts the recurring medication. Unlike the other submits this runs at once
     * instead of being posted to the handler, and it also sends the client ID.
     */
    private void MMedicationSubmit()
    {
        try
        {
            MShowProgressDialog();
            _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
            _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);

            String TimeList = "";
            // Joins every time row in list order with "#". Rows "08:00" and "20:00" give
            // "08:00#20:00". A single empty row gives "". With the set-time switch off, no times
            // are sent and "" is submitted.
            if(_SetTimeState)
            {
                for(int i = 0; i < _MedicationTimeList.size(); i++)
                {
                    TimeList += _MedicationTimeList.get(i)._Time;
                    if(i != _MedicationTimeList.size() - 1)
                    {
                        TimeList += "#";
                    }
                }
            }

            // Stays "" when no medication is committed; MMedicationFieldValidation blocks submit
            // in that case, so the empty value is a fallback only.
            String MedicationID = "";
            if(_MedicationAddedSelected != -1)
            {
                MedicationID = Long.toString(_MedicationList.get(_MedicationAddedSelected)._MedicationID);
            }

            // Same day-text conversion as the other submits: "\n" becomes "#" and one trailing "#"
            // is dropped.
            String WeeklyDaysReplaceString = _TV_Schedule_AddTask_Weekly_Days.getText().toString();
            WeeklyDaysReplaceString = WeeklyDaysReplaceString.replace("\n", "#");
            if (WeeklyDaysReplaceString.endsWith("#"))
            {
                WeeklyDaysReplaceString =  WeeklyDaysReplaceString.substring(0, WeeklyDaysReplaceString.length() - 1);
            }

            // Sends the timeslot dosage typed on this screen, not the stored dosage shown under
            // the medication.
            JsonObject JsonObject = _JsonObjectClass.PPost_Schedule_AddMedicationMaster_Json(
                    Long.toString(_SHAREDPREFERENCE.get_PatientID()),
                    MedicationID,
                    _TextInput_Schedule_AddTask_TimeslotDosage.getEditText().getText().toString(),
                    _TextInput_Schedule_AddTask_AdditionalInfo.getEditText().getText().toString(),
                    TimeList, Long.toString(_SHAREDPREFERENCE.get_ClientID()),
                    WeeklyDaysReplaceString, String.valueOf(_TGL_Schedule_AddTask_Daily_Switch.isChecked()));

            Log.e("Adding medication", JsonObject.toString());

            Call<MDL_GeneralResult> CallAPI = _APIInterface.postMasterAddMedication(JsonObject);

            // Response handling matches the other submits: only a clean success closes the screen.
            CallAPI.enqueue(new Callback<MDL_GeneralResult>()
            {
                @Override
                public void onResponse(Call<MDL_GeneralResult> call, Response<MDL_GeneralResult> response)
                {
                    if (response.isSuccessful())
                    {
                        boolean isSuccess = response.body()._isSuccess;
                        if (isSuccess)
                        {
                            if (!response.body()._ErrorMsg.equals(""))
                            {
                                MShowAPIProgressError(response.body()._ErrorMsg);
                            }
                            else
                            {
                                MDismissProgressDialog();
                                finish();
                            }
                        }
                        else
                        {
                            MShowAPIProgressError(response.body()._ErrorMsg);
                        }
                    }
                    else
                    {
                        MServerErrorSubmitting();
                    }
                }

                @Override
                public void onFailure(Call<MDL_GeneralResult> call, Throwable t)
                {
                    MServerErrorSubmitting();
                }
            });
        }
        catch (Exception ex)
        {
            MErrorSubmitting();
        }
    }

    /**
     * Builds and posts a recurring checklist task with time, recurrence and additional information
     * only; success closes the screen.
     */
    private void MPatientChecklistSubmit()
    {
        try
        {
            MShowProgressDialog();
            Handler handler = new Handler();

            Runnable r = new Runnable()
            {
                public void run()
                {
                    _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
                    _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);

                    // Blanks the time when the set-time switch is off.
                    if (!_SetTimeState)
                    {
                        _Time = "";
                    }

                    String WeeklyDaysReplaceString = _TV_Schedule_AddTask_Weekly_Days.getText().toString();
                    WeeklyDaysReplaceString = WeeklyDaysReplaceString.replace("\n", "#");
                    if (WeeklyDaysReplaceString.endsWith("#"))
                    {
                        WeeklyDaysReplaceString =  WeeklyDaysReplaceString.substring(0, WeeklyDaysReplaceString.length() - 1);
                    }

                    // No checklist data is sent; MLoadPatientChecklist only confirmed that one
                    // exists.
                    JsonObject JsonObject = _JsonObjectClass.PPost_Schedule_AddPatientChecklistMaster_Json(
                            Long.toString(_SHAREDPREFERENCE.get_PatientID()),
                            _TextInput_Schedule_AddTask_AdditionalInfo.getEditText().getText().toString(),
                            _Time, WeeklyDaysReplaceString,
                            String.valueOf(_TGL_Schedule_AddTask_Daily_Switch.isChecked()));

                    Call<MDL_GeneralResult> CallAPI = _APIInterface.postMasterAddPatientChecklist(JsonObject);

                    CallAPI.enqueue(new Callback<MDL_GeneralResult>()
                    {
                        @Override
                        public void onResponse(Call<MDL_GeneralResult> call, Response<MDL_GeneralResult> response)
                        {
                            if (response.isSuccessful())
                            {
                                boolean isSuccess = response.body()._isSuccess;
                                if (isSuccess)
                                {
                                    if (!response.body()._ErrorMsg.equals(""))
                                    {
                                        MShowAPIProgressError(response.body()._ErrorMsg);
                                    }
                                    else
                                    {
                                        MDismissProgressDialog();
                                        finish();
                                    }
                                }
                                else
                                {
                                    MShowAPIProgressError(response.body()._ErrorMsg);
                                }
                            }
                            else
                            {
                                MServerErrorSubmitting();
                            }
                        }

                        @Override
                        public void onFailure(Call<MDL_GeneralResult> call, Throwable t)
                        {
                            MServerErrorSubmitting();
                        }
                    });
                }
            };

            handler.post(r);

        }
        catch (Exception ex)
        {
            MErrorSubmitting();
        }
    }

    /**
     * Builds and posts a recurring mood evaluation with time, recurrence and additional
     * information; success closes the screen.
     */
    private void MMoodSubmit()
    {
        try
        {
            MShowProgressDialog();
            Handler handler = new Handler();

            Runnable r = new Runnable()
            {
                public void run()
                {
                    _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
                    _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);

                    // Blanks the time when the set-time switch is off.
                    if (!_SetTimeState)
                    {
                        _Time = "";
                    }

                    String WeeklyDaysReplaceString = _TV_Schedule_AddTask_Weekly_Days.getText().toString();
                    WeeklyDaysReplaceString = WeeklyDaysReplaceString.replace("\n", "#");
                    if (WeeklyDaysReplaceString.endsWith("#"))
                    {
                        WeeklyDaysReplaceString =  WeeklyDaysReplaceString.substring(0, WeeklyDaysReplaceString.length() - 1);
                    }

                    JsonObject JsonObject = _JsonObjectClass.PPost_Schedule_AddMoodEvaluation_Json(
                            Long.toString(_SHAREDPREFERENCE.get_PatientID()),
                            _TextInput_Schedule_AddTask_AdditionalInfo.getEditText().getText().toString(),
                            _Time, WeeklyDaysReplaceString,
                            String.valueOf(_TGL_Schedule_AddTask_Daily_Switch.isChecked()));

                    Call<MDL_GeneralResult> CallAPI = _APIInterface.postMasterAddMoodEvaluation(JsonObject);

                    CallAPI.enqueue(new Callback<MDL_GeneralResult>()
                    {
                        @Override
                        public void onResponse(Call<MDL_GeneralResult> call, Response<MDL_GeneralResult> response)
                        {
                            if (response.isSuccessful())
                            {
                                boolean isSuccess = response.body()._isSuccess;
                                if (isSuccess)
                                {
                                    if (!response.body()._ErrorMsg.equals(""))
                                    {
                                        MShowAPIProgressError(response.body()._ErrorMsg);
                                    }
                                    else
                                    {
                                        MDismissProgressDialog();
                                        finish();
                                    }
                                }
                                else
                                {
                                    MShowAPIProgressError(response.body()._ErrorMsg);
                                }
                            }
                            else
                            {
                                MServerErrorSubmitting();
                            }
                        }

                        @Override
                        public void onFailure(Call<MDL_GeneralResult> call, Throwable t)
                        {
                            MServerErrorSubmitting();
                        }
                    });
                }
            };

            handler.post(r);

        }
        catch (Exception ex)
        {
            MErrorSubmitting();
        }
    }

    /**
     * Builds and posts the recurring personal-care task with the committed type's ID; success
     * closes the screen.
     */
    private void MPersonalCareSubmit()
    {
        try
        {
            MShowProgressDialog();
            Handler handler = new Handler();

            Runnable r = new Runnable()
            {
                public void run()
                {
                    _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
                    _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);

                    // Blanks the time when the set-time switch is off.
                    if (!_SetTimeState)
                    {
                        _Time = "";
                    }

                    String WeeklyDaysReplaceString = _TV_Schedule_AddTask_Weekly_Days.getText().toString();
                    WeeklyDaysReplaceString = WeeklyDaysReplaceString.replace("\n", "#");
                    if (WeeklyDaysReplaceString.endsWith("#"))
                    {
                        WeeklyDaysReplaceString =  WeeklyDaysReplaceString.substring(0, WeeklyDaysReplaceString.length() - 1);
                    }

                    // The type ID comes from the committed index, which MPersonalCareValidation
                    // has confirmed by requiring a type label.
                    JsonObject JsonObject = _JsonObjectClass.PPost_Schedule_AddPersonalCareMaster_Json(
                            Long.toString(_SHAREDPREFERENCE.get_PatientID()),
                            _TextInput_Schedule_AddTask_AdditionalInfo.getEditText().getText().toString(),
                            Long.toString(_PersonalCareList.get(_PersonalCareAddedSelected)._PersonalCareID),
                            _Time, WeeklyDaysReplaceString,
                            String.valueOf(_TGL_Schedule_AddTask_Daily_Switch.isChecked()));

                    Call<MDL_GeneralResult> CallAPI = _APIInterface.postMasterAddPersonalCare(JsonObject);

                    CallAPI.enqueue(new Callback<MDL_GeneralResult>()
                    {
                        @Override
                        public void onResponse(Call<MDL_GeneralResult> call, Response<MDL_GeneralResult> response)
                        {
                            if (response.isSuccessful())
                            {
                                boolean isSuccess = response.body()._isSuccess;
                                if (isSuccess)
                                {
                                    if (!response.body()._ErrorMsg.equals(""))
                                    {
                                        MShowAPIProgressError(response.body()._ErrorMsg);
                                    }
                                    else
                                    {
                                        MDismissProgressDialog();
                                        finish();
                                    }
                                }
                                else
                                {
                                    MShowAPIProgressError(response.body()._ErrorMsg);
                                }
                            }
                            else
                            {
                                MServerErrorSubmitting();
                            }
                        }

                        @Override
                        public void onFailure(Call<MDL_GeneralResult> call, Throwable t)
                        {
                            MServerErrorSubmitting();
                        }
                    });
                }
            };

            handler.post(r);

        }
        catch (Exception ex)
        {
            MErrorSubmitting();
        }

    }

    /**
     * Requires the daily or the weekly switch to be on and, for weekly, at least one ticked day,
     * showing a toast for whichever check fails first.
     */
    private boolean MValidateDailyWeekly() {

        // Both off fails at once. Both on is not reachable from the screen, because each switch
        // hides the other's row when turned on.
        if(!_TGL_Schedule_AddTask_Daily_Switch.isChecked() && !_TGL_Schedule_AddTask_Weekly_Switch.isChecked())
        {
            Toast.makeText(_CONTEXT, "Please indicate whether this is a weekly or daily task.", Toast.LENGTH_SHORT).show();
            return false;
        }

        if(_TGL_Schedule_AddTask_Weekly_Switch.isChecked())
        {
            // Checks whether at least one day is selected.
            boolean IsDaySelected = false;
            // Stops at the first ticked day; for example only Friday ticked finds index 5 and
            // passes.
            for(int i = 0; i < _DayOfWeekCheckedList.length; i++)
            {
                if(_DayOfWeekCheckedList[i])
                {
                    IsDaySelected = true;
                    break;
                }
            }

            if(!IsDaySelected)
            {
                Toast.makeText(_CONTEXT, "Please select at least one day for the weekly task.", Toast.LENGTH_SHORT).show();
                return false;
            }

            // Weekly with at least one day passes; the days text itself is read from the label at
            // submit time.
            return true;
        }
        else
        {
            return true;
        }
    }

    /**
     * Runs the validator for the committed type and then the daily/weekly check, passing only when
     * both pass. Both always run, so every error message shows at once instead of one at a time.
     */
    private boolean MSubmitValidation()
    {
        // Stays true for a type with no branch below, but such a type returns early anyway.
        boolean IsValidate = true;
        if (_TaskTypeAddedSelected != -1)
        {
            if (_TaskTypeList.get(_TaskTypeAddedSelected).equals("Activity"))
            {
                IsValidate = MActivityValidation();
            }
            else if (_TaskTypeList.get(_TaskTypeAddedSelected).equals("Appointment"))
            {
                IsValidate = MAppointmentValidation();
            }
            else if (_TaskTypeList.get(_TaskTypeAddedSelected).equals("Incident"))
            {
                IsValidate = MIncidentValidation();
            }
            else if (_TaskTypeList.get(_TaskTypeAddedSelected).equals("Meal"))
            {
                IsValidate = MMealValidation();
            }
            else if (_TaskTypeList.get(_TaskTypeAddedSelected).equals("Medication"))
            {
                 IsValidate = MMedicationValidation();
            }
            else if (_TaskTypeList.get(_TaskTypeAddedSelected).equals("Mood Evaluation"))
            {
                 IsValidate = MMoodEvaluationValidation();
            }
            else if (_TaskTypeList.get(_TaskTypeAddedSelected).equals("Patient Checklist") || _TaskTypeList.get(_TaskTypeAddedSelected).equals("Supported Checklist"))
            {
                 IsValidate = MPatientChecklistValidation();
            }
            else if (_TaskTypeList.get(_TaskTypeAddedSelected).equals("Personal Care"))
            {
                 IsValidate = MPersonalCareValidation();
            }
            else
            {
                // A committed label with no validator passes without the daily/weekly check.
                return true;
            }

            // Called even when the type's own checks failed, so the recurrence toast can appear
            // alongside the field errors.
            boolean isValidateDailyWeekly = MValidateDailyWeekly();

            if(isValidateDailyWeekly && IsValidate){
                return true;
            } else {
                return false;
            }

        }
        else
        {
            // With no type committed, both checks still run so the user sees the task-type error
            // and any recurrence toast, then submit is refused.
            MTaskTypeValidation();
            MValidateDailyWeekly();
            return false;
        }
    }

    /**
     * Checks the task-type label rather than the committed index; MResetDisplay's callers clear
     * both together when a load fails.
     */
    public void MTaskTypeValidation()
    {
        if (_TBV_Schedule_AddTask_TaskType.getText().toString().trim().isEmpty())
        {
            _TextInput_Schedule_AddTask_TaskTypeError.setError("Task type is required");
        }
        else
        {
            _TextInput_Schedule_AddTask_TaskTypeError.setError(null);
        }

    }

    /**
     * Checks the time label text, so a cleared label counts as missing even if _Hour and _Minutes
     * still hold an old pick.
     */
    private void MTimeValidation()
    {
        if (_TBV_Schedule_AddTask_Time.getText().toString().trim().isEmpty())
        {
            _TextInput_Schedule_AddTask_TimeError.setError("Time is required");
        }
        else
        {
            _TextInput_Schedule_AddTask_TimeError.setError(null);
        }
    }

    /**
     * Whitespace-only text counts as empty because of the trim.
     */
    private void MAdditionalInfoValidation()
    {
        if (_TextInput_Schedule_AddTask_AdditionalInfo.getEditText().getText().toString().trim().isEmpty())
        {
            _TextInput_Schedule_AddTask_AdditionalInfo.setError("Additional information is required");
        }
        else
        {
            _TextInput_Schedule_AddTask_AdditionalInfo.setError(null);
        }
    }

    private void M24HasPassedToastMsg()
    {
        Toast.makeText(_CONTEXT, "It is not possible to add a task for more than 24 hours back", Toast.LENGTH_SHORT).show();
    }

    /**
     * Refreshes the task-type, activity-type and, when the switch is on, time errors, then reads
     * them back. An activity labelled "Other" also requires additional information; the result is
     * false if any required check failed.
     */
    private boolean MActivityValidation()
    {
        MTaskTypeValidation();
        MActivityTypeValidation();

        if(_SetTimeState)
        {
            MTimeValidation();
        }

        // Only the task-type and activity-type errors gate this block; the time outcome is
        // computed inside it.
        if (TextUtils.isEmpty(_TextInput_Schedule_AddTask_ActivityTypeError.getError()) && TextUtils.isEmpty(_TextInput_Schedule_AddTask_TaskTypeError.getError()))
        {
            // True unless the switch is on and a time error is set: switch off gives true, switch
            // on with "09:00" picked gives true, switch on with no time gives false.
            boolean IsTimeValid = !(_SetTimeState && !TextUtils.isEmpty(_TextInput_Schedule_AddTask_TimeError.getError()));

            // An "Other" activity with blank information returns false here even when the time is
            // valid.
            if (_ActivityAddedSelected != -1 && _ActivityList.get(_ActivityAddedSelected)._Activity1.equals("Other"))
            {
                MAdditionalInfoValidation();

                if (!TextUtils.isEmpty(_TextInput_Schedule_AddTask_AdditionalInfo.getError()))
                {
                    return false;
                }
            }

            return IsTimeValid;
        }
        // Reached when the task type or activity type is missing.
        return false;
    }

    /**
     * Checks the activity label, which MSelectActivity fills, rather than the committed index.
     */
    private void MActivityTypeValidation()
    {
        if (_TBV_Schedule_AddTask_ActivityType.getText().toString().trim().isEmpty())
        {
            _TextInput_Schedule_AddTask_ActivityTypeError.setError("Activity Type is required");
        }
        else
        {
            _TextInput_Schedule_AddTask_ActivityTypeError.setError(null);
        }
    }

    /**
     * Runs every appointment check before reading any error back, so all missing fields are marked
     * at once. The time is always checked because the appointment section removes the set-time
     * switch.
     */
    private boolean MAppointmentValidation()
    {
        MTaskTypeValidation();
        MAppointmentWithValidation();
        MAppointmentLocationValidation();
        MAppointmentReasonValidation();
        MTimeValidation();
        if (TextUtils.isEmpty(_TextInput_Schedule_AddTask_TaskTypeError.getError()) && TextUtils.isEmpty(_TextInput_Schedule_AddTask_AppointmentWith.getError()) && TextUtils.isEmpty(_TextInput_Schedule_AddTask_AppointmentLocation.getError()) && TextUtils.isEmpty(_TextInput_Schedule_AddTask_AppointmentReason.getError()) && TextUtils.isEmpty(_TextInput_Schedule_AddTask_TimeError.getError()))
        {
            return true;
        }
        return false;
    }

    /**
     * Also runs from the field's text watcher, so the error follows the text as it is typed.
     */
    private void MAppointmentWithValidation()
    {
        if (_TextInput_Schedule_AddTask_AppointmentWith.getEditText().getText().toString().trim().isEmpty())
        {
            _TextInput_Schedule_AddTask_AppointmentWith.setError("Appointment with is required");
        }
        else
        {
            _TextInput_Schedule_AddTask_AppointmentWith.setError(null);
        }
    }

    /**
     * Also runs from the field's text watcher after each edit.
     */
    private void MAppointmentLocationValidation()
    {
        if (_TextInput_Schedule_AddTask_AppointmentLocation.getEditText().getText().toString().trim().isEmpty())
        {
            _TextInput_Schedule_AddTask_AppointmentLocation.setError("Appointment location is required");
        }
        else
        {
            _TextInput_Schedule_AddTask_AppointmentLocation.setError(null);
        }
    }

    /**
     * Also runs from the field's text watcher after each edit.
     */
    private void MAppointmentReasonValidation()
    {
        if (_TextInput_Schedule_AddTask_AppointmentReason.getEditText().getText().toString().trim().isEmpty())
        {
            _TextInput_Schedule_AddTask_AppointmentReason.setError("Reason for Appointment is required");
        }
        else
        {
            _TextInput_Schedule_AddTask_AppointmentReason.setError(null);
        }
    }

    /**
     * Requires the task type, a time and additional information, refreshing all three errors
     * before reading them.
     */
    private boolean MIncidentValidation()
    {
        MTaskTypeValidation();
        MTimeValidation();
        MAdditionalInfoValidation();
        if (TextUtils.isEmpty(_TextInput_Schedule_AddTask_TaskTypeError.getError()) && TextUtils.isEmpty(_TextInput_Schedule_AddTask_TimeError.getError()) && TextUtils.isEmpty(_TextInput_Schedule_AddTask_AdditionalInfo.getError()))
        {
            return true;
        }
        return false;
    }

    /**
     * Refreshes the task-type and meal errors, the time error when the switch is on, and the
     * information error when the meal is "Other", then combines them.
     */
    private boolean MMealValidation()
    {
        MTaskTypeValidation();
        MMealSectionValidation();

        if(_SetTimeState)
        {
            MTimeValidation();
        }

        if (_MealAddedSelected != -1 && _MealList.get(_MealAddedSelected)._Meal1.equals("Other"))
        {
            MAdditionalInfoValidation();
        }

        // Since && binds tighter than ||, the time part reads (switch on and no time error) or
        // switch off. The last group passes when no meal is committed, the meal is not "Other", or
        // the information error is empty; a missing meal still fails through the meal error.
        if (TextUtils.isEmpty(_TextInput_Schedule_AddTask_TaskTypeError.getError()) && TextUtils.isEmpty(_TextInput_Schedule_AddTask_MealError.getError()) && (_SetTimeState && TextUtils.isEmpty(_TextInput_Schedule_AddTask_TimeError.getError()) || !_SetTimeState) && (_MealAddedSelected == -1 || !_MealList.get(_MealAddedSelected)._Meal1.equals("Other") || TextUtils.isEmpty(_TextInput_Schedule_AddTask_AdditionalInfo.getError())))
        {
            return true;
        }
        return false;
    }

    /**
     * Checks the meal label that MSelectMeal fills.
     */
    private void MMealSectionValidation()
    {
        if (_TBV_Schedule_AddTask_Meal.getText().toString().trim().isEmpty())
        {
            _TextInput_Schedule_AddTask_MealError.setError("Meal type is required");
        }
        else
        {
            _TextInput_Schedule_AddTask_MealError.setError(null);
        }
    }

    /**
     * Requires the task type and a committed medication; with the set-time switch on, every time
     * row must also be filled.
     */
    private boolean MMedicationValidation()
    {
        MTaskTypeValidation();
        MMedicationFieldValidation();

        // MMedicationTimeValidation is last in the && chain, so row errors are marked only when
        // the type and medication checks passed.
        if(_SetTimeState){
            if (TextUtils.isEmpty(_TextInput_Schedule_AddTask_TaskTypeError.getError()) && TextUtils.isEmpty(_TextInput_Schedule_AddTask_MedicationError.getError()) && MMedicationTimeValidation())
            {
                return true;
            }
            return false;
        } else {
            if (TextUtils.isEmpty(_TextInput_Schedule_AddTask_TaskTypeError.getError()) && TextUtils.isEmpty(_TextInput_Schedule_AddTask_MedicationError.getError()))
            {
                return true;
            }
            else{
                return false;
            }
        }

    }

    /**
     * An empty list fails with a section error. Otherwise each row with a blank time gets its own
     * error text and every filled row has its error cleared; one blank row among three fails the
     * whole check.
     */
    private boolean MMedicationTimeValidation()
    {
        if(_MedicationTimeList.size() == 0)
        {
            _TextInput_Schedule_AddTask_MedicationTimeError.setError("Please add a time.");
            return false;
        }
        else
        {
            _TextInput_Schedule_AddTask_MedicationTimeError.setError(null);
            boolean IsValidate = true;
            // Writes into the rows the adapter displays, so the errors appear once the adapter is
            // notified.
            for(CL_Schedule_AddTask_MedicationTime Timeslot : _MedicationTimeList)
            {
                if(Timeslot._Time.equals(""))
                {
                    Timeslot._ErrorMsg = "Please select a time";
                    IsValidate = false;
                }
                else
                {
                    Timeslot._ErrorMsg = "";
                }
            }
            // Redraws after all rows are marked, so every row shows its current error in one pass.
            _MedicationTimeAdapter.notifyDataSetChanged();
            return IsValidate;
        }
    }

    /**
     * Checks the committed index rather than a label; -1 means nothing has been chosen.
     */
    private void MMedicationFieldValidation()
    {
        if(_MedicationAddedSelected == -1)
        {
            _TextInput_Schedule_AddTask_MedicationError.setError("Please select a medication.");
        }
        else
        {
            _TextInput_Schedule_AddTask_MedicationError.setError(null);
        }
    }

    /**
     * Only the task type, plus the time when the set-time switch is on, is required; additional
     * information is optional here.
     */
    private boolean MPatientChecklistValidation()
    {
        MTaskTypeValidation();

        if(_SetTimeState)
        {
            MTimeValidation();
        }

        if(_SetTimeState) {
            if (TextUtils.isEmpty(_TextInput_Schedule_AddTask_TaskTypeError.getError()) && TextUtils.isEmpty(_TextInput_Schedule_AddTask_TimeError.getError()))
            {
                return true;
            }
            return false;
        } else {
            if (TextUtils.isEmpty(_TextInput_Schedule_AddTask_TaskTypeError.getError()))
            {
                return true;
            }
            return false;
        }


    }

    /**
     * Same rule as the checklist: task type, plus time when the set-time switch is on.
     */
    private boolean MMoodEvaluationValidation()
    {
        MTaskTypeValidation();

        if(_SetTimeState)
        {
            MTimeValidation();
        }

        if(_SetTimeState) {
            if (TextUtils.isEmpty(_TextInput_Schedule_AddTask_TaskTypeError.getError()) && TextUtils.isEmpty(_TextInput_Schedule_AddTask_TimeError.getError()))
            {
                return true;
            }
            return false;
        } else {
            if (TextUtils.isEmpty(_TextInput_Schedule_AddTask_TaskTypeError.getError()))
            {
                return true;
            }
            return false;
        }
    }

    /**
     * Refreshes the task-type, personal-care-type and, when the switch is on, time errors. An
     * "Other" type additionally requires information; with the switch off the time error is
     * ignored.
     */
    private boolean MPersonalCareValidation()
    {
        MTaskTypeValidation();

        if(_SetTimeState)
        {
            MTimeValidation();
        }
        MPersonalCareTypeValidation();

        boolean IsAdditionalInfoValid = true;
        // Only checked once a type is committed, because _PersonalCareList exists only after the
        // section has loaded.
        if (_PersonalCareAddedSelected != -1 && _PersonalCareList.get(_PersonalCareAddedSelected)._PersonalCare1.equals("Other"))
        {
            MAdditionalInfoValidation();

            if (!TextUtils.isEmpty(_TextInput_Schedule_AddTask_AdditionalInfo.getError()))
            {
                IsAdditionalInfoValid = false;
            }
        }
        if(_SetTimeState) {
            if (TextUtils.isEmpty(_TextInput_Schedule_AddTask_TaskTypeError.getError()) && TextUtils.isEmpty(_TextInput_Schedule_AddTask_TimeError.getError()) && TextUtils.isEmpty(_TextInput_Schedule_AddTask_PersonalCareError.getError()) && IsAdditionalInfoValid) {
                return true;
            }
            return false;
        } else {
            if (TextUtils.isEmpty(_TextInput_Schedule_AddTask_TaskTypeError.getError()) && TextUtils.isEmpty(_TextInput_Schedule_AddTask_PersonalCareError.getError()) && IsAdditionalInfoValid) {
                return true;
            }
            return false;
        }
    }

    /**
     * Checks the label text that MSelectPersonalCare fills.
     */
    private void MPersonalCareTypeValidation()
    {
        if (_TBV_Schedule_AddTask_PersonalCare.getText().toString().trim().isEmpty())
        {
            _TextInput_Schedule_AddTask_PersonalCareError.setError("Personal care type is required");
        }
        else
        {
            _TextInput_Schedule_AddTask_PersonalCareError.setError(null);
        }
    }

    /**
     * Registers a fresh connectivity receiver each time the screen resumes; onPause unregisters
     * it, so there is one registration per resumed period.
     */
    @Override
    protected void onResume()
    {
        _NetworkReceiver = new CL_NetworkReceiver();
        // CONNECTIVITY_ACTION broadcasts reach this receiver only while it is registered, that is
        // between onResume and onPause.
        registerReceiver(_NetworkReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        super.onResume();
    }

    /**
     * Closes any connection-lost dialog and unregisters the receiver from onResume before the
     * screen leaves the foreground.
     */
    @Override
    protected void onPause()
    {
        CL_ConnectionLostDialog.PCloseAlertDialog();
        // Must stay paired with the registerReceiver call in onResume; unregistering a receiver
        // that is not registered throws.
        unregisterReceiver(_NetworkReceiver);
        super.onPause();
    }

}
