/*
 * Binds a list of MDL_DailySchedule entries into rows of a RecyclerView and turns taps on each row
 * into dialogs, new screens and network calls. onBindViewHolder first clears the reused row
 * through MResetHolder. It then picks which buttons show, and what they do, from the task's
 * actionable flag, its date, its status, its 24-hour flag and its comment count, and last fills
 * the text from _TaskType. Taps lead to confirmation or input dialogs, to activities started with
 * the daily log id, or to Retrofit calls that hand control back to the owning Fragment_Schedule
 * after a clean success. Dialogs, text inputs, the Retrofit client and the progress dialog are
 * fields shared by every row, so only the dialog of each kind opened most recently can be reached
 * through them.
 */
package digital.storm.thryve_client_as_bb.Adapters;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import digital.storm.thryve_client_as_bb.Activities.Activity_Main;
import digital.storm.thryve_client_as_bb.Activities.Activity_Schedule_Action_CheckListLog;
import digital.storm.thryve_client_as_bb.Activities.Activity_Schedule_Action_MoodLog;
import digital.storm.thryve_client_as_bb.Activities.Activity_Schedule_Comment_Add;
import digital.storm.thryve_client_as_bb.Activities.Activity_Schedule_View_Checklist_Evaluation;
import digital.storm.thryve_client_as_bb.Activities.Activity_Schedule_View_MoodEvaluation;
import digital.storm.thryve_client_as_bb.Models.MDL_CommentLog;
import digital.storm.thryve_client_as_bb.Models.MDL_DailySchedule;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GeneralResult;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetMediaByDailyLogID_Result;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_APIClient;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Constants_Globals;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Retrofit_API_JsonObjects;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_SharedPreferences;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Utilities;
import digital.storm.thryve_client_as_bb.Utility.Reusable.INF_Retrofit_API_Interface;
import digital.storm.thryve_client_as_bb.feature_schedule.Fragment_Schedule;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Each holder is bound from the list entry at the same index. The list, the context and the owning
 * fragment are supplied once in the constructor and kept for the life of the adapter.
 */
public class CL_Schedule_Task_Adapter extends RecyclerView.Adapter <CL_Schedule_Task_Adapter.ViewHolder>{

    //region Private Public --------------------------------------------------------------------------------------------------------------------------
    private List<MDL_DailySchedule> _ListData; //Used to store row content
    private LayoutInflater mInflater; //Used to inflate the layout for each row
    /**
     * Used for dialogs, toasts, resources and startActivity. MLoadMultimediaFile also casts it to
     * Activity_Main, so the media view only opens when the adapter was built with that activity as
     * its context.
     */
    private Context _CONTEXT; //Used to store context of current activity;
    /**
     * Passed to CL_Utilities for API error reporting and for the clock-in check that runs before a
     * task can be actioned.
     */
    private CL_Constants_Globals _CONSTANTS; //Used to access global constants
    private CL_SharedPreferences _SHAREDPREFERENCE; //Used to access Shared Preferences
    /**
     * Read once in the constructor. A null role, or a role equal to "V" in any letter case, hides
     * the delete button on every row until a new adapter is built.
     */
    private String _UserRole; //Used to store the user Role

    private ItemClickListener mClickListener; //Used to detect button click events
    /**
     * Holds the SystemClock.elapsedRealtime value of the last ADD tap accepted in the comment
     * dialog. It starts at zero, so the first tap passes whenever more than 1000 ms have elapsed
     * since boot.
     */
    private long mLastAddCommentTime; //Used to prevent spam clicks
    /**
     * Separate debounce time for the reason dialog's ADD button. A tap in one dialog therefore
     * never blocks a tap in the other.
     */
    private long mLastAddReasonTime; //Used to prevent spam clicks

    /**
     * Owning fragment. A successful add comment, mark complete or mark incomplete call invokes its
     * PLoadDay.
     */
    Fragment_Schedule _Fragment_Schedule;
    /**
     * The same fragment object, seen through DeleteListener. MDeleteTask takes the date from
     * getDeleteDate and calls refreshData after a clean delete. It is null only when a null
     * fragment was passed in.
     */
    private DeleteListener mDeleteListener;
    /**
     * Compared with _TaskType to choose the mood log and mood view pages. The "Mood Evaluation"
     * section branch in onBindViewHolder uses the same text as a literal, so the two must change
     * together.
     */
    private  String _MoodEvaluationName = "Mood Evaluation";
    /**
     * Compared with _TaskType to choose the checklist log and checklist view pages, and to pick
     * the checklist heading in onBindViewHolder.
     */
    private String _ChecklistName = "Patient Checklist";

    //endregion

    //region Retrofit API Data Variables --------------------------------------------------------------------------------------------------------------
    Retrofit _Retrofit;
    /**
     * _Retrofit and _APIInterface are rebuilt inside each network method just before its call, so
     * neither keeps state from one call to the next.
     */
    INF_Retrofit_API_Interface _APIInterface;
    /**
     * Only MAddComment uses it, to build the JSON body for a new comment.
     */
    private CL_Retrofit_API_JsonObjects _JsonObjectClass;
    //endregion

    //region Comment ---------------------------------------------------------------------------------------------------------------------------------
    //Add Comment Dialog variables
    AlertDialog _Schedule_AddComment_Dialog;
    /**
     * Points at the input of the add-comment dialog opened most recently. The text watcher,
     * MAddCommentValidation and MAddComment all read this field rather than a local, so they act
     * on whichever dialog was built last.
     */
    TextInputLayout _TextInput_Schedule_Comment_AddComment;

    //View Comment Dialog Variables
    AlertDialog _Schedule_ViewComment_Dialog;
    private RecyclerView _TBL_Schedule_Comment_ViewComments; //View Comment List
    /**
     * Refers to the tapped task's own comment list, not a copy. Sorting it in MViewCommentDialog
     * therefore reorders the model's list as well.
     */
    private ArrayList<MDL_CommentLog> _ViewCommentList; //Comment Log List
    private CL_Schedule_Comment_ViewComment_Row_Adapter _ViewCommentAdapter; //Comment Adapter
    //Comment Linear Layout Manager
    private LinearLayoutManager _LinearLayoutManger;
    //endregion

    //region Reason Why Not ------------------------------------------------------------------------------------------------------------------------
    //ReasonNotCompleted Dialog variables
    AlertDialog _Schedule_ReasonNotCompleted_Dialog;
    /**
     * Points at the input of the reason dialog opened most recently. MReasonNotCompletedValidation
     * and MMarkInComplete read the text from here.
     */
    TextInputLayout _TextInput_Schedule_Comment_Reason;

    /**
     * Holds the last delete confirmation dialog, so that its buttons can be recoloured after
     * show().
     */
    AlertDialog _AlertDialog; //Used to store alert dialogs
    //endregion

    //region Progress Dialog -------------------------------------------------------------------------------------------------------------------------
    private ProgressDialog _PAnyGeneralProgressDialog;
    //endregion

    // data is passed into the constructor
    public CL_Schedule_Task_Adapter(Context context, List<MDL_DailySchedule> _ListData, Fragment_Schedule PR_Fragment_Schedule) {
        // Keeps the caller's list reference rather than a copy. getItemCount and onBindViewHolder
        // see whatever the caller later puts in that list, once the adapter is notified of the
        // change.
        this._CONTEXT = context;
        this.mInflater = LayoutInflater.from(context);
        this._ListData = _ListData; //Store data contents
        this._CONSTANTS = new CL_Constants_Globals();
        this._SHAREDPREFERENCE = new CL_SharedPreferences(_CONTEXT);
        // Reading the role here fixes it for this adapter instance. A role change in shared
        // preferences only takes effect when a new adapter is created.
        _UserRole = _SHAREDPREFERENCE.get_UserRole(); //Get user role

        _Fragment_Schedule = PR_Fragment_Schedule; //Get calling fragment
        // This assignment compiles only because Fragment_Schedule is a DeleteListener. The delete
        // flow relies on that fragment for both the date and the refresh.
        mDeleteListener = PR_Fragment_Schedule;

        _JsonObjectClass = new CL_Retrofit_API_JsonObjects(); //Create class instance
    }

