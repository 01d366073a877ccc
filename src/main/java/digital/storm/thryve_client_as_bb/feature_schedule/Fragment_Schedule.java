/*
 * Shows one day of a patient's schedule, fetched over a REST API as scheduled tasks, unscheduled
 * tasks and ailments. It lets the user change the day, clock in or out against a location fence,
 * and add tasks, ailments, notes, photos and videos. onCreateView runs MInit, which wires the
 * views, sets today as the date and starts the first load; later loads come from resume, a
 * regained connection, date changes and finished additions. Every load reads the shared
 * _ScheduleDate string ("yyyy-MM-dd") only when its posted request runs. The flags _IsFirstLoad,
 * _LoadSelectedDate and _didLaunchForResult decide whether a reload happens and whether the list
 * keeps its scroll position.
 */
package digital.storm.thryve_client_as_bb.feature_schedule;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.dialog.PickImageDialog;
import com.vansuita.pickimage.enums.EPickType;
import com.vansuita.pickimage.listeners.IPickClick;

import digital.storm.thryve_client_as_bb.Activities.Activity_Schedule_Add_Photos_Video;
import digital.storm.thryve_client_as_bb.Activities.PhotographerActivity;
import digital.storm.thryve_client_as_bb.Adapters.CL_Ailment_Adapter;
import digital.storm.thryve_client_as_bb.Adapters.CL_Schedule_Task_Adapter;
import digital.storm.thryve_client_as_bb.Adapters.CL_Schedule_Unactioned_Task_Adapter;
import digital.storm.thryve_client_as_bb.Adapters.DeleteListener;
import digital.storm.thryve_client_as_bb.Models.MDL_DailySchedule;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GeneralResult;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetDailySchedule_Result;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_Schedule_ClockInOut_Result;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.Threads.CL_DatepickerProcess;
import digital.storm.thryve_client_as_bb.Utility.CL_Path_Utils;
import digital.storm.thryve_client_as_bb.Utility.LLTD_Utilities.LLTD_GPS_Manager;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_APIClient;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_API_ServerError_Dialog;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_ConnectionLostDialog;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Constants_Globals;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_NetworkReceiver;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Retrofit_API_JsonObjects;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_SharedPreferences;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Utilities;
import digital.storm.thryve_client_as_bb.Utility.Reusable.INF_Retrofit_API_Interface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Besides the fragment lifecycle, the class takes connection changes as an Observer, GPS results
 * as an LLTD_GPS_Manager.Listener, and clicks on the add-menu entries and the clock button. It
 * also answers DeleteListener calls through getDeleteDate and refreshData, and passes itself to
 * the task adapter.
 */
