/*
 * Runs a screen where a patient records an ailment for a chosen day and sends it to the server. On
 * creation it wires the views, sets the date to today, and fetches the list of ailments through
 * Retrofit while a loader covers the content. Tapping the date row opens a date picker that
 * rewrites _Date, and tapping the ailment row opens a single-choice dialog built from
 * _AilmentList. The toolbar add action checks that a type was chosen, then posts the patient ID,
 * the chosen ailment's ID, the free text and _Date. The screen closes when the server reports
 * success with an empty error message.
 */
package digital.storm.thryve_client_as_bb.feature_schedule;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

import digital.storm.thryve_client_as_bb.Models.Result.MDL_Ailment;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GeneralResult;
import digital.storm.thryve_client_as_bb.Models.Result.RSLT_GetAllAilments;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.Threads.CL_DatepickerProcess;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_APIClient;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_API_ServerError_Dialog;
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

public class Activity_Schedule_Add_Ailment extends AppCompatActivity implements View.OnClickListener {

    Context _CONTEXT;
    CL_Constants_Globals _CONSTANTS;
    CL_Retrofit_API_JsonObjects _JsonObjectClass;
    CL_SharedPreferences _SHAREDPREFERENCE;
    LinearLayout _LIN_Schedule_AddAilment_Date;
    LinearLayout _LIN_Schedule_AddAilment_AilmentType;
    TextView _TBV_Schedule_AddAilment_Date;
    TextInputLayout _TextInput_Schedule_Action_AddAilment_Date;
    TextInputLayout _TextInput_Schedule_AddAilment_AilmentTypeError;
    TextInputLayout _TextInput_Schedule_AddAilment_AdditionalInfo;
    TextView _TBV_Schedule_AddAilment_AilmentHeader;
    TextView _TBV_Schedule_AddAilment_AilmentType;
    DatePickerDialog.OnDateSetListener _OnDateListener;
    SimpleDateFormat _Format;
    Calendar _Calendar;
    ProgressDialog _ProgressDialog;
    Retrofit _Retrofit;
    INF_Retrofit_API_Interface _APIInterface;
    CL_NetworkReceiver _NetworkReceiver;
    LinearLayout _LIN_Loader;
    LinearLayout _LIN_Content;
    /**
     * Filled only by a successful list load; both selection indexes below point into it.
     */
    ArrayList<MDL_Ailment> _AilmentList;
    AlertDialog _AlertDialog;
    /**
     * Date sent with the ailment, as year-month-day with a two-digit month and day. It starts
     * equal to _TodayDate and only the picker changes it.
     */
    String _Date;
    /**
     * Today's date in the same form, compared against _Date to decide whether the label shows
     * Today.
     */
    String _TodayDate;
    String _Time = "";
    String str_Selected_Ailment_Id = "";
    /**
     * Row ticked in the open dialog, or -1 for none. It is also the preselected row when the
     * dialog is reopened, and CANCEL resets it.
     */
    int _AilmentSelection = -1;
    /**
     * Row confirmed with ADD and used at submit. It stays -1 until the first confirmation, and
     * CANCEL leaves it unchanged.
     */
    int _AilmentAddedSelected = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_add_ailment);
        MInit();
    }

    private void MInit() {

        _CONTEXT = this;
        _CONSTANTS = new CL_Constants_Globals();
        _JsonObjectClass = new CL_Retrofit_API_JsonObjects();
        _SHAREDPREFERENCE = new CL_SharedPreferences(_CONTEXT);

        _LIN_Schedule_AddAilment_Date = (LinearLayout) findViewById(R.id.LIN_Schedule_AddAilment_Date);
        _LIN_Schedule_AddAilment_AilmentType = (LinearLayout) findViewById(R.id.LIN_Schedule_AddAilment_AilmentType);
        _TBV_Schedule_AddAilment_Date = (TextView) findViewById(R.id.TBV_Schedule_AddAilment_Date);
        _TBV_Schedule_AddAilment_AilmentHeader = (TextView) findViewById(R.id.TBV_Schedule_AddAilment_AilmentHeader);
        _TBV_Schedule_AddAilment_AilmentType = (TextView) findViewById(R.id.TBV_Schedule_AddAilment_AilmentType);
        _TextInput_Schedule_Action_AddAilment_Date = (TextInputLayout) findViewById(R.id.textInput_Schedule_Action_AddAilment_Date);
        _TextInput_Schedule_AddAilment_AilmentTypeError = (TextInputLayout) findViewById(R.id.textInput_Schedule_AddAilment_AilmentTypeError);
        _TextInput_Schedule_AddAilment_AdditionalInfo = (TextInputLayout) findViewById(R.id.textInput_Schedule_AddAilment_AdditionalInfo);

        _LIN_Schedule_AddAilment_Date.setOnClickListener(this);
        _LIN_Schedule_AddAilment_AilmentType.setOnClickListener(this);

        // Locale.US keeps the digits of the stored date the same whatever the device locale.
        _Format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date _TempDate = Calendar.getInstance().getTime();
        // Both fields start identical, so the label reads Today until the picker selects a
        // different day.
        _Date = _TodayDate = _Format.format(_TempDate);
        _TBV_Schedule_AddAilment_Date.setText("Today");

        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_Schedule_AddAilment_Tab);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.cancel);
        getSupportActionBar().setTitle("Add Ailment");

        // Runs when the picker's DONE is pressed. The formatting is posted to the main handler and
        // reads _Year, _Month and _DayOfMonth from CL_DatepickerProcess, which is given the picked
        // values.
        _OnDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker _MDatePicker, final int _mYear, final int _mMonth, final int _mDayOfMonth) {
                new Handler().post(new CL_DatepickerProcess(_mYear, _mMonth, _mDayOfMonth) {
                    @Override
                    public void run() {
                        // The picker's month is zero-based, hence the +1, and each branch pads a
                        // single-digit month or day with a zero. For example, month index 2 and
                        // day 5 give -03-05, while month index 10 and day 12 give -11-12. This
                        // keeps the string comparable with _TodayDate.
                        if (_Month + 1 < 10 && _DayOfMonth < 10) {
                            _Date = _Year + "-0" + (_Month + 1) + "-0" + _DayOfMonth;
                        } else if (_Month + 1 < 10) {
                            _Date = _Year + "-0" + (_Month + 1) + "-" + _DayOfMonth;
                        } else if (_DayOfMonth < 10) {
                            _Date = _Year + "-" + (_Month + 1) + "-0" + _DayOfMonth;
                        } else {
                            _Date = _Year + "-" + (_Month + 1) + "-" + _DayOfMonth;
                        }

                        // A match shows Today. Otherwise _Date is parsed back and shown as the day
                        // and a short month name, so -03-05 shows as 05 Mar in an English locale.
                        // A parse failure leaves the previous label in place.
                        if (_TodayDate.equals(_Date)) {
                            _TBV_Schedule_AddAilment_Date.setText("Today");
                        } else {
                            try {
                                // These reassign the shared _Format field, which is only read
                                // again inside this listener, and each use sets it first.
                                _Format = new SimpleDateFormat("yyyy-MM-dd");
                                Date _TempDate = _Format.parse(_Date);
                                _Format = new SimpleDateFormat("dd MMM");
                                _TBV_Schedule_AddAilment_Date.setText(_Format.format(_TempDate));
                            } catch (Exception ex) {
                            }
                        }
                    }
                });
            }
        };

        // Started last, once the views it updates have been looked up.
        MLoadAilmentList();
    }

    /**
     * Each call creates a new dialog and overwrites the field, so MDismissProgressDialog affects
     * only the most recent one.
     */
    private void MShowProgressDialog() {
        _ProgressDialog = CL_Utilities.PAnyGeneralProgressDialog(_CONTEXT, "Adding");
        _ProgressDialog.show();
    }

    private void MDismissProgressDialog() {
        if (_ProgressDialog != null)
            _ProgressDialog.dismiss();
    }

    /**
     * Shows server-reported errors on both the submit and load paths. The null check in
     * MDismissProgressDialog lets this run on the load path, where no progress dialog may exist.
     */
    private void MShowAPIProgressError(String _ErrorMsg) {
        MDismissProgressDialog();
        CL_Utilities.PGeneralAPIError(_ErrorMsg, _CONTEXT, _CONSTANTS);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mrf_add_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home, drawn with the cancel icon, leaves without saving. action_Add submits, and the
        // screen closes only after a successful response.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.action_Add) {
            MAilmentSubmitApi();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Both loader methods look the views up again and switch them 100 ms later on the main thread.
     * With equal delays, a close posted after a show runs after it, so the content ends up
     * visible.
     */
    private void MClosePageLoader() {
        Handler _handler = new Handler();
        _LIN_Loader = (LinearLayout) findViewById(R.id.LIN_Loader);
        _LIN_Content = (LinearLayout) findViewById(R.id.LIN_Content);

        _handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                _LIN_Loader.setVisibility(View.GONE);
                _LIN_Content.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    private void MShowPageLoader() {
        Handler Handler = new Handler();
        _LIN_Content = (LinearLayout) findViewById(R.id.LIN_Content);
        _LIN_Loader = (LinearLayout) findViewById(R.id.LIN_Loader);

        Handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                _LIN_Loader.setVisibility(View.VISIBLE);
                _LIN_Content.setVisibility(View.GONE);
            }
        }, 100);
    }

    /**
     * Load failures reveal the content again before reporting, so the screen is not left behind
     * the loader.
     */
    private void MServerErrorLoad() {
        MClosePageLoader();
        CL_API_ServerError_Dialog.POpenAlertDialog(_CONTEXT);
    }

    private void MErrorLoad() {
        MClosePageLoader();
        Toast.makeText(_CONTEXT, "Acme Care Support has lost connection to it’s database", Toast.LENGTH_LONG).show();
    }

    /**
     * Opens the picker at the current day each time, not at the previously chosen _Date.
     */
    private void MSetAddAilmentDate() {
        _Calendar = Calendar.getInstance();
        int Year = _Calendar.get(Calendar.YEAR);
        int Month = _Calendar.get(Calendar.MONTH);
        int DayOfMonth = _Calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog _MDatePickerDialog = new DatePickerDialog(_CONTEXT, R.style.Theme_Datepicker, _OnDateListener, Year, Month, DayOfMonth);
        // The dialog buttons exist only after show(), so their text and colours are changed
        // afterwards.
        _MDatePickerDialog.show();
        _MDatePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setText("DONE");
        _MDatePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colour_Model_BtnText));
        _MDatePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setText("CANCEL");
        _MDatePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colour_Model_CancelBtnText));
    }

    /**
     * Submit-path counterparts of the load error helpers: they close the progress dialog instead
     * of the page loader.
     */
    private void MErrorSubmitting() {
        MDismissProgressDialog();
        Toast.makeText(_CONTEXT, "Acme Care Support has lost connection to it’s database", Toast.LENGTH_SHORT).show();
    }

    private void MServerErrorSubmitting() {
        MDismissProgressDialog();
        CL_API_ServerError_Dialog.POpenAlertDialog(_CONTEXT);
    }

    /**
     * MAddAilmentValidation returns true when the type is missing, so submitting stops with the
     * field error shown.
     */
    private void MAilmentSubmitApi() {

        if (MAddAilmentValidation())
            return;

        try {
            MShowProgressDialog();
            Handler _Handler = new Handler();

            // Posting lets the request be built on a later main-thread pass, after the progress
            // dialog is shown. Retrofit's enqueue runs the call in the background and delivers the
            // callbacks on the main thread on Android.
            _Handler.post(new Runnable() {
                public void run() {
                    _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
                    _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);
                    // Sends the patient ID from shared preferences, the ailment ID at the
                    // confirmed index, the additional-info text and _Date. Validation passes only
                    // once MSelectAilment has set the type label, and that method also sets
                    // _AilmentAddedSelected.
                    _APIInterface.postScheduleAddAilment(_JsonObjectClass.PPost_Schedule_AddAilment_Json(Long.toString(_SHAREDPREFERENCE.get_PatientID()),
                            Long.toString(_AilmentList.get(_AilmentAddedSelected)._AilmentID),
                            _TextInput_Schedule_AddAilment_AdditionalInfo.getEditText().getText().toString(),
                            _Date)).enqueue(new Callback<MDL_GeneralResult>() {
                        public void onResponse(Call<MDL_GeneralResult> call, Response<MDL_GeneralResult> response) {

                            // HTTP success with _isSuccess and an empty _ErrorMsg finishes the
                            // screen. Success with a message, or _isSuccess false, shows that
                            // message. A non-2xx status or a transport failure opens the server
                            // error dialog.
                            if (response.isSuccessful()) {

                                if (response.body()._isSuccess) {
                                    if (!response.body()._ErrorMsg.equals("")) {
                                        MShowAPIProgressError(response.body()._ErrorMsg);
                                    } else {
                                        MDismissProgressDialog();
                                        finish();
                                    }
                                } else {
                                    MShowAPIProgressError(response.body()._ErrorMsg);
                                }
                            } else {
                                MServerErrorSubmitting();
                            }
                        }

                        public void onFailure(Call<MDL_GeneralResult> call, Throwable _Error) {
                            MServerErrorSubmitting();
                        }
                    });
                }
            });
        } catch (Exception ex) {
            // Catches failures while showing the progress dialog or posting the task.
            MErrorSubmitting();
        }
    }

    /**
     * Called only from MInit, so the list is fetched once per screen.
     */
    private void MLoadAilmentList() {

        try {
            Handler _Handler = new Handler();

            _Handler.post(new Runnable() {
                public void run() {
                    try {
                        MShowPageLoader();
                        _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
                        _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);
                        _APIInterface.postGetAllAilment().enqueue(new Callback<RSLT_GetAllAilments>() {
                            public void onResponse(Call<RSLT_GetAllAilments> call, Response<RSLT_GetAllAilments> response) {

                                if (response.isSuccessful()) {

                                    if (response.body()._isSuccess) {
                                        // A successful body that still carries a message is
                                        // treated as an error, as on the submit path.
                                        if (!response.body()._ErrorMsg.equals("")) {
                                            MClosePageLoader();
                                            MShowAPIProgressError(response.body()._ErrorMsg);
                                        } else {
                                            // Clears any earlier type error and stores the list
                                            // that the dialog and the submit read.
                                            _TextInput_Schedule_AddAilment_AilmentTypeError.setError(null);
                                            _AilmentList = response.body()._List_AilmentS;
                                            MClosePageLoader();
                                        }
                                    } else {
                                        MClosePageLoader();
                                        MShowAPIProgressError(response.body()._ErrorMsg);
                                    }
                                } else {
                                    MServerErrorLoad();
                                }
                            }

                            public void onFailure(Call<RSLT_GetAllAilments> call, Throwable _Error) {
                                MServerErrorLoad();
                            }
                        });
                    } catch (Exception ex) {
                        MErrorLoad();
                    }
                }
            });
        } catch (Exception ex) {
            Toast.makeText(_CONTEXT, "Acme Care Support has lost connection to it’s database", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the dialog rows from the names in _AilmentList, in list order, so a dialog index is
     * also an index into _AilmentList.
     */
    private void MAilmentListDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(_CONTEXT, R.style.GenericDialogTheme);
            ArrayList<String> List_Ailments = new ArrayList<>();
            for (MDL_Ailment _Ailment1 : _AilmentList) {
                List_Ailments.add(_Ailment1._Ailment1);
            }

            String[] _AilmentsArray = List_Ailments.toArray(new String[_AilmentList.size()]);

            // ADD gets a null listener here and a custom one after show(). Replacing it keeps the
            // dialog open on ADD until MSelectAilment accepts a choice.
            builder.setTitle("Ailment type")
                    .setPositiveButton("ADD", null)
                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            _AilmentSelection = -1;
                        }
                    })
                    .setSingleChoiceItems(_AilmentsArray, _AilmentSelection, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            _AilmentSelection = which;
                        }
                    });

            _AlertDialog = builder.create();
            _AlertDialog.show();

            // Keeps the scrollbar visible so a long list shows that it scrolls; a failure here is
            // ignored.
            try {
                ListView _Listview = _AlertDialog.getListView();
                _Listview.setScrollbarFadingEnabled(false);
            } catch (Exception ex) {
            }

            _AlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MSelectAilment();
                }
            });

            _AlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_BtnText));
            _AlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_CancelBtnText));

        } catch (Exception ex) {
            Toast.makeText(_CONTEXT, "Acme Care Support has lost connection to it’s database", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the ticked index into the confirmed one, shows the ailment name, keeps its ID as text
     * and rechecks the field error before closing the dialog. With nothing ticked, the dialog
     * stays open and a toast asks for a choice.
     */
    private void MSelectAilment() {
        try {
            if (_AilmentSelection != -1) {
                _AilmentAddedSelected = _AilmentSelection;
                _TBV_Schedule_AddAilment_AilmentType.setText(_AilmentList.get(_AilmentAddedSelected)._Ailment1);
                str_Selected_Ailment_Id = String.valueOf(_AilmentList.get(_AilmentAddedSelected)._AilmentID);
                MAilmentTypeValidation();
                if (_AlertDialog != null)
                    _AlertDialog.dismiss();
            } else {
                Toast.makeText(_CONTEXT, "Please select an Ailment.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Toast.makeText(_CONTEXT, "Acme Care Support has lost connection to it’s database", Toast.LENGTH_SHORT).show();
        }
    }

    private void MAilmentTypeValidation() {
        if (_TBV_Schedule_AddAilment_AilmentType.getText().toString().trim().isEmpty()) {
            _TextInput_Schedule_AddAilment_AilmentTypeError.setError("Ailment Type is required");
        } else {
            _TextInput_Schedule_AddAilment_AilmentTypeError.setError(null);
        }
    }

    /**
     * Returns true when the form is invalid. The type check sets or clears the error, and an empty
     * error counts as valid.
     */
    private boolean MAddAilmentValidation() {

        MAilmentTypeValidation();

        boolean _isValid = TextUtils.isEmpty(_TextInput_Schedule_AddAilment_AilmentTypeError.getError());

        return !_isValid;

    }

    /**
     * Only the date and ailment-type rows are registered with this listener in MInit.
     */
    @Override
    public void onClick(View v) {
        final int Id = v.getId();

        switch (Id) {
            case R.id.LIN_Schedule_AddAilment_Date:
                MSetAddAilmentDate();
                break;
            case R.id.LIN_Schedule_AddAilment_AilmentType:
                MAilmentListDialog();
                break;
        }
    }
}
