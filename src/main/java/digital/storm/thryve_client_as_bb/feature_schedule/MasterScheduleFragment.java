/*
 * Shows the recurring daily and weekly tasks for the patient whose ID is in shared preferences,
 * fetched with one Retrofit request per load. onCreateView binds the views, hides the add button
 * for the "V" role and starts the first load. After that, onResume and each reconnect notification
 * from the network receiver start their own loads, all gated by _IsFirstLoad. A successful
 * response is flattened into one list of header rows, task rows and a trailing blank row, then
 * handed to a new adapter. The loader and no-information panels are switched by runnables posted
 * 100 ms later, so each switch lands after whatever was posted before it.
 */
package digital.storm.thryve_client_as_bb.feature_schedule;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.vansuita.pickimage.dialog.PickImageDialog;

import digital.storm.thryve_client_as_bb.Adapters.CL_Master_Task_Adapter;
import digital.storm.thryve_client_as_bb.Adapters.DeleteListener;
import digital.storm.thryve_client_as_bb.Models.MDL_MasterTask;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetMasterSchedule_Result;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_APIClient;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_API_ServerError_Dialog;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_ConnectionLostDialog;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Constants_Globals;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_NetworkReceiver;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Retrofit_API_JsonObjects;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_SharedPreferences;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Utilities;
import digital.storm.thryve_client_as_bb.Utility.Reusable.INF_Retrofit_API_Interface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Observable;
import java.util.Observer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Acts as the network Observer (reload on reconnect), as the DeleteListener passed to the task
 * adapter (refreshData shows the loader and reloads), and as a click listener whose onClick does
 * nothing.
 */
public class MasterScheduleFragment extends Fragment implements Observer, View.OnClickListener, DeleteListener {

    View _View;
    CL_Constants_Globals _CONSTANTS;
    CL_SharedPreferences _SHAREDPREFERENCE;
    CL_Retrofit_API_JsonObjects _JsonObjectClass;
    Retrofit _Retrofit;
    /**
     * Shared load flags: _IsFirstLoad blocks reloads until the first request is issued,
     * _LoadSelectedDate skips scroll restoration once, _is_Connected holds the last network
     * notification, and _IsFabExpanded is not read here.
     */
    boolean _IsFirstLoad = true, _LoadSelectedDate = false,_is_Connected = false, _IsFabExpanded = false;
    INF_Retrofit_API_Interface _APIInterface;
    LinearLayout  _LL_Schedule_DayPicker, _LL_Schedule_NoInfo, _LL_Loader, _LL_Schedule;
    RecyclerView _RV_Master_Tasks;
    /**
     * Rebuilt from scratch on each successful non-empty response, so rows never accumulate across
     * reloads.
     */
    ArrayList<MDL_MasterTask> _MasterScheduleTaskList;
    CL_Master_Task_Adapter _MasterTasksAdapter;
    LinearLayoutManager _LayoutManager;
    /**
     * Layout-manager state restored after a reload, but only when it is non-null and the load is
     * neither the first nor a date selection.
     */
    Parcelable _RecyclerViewState;
    FloatingActionButton _FAB_Menu;
    Calendar _Calendar;
    DatePickerDialog.OnDateSetListener _OnDateListener;
    AlertDialog _alertDialog;
    CL_NetworkReceiver _NetworkReceiver;
    PickImageDialog lc_diag;
    /**
     * Role read once in onCreateView and checked again each time the loader is shown or closed, to
     * decide the add button's visibility.
     */
    String _UserRole;
    View _V_TopDivider, _V_BottomDivider;

    //region Overriden Methods
    public static MasterScheduleFragment newInstance(String param1) {
        MasterScheduleFragment fragment = new MasterScheduleFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public MasterScheduleFragment() {
        // Required empty public constructor
    }
    public static MasterScheduleFragment newInstance() {
        MasterScheduleFragment fragment = new MasterScheduleFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        _View = inflater.inflate(R.layout.fragment_master_schedule, container, false);
        lc_diag = new PickImageDialog();

        try {
            _CONSTANTS = new CL_Constants_Globals();
            _SHAREDPREFERENCE = new CL_SharedPreferences(getContext());
            _JsonObjectClass = new CL_Retrofit_API_JsonObjects();
            _LL_Schedule_DayPicker = (LinearLayout)_View.findViewById(R.id.LL_Schedule_DayPicker);
            _LL_Schedule_NoInfo = (LinearLayout)_View.findViewById(R.id.LL_Schedule_NoInfo);
            _LL_Schedule = (LinearLayout)_View.findViewById(R.id.LL_Schedule);
            _RV_Master_Tasks = (RecyclerView)_View.findViewById(R.id.RV_Master_Tasks);
            _FAB_Menu = (FloatingActionButton) _View.findViewById(R.id.FAB_AddTask);

            // A null role falls into the else branch below, so the add button is hidden both for
            // "V" in any letter case and when no role is stored.
            _UserRole = _SHAREDPREFERENCE.get_UserRole();

            //Visitors ("V") cannot add tasks
            if (_UserRole != null && !_UserRole.equalsIgnoreCase("V")) {
                _FAB_Menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MAddTask();
                    }
                });
            } else {
                _FAB_Menu.setVisibility(View.INVISIBLE);
            }

