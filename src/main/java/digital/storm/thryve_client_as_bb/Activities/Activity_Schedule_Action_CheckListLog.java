/*
 * Shows a patient's checklist questions fetched from the server in a list, checks that mandatory
 * questions are answered, and posts the answers back as two encoded strings tied to the daily log
 * ID passed in the intent. Startup builds the toolbar and queues the fetch. The fetch callback
 * fills _ChecklistLogList, attaches the adapter, then swaps the loader for the content. The submit
 * menu item runs validation, which rebuilds the adapter so field errors show, and then encodes and
 * sends the answers. Leaving by home or back reads a shared-preferences unsaved flag, then either
 * clears the unsaved keys and closes or asks for confirmation first.
 */
package digital.storm.thryve_client_as_bb.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import digital.storm.thryve_client_as_bb.Adapters.CL_Schedule_Action_PatientChecklist_Adapter;
import digital.storm.thryve_client_as_bb.Models.MDL_PatientChecklist;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GeneralResult;
import digital.storm.thryve_client_as_bb.Models.Result.RSLT_GetPatientChecklist;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Activity_Schedule_Action_CheckListLog extends AppCompatActivity {
    Retrofit _Retrofit;
    INF_Retrofit_API_Interface _APIInterface;
    Context _CONTEXT;
    CL_SharedPreferences _SHAREDPREFERENCE;
    CL_Constants_Globals _CONSTANTS;
    ProgressDialog _SubmittingDialog;
    LinearLayout _LL_Content;
    LinearLayout _LL_Loader;
    AlertDialog _ConfirmDialog;
    CL_NetworkReceiver _NetworkReceiver;

    /**
     * Read from the launching intent and sent unchanged as the first argument of the create
     * request; nothing else here uses it.
     */
    String _DailyLogID;

    //Recycler View
    ArrayList<MDL_PatientChecklist> _ChecklistLogList;
    /**
     * The adapter is given the same list instance that validation writes _FieldErrorMsg into and
     * that submission reads answers from; validation replaces the adapter with a new one over that
     * same list.
     */
    CL_Schedule_Action_PatientChecklist_Adapter _ChecklistLogAdapter;
    LinearLayoutManager _LayoutManager;
    RecyclerView _TBL_ChecklistLog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_action_check_list_log);
        MInit();
    }

    /**
     * Setup order matters: _CONTEXT, _CONSTANTS, the RecyclerView and _SHAREDPREFERENCE are
     * assigned before MLoadQuestions, whose callbacks use them. Any exception during setup is
     * caught, which closes the loader and shows the lost-connection toast through MErrorLoad.
     */
    private void MInit()
    {
        try
        {
            _CONTEXT = this;
            _CONSTANTS = new CL_Constants_Globals();
            _TBL_ChecklistLog = (RecyclerView) findViewById(R.id.TBL_Schedule_Action_Checklist_Questions);

            // If the extra is missing this is null, and that null is passed through unchanged to
            // the create request.
            _DailyLogID = (String) getIntent().getSerializableExtra("_DailyLogID");

            _SHAREDPREFERENCE = new CL_SharedPreferences(_CONTEXT);

            //Toolbar
            setSupportActionBar((Toolbar) findViewById(R.id.tb_Schedule_Action_PatientChecklist_AddPatientChecklistTab));
            // getSupportActionBar is non-null here only because the toolbar was installed just
            // above; the cancel drawable replaces the up arrow, and its taps arrive as
            // android.R.id.home in onOptionsItemSelected.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.cancel);


            String _FirstName = _SHAREDPREFERENCE.get_Patient_FirstName();
            String _PreferredName = _SHAREDPREFERENCE.get_Patient_PreferredName();

            // The preferred name wins whenever it is non-null and non-empty; an empty preferred
            // name falls back to the first name, giving a title such as first name plus "'s
            // checklist".
            String _DisplayName = _FirstName;
            if(_PreferredName != null && !_PreferredName.isEmpty())
                _DisplayName = _PreferredName;

            getSupportActionBar().setTitle(_DisplayName + "'s checklist");

            MLoadQuestions();
        }
        catch (Exception ex)
        {

            MErrorLoad();
        }
    }

    private void MLoadQuestions()
    {
        // A Handler built on the main thread posts to the main looper, so the request starts after
        // the current onCreate message finishes rather than inline.
        Handler _Handler = new Handler();

        _Handler.post(new Runnable() {
            @Override
            public void run() {
                try
                {
                    // The client and interface are rebuilt on each request and stored in fields
                    // that the submit path overwrites in the same way.
                    _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
                    _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);

                    // The stored patient ID is sent as a decimal string; the questions fetched
                    // depend only on that ID, not on _DailyLogID.
                    Call<RSLT_GetPatientChecklist> _call = _APIInterface.postScheduleGetPatientChecklist(Long.toString(_SHAREDPREFERENCE.get_PatientID()));
                    _call.enqueue(new Callback<RSLT_GetPatientChecklist>() {
                        @Override
                        public void onResponse(Call<RSLT_GetPatientChecklist> _call, Response<RSLT_GetPatientChecklist> _response) {

                            // isSuccessful is true only for HTTP 2xx. Any other status, like a
                            // transport failure in onFailure, goes to MServerError, which closes
                            // the loader and shows the server error dialog.
                            if(_response.isSuccessful()){

                                RSLT_GetPatientChecklist _Response = _response.body();

                                if (_Response._isSuccess)
                                {
                                    // A response flagged successful but carrying a non-empty error
                                    // message is still treated as an error. The API error
                                    // outcomes and the list path below all close the page loader.
                                    if (!_Response._ErrorMsg.equals(""))
                                    {
                                        MClosePageLoader();
                                        CL_Utilities.PGeneralAPIError(_Response._ErrorMsg, _CONTEXT, _CONSTANTS);
                                    }
                                    else
                                    {
                                        // A fresh list is built on each load. The layout manager,
                                        // animator and adapter are attached here for the first
                                        // time, and the loader is hidden only after the adapter is
                                        // set.
                                        _ChecklistLogList = new ArrayList<>();
                                        _ChecklistLogList.addAll(_Response._List_PATIENTCHECKLIST);

                                        _ChecklistLogAdapter = new CL_Schedule_Action_PatientChecklist_Adapter(_CONTEXT, _ChecklistLogList);
                                        _LayoutManager = new LinearLayoutManager(_CONTEXT);
                                        _TBL_ChecklistLog.setLayoutManager(_LayoutManager);
                                        _TBL_ChecklistLog.setItemAnimator(new DefaultItemAnimator());
                                        _TBL_ChecklistLog.setAdapter(_ChecklistLogAdapter);

                                        MClosePageLoader();
                                    }
                                }
                                else
                                {
                                    MClosePageLoader();
                                    CL_Utilities.PGeneralAPIError(_Response._ErrorMsg, _CONTEXT, _CONSTANTS);
                                }
                            }
                            else
                                MServerError();
                        }

                        @Override
                        public void onFailure(Call<RSLT_GetPatientChecklist> call, Throwable t)
                        {
                            MServerError();
                        }
                    });
                }
                catch (Exception ex)
                {
                    MErrorLoad();
                }

            }
        });

    }

    /**
     * Handles exceptions thrown while starting setup or the load request: the content area is
     * still revealed, and a long toast replaces the server error dialog.
     */
    private void MErrorLoad()
    {
        MClosePageLoader();

        String _Msg = "Viva Viv Support has lost connection to it\u2019s database";
        Toast toast = Toast.makeText(_CONTEXT, _Msg, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Used for HTTP errors and transport failures of the load request; submit failures use
     * MSubmittingServerError, which closes the progress dialog instead of the loader.
     */
    private void MServerError()
    {
        MClosePageLoader();
        CL_API_ServerError_Dialog.POpenAlertDialog(_CONTEXT);
    }

    /**
     * The views are looked up on every call rather than kept from MInit. The swap is delayed 100
     * ms on the calling thread's looper. Every load outcome ends here, so the content becomes
     * visible even when an error toast or dialog is shown.
     */
    private void MClosePageLoader()
    {
        Handler _Handler = new Handler();
        _LL_Content = (LinearLayout) findViewById(R.id.LL_Content);
        _LL_Loader = (LinearLayout) findViewById(R.id.LL_Loader);

        _Handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                _LL_Loader.setVisibility(View.GONE);
                _LL_Content.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Supplies the action_Submit item that onOptionsItemSelected sends to
        // MAddPatientChecklist.
        getMenuInflater().inflate(R.menu.mrf_submit_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        //Remove Keyboard
        MClearFocusHideKeybaord();

        // The home item is the cancel icon set in MInit. When the unsaved flag is false, the
        // unsaved keys are still cleared before finishing; when it is true, MConfirmDialog
        // decides.
        if (item.getItemId() == android.R.id.home)
        {
            if(!_SHAREDPREFERENCE.is_Unsaved_Schedule_PatientChecklist())
            {
                _SHAREDPREFERENCE.PDeleteUnsavedChangeCheckedKeys();
                finish();
            }
            else
                MConfirmDialog();
        }
        else if (item.getItemId() == R.id.action_Submit)
            MAddPatientChecklist();

        // The superclass result is returned for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        //Remove Keyboard
        MClearFocusHideKeybaord();

        // Uses the same rule as the home button, except that leaving goes through the default back
        // handling instead of finish().
        if(!_SHAREDPREFERENCE.is_Unsaved_Schedule_PatientChecklist())
        {
            _SHAREDPREFERENCE.PDeleteUnsavedChangeCheckedKeys();
            super.onBackPressed();
        }
        else
            MConfirmDialog();
    }

    /**
     * Runs before every menu action, back press and submit, so the keyboard is hidden and focus is
     * dropped before any dialog or validation.
     */
    private void MClearFocusHideKeybaord()
    {
        CL_Utilities.PHideKeyboard(getWindow().getDecorView().getRootView(), _CONTEXT);
        getWindow().getDecorView().getRootView().clearFocus();
    }

    /**
     * Callers pass only strings that end with '#', so the string is never empty and exactly that
     * trailing separator is removed.
     */
    private static String removeLastChar(String s) {
        return s.substring(0, s.length()-1);
    }

    /**
     * The progress dialog is shown before validation. Each failing path dismisses it through
     * MCloseSubmittingDialog, MSubmittingServerError or MSubmittingError, while a successful
     * create clears the unsaved keys and finishes the activity.
     */
    private void MAddPatientChecklist()
    {
        try
        {
            //Submitting Modal
            _SubmittingDialog = CL_Utilities.PAnyGeneralProgressDialog(_CONTEXT, "Submitting");
            _SubmittingDialog.show();

            //Remove Keyboard
            MClearFocusHideKeybaord();

            if(MPatientChecklistValidation())
            {
                // Tracks whether the current item produced an entry, so a '#' separator follows
                // only answered items and unanswered questions leave no empty slot.
                boolean _HasAnAnswer = false;

                // Each answered item adds QuestionID@value to _AnswerIDList and one type letter to
                // _AnswerTypeString, so the nth '#'-separated entry of each string describes the
                // same question.
                String _AnswerIDList = "";
                String _AnswerTypeString = "";

                //Create String of Answer IDs
                for (int _j = 0; _j < _ChecklistLogList.size(); _j++)
                {
                    if(_ChecklistLogList.get(_j)._ChecklistQuestion._AnswerType.equals("Single line of text"))
                    {
                        if(_ChecklistLogList.get(_j)._InputFieldInfo != null && !_ChecklistLogList.get(_j)._InputFieldInfo.equals(""))
                        {
                            // '#' and '@' are the entry and field separators of the encoded
                            // string, so free text has them rewritten to 'hash' and 'at'. The
                            // rewritten text is also stored back into the item, so the list keeps
                            // the edited value.
                            _ChecklistLogList.get(_j)._InputFieldInfo = _ChecklistLogList.get(_j)._InputFieldInfo.replace("#", "hash");
                            _ChecklistLogList.get(_j)._InputFieldInfo = _ChecklistLogList.get(_j)._InputFieldInfo.replace("@", "at");

                            _AnswerIDList = _AnswerIDList + _ChecklistLogList.get(_j)._ChecklistQuestion._QuestionID + "@" + _ChecklistLogList.get(_j)._InputFieldInfo;
                            _AnswerTypeString = _AnswerTypeString + "S";

                            _HasAnAnswer = true;
                        }

                    }
                    else if(_ChecklistLogList.get(_j)._ChecklistQuestion._AnswerType.equals("Paragraph of text"))
                    {
                        if(_ChecklistLogList.get(_j)._InputFieldInfo != null && !_ChecklistLogList.get(_j)._InputFieldInfo.equals(""))
                        {
                            _ChecklistLogList.get(_j)._InputFieldInfo = _ChecklistLogList.get(_j)._InputFieldInfo.replace("#", "hash");
                            _ChecklistLogList.get(_j)._InputFieldInfo = _ChecklistLogList.get(_j)._InputFieldInfo.replace("@", "at");

                            _AnswerIDList = _AnswerIDList + _ChecklistLogList.get(_j)._ChecklistQuestion._QuestionID + "@" + _ChecklistLogList.get(_j)._InputFieldInfo;
                            _AnswerTypeString = _AnswerTypeString + "P";

                            _HasAnAnswer = true;
                        }

                    }
                    else if(_ChecklistLogList.get(_j)._ChecklistQuestion._AnswerType.equals("Number"))
                    {
                        // Number, Time and Yes or No values are appended as entered, without the
                        // separator replacement applied to free text.
                        if(_ChecklistLogList.get(_j)._InputFieldInfo != null && !_ChecklistLogList.get(_j)._InputFieldInfo.equals(""))
                        {
                            _AnswerIDList = _AnswerIDList + _ChecklistLogList.get(_j)._ChecklistQuestion._QuestionID + "@" + _ChecklistLogList.get(_j)._InputFieldInfo;
                            _AnswerTypeString = _AnswerTypeString + "N";

                            _HasAnAnswer = true;
                        }

                    }
                    else if(_ChecklistLogList.get(_j)._ChecklistQuestion._AnswerType.equals("Time"))
                    {
                        if(_ChecklistLogList.get(_j)._InputFieldInfo != null && !_ChecklistLogList.get(_j)._InputFieldInfo.equals(""))
                        {
                            _AnswerIDList = _AnswerIDList + _ChecklistLogList.get(_j)._ChecklistQuestion._QuestionID + "@" + _ChecklistLogList.get(_j)._InputFieldInfo;
                            _AnswerTypeString = _AnswerTypeString + "T";

                            _HasAnAnswer = true;
                        }

                    }
                    else if(_ChecklistLogList.get(_j)._ChecklistQuestion._AnswerType.equals("Multiple choice checkboxes"))
                    {
                        // Selected option IDs are joined by commas with no trailing comma; for
                        // example, IDs 3 and 4 give '3,4'. Checkbox and radio answers share the
                        // type letter O.
                        if(_ChecklistLogList.get(_j)._MultipleInputIDs.size()>0)
                        {
                            String _OptionList = "";

                            for(int _q = 0; _q < _ChecklistLogList.get(_j)._MultipleInputIDs.size(); _q++)
                            {
                                _OptionList = _OptionList + _ChecklistLogList.get(_j)._MultipleInputIDs.get(_q);

                                if(_q < _ChecklistLogList.get(_j)._MultipleInputIDs.size() - 1)
                                    _OptionList = _OptionList + ",";
                            }

                            _AnswerIDList = _AnswerIDList + _ChecklistLogList.get(_j)._ChecklistQuestion._QuestionID + "@" + _OptionList;
                            _AnswerTypeString = _AnswerTypeString + "O";

                            _HasAnAnswer = true;
                        }

                    }
                    else if(_ChecklistLogList.get(_j)._ChecklistQuestion._AnswerType.equals("Single choice radio buttons"))
                    {
                        // -1 means no selection. Otherwise the option at the selected position
                        // supplies the ID that is sent, not the position itself.
                        if(_ChecklistLogList.get(_j)._RadioSelected_Option_Position != -1)
                        {
                            _AnswerIDList = _AnswerIDList + _ChecklistLogList.get(_j)._ChecklistQuestion._QuestionID + "@" + _ChecklistLogList.get(_j)._Options.get(_ChecklistLogList.get(_j)._RadioSelected_Option_Position)._OptionID;
                            _AnswerTypeString = _AnswerTypeString + "O";

                            _HasAnAnswer = true;
                        }

                    }
                    else if(_ChecklistLogList.get(_j)._ChecklistQuestion._AnswerType.equals("Yes or No"))
                    {
                        if(_ChecklistLogList.get(_j)._InputFieldInfo != null && !_ChecklistLogList.get(_j)._InputFieldInfo.equals(""))
                        {
                            _AnswerIDList = _AnswerIDList + _ChecklistLogList.get(_j)._ChecklistQuestion._QuestionID + "@" + _ChecklistLogList.get(_j)._InputFieldInfo;
                            _AnswerTypeString = _AnswerTypeString + "B";

                            _HasAnAnswer = true;
                        }

                    }
                    //Append a # to separate each answer
                    if(_j != _ChecklistLogList.size() - 1) {
                        // A separator follows each answered item except the last. Trace: item 0
                        // (ID 5, Number '12') gives '5@12#' and 'N#'; item 1 (ID 7, blank Yes or
                        // No) adds nothing; item 2, the last (ID 9, checkboxes 3 and 4), gives
                        // '5@12#9@3,4' and 'N#O'.
                        if (_HasAnAnswer==true) {
                            _AnswerIDList = _AnswerIDList + "#";
                            _AnswerTypeString = _AnswerTypeString + "#";
                            _HasAnAnswer = false;
                        }
                    }
                }
                // If the last item is unanswered, the previous answered item has already appended
                // '#', so it is stripped here; '5@12#' becomes '5@12'. If nothing was answered,
                // both strings stay empty and are still sent.
                if (_AnswerIDList.endsWith("#"))
                    _AnswerIDList = removeLastChar(_AnswerIDList);
                if (_AnswerTypeString.endsWith("#"))
                    _AnswerTypeString = removeLastChar(_AnswerTypeString);

                //Send to API
                _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
                _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);

                Call<MDL_GeneralResult> _call = _APIInterface.postScheduleCreateChecklistLog(_DailyLogID, _AnswerIDList, _AnswerTypeString);
                _call.enqueue(new Callback<MDL_GeneralResult>() {
                    @Override
                    public void onResponse(Call<MDL_GeneralResult> _call, Response<MDL_GeneralResult> _response) {

                        if(_response.isSuccessful()){

                            MDL_GeneralResult _Response = _response.body();

                            if (_Response._isSuccess)
                            {
                                if (!_Response._ErrorMsg.equals(""))
                                {
                                    MCloseSubmittingDialog();
                                    CL_Utilities.PGeneralAPIError(_Response._ErrorMsg, _CONTEXT, _CONSTANTS);
                                }
                                else
                                {
                                    //Delete Unsaved Data
                                    _SHAREDPREFERENCE.PDeleteUnsavedChangeCheckedKeys();
                                    finish();
                                }
                            }
                            else
                            {
                                MCloseSubmittingDialog();
                                CL_Utilities.PGeneralAPIError(_Response._ErrorMsg, _CONTEXT, _CONSTANTS);
                            }
                        }
                        else
                            MSubmittingServerError();
                    }

                    @Override
                    public void onFailure(Call<MDL_GeneralResult> call, Throwable t)
                    {
                        MSubmittingServerError();
                    }
                });
            }
            else
                MCloseSubmittingDialog();
        }
        catch (Exception ex)
        {
            MSubmittingError();
        }
    }

    /**
     * The null check covers calls made before any progress dialog was created.
     */
    private void MCloseSubmittingDialog()
    {
        if(_SubmittingDialog != null)
            _SubmittingDialog.dismiss();
    }
    /**
     * Handles exceptions raised while validating, encoding or starting the create request, using
     * the same toast as load errors.
     */
    private void MSubmittingError()
    {
        MCloseSubmittingDialog();

        String _Msg = "Viva Viv Support has lost connection to it\u2019s database";
        Toast toast = Toast.makeText(_CONTEXT, _Msg, Toast.LENGTH_LONG);
        toast.show();
    }
    /**
     * Used for HTTP errors and transport failures of the create request; the activity stays open
     * so the answers can be sent again.
     */
    private void MSubmittingServerError()
    {
        MCloseSubmittingDialog();
        CL_API_ServerError_Dialog.POpenAlertDialog(_CONTEXT);
    }

    //Mandatory Checker
    private boolean MPatientChecklistValidation()
    {
        // Only mandatory items are checked. Each one gets 'Answer is required' when empty, or null
        // when answered, so an error from an earlier attempt disappears once it is fixed. Optional
        // items keep whatever message they had. Every item is checked rather than stopping at the
        // first error, so all messages show together.
        boolean _NoErrorsFound = true;

        for(int _j = 0; _j < _ChecklistLogList.size(); _j++)
        {
            if(_ChecklistLogList.get(_j)._isMandatory)
            {
                if(_ChecklistLogList.get(_j)._ChecklistQuestion._AnswerType.equals("Single line of text"))
                {
                    if(_ChecklistLogList.get(_j)._InputFieldInfo == null)
                        _ChecklistLogList.get(_j)._FieldErrorMsg = "Answer is required";
                    else if(_ChecklistLogList.get(_j)._InputFieldInfo.equals(""))
                        _ChecklistLogList.get(_j)._FieldErrorMsg = "Answer is required";
                    else
                        _ChecklistLogList.get(_j)._FieldErrorMsg = null;

                    if(_ChecklistLogList.get(_j)._FieldErrorMsg != null)
                        _NoErrorsFound = false;
                }
                else if(_ChecklistLogList.get(_j)._ChecklistQuestion._AnswerType.equals("Paragraph of text"))
                {
                    if(_ChecklistLogList.get(_j)._InputFieldInfo == null)
                        _ChecklistLogList.get(_j)._FieldErrorMsg = "Answer is required";
                    else if(_ChecklistLogList.get(_j)._InputFieldInfo.equals(""))
                        _ChecklistLogList.get(_j)._FieldErrorMsg = "Answer is required";
                    else
                        _ChecklistLogList.get(_j)._FieldErrorMsg = null;

                    if(_ChecklistLogList.get(_j)._FieldErrorMsg != null)
                        _NoErrorsFound = false;
                }
                else if(_ChecklistLogList.get(_j)._ChecklistQuestion._AnswerType.equals("Number"))
                {
                    if(_ChecklistLogList.get(_j)._InputFieldInfo == null)
                        _ChecklistLogList.get(_j)._FieldErrorMsg = "Answer is required";
                    else if(_ChecklistLogList.get(_j)._InputFieldInfo.equals(""))
                        _ChecklistLogList.get(_j)._FieldErrorMsg = "Answer is required";
                    else
                        _ChecklistLogList.get(_j)._FieldErrorMsg = null;

                    if(_ChecklistLogList.get(_j)._FieldErrorMsg != null)
                        _NoErrorsFound = false;
                }
                else if(_ChecklistLogList.get(_j)._ChecklistQuestion._AnswerType.equals("Time"))
                {
                    if(_ChecklistLogList.get(_j)._InputFieldInfo == null)
                        _ChecklistLogList.get(_j)._FieldErrorMsg = "Answer is required";
                    else if(_ChecklistLogList.get(_j)._InputFieldInfo.equals(""))
                        _ChecklistLogList.get(_j)._FieldErrorMsg = "Answer is required";
                    else
                        _ChecklistLogList.get(_j)._FieldErrorMsg = null;

                    if(_ChecklistLogList.get(_j)._FieldErrorMsg != null)
                        _NoErrorsFound = false;
                }
                else if(_ChecklistLogList.get(_j)._ChecklistQuestion._AnswerType.equals("Multiple choice checkboxes"))
                {
                    // For checkboxes, an answer means at least one selected ID; for radio buttons
                    // below, it means a position other than -1.
                    if(_ChecklistLogList.get(_j)._MultipleInputIDs.size()>0)
                        _ChecklistLogList.get(_j)._FieldErrorMsg = null;
                    else
                        _ChecklistLogList.get(_j)._FieldErrorMsg = "Answer is required";


                    if(_ChecklistLogList.get(_j)._FieldErrorMsg != null)
                        _NoErrorsFound = false;
                }
                else if(_ChecklistLogList.get(_j)._ChecklistQuestion._AnswerType.equals("Single choice radio buttons"))
                {
                    if(_ChecklistLogList.get(_j)._RadioSelected_Option_Position != -1)
                        _ChecklistLogList.get(_j)._FieldErrorMsg = null;
                    else
                        _ChecklistLogList.get(_j)._FieldErrorMsg = "Answer is required";


                    if(_ChecklistLogList.get(_j)._FieldErrorMsg != null)
                        _NoErrorsFound = false;
                }
                else if(_ChecklistLogList.get(_j)._ChecklistQuestion._AnswerType.equals("Yes or No"))
                {
                    if( _ChecklistLogList.get(_j)._InputFieldInfo == null)
                        _ChecklistLogList.get(_j)._FieldErrorMsg = "Answer is required";
                    else if(_ChecklistLogList.get(_j)._InputFieldInfo.equals(""))
                        _ChecklistLogList.get(_j)._FieldErrorMsg = "Answer is required";
                    else
                        _ChecklistLogList.get(_j)._FieldErrorMsg = null;

                    if(_ChecklistLogList.get(_j)._FieldErrorMsg != null)
                        _NoErrorsFound = false;
                }
            }
        }

        //Make adapter to update field
        Parcelable recyclerViewState;
        // The list layout state, including scroll position, is saved before the adapter and layout
        // manager are replaced, then restored onto the new manager, so redrawing the error
        // messages does not send the list back to the top. This rebuild happens on every
        // validation, pass or fail.
        recyclerViewState = _TBL_ChecklistLog.getLayoutManager().onSaveInstanceState();

        _ChecklistLogAdapter = new CL_Schedule_Action_PatientChecklist_Adapter(_CONTEXT, _ChecklistLogList);
        _LayoutManager = new LinearLayoutManager(_CONTEXT);
        _TBL_ChecklistLog.setLayoutManager(_LayoutManager);
        _TBL_ChecklistLog.setItemAnimator(new DefaultItemAnimator());
        _TBL_ChecklistLog.setAdapter(_ChecklistLogAdapter);

        _TBL_ChecklistLog.getLayoutManager().onRestoreInstanceState(recyclerViewState);

        return _NoErrorsFound;
    }

    private void MConfirmDialog()
    {
        try
        {
            // setCancelable(false) stops back presses and outside touches from closing it, so only
            // the two buttons act.
            AlertDialog.Builder builder = new AlertDialog.Builder(_CONTEXT, R.style.GenericDialogTheme);

            builder.setMessage("You have unsaved changes, continue?")
                    .setCancelable(false)
                    .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    }).setPositiveButton("YES", null);

            //Create Alert
            _ConfirmDialog = builder.create();
            //Display Alert Message
            _ConfirmDialog.show();
            //Button Action and Colour Change
            Button _Okbtn = _ConfirmDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            // The positive listener is attached after show() because getButton returns null before
            // the dialog is shown. A listener set this way also stops the dialog from closing
            // itself, and finish() closes the activity instead.
            _Okbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    _SHAREDPREFERENCE.PDeleteUnsavedChangeCheckedKeys();
                    finish();
                }
            });
            _Okbtn.setTextColor(getResources().getColor(R.color.colour_Model_BtnText));
            _ConfirmDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colour_Model_CancelBtnText));
        }
        catch(Exception ex)
        {
            // If building or styling the dialog fails, the same toast as load errors is shown and
            // the activity stays open.
            String _Msg = "Viva Viv Support has lost connection to it\u2019s database";
            Toast toast = Toast.makeText(_CONTEXT, _Msg, Toast.LENGTH_LONG);
            toast.show();
        }
    }

    //Connection Recevier
    @Override
    protected void onResume() {
        // A new receiver is created and registered on each resume and unregistered in onPause, so
        // each registration is paired with one unregister.
        _NetworkReceiver = new CL_NetworkReceiver();
        this.registerReceiver(_NetworkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Any open connection-lost dialog is closed before the receiver stops reporting
        // connectivity changes.
        CL_ConnectionLostDialog.PCloseAlertDialog();
        unregisterReceiver(_NetworkReceiver);
        super.onPause();
    }
}