    // inflates the row layout from xml when needed
    @Override
    public CL_Schedule_Task_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so RecyclerView adds the row to the parent itself. The parent is
        // still passed so that the root layout params from the xml are applied.
        View view = mInflater.inflate(R.layout.lrf_schedule_task_row, parent, false);
        return new CL_Schedule_Task_Adapter.ViewHolder(view);
    }

    // binds the data to each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int PR_Position) {
        // The reset must run first. A holder can be bound again after showing another state, and
        // each branch below only changes the views it cares about. Every branch relies on these
        // defaults: buttons gone, default background, time block shown.
        MResetHolder(holder);

        // Headings are bold on every row. MResetHolder leaves the typeface alone, so it is set on
        // each bind.
        holder._TxtV_Schedule_Task_Heading.setTypeface(null, Typeface.BOLD);

        //----------------------------------------------------------------------------------------------------//
        //---------------------------------------------HIDE TASKS---------------------------------------------//
        //----------------------------------------------------------------------------------------------------//

        //if user is allowed to action tasks
        if(_ListData.get(PR_Position)._isActionable && _ListData.get(PR_Position)._isDeletable && _UserRole != null && !_UserRole.equalsIgnoreCase("V")){

            // Delete shows only when the task is both actionable and deletable and the role is
            // known and not "V". Section header and blank rows hide it again further down,
            // whatever these flags say.
            holder._Img_Btn_Delete.setVisibility(View.VISIBLE);

            holder._Img_Btn_Delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures the position at bind time. The dialog, and the delete
                    // that follows, act on whatever entry sits at that index when the button is
                    // tapped.
                    MShowDeleteConfirmationDialog(PR_Position);
                }
            });

        }
        //Hide delete button
        else {
            // INVISIBLE rather than GONE keeps the button's space, so this row keeps the same
            // layout as rows that show delete.
            holder._Img_Btn_Delete.setVisibility(View.INVISIBLE);
        }

        // Action buttons are offered only for actionable tasks whose date is not after today.
        // MIsFutureDate returns false when parsing fails, so a task with an unreadable date is not
        // treated as a future task here.
        if(_ListData.get(PR_Position)._isActionable && !MIsFutureDate(PR_Position)){

            //---------------------------------Schedule Task was Completed------------------------------//
            if(_ListData.get(PR_Position)._Status.equals("C")){
                // For status "C", the Yes button switches to the completed image and shows, but no
                // click listener is set on it here, so it serves as a marker. Checklist and mood
                // tasks that have a saved log also get the view button, which opens their
                // evaluation page.
                holder._Img_Btn_Schedule_Task_Yes.setImageResource(R.drawable.schedule_actioned_completed);
                holder._Img_Btn_Schedule_Task_Yes.setVisibility(View.VISIBLE);

                //If task has a checklist or mood log
                if(_ListData.get(PR_Position)._TaskType != null) {
                    // The view button opens a page only when the matching log flag is set. A
                    // completed checklist without _ChecklistLogExist, or a mood task without
                    // _MoodLogExist, shows no view button.
                    if(_ListData.get(PR_Position)._TaskType.equals(_ChecklistName) && _ListData.get(PR_Position)._ChecklistLogExist) {
                        holder._Img_Btn_Schedule_Task_Mood.setVisibility(View.VISIBLE);
                        holder._Img_Btn_Schedule_Task_Mood.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MCheckListEvaluationView(PR_Position); //Go to checklist evaluation view page
                            }
                        });
                    }

                    else if(_ListData.get(PR_Position)._TaskType.equals(_MoodEvaluationName) && _ListData.get(PR_Position)._MoodLogExist){
                        holder._Img_Btn_Schedule_Task_Mood.setVisibility(View.VISIBLE);
                        holder._Img_Btn_Schedule_Task_Mood.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MMoodEvaluationView(PR_Position); //Go to mood evaluation view page
                            }
                        });
                    }
                }
            }

            //---------------------------------Schedule Task was Incompleted or Skipped------------------------------//
            else if(_ListData.get(PR_Position)._Status.equals("I")){
                // For status "I", only the No button shows, with the not-completed image. No
                // listener is set here, and the comment rules below still apply.
                holder._Img_Btn_Schedule_Task_No.setImageResource(R.drawable.schedule_actioned_not_completed);
                holder._Img_Btn_Schedule_Task_No.setVisibility(View.VISIBLE);
            }

            //---------------------------------Schedule Task Yet to be Actioned------------------------------//
            else {
                // Any other status is treated as not yet actioned. Both Yes and No show, and their
                // listeners check the 24-hour rule and the clock-in state when tapped rather than
                // at bind.
                holder._Img_Btn_Schedule_Task_Yes.setVisibility(View.VISIBLE);
                holder._Img_Btn_Schedule_Task_No.setVisibility(View.VISIBLE);
                MYesSetOnclick(holder, PR_Position);
                MNoSetOnclick(holder, PR_Position);
            }

            //---------------------------------------------COMMENTS ---------------------------------------------//

            //If Task does not have any comments
            if(_ListData.get(PR_Position)._CommentLogList.size() == 0) {

                //Task is less or equal to 24 hours old
                if (!_ListData.get(PR_Position)._has24hrsPassed) {
                    // With no comments, the comment button shows only while 24 hours have not
                    // passed. After that it stays hidden from the reset, because there is nothing
                    // to view and adding is closed.
                    holder._Img_Btn_Schedule_Task_Comment.setVisibility(View.VISIBLE);
                    MAddCommentSetOnclick(holder, PR_Position);
                }
            }

            //If Task does have comments
            else {
                // With at least one comment, the button always shows with the view image. What a
                // tap does then depends on _has24hrsPassed.
                holder._Img_Btn_Schedule_Task_Comment.setVisibility(View.VISIBLE);
                holder._Img_Btn_Schedule_Task_Comment.setImageResource(R.drawable.schedule_view_comment);
                // Within 24 hours the comment page lists them and takes another; after that they
                // can only be viewed.
                if (_ListData.get(PR_Position)._has24hrsPassed) {
                    MViewCommentSetOnclick(holder, PR_Position); //On View Comment Click
                } else {
                    MAddCommentSetOnclick(holder, PR_Position);
                }
            }

        }
        else {

            //If Task Type is Photo or Video
            if(_ListData.get(PR_Position)._TaskType != null && (_ListData.get(PR_Position)._TaskType.equals("Multimedia-video") || _ListData.get(PR_Position)._TaskType.equals("Multimedia-photo"))) {
                // Tasks that are not actionable, or dated after today, offer no actions. Photo and
                // video tasks still get the view button so their media can be opened, and the Yes,
                // No and comment buttons are removed.
                holder._Img_Btn_Schedule_Task_Mood.setImageResource(R.drawable.schedule_view);
                holder._Img_Btn_Schedule_Task_Mood.setVisibility(View.VISIBLE);
                holder._Img_Btn_Schedule_Task_Yes.setVisibility(View.GONE);
                holder._Img_Btn_Schedule_Task_No.setVisibility(View.GONE);
                holder._Img_Btn_Schedule_Task_Comment.setVisibility(View.GONE);

                //----------------------------------------------------------------------------------------------------//
                //---------------------------------------------MULTIMEDIA TASK----------------------------------------//
                //----------------------------------------------------------------------------------------------------//
                holder._Img_Btn_Schedule_Task_Mood.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean LC_isPhoto = false;
                        if(_ListData.get(PR_Position)._TaskType.equals("Multimedia-photo")){
                            LC_isPhoto = true;
                        }
                        // The photo flag is worked out again from _TaskType at tap time:
                        // "Multimedia-photo" gives true and "Multimedia-video" gives false. It
                        // picks the progress text and is passed on to the media view.
                        MLoadMultimediaFile(PR_Position, LC_isPhoto); //Show Multimedia Media Fragment
                    }
                });

            }
            else {
                // All other tasks in this branch hide their four action buttons. Delete keeps
                // whatever state was chosen above.
                holder._Img_Btn_Schedule_Task_Yes.setVisibility(View.GONE);
                holder._Img_Btn_Schedule_Task_No.setVisibility(View.GONE);
                holder._Img_Btn_Schedule_Task_Comment.setVisibility(View.GONE);
                holder._Img_Btn_Schedule_Task_Mood.setVisibility(View.GONE);
            }
        }

        //----------------------------------------------------------------------------------------------------//
        //---------------------------------------------TASK TYPE----------------------------------------------//
        //----------------------------------------------------------------------------------------------------//

        if(_ListData.get(PR_Position)._TaskType.equals("Incident")){//Change colour for incident
            // Incident and Clock rows get their own rounded background in place of the default
            // that MResetHolder sets. This runs before the section chain, where Note and header
            // rows may set a different background again.
            holder._LL_Schedule_Task_Details.setBackground(_CONTEXT.getDrawable(R.drawable.drf_rounded_schedule_incident));
        }

        else if(_ListData.get(PR_Position)._TaskType.equals("Clock")){//Change colour for clock in/out
            holder._LL_Schedule_Task_Details.setBackground(_CONTEXT.getDrawable(R.drawable.drf_rounded_schedule_clockinout));
        }

        //----------------------------------------------------------------------------------------------------//
        //---------------------------------------------TIME TEXT----------------------------------------------//
        //----------------------------------------------------------------------------------------------------//

        if(_ListData.get(PR_Position)._TaskTime != null) {
            //Time blank
            if (_ListData.get(PR_Position)._TaskTime.equals("")) {
                // An empty or null _TaskTime removes the whole time block. MResetHolder makes it
                // visible again before the next bind.
                holder._RL_Schedule_Time.setVisibility(View.GONE);
            } else {
                holder._TxtV_Schedule_Time.setText(_ListData.get(PR_Position)._TaskTime);
            }
        }
        //Time null
        else {
            // A null time takes the same path as an empty one, so a missing time never leaves an
            // empty time block on screen.
            holder._RL_Schedule_Time.setVisibility(View.GONE);
        }
        //----------------------------------------------------------------------------------------------------//
        //---------------------------------------------SECTION HEADER-----------------------------------------//
        //----------------------------------------------------------------------------------------------------//
        //Section is 'Scheduled'
        if( _ListData.get(PR_Position)._TaskType.equals("Scheduled")){
            // Header rows reuse the task row layout. The task heading and extra text hide, the
            // section heading shows the fixed label, delete is hidden, and the details area takes
            // the table background colour.
            holder._TxtV_Schedule_Task_AdditionalInfo.setVisibility(View.GONE);
            holder._TxtV_Schedule_Task_Heading.setVisibility(View.GONE);
            holder._TxtV_Schedule_SectionHeading.setVisibility(View.VISIBLE);
            holder._TxtV_Schedule_SectionHeading.setText("Scheduled");
            holder._Img_Btn_Delete.setVisibility(View.GONE);
            holder._LL_Schedule_Task_Details.setBackgroundColor(_CONTEXT.getResources().getColor(R.color.colour_Schedule_TableBackground));

            // A header whose _Task equals the "no scheduled" string resource also shows that
            // message under the heading, marking the section as empty.
            if(_ListData.get(PR_Position)._Task != null && _ListData.get(PR_Position)._Task.equals(_CONTEXT.getResources().getString(R.string.str_Schedule_NoScheduled))){
                holder._TxtV_Schedule_NoListSection.setText(R.string.str_Schedule_NoScheduled);
                holder._TxtV_Schedule_NoListSection.setVisibility(View.VISIBLE);
            }
        }

        //Section is 'Unscheduled'
        else if( _ListData.get(PR_Position)._TaskType.equals("Unscheduled")){
            holder._TxtV_Schedule_Task_AdditionalInfo.setVisibility(View.GONE);
            holder._TxtV_Schedule_Task_Heading.setVisibility(View.GONE);
            holder._TxtV_Schedule_SectionHeading.setVisibility(View.VISIBLE);
            holder._TxtV_Schedule_SectionHeading.setText("Unscheduled");
            holder._Img_Btn_Delete.setVisibility(View.GONE);
            holder._LL_Schedule_Task_Details.setBackgroundColor(_CONTEXT.getResources().getColor(R.color.colour_Schedule_TableBackground));

            // The same empty-section rule applies to the unscheduled header, matched against its
            // own string resource.
            if (_ListData.get(PR_Position)._Task != null && _ListData.get(PR_Position)._Task.equals(_CONTEXT.getResources().getString(R.string.str_Schedule_NoUnscheduled))) {
                holder._TxtV_Schedule_NoListSection.setText(R.string.str_Schedule_NoUnscheduled);
                holder._TxtV_Schedule_NoListSection.setVisibility(View.VISIBLE);
            }
        }
        //----------------------------------------------------------------------------------------------------//
        //---------------------------------------------NO SECTION HEADER--------------------------------------------//
        //----------------------------------------------------------------------------------------------------//

        //Blank row
        else if( _ListData.get(PR_Position)._TaskType.equals("Blank Row")){
            // Blank rows recolour only the outer row with the screen background and hide the
            // heading and delete. The action buttons keep whatever the earlier branch chose.
            holder._LL_Schedule_Task_Row.setBackgroundColor(_CONTEXT.getResources().getColor(R.color.colour_Screen_BackgroundColour));
            holder._Img_Btn_Delete.setVisibility(View.GONE);
            holder._TxtV_Schedule_Task_Heading.setVisibility(View.GONE);
        }

        //Section is 'Activity', 'Meal' or 'Personal Care'
        else if (_ListData.get(PR_Position)._TaskType.equals("Activity") || _ListData.get(PR_Position)._TaskType.equals("Meal") || _ListData.get(PR_Position)._TaskType.equals("Personal Care") ) {
            Log.d("POSITION", String.valueOf(PR_Position));
            // When _Task is exactly "Other", the heading shows the type name instead. For example,
            // a Meal task named "Other" shows "Meal". The isEmpty checks turn an empty value into
            // an empty heading.
            if(_ListData.get(PR_Position)._Task.equals("Other")){
                holder._TxtV_Schedule_Task_Heading.setText( (!_ListData.get(PR_Position)._TaskType.isEmpty()) ? _ListData.get(PR_Position)._TaskType : "" ) ;
            }
            else {
                holder._TxtV_Schedule_Task_Heading.setText( (!_ListData.get(PR_Position)._Task.isEmpty()) ? _ListData.get(PR_Position)._Task : "" );
            }

            //AdditionalInfo exists
            if (!_ListData.get(PR_Position)._AdditionalInfo.isEmpty()) {
                // Extra text shows only when _AdditionalInfo is not empty. An empty value hides
                // the view, so no blank line is left.
                holder._TxtV_Schedule_Task_AdditionalInfo.setText(_ListData.get(PR_Position)._AdditionalInfo);
                holder._TxtV_Schedule_Task_AdditionalInfo.setVisibility(View.VISIBLE);
            } else {
                holder._TxtV_Schedule_Task_AdditionalInfo.setVisibility(View.GONE);
            }

            //Medication Alert
            if (_ListData.get(PR_Position)._isMedWarning) {
                //Message not empty
                if(!_ListData.get(PR_Position)._WarningMsg.isEmpty()){
                    // The warning shows in red only when _isMedWarning is set and _WarningMsg is
                    // not empty. When the flag is false the alert stays hidden, as set by the
                    // reset.
                    holder._TxtV_Schedule_MedicationAlert.setText(_ListData.get(PR_Position)._WarningMsg.toString());
                    holder._TxtV_Schedule_MedicationAlert.setTextColor(_CONTEXT.getResources().getColor(android.R.color.holo_red_dark));
                    holder._TxtV_Schedule_MedicationAlert.setVisibility(View.VISIBLE);
                }
                else {
                    holder._TxtV_Schedule_MedicationAlert.setVisibility(View.GONE);
                }
            }
        }

        //Section is 'Incident'
        else if ( _ListData.get(PR_Position)._TaskType.equals("Incident") ) {

            //Task Heading
            holder._TxtV_Schedule_Task_Heading.setText("Incident");

            //Additional Info
            if (!_ListData.get(PR_Position)._AdditionalInfo.isEmpty()) {
                holder._TxtV_Schedule_Task_AdditionalInfo.setText(_ListData.get(PR_Position)._AdditionalInfo);
                holder._TxtV_Schedule_Task_AdditionalInfo.setVisibility(View.VISIBLE);
            } else {
                holder._TxtV_Schedule_Task_AdditionalInfo.setVisibility(View.GONE);
            }
        }

        //Section is 'Mood Evaluation'
        else if ( _ListData.get(PR_Position)._TaskType.equals("Mood Evaluation") ) {

            //Task Heading
            holder._TxtV_Schedule_Task_Heading.setText("Mood Evaluation");

            //Additional Info
            if (!_ListData.get(PR_Position)._AdditionalInfo.isEmpty()) {
                holder._TxtV_Schedule_Task_AdditionalInfo.setText(_ListData.get(PR_Position)._AdditionalInfo);
                holder._TxtV_Schedule_Task_AdditionalInfo.setVisibility(View.VISIBLE);
            } else {
                holder._TxtV_Schedule_Task_AdditionalInfo.setVisibility(View.GONE);
            }

            //Medication Alert
            if (_ListData.get(PR_Position)._isMedWarning) {
                //Message not empty
                if(!_ListData.get(PR_Position)._WarningMsg.isEmpty()){
                    holder._TxtV_Schedule_MedicationAlert.setText(_ListData.get(PR_Position)._WarningMsg.toString());
                    holder._TxtV_Schedule_MedicationAlert.setTextColor(_CONTEXT.getResources().getColor(android.R.color.holo_red_dark));
                    holder._TxtV_Schedule_MedicationAlert.setVisibility(View.VISIBLE);
                }
                else {
                    holder._TxtV_Schedule_MedicationAlert.setVisibility(View.GONE);
                }
            }
        }

        //Section is 'Checklist'
        else if ( _ListData.get(PR_Position)._TaskType.equals(_ChecklistName) ) {

            //Get patient name
            String LC_Patient_FirstName = _SHAREDPREFERENCE.get_Patient_FirstName();
            // The checklist heading uses the patient's preferred name when one is stored,
            // otherwise the first name, followed by "'s Checklist". Both names come from shared
            // preferences, not from the task.
            String LC_Patient_PreferredName = _SHAREDPREFERENCE.get_Patient_PreferredName();

            //Preferred name is empty
            if(LC_Patient_PreferredName.isEmpty()){
                holder._TxtV_Schedule_Task_Heading.setText(LC_Patient_FirstName + "'s Checklist");
            }
            else {
                holder._TxtV_Schedule_Task_Heading.setText(LC_Patient_PreferredName + "'s Checklist");
            }

            //Additional Info
            if (!_ListData.get(PR_Position)._AdditionalInfo.isEmpty()) {
                holder._TxtV_Schedule_Task_AdditionalInfo.setText(_ListData.get(PR_Position)._AdditionalInfo);
                holder._TxtV_Schedule_Task_AdditionalInfo.setVisibility(View.VISIBLE);
            } else {
                holder._TxtV_Schedule_Task_AdditionalInfo.setVisibility(View.GONE);
            }

            //Medication Alert
            if (_ListData.get(PR_Position)._isMedWarning) {
                //Message not empty
                if(!_ListData.get(PR_Position)._WarningMsg.isEmpty()){
                    holder._TxtV_Schedule_MedicationAlert.setText(_ListData.get(PR_Position)._WarningMsg.toString());
                    holder._TxtV_Schedule_MedicationAlert.setTextColor(_CONTEXT.getResources().getColor(android.R.color.holo_red_dark));
                    holder._TxtV_Schedule_MedicationAlert.setVisibility(View.VISIBLE);
                }
                else {
                    holder._TxtV_Schedule_MedicationAlert.setVisibility(View.GONE);
                }
            }
        }

        //Section is 'Appointment'
        else if ( _ListData.get(PR_Position)._TaskType.equals("Appointment") ) {
            //Task Heading
            holder._TxtV_Schedule_Task_Heading.setText(_ListData.get(PR_Position)._AppointmentLog._AppointmentWith + " Appointment");

            //Address
            holder._TxtV_Schedule_Task_Address.setText(_ListData.get(PR_Position)._AppointmentLog._AppointmentAddress);
            // Appointment rows take their heading (with " Appointment" appended), address and
            // reason from the nested _AppointmentLog, so that log must be present. Address and
            // reason show even when their text is empty.
            holder._TxtV_Schedule_Task_Address.setVisibility(View.VISIBLE);

            //Reason
            holder._TxtV_Schedule_Task_Reason.setText(_ListData.get(PR_Position)._AppointmentLog._AppointmentReason);
            holder._TxtV_Schedule_Task_Reason.setVisibility(View.VISIBLE);

            //Additional Info
            if (!_ListData.get(PR_Position)._AppointmentLog._AdditionalInfo.isEmpty()) {
                // The appointment's own _AdditionalInfo is used here, not the task's. An empty
                // value hides the extra text.
                if(_ListData.get(PR_Position)._AppointmentLog._AdditionalInfo.equals("")){
                    holder._TxtV_Schedule_Task_AdditionalInfo.setVisibility(View.GONE);
                }
                else {
                    holder._TxtV_Schedule_Task_AdditionalInfo.setText(_ListData.get(PR_Position)._AppointmentLog._AdditionalInfo);
                    holder._TxtV_Schedule_Task_AdditionalInfo.setVisibility(View.VISIBLE);
                }
            } else {
                holder._TxtV_Schedule_Task_AdditionalInfo.setVisibility(View.GONE);
            }

            //Medication Alert
            if (_ListData.get(PR_Position)._isMedWarning) {
                //Message not empty
                if (!_ListData.get(PR_Position)._WarningMsg.isEmpty()) {
                    holder._TxtV_Schedule_MedicationAlert.setText(_ListData.get(PR_Position)._WarningMsg.toString());
                    holder._TxtV_Schedule_MedicationAlert.setTextColor(_CONTEXT.getResources().getColor(android.R.color.holo_red_dark));
                    holder._TxtV_Schedule_MedicationAlert.setVisibility(View.VISIBLE);
                } else {
                    holder._TxtV_Schedule_MedicationAlert.setVisibility(View.GONE);
                }
            }
        }

        //Section is 'Medication'
        else if (_ListData.get(PR_Position)._TaskType.equals("Medication") ) {


            // The heading is forced visible. When _DailyMedication._Medication is null, the
            // heading stays empty from the reset and no dosage or extra text is filled in.
            holder._TxtV_Schedule_Task_Heading.setVisibility(View.VISIBLE);
            if( _ListData.get(PR_Position)._DailyMedication._Medication != null){

                //Medication Name Display
                holder._TxtV_Schedule_Task_Heading.setText(_ListData.get(PR_Position)._DailyMedication._Medication._Description);

                //Dosage Display
                holder._TxtV_Schedule_Dosage.setText(_ListData.get(PR_Position)._DailyMedication._Dosage);

                //AdditionalInfo exists
                if (!_ListData.get(PR_Position)._DailyMedication._AdditionalInfo.isEmpty()) {
                    if(_ListData.get(PR_Position)._DailyMedication._AdditionalInfo.equals("")){
                        holder._TxtV_Schedule_Task_AdditionalInfo.setVisibility(View.GONE);
                    }
                    else {
                        holder._TxtV_Schedule_Task_AdditionalInfo.setText(_ListData.get(PR_Position)._DailyMedication._AdditionalInfo);
                        holder._TxtV_Schedule_Task_AdditionalInfo.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder._TxtV_Schedule_Task_AdditionalInfo.setVisibility(View.GONE);
                }
            }

            //Medication Alert
            if (_ListData.get(PR_Position)._isMedWarning) {
                //Date actioned not empty
                if(!_ListData.get(PR_Position)._DateActioned.isEmpty()){

                    //Get time only
                    String LC_Time = _ListData.get(PR_Position)._DateActioned;
                    // For medication, the alert depends on _DateActioned being non-empty rather
                    // than on the message, and the text shown is _WarningMsg. The time cut keeps
                    // five characters after "T", for example a value ending in T08:30:00 gives
                    // 08:30. It needs at least five characters after "T", or from the start when
                    // there is no "T", or substring throws.
                    LC_Time = LC_Time.substring(LC_Time.indexOf("T") + 1);
                    LC_Time = LC_Time.substring(0, 5);

                    holder._TxtV_Schedule_MedicationAlert.setText(_ListData.get(PR_Position)._WarningMsg.toString());
                    holder._TxtV_Schedule_MedicationAlert.setTextColor(_CONTEXT.getResources().getColor(android.R.color.holo_red_dark));
                    holder._TxtV_Schedule_MedicationAlert.setVisibility(View.VISIBLE);
                }
                else{
                    holder._TxtV_Schedule_MedicationAlert.setVisibility(View.GONE);
                }
            }
            else{
                // Without a medication warning, the alert is hidden again explicitly on this
                // branch.
                holder._TxtV_Schedule_MedicationAlert.setVisibility(View.GONE);
            }

            //Dosage Display
            //If Task Status is Complete OR Incomplete
            if(_ListData.get(PR_Position)._Status.equals("C") || _ListData.get(PR_Position)._Status.equals("I")){
                // Once the task is completed ("C") or marked not completed ("I"), dosage and extra
                // text are hidden so only the name is left. Otherwise the dosage shows.
                holder._TxtV_Schedule_Dosage.setVisibility(View.GONE);
                holder._TxtV_Schedule_Task_AdditionalInfo.setVisibility(View.GONE);
            }

            //Task not yet actioned, show dosage
            else {
                holder._TxtV_Schedule_Dosage.setVisibility(View.VISIBLE);
            }
        }

        //Section is 'Clock'
        else if ( _ListData.get(PR_Position)._TaskType.equals("Clock") ) {
            // Clock rows show only the clock text taken from _Task and hide the whole button bar.
            // No action, comment or view button shows, whatever the earlier branch chose.
            holder._TxtV_Schedule_Task_Heading.setVisibility(View.GONE);
            holder._TxtV_Schedule_Task_AdditionalInfo.setVisibility(View.GONE);
            holder._TxtV_Schedule_Task_Clock.setText(_ListData.get(PR_Position)._Task);
            holder._TxtV_Schedule_Task_Clock.setVisibility(View.VISIBLE);
            holder._LL_Schedule_Task_Btns.setVisibility(View.GONE);

            if (_ListData.get(PR_Position)._isMedWarning) {

                //Adjust margins
                ViewGroup.MarginLayoutParams LC_MATxtVClock = (ViewGroup.MarginLayoutParams) holder._TxtV_Schedule_Task_Clock.getLayoutParams();
                // With a warning, the clock text loses its bottom margin. When the message is not
                // empty, the alert gets a 60-pixel bottom margin instead, since layout param
                // margins are in pixels.
                LC_MATxtVClock.bottomMargin = 0;

                //Show, setup and adjust warning
                if (!_ListData.get(PR_Position)._WarningMsg.isEmpty()){
                    ViewGroup.MarginLayoutParams LC_MATxtVWarnings = (ViewGroup.MarginLayoutParams) holder._TxtV_Schedule_MedicationAlert.getLayoutParams();
                    LC_MATxtVWarnings.bottomMargin = 60;

                    holder._TxtV_Schedule_MedicationAlert.setText(_ListData.get(PR_Position)._WarningMsg.toString());
                    holder._TxtV_Schedule_MedicationAlert.setTextColor(_CONTEXT.getResources().getColor(android.R.color.holo_red_dark));
                    holder._TxtV_Schedule_MedicationAlert.setVisibility(View.VISIBLE);
                }

                //Remove warning but keep margins
                else {
                    holder._TxtV_Schedule_MedicationAlert.setVisibility(View.GONE);
                }
            }
        }

        //Section is 'Multimedia-video' or 'Multimedia-photo'
        else if ( _ListData.get(PR_Position)._TaskType.equals("Multimedia-video") || _ListData.get(PR_Position)._TaskType.equals("Multimedia-photo")) {

            //Task Heading
            holder._TxtV_Schedule_Task_Heading.setText(_ListData.get(PR_Position)._Task);

            //Additional Info
            if (!_ListData.get(PR_Position)._AdditionalInfo.isEmpty()) {
                holder._TxtV_Schedule_Task_AdditionalInfo.setText(_ListData.get(PR_Position)._AdditionalInfo);
                holder._TxtV_Schedule_Task_AdditionalInfo.setVisibility(View.VISIBLE);
            } else {
                holder._TxtV_Schedule_Task_AdditionalInfo.setVisibility(View.GONE);
            }

            //Add video or photo view button
            holder._Img_Btn_Schedule_Task_Mood.setVisibility(View.VISIBLE);
            // This listener is set for every photo or video row, whatever its actionable state.
            // Actionable media tasks therefore show the view button next to their action buttons.
            holder._Img_Btn_Schedule_Task_Mood.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean LC_isPhoto = false;
                    if(_ListData.get(PR_Position)._TaskType.equals("Multimedia-photo")){
                        LC_isPhoto = true;
                    }
                    MLoadMultimediaFile(PR_Position, LC_isPhoto); //Show Multimedia Media Fragment
                }
            });

            //Medication Alert
            if (_ListData.get(PR_Position)._isMedWarning) {
                //Message not empty
                if(!_ListData.get(PR_Position)._WarningMsg.isEmpty()){
                    holder._TxtV_Schedule_MedicationAlert.setText(_ListData.get(PR_Position)._WarningMsg.toString());
                    holder._TxtV_Schedule_MedicationAlert.setTextColor(_CONTEXT.getResources().getColor(android.R.color.holo_red_dark));
                    holder._TxtV_Schedule_MedicationAlert.setVisibility(View.VISIBLE);
                }
                else{
                    holder._TxtV_Schedule_MedicationAlert.setVisibility(View.GONE);
                }
            }
        }

        //Section is 'Note'
        else if ( _ListData.get(PR_Position)._TaskType.equals("Note") ) {

            //Task Heading
            holder._TxtV_Schedule_Task_Heading.setText(_ListData.get(PR_Position)._Task);

            //Additional Info
            if (!_ListData.get(PR_Position)._AdditionalInfo.isEmpty()) {
                // Note text gets a trailing newline, which adds a blank line under it. The button
                // bar is hidden and the note background replaces the default one.
                holder._TxtV_Schedule_Task_AdditionalInfo.setText(_ListData.get(PR_Position)._AdditionalInfo + "\n");
                holder._TxtV_Schedule_Task_AdditionalInfo.setVisibility(View.VISIBLE);
            } else {
                holder._TxtV_Schedule_Task_AdditionalInfo.setVisibility(View.GONE);
            }

            //Hide buttons
            holder._LL_Schedule_Task_Btns.setVisibility(View.GONE);

            //Change background
            holder._LL_Schedule_Task_Details.setBackground(_CONTEXT.getResources().getDrawable(R.drawable.drf_note_background));
        }

    }

    //Used to show delete confirmation dialog
    private void MShowDeleteConfirmationDialog(final int PR_Position) {

        // Builds a two-button confirmation. Only YES calls MDeleteTask, and both buttons close the
        // dialog through cancel.
        try {
            //Create Alert Dialog
            AlertDialog.Builder builder = new AlertDialog.Builder((_CONTEXT), R.style.GenericDialogTheme);

            //Setup dialog
            builder.setTitle("Delete Task")
                    .setMessage("Remove this task from Today's Schedule?")
                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // The delete request starts before the dialog closes. Its result
                            // arrives later, through the Retrofit callback.
                            MDeleteTask(PR_Position);//Delete

                            dialog.cancel();//Remove dialog
                        }
                    })

                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            //Show Alert Dialog
            _AlertDialog = builder.create();
            // Button colours can only be set after show(), because AlertDialog creates its buttons
            // when it is shown; getButton returns null before that.
            _AlertDialog.show();

            //Change Btn colours
            _AlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_BtnText));
            _AlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_CancelBtnText));

        }
        catch (Exception e){
            // Any exception while building or showing the dialog ends in the generic toast, and
            // nothing is deleted.
            Toast.makeText(_CONTEXT, "Sample Care Support has lost connection to it\u2019s database", Toast.LENGTH_SHORT).show();
        }
    }

    //Used to delete task
    private void MDeleteTask(final int PR_Position) {
        try{
            //Switch to main thread
            Handler mainThread = new Handler(Looper.getMainLooper());
            // Posting to the main looper defers the request to the next message on the UI thread.
            // All API work for the delete runs inside this runnable.
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    String LC_Date; //Task date
                    String LC_ClientID; //Used to store client id
                    long LC_DailyLogID; //Used to store daily log id
                    long LC_MasterScheduleID; //Used to store master schedule id

                    //CreateConnectionToTheAPI
                    _Retrofit = CL_APIClient.PGetRetrofitAPIClient(); //Get the Client
                    _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class); //Setup interface

                    //Get date
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    // Today's date, in yyyy-MM-dd with the US locale, is only the fallback. When a
                    // DeleteListener exists, its getDeleteDate value replaces it, so the request
                    // carries the date the fragment reports.
                    LC_Date = sdf.format(new Date());

                    if(mDeleteListener != null){
                        LC_Date = mDeleteListener.getDeleteDate(); //Replace date with selected date
                    }
                    Log.e("Task Adapter","Date for deletion: " + LC_Date);

                    LC_ClientID = String.valueOf(_SHAREDPREFERENCE.get_ClientID()); //Get client id from local

                    //DailyLogID is not set
                    if(_ListData.get(PR_Position)._DailyLogID <= 0){
                        // Any id of zero or less is sent as -1. For example, _DailyLogID 0 with
                        // _MasterScheduleID 42 sends "-1" and "42", so the server receives one
                        // fixed marker for an unset id.
                        LC_DailyLogID = -1;
                    }
                    else {
                        LC_DailyLogID = _ListData.get(PR_Position)._DailyLogID; //Get daily log id
                    }

                    //MasterScheduleID is not set
                    if(_ListData.get(PR_Position)._MasterScheduleID <= 0){
                        LC_MasterScheduleID = -1;
                    }
                    else {
                        LC_MasterScheduleID = _ListData.get(PR_Position)._MasterScheduleID; //Get master schedule id
                    }

                    // All four values reach postDeleteDailyScheduleTask as strings, in this order:
                    // daily log id, master schedule id, date, client id.
                    Call<MDL_GeneralResult> LC_WeekNoteList_Call = _APIInterface.postDeleteDailyScheduleTask(String.valueOf(LC_DailyLogID), String.valueOf(LC_MasterScheduleID), LC_Date, LC_ClientID);

                    // enqueue runs the call asynchronously. Retrofit on Android delivers
                    // onResponse and onFailure on the main thread, so the toasts and the refresh
                    // below can touch the UI directly.
                    LC_WeekNoteList_Call.enqueue(new Callback<MDL_GeneralResult>() {
                        @Override
                        public void onResponse(Call<MDL_GeneralResult>call, Response<MDL_GeneralResult> response) {
                            //Check if connection was successful
                            if (response.isSuccessful()) {

                                // There are three outcomes. An HTTP error gives the toast. An API
                                // failure, or a success flag with a non-empty _ErrorMsg, goes to
                                // PGeneralAPIError. Only success with an empty message refreshes
                                // the list.
                                MDL_GeneralResult LC_Result = response.body(); //Used to get result

                                //Check result success
                                if (LC_Result._isSuccess) {

                                    //API ERROR
                                    if(!LC_Result._ErrorMsg.equals("")){
                                        CL_Utilities.PGeneralAPIError(LC_Result._ErrorMsg, _CONTEXT, _CONSTANTS);
                                    }
                                    //API SUCCESS
                                    else {
                                        if(mDeleteListener != null) {

                                            mDeleteListener.refreshData(); //Reload the schedule list
                                        }
                                    }
                                }

                                //API reported failure
                                else {
                                    CL_Utilities.PGeneralAPIError(LC_Result._ErrorMsg, _CONTEXT, _CONSTANTS);
                                }
                            }
                            //ERROR
                            else {
                                Toast.makeText(_CONTEXT, "Sample Care Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<MDL_GeneralResult> call, Throwable t) {
                            // A network failure, or a failure to read the response, shows the same
                            // connection toast as an HTTP error.
                            Toast.makeText(_CONTEXT, "Sample Care Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();
                        }
                    });
                }});
        }

        catch (Exception e){
            Toast.makeText(_CONTEXT, "Sample Care Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();
        }

    }



    //total number of rows
    @Override
    public int getItemCount() {
        // Counts every entry, including section headers and blank rows, because they are entries
        // in the same list.
        return _ListData.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Details area. Incident, Clock, Note and header rows change its background, and
         * MResetHolder restores the default one.
         */
        RelativeLayout _LL_Schedule_Task_Details; //Task details layout
        /**
         * Hidden for Clock and Note rows, which removes every action button at once.
         */
        LinearLayout _LL_Schedule_Task_Btns; //Task Buttons Linear Layout
        /**
         * Outer row that also holds the delete button. Only Blank Row rows recolour it.
         */
        ConstraintLayout _LL_Schedule_Task_Row; //Contains a single task includes delete button

        RelativeLayout _RL_Schedule_Time; // layout for the time(hour) of the task
        TextView _TxtV_Schedule_Time; // text view for the time of the task

        TextView _TxtV_Schedule_Task_Heading; // text view for the heading of the task
        TextView _TxtV_Schedule_Task_Address; // text view for the address of the task
        TextView _TxtV_Schedule_Task_Reason; // text view for the reason of the task
        TextView _TxtV_Schedule_Dosage; // text view for the dosage of the task
        TextView _TxtV_Schedule_Task_AdditionalInfo; // text view for the additionalinfo of the task
        TextView _TxtV_Schedule_MedicationAlert; // text view for the medication alert of the task
        TextView _TxtV_Schedule_Task_Clock; // text view for the clock of the task
        TextView _TxtV_Schedule_SectionHeading; // text view for the schedule heading
        TextView _TxtV_Schedule_NoListSection; // text view for no schedule tasks heading

        /**
         * Once a task is actioned, Yes doubles as the completed marker and No as the not-completed
         * marker, each with its own image.
         */
        ImageButton _Img_Btn_Schedule_Task_Yes; //Yes Btn
        ImageButton _Img_Btn_Schedule_Task_Comment;//comment Btn
        ImageButton _Img_Btn_Schedule_Task_No;//no Btn
        /**
         * Shared view button. It opens the mood or checklist evaluation for completed tasks, and
         * the media for photo or video tasks.
         */
        ImageButton _Img_Btn_Schedule_Task_Mood;//mood Btn
        ImageButton _Img_Btn_Delete; //Delete Button

        /**
         * Each view is looked up once per holder, so binding does not search the view tree again.
         * Every id must exist in lrf_schedule_task_row, or the field is null.
         */
        ViewHolder(View itemView) {
            super(itemView);

            _LL_Schedule_Task_Details = itemView.findViewById(R.id.LL_Schedule_Task_Details);
            _LL_Schedule_Task_Btns = itemView.findViewById(R.id.LL_Schedule_Task_Row_Btns);
            _LL_Schedule_Task_Row = itemView.findViewById(R.id.LL_Schedule_Task_Row);

            _RL_Schedule_Time = itemView.findViewById(R.id.RL_Schedule_Time);
            _TxtV_Schedule_Time = itemView.findViewById(R.id.txtV_Schedule_Time);

            _TxtV_Schedule_Task_Heading = itemView.findViewById(R.id.txtV_Schedule_Task_Heading);
            _TxtV_Schedule_Task_Address = itemView.findViewById(R.id.txtV_Schedule_Task_Address);
            _TxtV_Schedule_Task_Reason = itemView.findViewById(R.id.txtV_Schedule_Task_Reason);
            _TxtV_Schedule_Dosage = itemView.findViewById(R.id.txtV_Schedule_Dosage);
            _TxtV_Schedule_Task_AdditionalInfo = itemView.findViewById(R.id.txtV_Schedule_Task_AdditionalInfo);
            _TxtV_Schedule_MedicationAlert = itemView.findViewById(R.id.txtV_Schedule_MedicationAlert);
            _TxtV_Schedule_Task_Clock = itemView.findViewById(R.id.txtV_Schedule_Task_Clock);
            _TxtV_Schedule_SectionHeading = itemView.findViewById(R.id.txtV_Schedule_Task_SectionHeading);
            _TxtV_Schedule_NoListSection = itemView.findViewById(R.id.txtV_Schedule_NoListSection);

            _Img_Btn_Schedule_Task_Yes = itemView.findViewById(R.id.Img_Btn_Schedule_Task_Yes);
            _Img_Btn_Schedule_Task_Comment = itemView.findViewById(R.id.Img_Btn_Schedule_Task_Comment);
            _Img_Btn_Schedule_Task_No = itemView.findViewById(R.id.Img_Btn_Schedule_Task_No);
            _Img_Btn_Schedule_Task_Mood = itemView.findViewById(R.id.Img_Btn_Schedule_Task_Mood);
            _Img_Btn_Delete = itemView.findViewById(R.id.Img_Btn_Delete);//Delete Button
        }
    }

    // convenience method for getting data at click position
    MDL_DailySchedule getItem(int id) {
        // Returns the entry at that index. List.get throws for any index outside 0 to size-1.
        return this._ListData.get(id);
    }

    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type makes each position its own type, so
        // RecyclerView reuses a holder only for the same position. onCreateViewHolder ignores the
        // type and always inflates the same layout.
        return position;
    }

    //Used to reset the row Holder
    private void MResetHolder(final CL_Schedule_Task_Adapter.ViewHolder PR_Holder) {

        //used to reset layout to show
        PR_Holder._RL_Schedule_Time.setVisibility(View.VISIBLE);
        // Restores every view that a bind may change: visibility, text, colours and images. A
        // rebound holder then starts from the same defaults. Any view that a bind branch starts
        // changing must also be reset here.
        PR_Holder._TxtV_Schedule_Time.setText(null);
        PR_Holder._LL_Schedule_Task_Details.setBackground(PR_Holder.itemView.getContext().getDrawable(R.drawable.drf_rounded_schedule_task));
        PR_Holder._LL_Schedule_Task_Details.setVisibility(View.VISIBLE);
        PR_Holder._TxtV_Schedule_SectionHeading.setVisibility(View.GONE);
        PR_Holder._TxtV_Schedule_SectionHeading.setText(null);
        PR_Holder._TxtV_Schedule_SectionHeading.setTextColor(PR_Holder.itemView.getContext().getColor(R.color.colour_Schedule_ScheduleHeadingText));
        PR_Holder._TxtV_Schedule_NoListSection.setVisibility(View.GONE);
        // NoListSection starts hidden with the "no unscheduled" text. Header rows set their own
        // text before showing it.
        PR_Holder._TxtV_Schedule_NoListSection.setText(PR_Holder.itemView.getContext().getString(R.string.str_Schedule_NoUnscheduled));
        PR_Holder._TxtV_Schedule_NoListSection.setTextColor(PR_Holder.itemView.getContext().getColor(R.color.colour_Screen_InputText));
        PR_Holder._TxtV_Schedule_Task_Heading.setVisibility(View.VISIBLE);
        PR_Holder._TxtV_Schedule_Task_Heading.setText(null);
        PR_Holder._TxtV_Schedule_Task_Address.setVisibility(View.GONE);
        PR_Holder._TxtV_Schedule_Task_Address.setText(null);
        PR_Holder._TxtV_Schedule_Task_Reason.setVisibility(View.GONE);
        PR_Holder._TxtV_Schedule_Task_Reason.setText(null);
        PR_Holder._TxtV_Schedule_Dosage.setVisibility(View.GONE);
        PR_Holder._TxtV_Schedule_Dosage.setText(null);
        // Extra text starts visible but empty. Branches hide it when there is nothing to show.
        PR_Holder._TxtV_Schedule_Task_AdditionalInfo.setVisibility(View.VISIBLE);
        PR_Holder._TxtV_Schedule_Task_AdditionalInfo.setText(null);
        PR_Holder._TxtV_Schedule_Task_Clock.setVisibility(View.GONE);
        PR_Holder._TxtV_Schedule_Task_Clock.setTextColor(PR_Holder.itemView.getContext().getColor(R.color.colour_Schedule_Text));
        PR_Holder._TxtV_Schedule_Task_Clock.setText(null);
        PR_Holder._TxtV_Schedule_MedicationAlert.setVisibility(View.GONE);
        PR_Holder._TxtV_Schedule_MedicationAlert.setTextColor(PR_Holder.itemView.getContext().getColor(R.color.colour_Schedule_MedicationAlert));
        PR_Holder._TxtV_Schedule_MedicationAlert.setText(null);
        // Buttons start gone, with their unactioned images. The images must be reset because
        // completed and not-completed states swap them, and only the bind branches decide which
        // buttons show.
        PR_Holder._LL_Schedule_Task_Btns.setVisibility(View.VISIBLE);

        //Yes button
        PR_Holder._Img_Btn_Schedule_Task_Yes.setVisibility(View.GONE);
        PR_Holder._Img_Btn_Schedule_Task_Yes.setImageDrawable(PR_Holder.itemView.getContext().getDrawable(R.drawable.schedule_unactioned_yes));
        //No button
        PR_Holder._Img_Btn_Schedule_Task_No.setVisibility(View.GONE);
        PR_Holder._Img_Btn_Schedule_Task_No.setImageDrawable(PR_Holder.itemView.getContext().getDrawable(R.drawable.schedule_unactioned_no));
        //Mood / view button
        PR_Holder._Img_Btn_Schedule_Task_Mood.setVisibility(View.GONE);
        PR_Holder._Img_Btn_Schedule_Task_Mood.setImageDrawable(PR_Holder.itemView.getContext().getDrawable(R.drawable.schedule_view));
        //Comment button
        PR_Holder._Img_Btn_Schedule_Task_Comment.setVisibility(View.GONE);
        PR_Holder._Img_Btn_Schedule_Task_Comment.setImageDrawable(PR_Holder.itemView.getContext().getDrawable(R.drawable.schedule_unactioned_comment));

    }

    /**
     * Shared by the page navigation helpers. A failed intent shows this toast instead of leaving
     * the screen.
     */
    private void MGeneralErrorMsg() {
        Toast.makeText(_CONTEXT, "Sample Care Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();
    }

    //region Comment ---------------------------------------------------------------------------------------------------------------------------------------
    private void MViewCommentSetOnclick(CL_Schedule_Task_Adapter.ViewHolder PR_Holder, final int PR_Position) {
        // Replaces any earlier listener on the comment button with one that opens the read-only
        // comment dialog.
        PR_Holder._Img_Btn_Schedule_Task_Comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MViewCommentDialog(PR_Position);
            }
        });
    }

    //used to set onclick for add comment
    private void MAddCommentSetOnclick(CL_Schedule_Task_Adapter.ViewHolder PR_Holder, final int PR_Position) {
        // The comment count is checked at tap time, not at bind. An empty list opens the inline
        // add dialog; a non-empty list opens Activity_Schedule_Comment_Add with the existing
        // comments.
        PR_Holder._Img_Btn_Schedule_Task_Comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //No comments yet
                if(_ListData.get(PR_Position)._CommentLogList.size() == 0){
                    MAddCommentDialog(PR_Position);
                }

                //Page to add comment
                else {
                    MAddCommentIntent(PR_Position); //Used to go to new add comment page
                }

            }
        });
    }

    //endregion

    //region Buttons ---------------------------------------------------------------------------------------------------------------------------------------

    //used to set onclick for yes button
    private void MYesSetOnclick(CL_Schedule_Task_Adapter.ViewHolder PR_Holder, final int PR_Position) {
        // On tap, the 24-hour rule is checked first and then clock-in, through
        // CL_Utilities.MIsClockIn. When that check returns false, nothing further happens in this
        // listener.
        PR_Holder._Img_Btn_Schedule_Task_Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //---------------------------------Items cant be actioned after 24 hours------------------------------//
                if(_ListData.get(PR_Position)._has24hrsPassed  ) {
                    //Items cant be actioned after 24 hours
                    MCantActionTask();
                    return; //Prevents function from running
                }

                //---------------------------------Check is clocked in------------------------------//
                //If user is not clocked in, cannot actioned
                else if(CL_Utilities.MIsClockIn(_SHAREDPREFERENCE, _CONTEXT, _CONSTANTS)) {

                    //Mood Evaluation
                    if(_ListData.get(PR_Position)._TaskType.equals(_MoodEvaluationName)){
                        // Mood and checklist tasks are completed through their own log pages,
                        // which receive the daily log id. Every other type is marked complete
                        // directly through the API.
                        MMoodLogActionPage(PR_Position);
                    }
                    else if(_ListData.get(PR_Position)._TaskType.equals(_ChecklistName)){
                        MChecklistLogActionPage(PR_Position);
                    }

                    //Other Task
                    else {
                        MMarkComplete(PR_Position);
                    }
                }

            }
        });
    }

    //used to set onclick for no button
    private void MNoSetOnclick(CL_Schedule_Task_Adapter.ViewHolder PR_Holder, final int PR_Position) {
        // Uses the same gates as Yes. Passing them opens the reason dialog, and the task is marked
        // not completed only after a reason is entered and accepted.
        PR_Holder._Img_Btn_Schedule_Task_No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //---------------------------------Items cant be actioned after 24 hours------------------------------//
                if(_ListData.get(PR_Position)._has24hrsPassed  ) {
                    //Items cant be actioned after 24 hours
                    MCantActionTask();
                    return; //Prevents function from running
                }

                //---------------------------------Check is clocked in------------------------------//
                //If user is not clocked in, cannot actioned
                else if(CL_Utilities.MIsClockIn(_SHAREDPREFERENCE, _CONTEXT, _CONSTANTS)) {
                    MReasonNotCompletedDialog(PR_Position);
                }

            }
        });
    }

    //can't actioned task because it's been more than 24 hours
    private void MCantActionTask() {
        Toast.makeText(_CONTEXT, "The task can't be actioned after 24 hour period.", Toast.LENGTH_LONG).show();
    }

    //used to navigate to mood evaluation view page
    private void MMoodEvaluationView(int PR_Position) {
        // The daily log id is passed as a string extra named "_DailyLogID". The cast to
        // Serializable selects the Serializable overload of putExtra.
        try {

            //Create intent
            Intent intent = new Intent(_CONTEXT, Activity_Schedule_View_MoodEvaluation.class);

            //Pass variable to next page
            intent.putExtra("_DailyLogID", (Serializable) Long.toString(_ListData.get(PR_Position)._DailyLogID));

            //Go to next page
            _CONTEXT.startActivity(intent);

        }
        catch (Exception e){
            MGeneralErrorMsg();
        }
    }

    //used to navigate to mood evaluation log page
    private void MMoodLogActionPage(int PR_Position) {
        try {

            //Create intent
            Intent intent = new Intent(_CONTEXT, Activity_Schedule_Action_MoodLog.class);

            //Pass variable to next page
            intent.putExtra("_DailyLogID", (Serializable) Long.toString(_ListData.get(PR_Position)._DailyLogID));
            // The mood log page also receives _TaskDate as stored in the model, unlike the
            // checklist log page, which receives only the id.
            intent.putExtra("_TaskDate", (Serializable) _ListData.get(PR_Position)._TaskDate);


            //Go to next page
            _CONTEXT.startActivity(intent);

        }
        catch (Exception e){
            MGeneralErrorMsg();
        }
    }

    //used to navigate to checklist evaluation view page
    private void MCheckListEvaluationView(int PR_Position) {
        // Opens the checklist evaluation page with only the daily log id, as a string extra.
        try {

            //Create intent
            Intent intent = new Intent(_CONTEXT, Activity_Schedule_View_Checklist_Evaluation.class);

            //Pass variable to next page
            intent.putExtra("_DailyLogID", (Serializable) Long.toString(_ListData.get(PR_Position)._DailyLogID));

            //Go to next page
            _CONTEXT.startActivity(intent);
        }
        catch (Exception e){
            MGeneralErrorMsg();
        }
    }

    //used to navigate to checklist log page
    private void MChecklistLogActionPage(int PR_Position) {
        // Opens the checklist log page. Completing a checklist task goes through this page rather
        // than MMarkComplete.
        try {

            //Create intent
            Intent intent = new Intent(_CONTEXT, Activity_Schedule_Action_CheckListLog.class);

            //Pass variable to next page
            intent.putExtra("_DailyLogID", (Serializable) Long.toString(_ListData.get(PR_Position)._DailyLogID));

            //Go to next page
            _CONTEXT.startActivity(intent);
        }
        catch (Exception e){
            MGeneralErrorMsg();
        }
    }


    //used to check if the task date is a future date
    private boolean MIsFutureDate(int PR_Position) {

        // Only the date part before "T" is parsed, which gives midnight of that day in the
        // device's time zone. Compared with the current instant, a task dated today is not in the
        // future (its midnight is before now), while one dated tomorrow is.
        try {
            //Variables
            Calendar c = Calendar.getInstance();

            //Get todays date
            Date LC_CurrentDate = c.getTime(); //Gets the current date

            //Get Task Date
            Date LC_TaskDate = new SimpleDateFormat("yyyy-MM-dd").parse(_ListData.get(PR_Position)._TaskDate.substring(0, _ListData.get(PR_Position)._TaskDate.indexOf("T")));

            //Check if task date is after today date
            return LC_TaskDate.after(LC_CurrentDate);
        }
        catch (Exception e){
            // A missing "T" makes substring(0, -1) throw, as does a null or unparseable date. Each
            // case shows the toast and returns false, so the row is treated as not in the future.
            Toast.makeText(_CONTEXT, "Sample Care Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    //endregion

    //region Comment ---------------------------------------------------------------------------------------------------------------------------------------

    //Used to show Add Comment Dialog
    private void MAddCommentDialog(final int PR_Position) {
        //SetupAddCommentDialog:
        try {
            //CreateAlertDialog
            AlertDialog.Builder builder = new AlertDialog.Builder((_CONTEXT), R.style.GenericDialogTheme);

            //FindViewByIds
            LayoutInflater LC_Inflater = (LayoutInflater) _CONTEXT.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            // Inflated with a null parent because the dialog supplies its own container for the
            // view.
            final View LC_View = LC_Inflater.inflate(R.layout.lrf_schedule_comment_addcomment, null);

            //Set View
            builder.setView(LC_View)
                    .setTitle("Add a comment")
                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    }).setPositiveButton("ADD", null);

            // Stored in the shared field before the watcher and the ADD handler are attached,
            // because both read this field rather than a local.
            _TextInput_Schedule_Comment_AddComment = LC_View.findViewById(R.id.textInput_Schedule_Comment_AddComment);
            //DisplayDialogWithConstraints:
            _Schedule_AddComment_Dialog = builder.create();
            _Schedule_AddComment_Dialog.show();

            //SetupLiveValidation:
            _TextInput_Schedule_Comment_AddComment.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Validates on every change, so the error appears as soon as the field is
                    // emptied or holds only spaces, and clears once text is entered.
                    MAddCommentValidation();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // The positive button gets a null listener at build time and its real listener after
            // show(). A listener set on the Button itself bypasses the dialog's automatic dismiss,
            // so the dialog stays open on empty input or a failed call and closes only after a
            // clean save.
            Button LC_Positive = _Schedule_AddComment_Dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            LC_Positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Taps less than 1000 ms after the last accepted one are ignored. For example,
                    // if one is accepted at 5000 ms, a tap at 5600 is dropped and one at 6100 is
                    // accepted. The time is stored before validation, so even a rejected empty
                    // submit starts a new window.
                    if (SystemClock.elapsedRealtime() - mLastAddCommentTime < 1000){
                        return;
                    }
                    mLastAddCommentTime = SystemClock.elapsedRealtime();

                    MAddComment(PR_Position); //Validates and calls API
                }});

            LC_Positive.setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_BtnText));

            Button LC_Negative = _Schedule_AddComment_Dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

            LC_Negative.setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_CancelBtnText));

        }
        catch (Exception e){
            //ReturnError
            Toast.makeText(_CONTEXT, "Sample Care Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();//Return Message
        }
    }

    //Used to add new comments
    private void MAddComment(final int PR_Position) {
        try {

            // Validation runs again here, so an empty or whitespace-only comment never reaches the
            // API. The field error set by validation shows the user why.
            if (MAddCommentValidation()) {
                //Switch to main thread
                Handler mainThread = new Handler(Looper.getMainLooper());
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {

                        //-----------------------------------------------------------------------------------------------------//
                        //-------------------------------------------CREATE CONNECTION TO API----------------------------------//
                        //-----------------------------------------------------------------------------------------------------//

                        _Retrofit = CL_APIClient.PGetRetrofitAPIClient(); //Get the Client
                        _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class); //Interface

                        // The body is built from the task's daily log id, the signed-in user's
                        // first name from shared preferences, and the field text as typed.
                        // Trimming is used only for the empty check.
                        _APIInterface.postScheduleAddComment(_JsonObjectClass.PPost_Schedule_AddComment_Json(String.valueOf(_ListData.get(PR_Position)._DailyLogID), _SHAREDPREFERENCE.get_FirstName(), _TextInput_Schedule_Comment_AddComment.getEditText().getText().toString())).enqueue(new Callback<MDL_GeneralResult>() {
                            @Override
                            public void onResponse(Call<MDL_GeneralResult> call, Response<MDL_GeneralResult> response) {
                                //Check if connection was successful
                                if (response.isSuccessful()) {

                                    MDL_GeneralResult LC_Result = response.body(); //Used to get result

                                    //Check result success
                                    if (LC_Result._isSuccess) {
                                        if (!LC_Result._ErrorMsg.equals("")) {

                                            CL_Utilities.PGeneralAPIError(LC_Result._ErrorMsg, _CONTEXT, _CONSTANTS);
                                        }
                                        else {
                                            // Only on a clean success is the dialog dismissed and
                                            // PLoadDay called. On any error the dialog stays open
                                            // with its text, so ADD can be tapped again.
                                            _Schedule_AddComment_Dialog.dismiss();
                                            _Fragment_Schedule.PLoadDay();

                                        }

                                    } else {
                                        CL_Utilities.PGeneralAPIError(LC_Result._ErrorMsg, _CONTEXT, _CONSTANTS);
                                    }

                                } else {
                                    //ErrorMessage
                                    Toast.makeText(_CONTEXT, "Sample Care Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<MDL_GeneralResult> call, Throwable t) {
                                Toast.makeText(_CONTEXT, "Sample Care Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();
                            }
                        });
                    }});
            }
        }
        catch (Exception e){
            Toast.makeText(_CONTEXT, "Sample Care Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();
        }

    }

    //Used to validate add comment form
    private boolean MAddCommentValidation() {
        //Variables
        String LC_Comment;

        //DeclareVariables:
        LC_Comment = _TextInput_Schedule_Comment_AddComment.getEditText().getText().toString().trim();

        //Check If EditText is Empty:
        if (LC_Comment.isEmpty()) {
            //SetError:
            _TextInput_Schedule_Comment_AddComment.setError("Please enter a comment");
            // A comment that is empty after trimming, such as three spaces, fails and sets the
            // field error. Any other text clears the error and returns true.
            return false;
        } else {
            //RemoveError:
            _TextInput_Schedule_Comment_AddComment.setError(null);
        }

        return true;
    }

    //Used to go to new add comment page
    private void MAddCommentIntent(int PR_Position) {
        try {

            //Create intent
            Intent intent = new Intent(_CONTEXT, Activity_Schedule_Comment_Add.class);

            //Pass variable to next page
            intent.putExtra("_CommentSectionList", _ListData.get(PR_Position)._CommentLogList);
            // Passes the task's comment list under "_CommentSectionList", together with the daily
            // log id. The new page is started from the adapter's context.
            intent.putExtra("_DailyLogID", (Serializable) Long.toString(_ListData.get(PR_Position)._DailyLogID));

            //Go to next page
            _CONTEXT.startActivity(intent);
        }
        catch (Exception e){
            Toast.makeText(_CONTEXT, "Sample Care Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();
        }
    }

    //Used to show View Comment Dialog
    private void MViewCommentDialog(final int PR_Position) {
        //SetupViewCommentDialog:
        try {
            //CreateAlertDialog
            AlertDialog.Builder builder = new AlertDialog.Builder((_CONTEXT), R.style.GenericDialogTheme);

            //FindViewByIds
            LayoutInflater LC_Inflater = (LayoutInflater) _CONTEXT.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            final View LC_View = LC_Inflater.inflate(R.layout.lrf_schedule_comment_viewcomment, null);

            //Set View
            builder.setView(LC_View)
                    .setTitle("View comment")
                    .setNegativeButton("CLOSE", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            //Find Layout items
            _TBL_Schedule_Comment_ViewComments = LC_View.findViewById(R.id.TBL_Schedule_Comment_ViewComments); //Get View comments list

            //DisplayDialogWithConstraints:
            _Schedule_ViewComment_Dialog = builder.create();
            // The dialog is shown before its list is attached. The RecyclerView inside it is
            // filled afterwards and draws once its adapter is set.
            _Schedule_ViewComment_Dialog.show();


            //-------------------------Comment section----------------------------//
            _ViewCommentList = _ListData.get(PR_Position)._CommentLogList; //Store Comment List

            //Sort comments from newest to oldest
            Collections.sort(_ViewCommentList , new Comparator<MDL_CommentLog>(){
                public int compare(MDL_CommentLog a1, MDL_CommentLog a2) {
                    // Sorts descending by _CommentLogID, so higher ids come first; for example ids
                    // 3, 7, 5 become 7, 5, 3. The sort works in place on the task's own list.
                    return (int) a2._CommentLogID - (int) a1._CommentLogID;
                }
            });

            //Setup Comment Adapter
            _ViewCommentAdapter = new CL_Schedule_Comment_ViewComment_Row_Adapter(_CONTEXT, _ViewCommentList);
            // A new adapter and layout manager are made each time the dialog opens, so the list
            // shows the comments as they are at that moment.
            _LinearLayoutManger = new LinearLayoutManager(_CONTEXT); //Used to setup recycler view

            _TBL_Schedule_Comment_ViewComments.setLayoutManager(_LinearLayoutManger); //Set layout manager
            _TBL_Schedule_Comment_ViewComments.setItemAnimator(new DefaultItemAnimator());//Shows animation
            _TBL_Schedule_Comment_ViewComments.setAdapter(_ViewCommentAdapter); //Set Comment Adapter

            //Change Btn Colours
            _Schedule_ViewComment_Dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_CancelBtnText));

        }
        catch (Exception e){
            //ReturnError
            Toast.makeText(_CONTEXT, "Sample Care Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();//Return Message
        }
    }

    //endregion

    //region Reason why Not --------------------------------------------------------------------------------------------------------------------------------
    //Use to show Reason Why not Dialog
    private void MReasonNotCompletedDialog(final int PR_Postion) {
        //SetupReasonNotCompletedDialog:
        try {
            //CreateAlertDialog
            AlertDialog.Builder builder = new AlertDialog.Builder((_CONTEXT), R.style.GenericDialogTheme);

            //FindViewByIds
            LayoutInflater LC_Inflater = (LayoutInflater) _CONTEXT.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            final View LC_View = LC_Inflater.inflate(R.layout.lrf_schedule_comment_reasonnotcompleted, null);

            //Set View
            builder.setView(LC_View)
                    .setTitle("Reason that this task could not be completed")
                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    }).setPositiveButton("ADD", null);

            // Stored in the shared field, because the watcher, the validation and MMarkInComplete
            // all read the reason from here.
            _TextInput_Schedule_Comment_Reason = LC_View.findViewById(R.id.textInput_Schedule_Comment_Reason);
            //DisplayDialogWithConstraints:
            _Schedule_ReasonNotCompleted_Dialog = builder.create();
            _Schedule_ReasonNotCompleted_Dialog.show();

            //SetupLiveValidation:
            _TextInput_Schedule_Comment_Reason.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    MReasonNotCompletedValidation();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Same deferred-listener pattern as the comment dialog. The dialog stays open until
            // MMarkInComplete gets a clean success and dismisses it.
            Button LC_Positive = _Schedule_ReasonNotCompleted_Dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            LC_Positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The same 1000 ms window as the comment dialog, kept in its own timer. A tap
                    // 400 ms after an accepted one is dropped.
                    if (SystemClock.elapsedRealtime() - mLastAddReasonTime < 1000){
                        return;
                    }
                    mLastAddReasonTime = SystemClock.elapsedRealtime();
                    // Validation happens inside MMarkInComplete, so a blank reason shows the field
                    // error and sends nothing.
                    MMarkInComplete(PR_Postion);

                }});

            LC_Positive.setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_BtnText));


            Button LC_Negative = _Schedule_ReasonNotCompleted_Dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

            LC_Negative.setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_CancelBtnText));
        }
        catch (Exception e){
            //ReturnError
            Toast.makeText(_CONTEXT, "Sample Care Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();
        }
    }

    //Used to validate reason not completed form
    private boolean MReasonNotCompletedValidation() {
        //Variables
        String LC_Comment;

        //DeclareVariables:
        LC_Comment = _TextInput_Schedule_Comment_Reason.getEditText().getText().toString().trim();

        //Check If EditText is Empty:
        if (LC_Comment.isEmpty()) {
            //SetError:
            _TextInput_Schedule_Comment_Reason.setError("Please enter a reason");
            // A reason that is empty after trimming fails and sets the error. Any other text
            // clears it and returns true.
            return false;
        } else {
            //RemoveError:
            _TextInput_Schedule_Comment_Reason.setError(null);
        }

        return true;
    }

    //endregion

    //region Mark Task Complete/Incomplete -----------------------------------------------------------------------------------------------------------------

    //used to mark the selected task as complete
    private void MMarkComplete(final int PR_Position){
        try {
            //Switch to main thread
            Handler mainThread = new Handler(Looper.getMainLooper());
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    //CreateConnectionToAPI:
                    _Retrofit = CL_APIClient.PGetRetrofitAPIClient(); //Get the Client
                    _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class); //Get the interface

                    // Only the daily log id is sent. Success with an empty _ErrorMsg calls
                    // PLoadDay; every other outcome reports an error and leaves the row as it is.
                    _APIInterface.postScheduleMarkComplete(String.valueOf(_ListData.get(PR_Position)._DailyLogID)).enqueue(new Callback<MDL_GeneralResult>() {
                        @Override
                        public void onResponse(Call<MDL_GeneralResult> call, Response<MDL_GeneralResult> response) {
                            //Check if connection was successful
                            if (response.isSuccessful()) {

                                MDL_GeneralResult LC_Result = response.body(); //Used to get result

                                //Check result success
                                if (LC_Result._isSuccess) {

                                    if (LC_Result._ErrorMsg.equals("")) {
                                        _Fragment_Schedule.PLoadDay();
                                    } else {
                                        CL_Utilities.PGeneralAPIError(LC_Result._ErrorMsg, _CONTEXT, _CONSTANTS);
                                    }
                                }
                                else{
                                    CL_Utilities.PGeneralAPIError(LC_Result._ErrorMsg, _CONTEXT, _CONSTANTS);
                                }
                            }
                            //ErrorMessage
                            else{
                                Toast.makeText(_CONTEXT, "Sample Care Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<MDL_GeneralResult> call, Throwable t) {
                            Toast.makeText(_CONTEXT, "Sample Care Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();
                        }
                    });
                }});
        }
        catch (Exception e){
            Toast.makeText(_CONTEXT, "Sample Care Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();
        }
    }

    //Used to mark the selected task as Incomplete
    private void MMarkInComplete(final int PR_Position) {
        try {
            // An empty or whitespace-only reason stops here, before any request is built.
            if (MReasonNotCompletedValidation()) {
                //Switch to main thread
                Handler mainThread = new Handler(Looper.getMainLooper());
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        //-----------------------------------------------------------------------------------------------------//
                        //-------------------------------------------CREATE CONNECTION TO API----------------------------------//
                        //-----------------------------------------------------------------------------------------------------//

                        _Retrofit = CL_APIClient.PGetRetrofitAPIClient(); //Get the Client
                        _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class); //Interface

                        // Sends the daily log id, the user's first name from shared preferences,
                        // and the reason text as typed.
                        _APIInterface.postScheduleMarkInComplete(String.valueOf(_ListData.get(PR_Position)._DailyLogID), _SHAREDPREFERENCE.get_FirstName(), _TextInput_Schedule_Comment_Reason.getEditText().getText().toString()).enqueue(new Callback<MDL_GeneralResult>() {
                            @Override
                            public void onResponse(Call<MDL_GeneralResult> call, Response<MDL_GeneralResult> response) {
                                //Check if connection was successful
                                if (response.isSuccessful()) {

                                    MDL_GeneralResult LC_Result = response.body(); //Used to get result

                                    //Check result success
                                    if (LC_Result._isSuccess) {
                                        if (!LC_Result._ErrorMsg.equals("")) {

                                            CL_Utilities.PGeneralAPIError(LC_Result._ErrorMsg, _CONTEXT, _CONSTANTS);
                                        }
                                        else {
                                            // Dismisses the reason dialog only after a clean
                                            // success, then calls PLoadDay on the fragment.
                                            _Schedule_ReasonNotCompleted_Dialog.dismiss();
                                            _Fragment_Schedule.PLoadDay();

                                        }

                                    } else {
                                        CL_Utilities.PGeneralAPIError(LC_Result._ErrorMsg, _CONTEXT, _CONSTANTS);
                                    }

                                } else {
                                    //ErrorMessage
                                    Toast.makeText(_CONTEXT, "Sample Care Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<MDL_GeneralResult> call, Throwable t) {
                                Toast.makeText(_CONTEXT, "Sample Care Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();
                            }
                        });
                    }});
            }
        }
        catch (Exception e) {
            Toast.makeText(_CONTEXT, "Sample Care Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();
        }
    }


    //endregion

    //region Multimedia ---------------------------------------------------------------------------------------------------------------------------
    //Used to call backend to load multimedia file
    private void MLoadMultimediaFile(int PR_Position, final boolean PR_isPhoto) {

        //LoadFile:
        try {

            //Progress dialog message
            String LC_Message;

            //Photo file
            if (PR_isPhoto) {
                // The message only chooses the progress text. The photo flag itself is passed
                // through to the media view.
                LC_Message = "Loading Photo";
            }

            //Video file
            else {
                LC_Message = "Loading Video";
            }

            //Show
            MShowProgressDialog(true, LC_Message);

            // Copied to a final local so the anonymous callbacks can use it.
            final String LC_Message2 = LC_Message; //Convert to local

            //CreateConnectionToAPI
            Handler mainThread = new Handler(Looper.getMainLooper());
            mainThread.post(new Runnable() {
                @Override
                public void run() {

                    //Create connection to API
                    _Retrofit = CL_APIClient.PGetRetrofitAPIClient(); //Get the Client
                    _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class); //Get the interface
                    // Requests the media record for the task's daily log id. The progress dialog
                    // stays up until a response or a failure arrives.
                    Call<MDL_GetMediaByDailyLogID_Result> LC_Result_Call = _APIInterface.postGetMediaByDailyLogID(String.valueOf(_ListData.get(PR_Position)._DailyLogID));

                    //ExecuteQuery:
                    LC_Result_Call.enqueue(new Callback<MDL_GetMediaByDailyLogID_Result>() {
                        @Override
                        public void onResponse(Call<MDL_GetMediaByDailyLogID_Result> call, Response<MDL_GetMediaByDailyLogID_Result> response) {

                            //Hide Progress Dialog
                            MShowProgressDialog(false, LC_Message2);

                            //Check if connection was successful
                            if (response.isSuccessful()) {

                                // An unsuccessful API flag shows the generic toast. Success passes
                                // the title and download URL to Activity_Main.MShowFragmentMedia,
                                // with true first and the photo flag last, which needs _CONTEXT to
                                // be that activity.
                                MDL_GetMediaByDailyLogID_Result LC_Result = response.body(); //Used to get result

                                //Check result success
                                if (LC_Result._isSuccess) {

                                    ((Activity_Main) _CONTEXT).MShowFragmentMedia(true, LC_Result._Media._Title, LC_Result._Media._DownloadURL, PR_isPhoto);


                                } else {

                                    //ErrorMessage
                                    Toast.makeText(_CONTEXT, "Sample Care Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();

                                }
                            }
                            //ErrorMessage
                            else {
                                Toast.makeText(_CONTEXT, "Sample Care Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();
                            }
                        }

                        //FailedToConnect:
                        @Override
                        public void onFailure(Call<MDL_GetMediaByDailyLogID_Result> call, Throwable t) {
                            MShowProgressDialog(false, LC_Message2); //Hide
                            Toast.makeText(_CONTEXT, "Sample Care Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();

                        }
                    });
                }});

        }
        catch (Exception e){
            // If building the request throws, the progress dialog shown above is hidden. The
            // message is empty because hiding ignores it.
            MShowProgressDialog(false,"");
            Toast.makeText(_CONTEXT, "Sample Care Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();

        }
    }

    //endregion ------------------------------------------------------------------------------------------------------------------------------------

    //region Progress Dialog --------------------------------------------------------------------------------------------------------------------------
    //Used to show or hide general progress dialog
    private void MShowProgressDialog(boolean isShow, String PR_Message) {
        //ShowDialog
        if (isShow) {
            // Each show creates a new dialog through CL_Utilities and stores it in the one shared
            // field, replacing any reference held before.
            _PAnyGeneralProgressDialog = CL_Utilities.PAnyGeneralProgressDialog(_CONTEXT, PR_Message);
            _PAnyGeneralProgressDialog.show();
        }
        //HideDialog:
        else {

            //Dismiss the progress dialog after a short delay
            new Handler().postDelayed(new Runnable() {
                // Hiding waits 500 ms on a Handler bound to the calling thread's looper. It then
                // dismisses the dialog held in the field at that moment and clears the field; the
                // null check covers a hide when no dialog is shown.
                @Override
                public void run() {

                    //Hide if not null
                    if (_PAnyGeneralProgressDialog != null) {
                        _PAnyGeneralProgressDialog.dismiss(); //Hide
                    }

                    _PAnyGeneralProgressDialog = null;
                }

            }, 500);
        }
    }
    //endregion ------------------------------------------------------------------------------------------------------------------------------------
}