            // The first load is issued before the flag is cleared, so neither the update callback
            // nor onResume treats this request as a reload.
            MLoadMasterSchedule();
            // Once false, every onResume and every reconnect notification calls
            // MLoadMasterSchedule.
            _IsFirstLoad = false;

        }
        catch (Exception ex)
        {
            // Any exception while binding views or starting the load leaves the no-information
            // screen showing and the loader closed.
            MErrorLoad();
            Toast.makeText(getContext(),
                    "Sample Care Support has lost connection to it\u2019s database",
                    Toast.LENGTH_LONG).show();
        }

        return _View;
    }

    @Override
    public void onPause() {
        // The connection-lost dialog is closed before pausing so it does not stay up over another
        // screen.
        CL_ConnectionLostDialog.PCloseAlertDialog();
        super.onPause();
        // Deregistering here pairs with registration in onResume, so connectivity changes are
        // ignored while the fragment is paused.
        CL_NetworkReceiver.getObservable().deleteObserver(MasterScheduleFragment.this);
    }

    @Override
    public void update(Observable observable, Object data) {
        // The notification payload is unboxed as a Boolean; true marks the device online and
        // triggers a reload once the first load has been issued.
        if((boolean)data)
        {
            _is_Connected = true;

            if(_IsFirstLoad != true)
            {
                MLoadMasterSchedule();
            }
        }
        else
        {
            // Recorded so that a later request failure shows the server-error dialog only while
            // the device is online.
            _is_Connected = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume()
    {
        // Reloads on every resume after the first load, which refreshes the list when returning
        // from the add-task screen.
        if(_IsFirstLoad != true)
        {
            MLoadMasterSchedule();
        }

        // java.util.Observable ignores an observer that is already registered, so repeated resumes
        // do not cause duplicate notifications.
        CL_NetworkReceiver.getObservable().addObserver(MasterScheduleFragment.this);

        super.onResume();
    }
    @Override
    public void onClick(View v) {

    }
    //endregion

    /*********************************************** LOAD METHODS START **********************************************************************************************************************/

    //region Private Methods

    //Event Handler for AddTask Button
    private void MAddTask() {

        // Opens the recurring-task editor; a failure to start it only shows a toast and leaves
        // this screen unchanged.
        try {
            //Start Add Task Activity
            startActivity(new Intent(getContext(),Activity_Schedule_AddRecurringTask.class));
        }
        catch (Exception ex)
        {
            Toast.makeText(getContext(),
                    "Sample Care Support has lost connection to it\u2019s database",
                    Toast.LENGTH_LONG).show();
        }

    }

    //Method to Handle Error loading information
    private void MErrorLoad() {

        //Load No Items Screen
        MNoItemsInScheduleTasks();
        //Hide Page Loader
        MClosePageLoader();
    }

    //Method to Show Page Loader
    private void  MShowPageLoader()
    {
        // A Handler created with no arguments uses the calling thread's Looper, so this must run
        // on a thread that has one, normally the main thread.
        Handler handler = new Handler();
        _LL_Schedule = (LinearLayout)_View.findViewById(R.id.LL_Schedule);
        _LL_Loader = (LinearLayout)_View.findViewById(R.id.LL_Schedule_Loader);

        // The loader is shown 100 ms after posting. A close runnable posted later with the same
        // delay on the same looper runs after this one, so a fast response cannot leave the loader
        // stuck open.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                _LL_Loader.setVisibility(View.VISIBLE);
                _LL_Schedule.setVisibility(View.GONE);

                // The button's visibility is re-applied from the role because the loader and
                // schedule panels are being swapped.
                if (_UserRole != null && !_UserRole.equalsIgnoreCase("V")) {
                    _FAB_Menu.setVisibility(View.VISIBLE);
                } else {
                    _FAB_Menu.setVisibility(View.INVISIBLE);
                }

            }
        }, 100);
    }

    private void  MClosePageLoader()
    {
        // Uses the same 100 ms delay as MShowPageLoader, which keeps show and close in the order
        // they were posted.
        Handler handler = new Handler();
        _LL_Loader = (LinearLayout)_View.findViewById(R.id.LL_Schedule_Loader);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                _LL_Loader.setVisibility(View.GONE);
                // _LL_Schedule is bound in onCreateView, so closing works even when
                // MShowPageLoader was never called.
                _LL_Schedule.setVisibility(View.VISIBLE);

                if (_UserRole != null && !_UserRole.equalsIgnoreCase("V")) {
                    _FAB_Menu.setVisibility(View.VISIBLE);
                } else {
                    _FAB_Menu.setVisibility(View.INVISIBLE);
                }

            }
        }, 100);
    }

    //Get Master Schedule Tasks
    private void  MLoadMasterSchedule()
    {
        try
        {
            // The request is built inside a runnable posted to the main looper, so the view
            // updates in the callbacks stay on the UI thread.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            String str_patientid= Long.toString( _SHAREDPREFERENCE.get_PatientID());

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    //Get Retrofit Instance
                    _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
                    _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);

                    //Get Patient ID
                    String str_patientid= Long.toString( _SHAREDPREFERENCE.get_PatientID());

                    //Call GetMasterSchedule API
                    _APIInterface.postGetMasterSchedule(str_patientid).enqueue(new Callback<MDL_GetMasterSchedule_Result>() {
                        @Override
                        public void onResponse(Call<MDL_GetMasterSchedule_Result> call, Response<MDL_GetMasterSchedule_Result> response) {
                            // An answer that comes after the screen was left is dropped.
                            if (getContext() == null) return;
                            MDL_GetMasterSchedule_Result result;

                            //If the API Call is a Success
                            if ( response.isSuccessful()) {

                                //Get the Result Object
                                result = (MDL_GetMasterSchedule_Result)response.body();

                                //Check if result is success
                                if(result._isSuccess) {

                                    //Check if there were any API returned errors
                                    if(!result._ErrorMsg.equals("")) {
                                        //Load Error Screen
                                        MErrorLoad();//Show General API Error
                                        CL_Utilities.PGeneralAPIError(result._ErrorMsg, getContext(), _CONSTANTS);
                                    }
                                    else
                                    {
                                        //Check if theres no information
                                        if((result._List_DAILYTASKS == null || result._List_DAILYTASKS.size() == 0)
                                                && (result._List_WEEKLYTASKS == null || result._List_WEEKLYTASKS.size() == 0)) {
                                            MNoItemsInScheduleTasks();
                                            MClosePageLoader();
                                        } else {

                                            //Show Master Schedule ListView
                                            MShowItemsInScheduleTasks();

                                            //Initiate ArrayList
                                            _MasterScheduleTaskList = new ArrayList<MDL_MasterTask>();

                                            //Add HEADER Rows Text if there is Data
                                            MDL_MasterTask _WeeklyHeader, _DailyHeader;
                                            _WeeklyHeader = new MDL_MasterTask();
                                            _DailyHeader = new MDL_MasterTask();
                                            // Header rows carry only a _TaskType, plus help text
                                            // in _Task when their section is empty.
                                            _WeeklyHeader._TaskType = "Weekly";
                                            _DailyHeader._TaskType = "Daily";

                                            //Get DAILY Tasks
                                            if (result._List_DAILYTASKS != null) {
                                                if (result._List_DAILYTASKS.size() > 0) {
                                                    _MasterScheduleTaskList.add(_DailyHeader);
                                                    _MasterScheduleTaskList.addAll(result._List_DAILYTASKS);
                                                } else {
                                                    //Add No DAILY Tasks Help Text
                                                    _DailyHeader._Task = getResources().getString(R.string.str_Master_NoDaily);
                                                    _MasterScheduleTaskList.add(_DailyHeader);
                                                }
                                            } else {
                                                //Add No DAILY Tasks Help Text
                                                _DailyHeader._Task = getResources().getString(R.string.str_Master_NoDaily);
                                                _MasterScheduleTaskList.add(_DailyHeader);
                                            }

                                            //Get WEEKLY Tasks
                                            if (result._List_WEEKLYTASKS != null) {
                                                if (result._List_WEEKLYTASKS.size() > 0) {
                                                    _MasterScheduleTaskList.add(_WeeklyHeader);
                                                    _MasterScheduleTaskList.addAll(result._List_WEEKLYTASKS);
                                                } else {
                                                    //Add No WEEKLY Tasks Help Text
                                                    _WeeklyHeader._Task = getContext().getResources().getString(R.string.str_Master_NoWeekly);
                                                    _MasterScheduleTaskList.add(_WeeklyHeader);
                                                }
                                            } else {
                                                //Add No WEEKLY Tasks Help Text
                                                _WeeklyHeader._Task = getResources().getString(R.string.str_Master_NoWeekly);
                                                _MasterScheduleTaskList.add(_WeeklyHeader);
                                            }

                                            //Add Blank Row for spacing on last item of the ListView
                                            MDL_MasterTask _BlankRow = new MDL_MasterTask();
                                            // A trailing row with its own type value gives the
                                            // list spacing after the last real row.
                                            _BlankRow._TaskType = "Blank Row";
                                            _MasterScheduleTaskList.add(_BlankRow);

                                            //Set the ListView Adapter and load the List
                                            //Initiate the adapter and set the state of the layout manager.
                                            _MasterTasksAdapter = new CL_Master_Task_Adapter(getContext(),_MasterScheduleTaskList, MasterScheduleFragment.this);

                                            //Initiate and Create a Layout Manager for Recycler View
                                            _LayoutManager = new LinearLayoutManager(getContext());
                                            // Define recyclerview layout
                                            _RV_Master_Tasks.setLayoutManager(_LayoutManager);
                                            // Define recyclerview item animator
                                            _RV_Master_Tasks.setItemAnimator(new DefaultItemAnimator());
                                            // Attaching the adapter to the recyclerview to populate items
                                            _RV_Master_Tasks.setAdapter(_MasterTasksAdapter);

                                            // Trying to restore the previous state of the recycler view
                                            if (_IsFirstLoad != true && _LoadSelectedDate != true) { // Restoring recycler view position only if the user has moved to a different activity and comeback and not on selection of new date
                                                // A null state means there is nothing to restore,
                                                // and the list stays at the top.
                                                if (_RecyclerViewState != null) {
                                                    _RV_Master_Tasks.getLayoutManager().onRestoreInstanceState(_RecyclerViewState);
                                                }
                                            } else {
                                                if (_LoadSelectedDate == true) {
                                                    // Resetting the flag here means only the single load
                                                    // after a date selection skips restoration.
                                                    _LoadSelectedDate = false; // Resetting the flag to false
                                                }
                                            }

                                            //Hide Page Loader
                                            MClosePageLoader();
                                        }
                                    }
                                }
                                else
                                {
                                    //Load Error Screen
                                    MErrorLoad();

                                    //Show General API Error
                                    CL_Utilities.PGeneralAPIError(result._ErrorMsg, getContext(), _CONSTANTS);
                                }

                            } else {

                                //Load Error Screen
                                MErrorLoad();
                                // Covers any non-2xx HTTP status: the empty screen is shown along
                                // with the server-error dialog.
                                CL_API_ServerError_Dialog.POpenAlertDialog(getContext());
                            }
                        }

                        @Override
                        public void onFailure(Call<MDL_GetMasterSchedule_Result> call, Throwable t) {
                            // A failure arriving after the fragment has detached is ignored, like
                            // a late response.
                            if (getContext() == null) return;
                            //Load Error Screen
                            MErrorLoad();

                            // When no online notification has arrived, failures show only the
                            // empty screen, because a later reconnect triggers a reload through
                            // update.
                            if (_is_Connected) {
                                //Show API Error Dialog
                                CL_API_ServerError_Dialog.POpenAlertDialog(getContext());
                            }
                        }
                    });

                }
            });

        }
        catch (Exception ex)
        {
            //Load Error Screen
            MErrorLoad();

            // Reached only if building or posting the request throws; errors from the network call
            // itself arrive in onFailure.
            Toast.makeText(getContext(),
                    "Sample Care Support has lost connection to it\u2019s database",
                    Toast.LENGTH_LONG).show();
        }
    }

    //Method to Show MasterScheduleTasks ListView and Hide No Information Screen
    private void MShowItemsInScheduleTasks() {
        // Only the list and no-information panels are switched here; the loader is closed
        // separately by the caller.
        _RV_Master_Tasks.setVisibility(View.VISIBLE);
        _LL_Schedule_NoInfo.setVisibility(View.GONE);
    }

    //Method to Hide MasterScheduleTasks ListView and Show No Information Screen
    private void MNoItemsInScheduleTasks() {
        // Used both for a truly empty schedule and, through MErrorLoad, for every error path.
        _RV_Master_Tasks.setVisibility(View.GONE);
        _LL_Schedule_NoInfo.setVisibility(View.VISIBLE);
    }

    //endregion

    //region Custom Interfaces

    @Override
    public void refreshData() {
        //Show Loader
        MShowPageLoader();
        //Load MasterScheduleFragment
        MLoadMasterSchedule();
    }

    /**
     * Always returns null; the fragment keeps no selected date to give the DeleteListener caller.
     */
    @Override
    public String getDeleteDate() {
        return null;
    }


    //endregion

}