public class Fragment_Schedule extends Fragment implements

    Observer, LLTD_GPS_Manager.Listener, View.OnClickListener, DeleteListener {

    View _View;
    Context _CONTEXT;
    ArrayList<MDL_DailySchedule> _ScheduleTaskList;
    /**
     * The shown day as zero-padded "yyyy-MM-dd". Schedule requests, getDeleteDate, the parser in
     * MNextOrPreviousDate and the string comparison after clocking all read it, so it must keep
     * exactly this form.
     */
    String _ScheduleDate;
    CL_Retrofit_API_JsonObjects _JsonObjectClass;
    Retrofit _Retrofit;
    INF_Retrofit_API_Interface _APIInterface;
    CL_SharedPreferences _SHAREDPREFERENCE;
    CL_Constants_Globals _CONSTANTS;
    CL_Schedule_Task_Adapter _ScheduleTasksAdapter;
       CL_Ailment_Adapter _AilmentAdapter;
    CL_Schedule_Unactioned_Task_Adapter _UnactionedAdapter;
    LinearLayoutManager _LayoutManager;
    RecyclerView _RV_Schedule_Tasks;
       RecyclerView _RV_Ailments;
    RecyclerView _RV_Unactioned_Tasks;
    TextView _TxtV_Schedule_SelectedDate;
    /**
     * Scroll position saved by PLoadDay before reloading the same day and restored after the list
     * is rebuilt; it is nulled when the day changes.
     */
    Parcelable _RecyclerViewState;

    //Location variables
       LLTD_GPS_Manager _GPS;
    /**
     * Mirrors the last clock state kept in shared preferences. It decides the state sent to the
     * server and the button label, and it flips only after a successful response that did not
     * block the clock out.
     */
    boolean _IsClockIn;
    String _UserRole;
    /**
     * Set once a schedule response carried a non-empty radius; while it is false, the distance
     * outside the fence is never sent.
     */
    boolean _HaveFence = false;
     boolean _isVideo = false;
    Calendar _Calendar;
    ProgressDialog _ClockInOutProgress;
    AlertDialog _StopClockOutDialog;
    /**
     * Request codes routed back through onActivityResult: 1003 for the file chooser and 1004 for
     * the system photo picker.
     */
    int _PERMISSION_STORAGE_REQUEST_CODE = 1003;
    int _PERMISSION_G_PHOTOS_REQUEST_CODE = 1004;
    /**
     * Fence radius in metres, compared with the rounded GPS distance from the fence centre.
     */
    int _FenceRadius;
    double _Long;
    double  _lat;
    double _FenceLat;
    double _FenceLong;
       FloatingActionButton _FAB_Menu;
    Boolean _InsideFence = false;
    /**
     * Metres beyond the fence radius at the last GPS fix, or -1 when the fix was inside.
     */
    int _OutsizeZone;
       /**
        * Cleared once MInit has started its first load. While it is true, onResume and update do
        * not reload, and a rebuilt list does not restore scroll.
        */
       boolean _IsFirstLoad = true;
       /**
        * Set when the day changes so that the next rebuilt list starts at the top instead of
        * restoring the saved scroll.
        */
       boolean _LoadSelectedDate = false;
    boolean _is_Connected = false;
    boolean _IsFabExpanded = false;
    /**
     * Set while the add-task screen is open so that a resume or reconnect does not reload before
     * its result arrives. It is cleared after the next load attempt, or by a result that is not
     * OK.
     */
    boolean _didLaunchForResult = false;
    LinearLayout _LL_Schedule_DayPicker;
    LinearLayout _LL_Schedule_NoInfo;
    LinearLayout _LL_Schedule;
    LinearLayout _LL_Loader;
    LinearLayout _LL_Options_Container;
    LinearLayout _LL_Fab_Option_Task;
    LinearLayout _LL_Fab_Option_Photo_Video;
    LinearLayout _LL_Fab_Option_Note;
    LinearLayout _LL_Fab_Option_Video;
       LinearLayout _LL_Fab_Option_Ailment;
    LinearLayout _LL_Parent_Options_Container;
    AlertDialog _alertDialog;

    View _V_TopDivider;
    View _V_BottomDivider;

    //Date picker
    DatePickerDialog.OnDateSetListener _OnDateListener;

    //Direct call variable
    PickImageDialog lc_diag;

    /**
     * Request code for the add-task screen, checked in onActivityResult.
     */
    public static int SCHEDULE_TASK_ADD_REQUEST_CODE = 998;
    public static Fragment_Schedule newInstance() {
        return new Fragment_Schedule();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // Inflated once per view creation; MInit and the loader helpers look up all their views
        // inside it, so MInit must run after this line.
        _View = inflater.inflate(R.layout.fragment_schedule, container, false);
         lc_diag = new PickImageDialog();

        MInit();

        return _View;
    }


    /**
     * Removing the observer here and adding it in onResume limits connection callbacks to the time
     * the fragment is resumed. java.util.Observable does not add an observer that is already
     * registered, so repeated resumes register it once.
     */
    @Override
    public void onPause() {

        //Close alert dialog
        CL_ConnectionLostDialog.PCloseAlertDialog();

        super.onPause();

        //Delete observer
        CL_NetworkReceiver.getObservable().deleteObserver(this);

    }

    //region Connection observer

    /**
     * Gets called when there is a change in connection status
     */
    @Override
    public void update(Observable _Observable, Object _Data) {
        // The network receiver passes the connection state as a Boolean; any other payload would
        // fail this cast.
        boolean _InternetStatus = (Boolean) _Data;

        if (_InternetStatus) {
            _is_Connected = true;

            // A regained connection reloads the day only after the first load, and not while the
            // add-task screen's result is pending.
            if (!_IsFirstLoad && !_didLaunchForResult) {
                PLoadDay();
                MGetCurrentDate();
            }

        }
        else {
            _is_Connected = false;
        }

    }

    //endregion

    @Override
    public void onStart() {
        super.onStart();


    }
    @Override
    public void onResume() {

        // PLoadDay only posts the request, and that request reads _ScheduleDate when it runs.
        // MGetCurrentDate on the next line therefore resets the date first, so such a resume
        // fetches and shows today.
        if (!_IsFirstLoad && !_didLaunchForResult) {
            PLoadDay();
            MGetCurrentDate();
        }
        //Connection observer
        CL_NetworkReceiver.getObservable().addObserver(this);

        super.onResume();

    }


    @Override
    public String getDeleteDate() {
        // Gives DeleteListener callers the shown day in "yyyy-MM-dd" form.
        return _ScheduleDate;
    }

    @Override
    public void refreshData() {
        // Reloads the shown day without saving the scroll position first, unlike PLoadDay, so the
        // rebuilt list restores whatever state was saved earlier, if any.
        MShowPageLoader();
        MLoadDailySchedule();
    }

    /**
     * Resolves the context, preferences and JSON helper, then, inside one try, finds the views,
     * wires the listeners, sets today's date and starts the first load. Any exception during that
     * setup leaves the screen in the error state with a toast; failures inside later callbacks are
     * handled where they occur.
     */
    private void MInit() {
        _CONTEXT = getContext();
        _CONSTANTS = new CL_Constants_Globals();
        _SHAREDPREFERENCE = new CL_SharedPreferences(_CONTEXT);
        _JsonObjectClass = new CL_Retrofit_API_JsonObjects();

        try {


            _GPS = new LLTD_GPS_Manager(_CONTEXT);

            _LL_Parent_Options_Container = _View.findViewById(R.id.LL_Parent_Options_Container);
            _LL_Options_Container = _View.findViewById(R.id.LL_Options_Container);
            _LL_Fab_Option_Ailment = _View.findViewById(R.id.LL_Fab_Option_Ailment);
            _LL_Fab_Option_Note = _View.findViewById(R.id.LL_Fab_Option_Note);
            _LL_Fab_Option_Photo_Video = _View.findViewById(R.id.LL_Fab_Option_Photo_Video);
            _LL_Fab_Option_Video = _View.findViewById(R.id.LL_Fab_Option_Video);
            _LL_Fab_Option_Task = _View.findViewById(R.id.LL_Fab_Option_Task);

            _LL_Schedule_DayPicker = _View.findViewById(R.id.LL_Schedule_DayPicker);
            _LL_Schedule_NoInfo = _View.findViewById(R.id.LL_Schedule_NoInfo);
            _LL_Schedule = _View.findViewById(R.id.LL_Schedule);
            _RV_Schedule_Tasks = _View.findViewById(R.id.RV_Schedule_Tasks);
            _RV_Ailments = _View.findViewById(R.id.RV_Ailment);

            _TxtV_Schedule_SelectedDate = _View.findViewById(R.id.txtV_Schedule_SelectedDate);

            //Fab button
            _FAB_Menu = _View.findViewById(R.id.FAB_AddTask);

            //Get clock in state
            _IsClockIn = _SHAREDPREFERENCE.is_Last_Clock_Value();

            //region Setup fab click listeners
            _LL_Options_Container.setOnClickListener(this);
            _LL_Fab_Option_Ailment.setOnClickListener(this);
            _LL_Fab_Option_Note.setOnClickListener(this);
            _LL_Fab_Option_Photo_Video.setOnClickListener(this);
            _LL_Fab_Option_Task.setOnClickListener(this);
            _View.findViewById(R.id.btn_Schedule_ClockInOut).setOnClickListener(this);


            // Users whose role is "V" get no add button, and a null role is treated the same way
            // because the check requires a value.
            _UserRole = _SHAREDPREFERENCE.get_UserRole();
            if(_UserRole != null && !_UserRole.equalsIgnoreCase("V")) {

                _FAB_Menu.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                    MAddTask();
                }
                });
            } else {
                _FAB_Menu.setVisibility(View.INVISIBLE);
            }


            //endregion

            //Setup clock in text

            if(_IsClockIn) {
                // The button shows the next action: "Clock Out" while clocked in, "Clock In"
                // otherwise.
                MClockOutShow();
            }
            else{
                MClockInShow();
            }

            //region Setup buttons click listeners
               _FAB_Menu.setOnClickListener(new View.OnClickListener() {
                // This listener is set after the role check and replaces the one that opened the
                // add-task screen, so a tap toggles the options menu. _IsFabExpanded keeps open
                // and close alternating, so the +45 and -45 degree rotations cancel out.
                @Override
                public void onClick(View v) {
                    // The add options (task, ailment, note, photo) open above the button.
                    if (_IsFabExpanded) MCloseFabMenu(); else MOpenFabMenu();

                }
            });

            // The picker opens on the current date, not on the shown day. _OnDateListener is
            // assigned further down but is read only when this runs, so it is set by the time a
            // user can tap.
            _LL_Schedule_DayPicker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //region Date picker on click listener

                    _Calendar = Calendar.getInstance();

                    int _Year = _Calendar.get(Calendar.YEAR);
                    int _Month = _Calendar.get(Calendar.MONTH);
                    int _Day = _Calendar.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog _DatePickerDialog = new DatePickerDialog(_CONTEXT, R.style.Theme_Datepicker, _OnDateListener, _Year, _Month, _Day);

                    _DatePickerDialog.show();

                    // The dialog's buttons exist only after show(), so their texts and colours are
                    // changed afterwards.
                    _DatePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setText("DONE");
                    _DatePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colour_Model_BtnText));
                    _DatePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setText("CANCEL");
                    _DatePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colour_Model_CancelBtnText));

                    //endregion
                }
            });
            //endregion

            //region On date set listener for date picker
            _OnDateListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datepicker, final int _Year, final int _Month, final int _Day) {
                    // Posting runs the date update after the picker's callback has returned.
                    new Handler().post(new CL_DatepickerProcess(_Year, _Month, _Day) {
                        @Override
                        public void run() {

                            Calendar _CalendarDate = Calendar.getInstance();
                            _CalendarDate.set(Calendar.MONTH, _Month);
                            _CalendarDate.set(Calendar.DAY_OF_MONTH, _DayOfMonth);
                            _CalendarDate.set(Calendar.YEAR, _Year);

                            Date _Date = _CalendarDate.getTime();

                            // "dd MMM" uses the default locale; day 7 of month index 8 shows as
                            // "07 Sep" in English.
                            String _DateString = (new SimpleDateFormat("dd MMM")).format(_Date);
                            _TxtV_Schedule_SelectedDate.setText(_DateString);

                            // The month is zero-based, so 1 is added, and a single-digit month or
                            // day gets a leading zero. Month index 8 with day 7 gives "-09-07";
                            // index 10 with day 15 gives "-11-15".
                            if (((_Month + 1) < 10) && _DayOfMonth < 10) {
                                _ScheduleDate = _Year + "-0" + (_Month + 1) + "-0" + _DayOfMonth;
                            } else if ((_Month + 1) < 10) {
                                _ScheduleDate = _Year + "-0" + (_Month + 1) + "-" + _DayOfMonth;
                            } else if (_DayOfMonth < 10) {
                                _ScheduleDate = _Year + "-" + (_Month + 1) + "-0" + _DayOfMonth;
                            } else {
                                _ScheduleDate = _Year + "-" + (_Month + 1) + "-" + _DayOfMonth;
                            }

                            // The flag makes PLoadDay drop the saved scroll, so the new day starts
                            // at the top.
                            _LoadSelectedDate = true;

                            PLoadDay();
                        }
                    });
                }
            };

            //endregion

            //region Setup main page horizontal gesture detector

            final GestureDetector LC_Gesture = new GestureDetector(
                getActivity(), new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2,
                    float distanceX, float distanceY) {
                    try {

                        // distanceX and distanceY are the change since the previous scroll event,
                        // previous minus current, so a positive distanceX means the finger moved
                        // right to left. An event with more than 3 px vertical and under 40 px
                        // horizontal movement is left to the list. One with under 3 px vertical
                        // and over 40 px horizontal changes the day by one, and each such event
                        // changes it again.
                        if (Math.abs(distanceY) > 3.0 && Math.abs(distanceX) < 40) {
                            //Scroll up / down
                            return false;
                        }

                        else if (Math.abs(distanceY) < 3.0 && Math.abs(distanceX) > 40) {
                            //Calendar next / previous
                            if (distanceX > 0) {
                                //Right to left
                                if (Math.abs(distanceX) > 40) {
                                    //Go to next day
                                    MNextOrPreviousDate(true);
                                }

                            } else if (distanceX < 0) {
                                //Left to right
                                if (Math.abs(distanceX) > 40) {
                                    //Go to previous day
                                    MNextOrPreviousDate(false);
                                }
                            }
                        }

                    } catch (Exception e) {
                        // nothing
                    }
                    // The scroll is never consumed, so the lists keep scrolling while the detector
                    // watches.
                    return false;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2,
                    float velocityX, float velocityY) {
                    return false;
                }

                @Override
                public boolean onDown(MotionEvent e) {
                    return false;
                }
            });

            // The schedule container returns the detector's own result, unlike the lists below,
            // which always return false.
            _LL_Schedule.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return LC_Gesture.onTouchEvent(event);
                }
            });
            // The lists pass every event to the detector but return false so their own scrolling
            // still works; the detector only watches the events. From the first touch on, the
            // parents (the Schedule tab's pager) leave a list's drags to it, so a horizontal one
            // reaches the detector.
            _RV_Schedule_Tasks.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) v.getParent().requestDisallowInterceptTouchEvent(true);
                    LC_Gesture.onTouchEvent(event);
                    return false;
                }
            });

            _RV_Ailments.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) v.getParent().requestDisallowInterceptTouchEvent(true);
                    LC_Gesture.onTouchEvent(event);
                    return false;
                }
            });

            //endregion

            MGetCurrentDate();

            // _IsFirstLoad is cleared only after this load has been started. An exception earlier
            // in setup keeps it true, and then resume and reconnect do not reload.
            MLoadDailySchedule();

            _IsFirstLoad = false;
        }
        catch(Exception _E) {
            MErrorLoad();
            Toast.makeText(_CONTEXT, "Viva Viv Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Fades the options to 0.1 alpha and slides them 50 px down while turning the button back 45
     * degrees. Both containers are hidden only when the slide ends, so the fade stays visible
     * while it runs.
     */
    private void MCloseFabMenu() {
        _LL_Options_Container.animate().alpha(0.1F).start();
        _FAB_Menu.animate().rotationBy(-45f).start();
        _LL_Options_Container.animate().translationY(50f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                _LL_Options_Container.setVisibility(View.INVISIBLE);
                _LL_Parent_Options_Container.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();
        // The flag flips as soon as the animations start, so a second tap during them runs the
        // opposite animation.
        _IsFabExpanded = false;
    }

    /**
     * Mirrors MCloseFabMenu: the containers become visible as the slide starts, then fade to full
     * alpha and move 50 px up while the button turns 45 degrees.
     */
    private void MOpenFabMenu() {
        _LL_Options_Container.animate().alpha(1f).start();
        _FAB_Menu.animate().rotationBy(45f).start();
        _LL_Options_Container.animate().translationY(-50f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                _LL_Options_Container.setVisibility(View.VISIBLE);
                _LL_Parent_Options_Container.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();
        _IsFabExpanded = true;
    }

    //region Error load
    /**
     * Failed to load schedule data
     */
    private void MErrorLoad() {

        //Hide buttons
        MNoLists();

        //Hide loader
        MClosePageLoader();


    }
    /**
     * The error state shows the empty-list panel and asks for a date; the ailment list is left as
     * it was.
     */
    private void MNoLists() {

        //Set no schedule task info
        MNoItemsInScheduleTasks();

        _TxtV_Schedule_SelectedDate.setText("Select a date");

    }

    //endregion

    //region Loader
    /**
     * Close the page loader
     */
    private void MClosePageLoader() {
        // Both loader helpers apply their change 100 ms later through a Handler on the calling
        // thread. Show and close use the same delay on the same looper, so a close requested after
        // a show is applied after it.
        Handler _Handler =new Handler();
        _LL_Loader = _View.findViewById(R.id.LL_Schedule_Loader);
        _Handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                //Close page loader and show all items
                _LL_Loader.setVisibility(View.GONE);
                _LL_Schedule.setVisibility(View.VISIBLE);
                // The add button comes back only for a known role other than "V".
                if(_UserRole != null && !_UserRole.equalsIgnoreCase("V")) {

                    _FAB_Menu.setVisibility(View.VISIBLE);
                } else{
                    _FAB_Menu.setVisibility(View.INVISIBLE);
                }
            }
        },100);
    }

    /**
     * Show page loader
     */
    private void MShowPageLoader() {
        Handler _Handler =new Handler();
        _LL_Schedule = _View.findViewById(R.id.LL_Schedule);
        _LL_Loader = _View.findViewById(R.id.LL_Schedule_Loader);
        _Handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                //Show page loader and hide the schedule
                _LL_Loader.setVisibility(View.VISIBLE);
                _LL_Schedule.setVisibility(View.GONE);
                if(_UserRole != null && !_UserRole.equalsIgnoreCase("V")) {

                    _FAB_Menu.setVisibility(View.VISIBLE);
                } else{
                    _FAB_Menu.setVisibility(View.INVISIBLE);
                }
            }
        },100);
    }

    //endregion

    //region Schedule task lists
    /**
     * No schedule items
     */
    private void MNoItemsInScheduleTasks() {

        //Set recycler view state
        _RV_Schedule_Tasks.setVisibility(View.GONE);
        _LL_Schedule_NoInfo.setVisibility(View.VISIBLE);

    }

    /**
     * Show schedule items
     */
    private void MShowItemsInScheduleTasks() {

        //Set recycler view state
        _RV_Schedule_Tasks.setVisibility(View.VISIBLE);
        _LL_Schedule_NoInfo.setVisibility(View.GONE);

    }

    /**
     * Shows a progress dialog, then posts a request that sends the clock change for the patient
     * and supporter kept in preferences. The callback reports an error, lists the unactioned tasks
     * that stop a clock out, or flips the stored clock state. Every exit path dismisses the
     * progress dialog; the unactioned-tasks path does so through MShowStopClockOut.
     */
    private void MClockInOut() {
        try {
            MShowClockInOutProgress();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {

                    //Create new retrofit REST API client
                    _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
                    _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);

                    //Get patient supporter ID
                    String _PatientID = Long.toString(_SHAREDPREFERENCE.get_PatientID());
                    String _SupporterPatientID = Long.toString(_SHAREDPREFERENCE.get_SupporterPatientID());
                    String _FirstName = _SHAREDPREFERENCE.get_FirstName();
                    // The requested state is the opposite of the current one: "true" when clocking
                    // in, "false" when clocking out.
                    String _State = _IsClockIn ? String.valueOf(false) : String.valueOf(true);
                    // With a known fence of radius 100 m and a fix 130 m from its centre,
                    // _OutsizeZone is 30 and is sent as "30". A fix inside the fence gives -1 and
                    // an empty string, as does any clock change while no fence is known.
                    String _Outsize = _HaveFence ? ((_OutsizeZone != -1) ? String.valueOf(_OutsizeZone) : "") : "";


                    _APIInterface.postScheduleClockInOut(_SupporterPatientID, _FirstName,
                        _PatientID, _State, _Outsize).enqueue(new Callback<MDL_Schedule_ClockInOut_Result>() {
                        @Override
                        public void onResponse(Call<MDL_Schedule_ClockInOut_Result> _Call, Response<MDL_Schedule_ClockInOut_Result> _Response) {

                            if (_Response.isSuccessful()) {
                                MDL_Schedule_ClockInOut_Result _Result = _Response.body();

                                // A successful call that carries a non-empty error message is
                                // still handled as an error.
                                if (_Result._isSuccess) {
                                    if (!_Result._ErrorMsg.equals("")) {
                                        MDismissClockInOutProgress();
                                        CL_Utilities.PGeneralAPIError(_Result._ErrorMsg, _CONTEXT, _CONSTANTS);
                                    } else {
                                        // The server refused the clock out because tasks remain;
                                        // the clock state and the stored preference stay
                                        // unchanged, and the user sees the task list instead.
                                        if (_Result._isStopClockOut) {
                                            // MShowStopClockOut must run before the lines below,
                                            // because it inflates the dialog and assigns
                                            // _RV_Unactioned_Tasks and the two dividers they use.
                                            MShowStopClockOut();

                                            String _PatientFirstName = _SHAREDPREFERENCE.get_Patient_FirstName();
                                            String _PatientPreferredName = _SHAREDPREFERENCE.get_Patient_PreferredName();

                                            // A non-empty preferred name replaces the first name
                                            // passed to the adapter.
                                            if (_PatientPreferredName != null && !_PatientPreferredName.isEmpty()) {
                                                _PatientFirstName = _PatientPreferredName;
                                            }

                                            //Get unactioned tasks
                                            _UnactionedAdapter = new CL_Schedule_Unactioned_Task_Adapter(_CONTEXT, _Result._UnactionedTaskList, _PatientFirstName);

                                            //If there is only one task, hide the dividers
                                            if (_Result._UnactionedTaskList.size() == 1) {
                                                _V_TopDivider.setVisibility(View.GONE);
                                                _V_BottomDivider.setVisibility(View.GONE);

                                                // With a single task, the list wraps its content and
                                                // gets bottom padding in place of the dividers.
                                                ViewGroup.LayoutParams params = _RV_Unactioned_Tasks.getLayoutParams();
                                                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                                                //Convert 20dp to pixel equivalent
                                                int PADDING_DP = 20;
                                                final float _SCALE = getActivity().getResources().getDisplayMetrics().density;
                                                // Converts dp to px with rounding: at density 2.0,
                                                // 20 × 2.0 + 0.5 = 40.5, which truncates to 40 px;
                                                // at 2.625 it gives 53 px.
                                                int _Padding = (int) (PADDING_DP * _SCALE + 0.5f);

                                                _RV_Unactioned_Tasks.setPadding(0, 0, 0, _Padding);
                                                _RV_Unactioned_Tasks.setLayoutParams(params);
                                            } else {
                                                //In case we inflated the views with the top divider initially
                                                //using Visible has no effect if it's already Visible
                                                _V_TopDivider.setVisibility(View.VISIBLE);
                                                _V_BottomDivider.setVisibility(View.VISIBLE);
                                            }

                                            //Load list
                                            _LayoutManager = new LinearLayoutManager(_CONTEXT);
                                            _RV_Unactioned_Tasks.setLayoutManager(_LayoutManager);
                                            _RV_Unactioned_Tasks.setItemAnimator(new DefaultItemAnimator());
                                            _RV_Unactioned_Tasks.setAdapter(_UnactionedAdapter);
                                        } else {
                                            // The local state flips only here, and it is written
                                            // back to preferences so that the next MInit starts
                                            // with the same label.
                                            if (_IsClockIn) {
                                                _IsClockIn = false;
                                                MClockInShow();
                                            } else {
                                                _IsClockIn = true;
                                                MClockOutShow();
                                            }

                                            //Set last state of clocking in
                                            _SHAREDPREFERENCE.set_Last_Clock_Value(_IsClockIn);

                                            MDismissClockInOutProgress();
                                            try {
                                                java.util.Calendar cal = java.util.Calendar.getInstance();
                                                Date myDate = cal.getTime();
                                                // Today in the same zero-padded form as
                                                // _ScheduleDate, so a plain string comparison
                                                // decides whether the shown day is today and must be
                                                // reloaded after the clock change.
                                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                                String currDate = dateFormat.format(myDate);

                                                if (currDate.equals(_ScheduleDate)) {
                                                    PLoadDay();
                                                }
                                            } catch (Exception e) {
                                                //do nothing
                                            }
                                        }
                                    }
                                } else {
                                    MDismissClockInOutProgress();
                                    CL_Utilities.PGeneralAPIError(_Result._ErrorMsg, _CONTEXT, _CONSTANTS);
                                }
                            } else {
                                MDismissClockInOutProgress();
                                Toast.makeText(_CONTEXT, "Viva Viv Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<MDL_Schedule_ClockInOut_Result> _Call, Throwable t) {
                            MDismissClockInOutProgress();
                            Toast.makeText(_CONTEXT, "Viva Viv Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();
                        }

                    });

                }
            });

    } catch (Exception _E) {
            MDismissClockInOutProgress();
            Toast.makeText(_CONTEXT, "Viva Viv Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();
        }
}

    private void MShowClockInOutProgress() {
        // The flag passed is the opposite of _IsClockIn, matching the state sent to the server. A
        // null dialog is not shown, and MDismissClockInOutProgress checks for null the same way.
        if (_IsClockIn)
            _ClockInOutProgress = CL_Utilities.PClockInOutDialog(_CONTEXT, false);
        else
            _ClockInOutProgress = CL_Utilities.PClockInOutDialog(_CONTEXT, true);

        if (_ClockInOutProgress != null)
            _ClockInOutProgress.show();
    }

    private void MDismissClockInOutProgress() {
        if (_ClockInOutProgress != null)
            _ClockInOutProgress.dismiss();
    }

    /**
     * Builds the unactioned-tasks dialog anew on each call. Its OK button closes it through
     * _StopClockOutDialog, which is assigned before the dialog is shown.
     */
    private void MShowStopClockOut() {

        MDismissClockInOutProgress();
        //region Create schedule dialog alert to show user a message about a schedule task

        AlertDialog.Builder builder = new AlertDialog.Builder(_CONTEXT, R.style.GenericDialogTheme);
        View view = getLayoutInflater().inflate(R.layout.lrf_schedule_unactioned_dialog, null);

        _RV_Unactioned_Tasks = view.findViewById(R.id.RV_Unactioned_List);
        _V_TopDivider = view.findViewById(R.id.view_TopDivider);
        _V_BottomDivider = view.findViewById(R.id.view_BottomDivider);

        Button btn_OK = view.findViewById(R.id.btn_OK);

        builder.setView(view)
            .setTitle("Unactioned Tasks");

        btn_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _StopClockOutDialog.dismiss();
            }
        });

        _StopClockOutDialog = builder.create();

        _StopClockOutDialog.show();

        //endregion
    }

    /**
     * Open add task screen
     */

    private void MAddTask() {
        // Marks the add-task screen as pending before launching it, so onResume does not reload
        // while it is open; onActivityResult or the next load clears the mark.
        try {
            Intent intent = new Intent(_CONTEXT, Activity_Schedule_AddTask.class);
            _didLaunchForResult = true;
            startActivityForResult(intent, SCHEDULE_TASK_ADD_REQUEST_CODE);
        } catch (Exception e) {
            Toast.makeText(_CONTEXT, "Viva Viv Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();
        }


    }
    /*
    Open add ailment screen
     */
    private void MAddAliment() {

        // The ailment screen is started without a result, so _didLaunchForResult stays false and
        // returning from it reloads in onResume.
        Intent intent = new Intent(_CONTEXT, Activity_Schedule_Add_Ailment.class);
        startActivity(intent);


    }


    /**
     * Sets the label and _ScheduleDate to today without loading; callers start the load
     * themselves, or in onResume have already posted it. Padding works as in the date picker:
     * month index 2 with day 5 gives "-03-05".
     */
    private void MGetCurrentDate() {

        Calendar _Calendar = Calendar.getInstance();
        int _Year = _Calendar.get(Calendar.YEAR);
        int _Month = _Calendar.get(Calendar.MONTH);
        int _Day = _Calendar.get(Calendar.DAY_OF_MONTH);

        Date _Date = _Calendar.getTime();

        String _DateString = (new SimpleDateFormat("dd MMM")).format(_Date);
        _TxtV_Schedule_SelectedDate.setText(_DateString);

        if (((_Month + 1) < 10) && _Day < 10) {
            _ScheduleDate = _Year + "-0" + (_Month + 1) + "-0" + _Day;
        } else if ((_Month + 1) < 10) {
            _ScheduleDate = _Year + "-0" + (_Month + 1) + "-" + _Day;
        } else if (_Day < 10) {
            _ScheduleDate = _Year + "-" + (_Month + 1) + "-0" + _Day;
        } else {
            _ScheduleDate = _Year + "-" + (_Month + 1) + "-" + _Day;
        }

    }

    /**
     * Loads previous or next date schedule list
     *
     * @param _PR_IsNext - True if next
     */
    private void MNextOrPreviousDate(boolean _PR_IsNext) {
        // Parses the shown day, then steps one day with Calendar so that month and year boundaries
        // roll over: a month's last day plus one gives the first of the next month. It then
        // relabels, marks the day as changed and loads; a parse failure leads to the error state.
        try {
            //Open page loader
            MShowPageLoader();

            Calendar c = Calendar.getInstance();

            //Get selected date
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date dateSelectedDate = sdf.parse(_ScheduleDate);
            c.setTime(dateSelectedDate);

            if (_PR_IsNext) {
                //Get next date
                c.add(Calendar.DATE, 1);
            } else {
                //Get previous date
                c.add(Calendar.DATE, -1);
            }

            int _Year = c.get(Calendar.YEAR);
            int _Month = c.get(Calendar.MONTH);
            int _Day = c.get(Calendar.DAY_OF_MONTH);

            java.util.Date _Date = c.getTime();

            String _DateString = (new SimpleDateFormat("dd MMM")).format(_Date);
            _TxtV_Schedule_SelectedDate.setText(_DateString);

            if (((_Month + 1) < 10) && _Day < 10) {
                _ScheduleDate = _Year + "-0" + (_Month + 1) + "-0" + _Day;
            } else if ((_Month + 1) < 10) {
                _ScheduleDate = _Year + "-0" + (_Month + 1) + "-" + _Day;
            } else if (_Day < 10) {
                _ScheduleDate = _Year + "-" + (_Month + 1) + "-0" + _Day;
            } else {
                _ScheduleDate = _Year + "-" + (_Month + 1) + "-" + _Day;
            }

            // This path skips PLoadDay, so MLoadDailySchedule clears the flag itself once the list
            // is rebuilt.
            _LoadSelectedDate = true;

            MLoadDailySchedule();
        }
        catch(Exception _E) {
            MErrorLoad();
            Toast.makeText(_CONTEXT, "Viva Viv Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads daily schedule data from REST API server
     */
    private void MLoadDailySchedule() {
        // Posts a request for the stored patient and _ScheduleDate, read when the runnable runs
        // rather than when this is called. The response either shows the empty panel with any
        // ailments, or builds the sectioned task list, updates the fence and restores scroll;
        // errors lead to MErrorLoad. Both callbacks clear _didLaunchForResult.
        try {
            //Get daily schedule

            final Handler _Handler = new Handler(Looper.getMainLooper());
            final String _PatientID = Long.toString(_SHAREDPREFERENCE.get_PatientID());
            _Handler.post(new Runnable() {
                @Override
                public void run() {

                    //Create new retrofit REST API client
                _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
                _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);
                    final String _PatientID = Long.toString(_SHAREDPREFERENCE.get_PatientID());

                _APIInterface.postGetDailySchedule(_PatientID, _ScheduleDate).enqueue(new Callback<MDL_GetDailySchedule_Result>() {
                        @Override
                        public void onResponse(Call<MDL_GetDailySchedule_Result> _Call, Response<MDL_GetDailySchedule_Result> _Response) {

                            if (_Response.isSuccessful()) {

                                MDL_GetDailySchedule_Result _Result = _Response.body();

                            // A successful HTTP call can still report failure or carry an error
                            // message; both lead to the error state and a general API error.
                            if (_Result._isSuccess) {

                                    if (!_Result._ErrorMsg.equals("")) {
                                        MErrorLoad();
                                        CL_Utilities.PGeneralAPIError(_Result._ErrorMsg, _CONTEXT, _CONSTANTS);
                                    }
                                    else {

                                        //Check to see if there are any schedule task
                                        if((_Result._List_UNSCHEDULEDTASKS == null || _Result._List_UNSCHEDULEDTASKS.size() == 0) && (_Result._List_SCHEDULEDTASKS == null || _Result._List_SCHEDULEDTASKS.size() == 0)) {
                                            //SHow no schedule task
                                            MNoItemsInScheduleTasks();
                                                // SHow AILMENTS
                                            if (_Result._List_AILMENTS != null) {
                                                // "No tasks" means both task lists are null or
                                                // empty; the ailments are still shown, and their
                                                // adapter is built only while getActivity is
                                                // non-null, that is, while the fragment is attached.
                                                if (_Result._List_AILMENTS.size() > 0) {
                                                    Activity _ScheduleActivity = getActivity();
                                                    if (_ScheduleActivity != null) {
                                                        _RV_Ailments.setVisibility(View.VISIBLE);
                                                        _AilmentAdapter = new CL_Ailment_Adapter(getActivity(), _Result._List_AILMENTS);
                                                        _LayoutManager = new LinearLayoutManager(_CONTEXT);
                                                        _RV_Ailments.setLayoutManager(_LayoutManager);
                                                        _RV_Ailments.setItemAnimator(new DefaultItemAnimator());
                                                        _RV_Ailments.setAdapter(_AilmentAdapter);

                                                    }
                                                } else {
                                                    _RV_Ailments.setVisibility(View.GONE);

                                                }
                                            }
                                            else{
                                                _RV_Ailments.setVisibility(View.GONE);
                                            }
                                            MClosePageLoader();
                                        } else {
                                            //Retrieve fence info, if any

                                            if (_Result._Radius != null) {
                                                // Fence data is read only when there are tasks. A
                                                // null radius keeps the previous fence, an empty one
                                                // clears _HaveFence, and any other value makes the
                                                // radius, latitude and longitude get parsed from
                                                // their strings.
                                                if (_Result._Radius.equals(""))
                                                    _HaveFence = false;
                                                else {
                                                    _HaveFence = true;
                                                    _FenceRadius = Integer.parseInt(_Result._Radius);
                                                    _FenceLat = Double.parseDouble(_Result._Latitude);
                                                    _FenceLong = Double.parseDouble(_Result._Longitude);
                                                }
                                            }

                                            MShowItemsInScheduleTasks();
                                            //Adapter for list

                                            _ScheduleTaskList = new ArrayList<>();
                                            // Each section starts with a placeholder row whose
                                            // _TaskType names it. An empty or missing section gets
                                            // only that row, with _Task holding its "none"
                                            // message, and a "Blank Row" ends the list. For
                                            // example, two scheduled tasks and no unscheduled ones
                                            // give five rows: the Scheduled header, two tasks, the
                                            // Unscheduled message row and the blank row.
                                            MDL_DailySchedule _ScheduledPlaceHolder = new MDL_DailySchedule();
                                            MDL_DailySchedule _UnscheduledPlaceHolder = new MDL_DailySchedule();

                                            _ScheduledPlaceHolder._TaskType = "Scheduled";
                                            _UnscheduledPlaceHolder._TaskType = "Unscheduled";

                                                if (_Result._List_SCHEDULEDTASKS != null) {
                                                    if (_Result._List_SCHEDULEDTASKS.size() > 0) {
                                                        _ScheduleTaskList.add(_ScheduledPlaceHolder);
                                                        _ScheduleTaskList.addAll(_Result._List_SCHEDULEDTASKS);
                                                    } else {
                                                        _ScheduledPlaceHolder._Task = getResources().getString(R.string.str_Schedule_NoScheduled);
                                                        _ScheduleTaskList.add(_ScheduledPlaceHolder);
                                                    }

                                                } else {
                                                    _ScheduledPlaceHolder._Task = getResources().getString(R.string.str_Schedule_NoScheduled);
                                                    _ScheduleTaskList.add(_ScheduledPlaceHolder);
                                                }

                                                if (_Result._List_UNSCHEDULEDTASKS != null) {
                                                    if (_Result._List_UNSCHEDULEDTASKS.size() > 0) {
                                                        _ScheduleTaskList.add(_UnscheduledPlaceHolder);
                                                        _ScheduleTaskList.addAll(_Result._List_UNSCHEDULEDTASKS);
                                                    } else {
                                                        _UnscheduledPlaceHolder._Task = _CONTEXT.getResources().getString(R.string.str_Schedule_NoUnscheduled);
                                                        _ScheduleTaskList.add(_UnscheduledPlaceHolder);
                                                    }
                                                } else {
                                                    _UnscheduledPlaceHolder._Task = getResources().getString(R.string.str_Schedule_NoUnscheduled);
                                                    _ScheduleTaskList.add(_UnscheduledPlaceHolder);
                                                }
                                                // Ailments are handled here the same way as in the
                                                // no-tasks branch.
                                                if (_Result._List_AILMENTS != null) {
                                                    if(_Result._List_AILMENTS.size() > 0) {
                                                        Activity _ScheduleActivity = getActivity();
                                                        if(_ScheduleActivity != null) {
                                                            _RV_Ailments.setVisibility(View.VISIBLE);
                                                            _AilmentAdapter = new CL_Ailment_Adapter(getActivity(), _Result._List_AILMENTS);
                                                            _LayoutManager = new LinearLayoutManager(_CONTEXT);
                                                            _RV_Ailments.setLayoutManager(_LayoutManager);
                                                            _RV_Ailments.setItemAnimator(new DefaultItemAnimator());
                                                            _RV_Ailments.setAdapter(_AilmentAdapter);
                                                        }
                                                    } else {
                                                        _RV_Ailments.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    _RV_Ailments.setVisibility(View.GONE);
                                                }

                                            //Add in extra row
                                            MDL_DailySchedule _ExtraRow = new MDL_DailySchedule();
                                            _ExtraRow._TaskType = "Blank Row";
                                            _ScheduleTaskList.add(_ExtraRow);

                                            //Set list and adapter
                                            _ScheduleTasksAdapter = new CL_Schedule_Task_Adapter(_CONTEXT, _ScheduleTaskList, Fragment_Schedule.this);
                                            _LayoutManager = new LinearLayoutManager(_CONTEXT);
                                            _RV_Schedule_Tasks.setLayoutManager(_LayoutManager);
                                            _RV_Schedule_Tasks.setItemAnimator(new DefaultItemAnimator());
                                            _RV_Schedule_Tasks.setAdapter(_ScheduleTasksAdapter);

                                            // Scroll is restored only on a reload of the same day
                                            // after the first load, and only when PLoadDay saved a
                                            // state. A day change instead clears the flag, so the
                                            // list starts at the top.
                                            if (!_IsFirstLoad && !_LoadSelectedDate && _RecyclerViewState != null) {
                                                //Restore recycler view state
                                                _RV_Schedule_Tasks.getLayoutManager().onRestoreInstanceState(_RecyclerViewState);
                                            } else if (_LoadSelectedDate) {
                                                //Do not maintain scroll state as we now need to start from top
                                                //This will be true if the user changed the date
                                                _LoadSelectedDate = false;
                                            }

                                            //Close page loader
                                            MClosePageLoader();

                                        }
                                    }
                            } else {

                                    MErrorLoad();
                                CL_Utilities.PGeneralAPIError(_Result._ErrorMsg, _CONTEXT, _CONSTANTS);

                            }
                            } else {
                                //Server issue
                                MErrorLoad();
                                // A response outside the 2xx range shows the shared server-error
                                // dialog rather than a toast.
                                CL_API_ServerError_Dialog.POpenAlertDialog(_CONTEXT);
                            }

                            //We attempted to load data, so reset flag
                            if (_didLaunchForResult) {
                            _didLaunchForResult = false;
                        }

                        }

                        @Override
                        public void onFailure(Call<MDL_GetDailySchedule_Result> _Call, Throwable t) {

                            MErrorLoad();

                            //We attempted to load data, so reset flag
                            if (_didLaunchForResult) {
                            _didLaunchForResult = false;
                        }

                    }
                });
                }
            });
        }
        catch(Exception _E) {
            MErrorLoad();
            Toast.makeText(_CONTEXT, "Viva Viv Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();
        }

    }

    //endregion

//region User interaction
    public void PLoadDay() {
        //Remember scroll
        if (!_LoadSelectedDate && _RV_Schedule_Tasks.getLayoutManager() != null) {
            // The state is saved only when a layout manager exists. On a day change, the state is
            // nulled and the flag cleared instead, so the load that follows starts at the top.
            _RecyclerViewState = _RV_Schedule_Tasks.getLayoutManager().onSaveInstanceState(); //save recycler view state
        } else if (_LoadSelectedDate) {
            //Do not maintain scroll state as we now need to start from top
            //This will be true if the user changed the date
            _LoadSelectedDate = false;
            _RecyclerViewState = null;
    }

        MShowPageLoader();
        MLoadDailySchedule();
    }
    //endregion

    // Implementing "LLTD_GPS_Manager.Listener"
    // to be called when a GPS location is obtained
    @Override
    public void onLocationFound(Location location) {
        _lat = location.getLatitude();
        _Long = location.getLongitude();

        Location locationA = new Location("locationA");
        locationA.setLatitude(_lat );
        locationA.setLongitude(_Long);

        Location locationB = new Location("locationB");
        locationB.setLatitude(_FenceLat);
        locationB.setLongitude(_FenceLong);

        // Location.distanceTo gives metres as a float, which is rounded here: a fix 130.4 m from
        // the centre gives 130, which with a 100 m radius leaves _OutsizeZone at 30.
        long distance = Math.round((double) locationA.distanceTo(locationB));

        // Both branches clock in or out; they differ only in the distance recorded for the
        // request.
        if (distance > _FenceRadius) {
            _OutsizeZone = (int) distance - _FenceRadius;
            MClockInOut();
        }
        else {
            _OutsizeZone = -1;
            MClockInOut();
        }

        //Cancel current location search instance
        _GPS.cancel();
    }

    @Override
    public void onLocationNotFound() {
        // The dialog only informs; its OK button does nothing further, so the user must tap the
        // clock button again.
        new AlertDialog.Builder(_CONTEXT)
            .setTitle("GPS Not Found")
            .setMessage("Enable your device's location to clock in / out.")
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            })
            .setIcon(android.R.drawable.ic_dialog_alert)
            .show();
    }

    @Override
    public void requestPermission() {
        // Request code 1 comes back to onRequestPermissionsResult, which retries the GPS lookup
        // when the permission is granted.
        requestPermissions(new String[] {
            Manifest.permission.ACCESS_FINE_LOCATION
        }, 1);
    }
    /**
     * Builds a note dialog that cannot be cancelled by tapping outside. Add trims the text and
     * refuses an empty note with a field error, otherwise it sends the note and closes; Cancel
     * only closes.
     */
    private void MOpenPopupToAddNote() {

        View _LC_VIEW = LayoutInflater.from(_CONTEXT).inflate(R.layout.lrf_add_note_dialog, null);
        final AlertDialog.Builder _LC_DIALOG = new AlertDialog.Builder(_CONTEXT);
        _LC_DIALOG.setView(_LC_VIEW);
        _LC_DIALOG.setCancelable(false);

        TextView _LC_TV_ADD = _LC_VIEW.findViewById(R.id.txtV_Add);
        TextView _LC_TV_CANCEL = _LC_VIEW.findViewById(R.id.txtV_Cancel);
        final TextInputLayout _LC_TEXTINPUT_NOTE = _LC_VIEW.findViewById(R.id.txtInput_Note);

        final AlertDialog _LC_Alert = _LC_DIALOG.create();
        // The window background is set after create() and before show().
        _LC_Alert.getWindow().setBackgroundDrawableResource(android.R.color.white);

        _LC_TV_ADD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String _LC_NOTE_TEXT = _LC_TEXTINPUT_NOTE.getEditText().getText().toString().trim();

                if (_LC_NOTE_TEXT.isEmpty()) {
                    _LC_TEXTINPUT_NOTE.setError("Please enter a note");

                } else {
                    MAddNoteAPI(_LC_NOTE_TEXT);
                    _LC_Alert.cancel();
                }
            }
        });

        _LC_TV_CANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _LC_Alert.cancel();
            }
        });

        _LC_Alert.show();

    }
    /**
     * Posts a note request for the stored patient and user name. On success it shows a toast and
     * reloads the day behind the loader; otherwise it shows the server's error or a connection
     * toast.
     */
    private void MAddNoteAPI(final String _PR_Note) {
        final Handler _Handler = new Handler(Looper.getMainLooper());
        _Handler.post(new Runnable() {
            @Override
            public void run() {
                _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
                _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);

                String _PatientID = Long.toString(_SHAREDPREFERENCE.get_PatientID());
                String _FirstName = _SHAREDPREFERENCE.get_FirstName();
                Call<MDL_GeneralResult> _AddNoteResult = _APIInterface.postAddNote(_JsonObjectClass.PPost_AddNote_Json(_PatientID, _FirstName, _PR_Note));
                _AddNoteResult.enqueue(new Callback<MDL_GeneralResult>() {
                    @Override
                    public void onResponse(Call<MDL_GeneralResult> call, Response<MDL_GeneralResult> response) {
                        //Check the status code
                        if (response.isSuccessful()) {
                            //Get result body
                            MDL_GeneralResult GeneralResult = response.body();
                            //success
                            if(GeneralResult._isSuccess == true) {

                                Toast.makeText(_CONTEXT, "Note added successfully", Toast.LENGTH_LONG).show();

                                MShowPageLoader();
                                MLoadDailySchedule();

                            } else {
                                //failure
                                CL_Utilities.PGeneralAPIError(GeneralResult._ErrorMsg, _CONTEXT, _CONSTANTS);
                            }

                        } else {
                            Toast.makeText(_CONTEXT, "Viva Viv Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void onFailure(Call<MDL_GeneralResult> call, Throwable t) {
                        Toast.makeText(_CONTEXT, "Viva Viv Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();

                    }
                });

            }
        });

    }

    //region House Keeping
    @Override
    public void onClick(View _VIEW) {
        // Routes the add-menu entries and the clock button. Each add entry closes the menu after
        // starting its action, while the clock button leaves the menu as it is. Clicks on the
        // options container reach here but match no case.
        switch (_VIEW.getId()) {
            case R.id.LL_Fab_Option_Ailment:
                MAddAliment();
                MCloseFabMenu();
                break;
            case R.id.LL_Fab_Option_Note:

                MOpenPopupToAddNote();
                MCloseFabMenu();

                break;
            case R.id.LL_Fab_Option_Photo_Video:
                // The photo entry always opens the picker for photos only; _isVideo is stored so
                // that the permission callback reopens the picker in the same mode.
                _isVideo = false;
                // All three permissions are needed; if any is missing, all three are requested
                // with code 100, and the picker then opens from onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(_CONTEXT, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(_CONTEXT, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(_CONTEXT, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    MOpenPhoneGalleryToPickFile(false);
                }

                else {
                    requestPermissions(new String[] {
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.CAMERA },100);
                }

                MCloseFabMenu();
                break;
            case R.id.btn_Schedule_ClockInOut:
                // Clocking starts with a GPS lookup whose fix reaches onLocationFound, which sends
                // the change.
                _GPS.getLocation(LLTD_GPS_Manager.Method.GPS, this);
                break;
            case R.id.LL_Fab_Option_Task:

                MAddTask();
                MCloseFabMenu();
                break;


        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100: {
                // Results follow the order of the request made with code 100, so indexes 0, 1 and
                // 2 are read storage, write storage and camera, and all three must be granted.
                if (grantResults.length >= 3
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    MOpenPhoneGalleryToPickFile(_isVideo);
                }
                return;
            }
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    _GPS.getLocation(LLTD_GPS_Manager.Method.GPS, this);
                }
                return;
            }
        }
        // Only unhandled codes reach the superclass; the handled ones return early.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    //endregion

    @Override
    public void onActivityResult(int _PR_REQUEST_CODE, int _PR_RESULT_CODE, Intent _PR_ResultData_INTENT) {
        super.onActivityResult(_PR_REQUEST_CODE, _PR_RESULT_CODE, _PR_ResultData_INTENT);

        // A cancelled add-task screen starts no load, so the flag set when it opened is cleared
        // here and later resumes reload again.
        if (_PR_REQUEST_CODE == SCHEDULE_TASK_ADD_REQUEST_CODE && _PR_RESULT_CODE != Activity.RESULT_OK) {
            _didLaunchForResult = false;
        }

        // Only OK results are handled: 1004 from the photo picker and 1003 from the file chooser
        // go through the size check, and 998 may carry a "SET_DATE" day to jump to.
        if (_PR_RESULT_CODE == Activity.RESULT_OK) {

            if(_PR_REQUEST_CODE == _PERMISSION_G_PHOTOS_REQUEST_CODE) {
                On_Select_From_G_Photos(_PR_ResultData_INTENT);
            }
            else if (_PR_REQUEST_CODE == _PERMISSION_STORAGE_REQUEST_CODE) {
                On_Select_From_Gallery_Result(_PR_ResultData_INTENT);
            }
            else if(_PR_REQUEST_CODE == SCHEDULE_TASK_ADD_REQUEST_CODE) {
                // The extra is a "yyyy-MM-dd" string that becomes _ScheduleDate unchanged, so it
                // must be zero-padded. A parse failure leaves the shown day as it was; otherwise
                // the load that follows clears _didLaunchForResult.
                if(_PR_ResultData_INTENT.hasExtra("SET_DATE")) {
                    String _SelectedDate = _PR_ResultData_INTENT.getStringExtra("SET_DATE");

                    if(_SelectedDate != null && !_SelectedDate.isEmpty()) {
                        try{
                            Date _Date = new SimpleDateFormat("yyyy-MM-dd").parse(_SelectedDate);
                            String _DateString = (new SimpleDateFormat("dd MMM")).format(_Date);
                            _TxtV_Schedule_SelectedDate.setText(_DateString);

                            _ScheduleDate = _SelectedDate;
                            _LoadSelectedDate = true;

                            MShowPageLoader();
                            MLoadDailySchedule();
                        }catch (ParseException e)
                        {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
    }
    /**
     * The Photos entry opens the system image picker with code 1004, and the Gallery entry only
     * closes the dialog. _alertDialog is assigned before show(), so both handlers can dismiss it.
     */
    public void MOpenPopupForImageSelectionOption()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.lrf_image_picker_dialog,null);
        view.findViewById(R.id.txt_Picker_Photos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent,_PERMISSION_G_PHOTOS_REQUEST_CODE);
                _alertDialog.dismiss();
            }
        });
        view.findViewById(R.id.txt_Picker_Gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _alertDialog.dismiss();
            }
        });
        builder.setView(view);
        builder.setCancelable(true);
        _alertDialog = builder.create();
        _alertDialog.show();
    }


    /**
     * Resolves the chosen URI to a file path to measure the file, then opens the upload screen
     * with the original URI. The size is in KB (bytes / 1024) and the limit is 500000 KB: a
     * 600,000,000-byte file gives 585937 and is refused, while a 400,000,000-byte one gives 390625
     * and passes. Any exception is printed, and nothing opens.
     */
    public void On_Select_From_Gallery_Result(Intent _PR_ResultData_INTENT) {
        Uri _URI_RESULT_DATA = Uri.EMPTY;
        // check if null
        if (_PR_ResultData_INTENT != null) {
            try {
                final Uri _Uri = _PR_ResultData_INTENT.getData();


                String _Path = CL_Path_Utils.getFilePath(getActivity(), _PR_ResultData_INTENT.getData());

                String f = String.valueOf((new File(_Path).length()/1024));
                int file_size = Integer.parseInt(f);
                if(file_size <= 500000) {

                    MOpenAddPhotoVideoActivity(_Uri);

                }
                else{
                    new AlertDialog.Builder(_CONTEXT)
                        .setTitle("File Size Error")
                        .setMessage("The file you are trying to upload is greater than 500MB. Please choose a smaller file and try again.")
                        .setPositiveButton("OK",null)
                        .setIcon(android.R.drawable.ic_dialog_alert).show();
                }
                Log.e("path",_Path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * The same flow as On_Select_From_Gallery_Result, for results returned under code 1004.
     */
    public void On_Select_From_G_Photos(Intent _PR_ResultData_INTENT) {

        Uri _URI_RESULT_DATA = Uri.EMPTY;
        // check if null
        if (_PR_ResultData_INTENT != null) {

            try {
                final Uri _Uri = _PR_ResultData_INTENT.getData();

                String _Path = CL_Path_Utils.getFilePath(getActivity(), _PR_ResultData_INTENT.getData());

                String f = String.valueOf((new File(_Path).length()/1024));
                int file_size = Integer.parseInt(f);

                if(file_size <= 500000) {

                    MOpenAddPhotoVideoActivity(_Uri);
                }
                else{

                    new AlertDialog.Builder(_CONTEXT)
                        .setTitle("File Size Error")
                        .setMessage("The file you are trying to upload is greater than 500MB. Please choose a smaller file and try again.")
                        .setPositiveButton("OK",null)
                        .setIcon(android.R.drawable.ic_dialog_alert).show();
                }

                Log.e("path G Photos",_Path);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The same size check, but it takes the path straight from the URI's path part without
     * resolving it.
     */
    public void p_On_NewPicker_Selected(Uri _URI)
    {
        if(_URI  != null) {
            try {
                String f = String.valueOf((new File(_URI.getPath()).length()/1024));
                int file_size = Integer.parseInt(f);
                if(file_size <= 500000) {

                    MOpenAddPhotoVideoActivity(_URI);

                }
                else{
                    new AlertDialog.Builder(_CONTEXT)
                        .setTitle("File Size Error")
                        .setMessage("The file you are trying to upload is greater than 500MB. Please choose a smaller file and try again.")
                        .setPositiveButton("OK",null)
                        .setIcon(android.R.drawable.ic_dialog_alert).show();
                }
                Log.e("path G Photos", _URI.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decides between photo and video from the content resolver's MIME type first, then from the
     * URI's extension: a URI ending in "clip.mp4" with no known type opens as video. Anything else
     * gets an unsupported-type dialog. The URI string and the chosen kind go to
     * Activity_Schedule_Add_Photos_Video as "path" and "fileType"; exceptions are dropped
     * silently.
     */
    public void MOpenAddPhotoVideoActivity(Uri _Uri) {
        try {
            String _extension = "";
            String _mimeType = "";

            // A URI without a dot has no extension to fall back on
            if (_Uri.toString().lastIndexOf(".") > 0)
                _extension = _Uri.toString().substring(_Uri.toString().lastIndexOf("."));

            // A null MIME type becomes an empty string, so the contains checks below run without a
            // null value.
            if (_CONTEXT.getContentResolver().getType(_Uri) == null) {
                _mimeType = "";
            } else
                _mimeType = _CONTEXT.getContentResolver().getType(_Uri);

            // "image" or "video" anywhere in the type decides the kind, so "image/png" opens as a
            // photo.
            if (_mimeType.contains("image")) {
                Intent _INTENT_IMAGE = new Intent(_CONTEXT, Activity_Schedule_Add_Photos_Video.class);
                _INTENT_IMAGE.putExtra("path", _Uri.toString());
                _INTENT_IMAGE.putExtra("fileType", "photo".toLowerCase());

                startActivity(_INTENT_IMAGE);

            } else if (_mimeType.contains("video")) {
                Intent _INTENT_IMAGE = new Intent(_CONTEXT, Activity_Schedule_Add_Photos_Video.class);

                _INTENT_IMAGE.putExtra("path", _Uri.toString());
                _INTENT_IMAGE.putExtra("fileType", "video".toLowerCase());

                startActivity(_INTENT_IMAGE);
            } else if (_extension.contains(".jpg")) {
                Intent _INTENT_IMAGE = new Intent(_CONTEXT, Activity_Schedule_Add_Photos_Video.class);

                _INTENT_IMAGE.putExtra("path", _Uri.toString());
                _INTENT_IMAGE.putExtra("fileType", "photo".toLowerCase());

                startActivity(_INTENT_IMAGE);
            } else if (_extension.contains(".mp4")) {
                Intent _INTENT_IMAGE = new Intent(_CONTEXT, Activity_Schedule_Add_Photos_Video.class);

                _INTENT_IMAGE.putExtra("path", _Uri.toString());
                _INTENT_IMAGE.putExtra("fileType", "video".toLowerCase());

                startActivity(_INTENT_IMAGE);
            } else {
                new AlertDialog.Builder(_CONTEXT)
                    .setTitle("Error")
                    .setMessage("The selected file type is not supported.")
                    .setPositiveButton("OK", null)
                    .setIcon(android.R.drawable.ic_dialog_alert).show();

            }
        } catch (Exception e) {

        }
    }

    /**
     * Copies a file, or a whole directory tree recursively, into dstDir under the source's own
     * name: copying "/a/pics" that holds "1.jpg" into "/b" writes "/b/pics/1.jpg". An exception is
     * printed and ends only the call in which it occurred.
     */
    public static void copyFileOrDirectory(String srcDir, String dstDir) {

        try {
            File src = new File(srcDir);
            File dst = new File(dstDir, src.getName());

            if (src.isDirectory()) {

                String files[] = src.list();
                int filesLength = files.length;
                for (int i = 0; i < filesLength; i++) {
                    String src1 = (new File(src, files[i]).getPath());
                    String dst1 = dst.getPath();
                    copyFileOrDirectory(src1, dst1);

                }
            } else {
                copyFile(src, dst);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates missing parent folders and the target file, then copies the whole source through
     * file channels starting at position 0; FileOutputStream truncates an existing target. Both
     * channels are closed in finally even when the transfer throws, and errors propagate to the
     * caller.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {

        if (!destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();

        if (!destFile.exists()) {
            destFile.createNewFile();
        }

        FileChannel source = null;
        FileChannel destination = null;

        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }

    }

    //region improved picker
    public void MOpenPhoneGalleryToPickFile(Boolean _IsFileUpload)
    {
        int _colour = getResources().getColor(R.color.colour_LoginBtnColour);
        int _colourCancel = getResources().getColor(R.color.colour_Model_Dividers);

        // The two setups differ only in setVideo; both offer gallery and camera.
        if(_IsFileUpload) {
            PickSetup _attributes = new PickSetup().setTitle("Select Option")
                .setVideo(true)
                .setTitleColor(_colour)
                .setCancelTextColor(_colourCancel)
                .setPickTypes(EPickType.GALLERY, EPickType.CAMERA)
                .setButtonOrientation(LinearLayout.HORIZONTAL)
                .setIconGravity(Gravity.LEFT)
                .setMaxSize(500)
                .setSystemDialog(false);
            lc_diag = PickImageDialog.build(_attributes);
        }
        else{
            PickSetup _attributes = new PickSetup().setTitle("Select Option")
                .setVideo(false)
                .setTitleColor(_colour)
                .setCancelTextColor(_colourCancel)
                .setPickTypes(EPickType.GALLERY, EPickType.CAMERA)
                .setButtonOrientation(LinearLayout.HORIZONTAL)
                .setIconGravity(Gravity.LEFT)
                .setMaxSize(500)
                .setSystemDialog(false);
            lc_diag = PickImageDialog.build(_attributes);
        }

        // Gallery opens a chooser with code 1003, whose result reaches
        // On_Select_From_Gallery_Result; Camera starts PhotographerActivity without asking for a
        // result, so nothing returns here. Both close the dialog after launching.
        lc_diag.setOnClick(new IPickClick() {
            @Override
            public void onGalleryClick() {

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(Intent.createChooser(intent, getString(R.string.select_file)), _PERMISSION_STORAGE_REQUEST_CODE);
                lc_diag.dismiss();

            }

            @Override
            public void onCameraClick() {
                Intent i = new Intent(_CONTEXT, PhotographerActivity.class);
                startActivity(i);

                lc_diag.dismiss();

            }
        });

        // lc_diag is rebuilt on every call, so the click handlers above belong to the dialog shown
        // here.
        lc_diag.show(getFragmentManager());

    }
    //endregion

    private void MClockInShow() {
        ((TextView) _View.findViewById(R.id.btn_Schedule_ClockInOut)).setText("Clock In");
    }

    /**
     * Both label helpers write the next action on the clock button; they change only its text,
     * never _IsClockIn.
     */
    private void MClockOutShow() {
        ((TextView) _View.findViewById(R.id.btn_Schedule_ClockInOut)).setText("Clock Out");
    }
    }
