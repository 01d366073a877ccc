/*
 * Binds a flat list of master-schedule entries into RecyclerView rows, where each entry's
 * _TaskType string chooses how the shared row layout is filled: section headers ("Daily",
 * "Weekly"), blank spacer rows, or task rows. Task rows take their heading and detail text from
 * the task itself, its appointment, its medication, or the patient's name in shared preferences.
 * The time cell joins a short day name from GetDayShorthand with the task time. For users whose
 * stored role is not "V", a delete button opens a confirmation dialog. Confirming posts a delete
 * request through Retrofit, and a clean success asks the fragment given to the constructor to
 * refresh its data.
 */
package digital.storm.thryve_client_as_bb.Adapters;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import digital.storm.thryve_client_as_bb.Models.MDL_MasterTask;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GeneralResult;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_APIClient;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Constants_Globals;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Retrofit_API_JsonObjects;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_SharedPreferences;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Utilities;
import digital.storm.thryve_client_as_bb.Utility.Reusable.INF_Retrofit_API_Interface;
import digital.storm.thryve_client_as_bb.feature_schedule.MasterScheduleFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CL_Master_Task_Adapter extends RecyclerView.Adapter<CL_Master_Task_Adapter.ViewHolder> {
    /**
     * Holds the confirmation dialog most recently built by MShowDeleteConfirmationDialog, so its
     * buttons can be recoloured after it is shown.
     */
    AlertDialog _AlertDialog;
    private List<MDL_MasterTask> _ListData;
    private LayoutInflater mInflater;
    private Context _CONTEXT;
    private CL_Constants_Globals _CONSTANTS;
    private CL_Schedule_Task_Adapter.ItemClickListener mClickListener;
    private ProgressDialog _PAnyGeneralProgressDialog;
    private String _UserRole;
    private long mLastAddCommentTime=0, mLastAddReasonTime=0;
    MasterScheduleFragment _Fragment;
    /**
     * The same fragment object as _Fragment, seen through its DeleteListener side; it is
     * null-checked before refreshData is called after a successful delete.
     */
    private DeleteListener mDeleteListener;
    private CL_Retrofit_API_JsonObjects _JsonObjectClass;
    /**
     * The Retrofit client and API interface are rebuilt inside MDeleteTask on every delete, not in
     * the constructor.
     */
    Retrofit _Retrofit;
    INF_Retrofit_API_Interface _APIInterface;
    private CL_SharedPreferences _SHAREDPREFERENCE;
    private LinearLayoutManager _LinearLayoutManger;
    //Constructor
    public CL_Master_Task_Adapter(Context PR_Context, List<MDL_MasterTask> ListData, MasterScheduleFragment PR_Fragment)
    {
        // The adapter keeps the caller's list reference rather than a copy, so positions used for
        // binding and deleting index into that same list.
        this._CONTEXT = PR_Context;
        this.mInflater  = LayoutInflater.from(PR_Context);
        this._ListData = ListData;
        _CONSTANTS = new CL_Constants_Globals();
        _SHAREDPREFERENCE = new CL_SharedPreferences(_CONTEXT);
        // The role is read once here, so a role change only takes effect in a newly created
        // adapter.
        _UserRole = _SHAREDPREFERENCE.get_UserRole();
        this._Fragment = PR_Fragment;
        // This assignment compiles only because MasterScheduleFragment implements DeleteListener,
        // which is how a finished delete reaches the fragment.
        mDeleteListener = PR_Fragment;
        _JsonObjectClass = new CL_Retrofit_API_JsonObjects();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, and RecyclerView only recycles
        // holders among rows of the same view type. This matters because onBindViewHolder sets
        // some visibilities only in certain branches and never resets them; for example, a "Daily"
        // row shows the section heading and hides the task heading.
        return position;
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the shared list, so the caller must notify the adapter
        // after changing that list.
        return _ListData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Every view type inflates the same row layout; the differences between rows come entirely
        // from onBindViewHolder.
        View view = mInflater.inflate(R.layout.lrf_master_schedule_task_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder._TxtV_Schedule_Task_Heading.setTypeface(null, Typeface.BOLD);
        // The delete button is shown only when a role is stored and it is not "V" (compared
        // ignoring case); a null role hides it. Section and spacer branches below hide it again
        // regardless of role.
        if (_UserRole != null && !_UserRole.equalsIgnoreCase("V")) {
            holder._Img_Btn_Delete.setVisibility(View.VISIBLE);
            holder._Img_Btn_Delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MShowDeleteConfirmationDialog(position);
                }
            });
        } else {
            holder._Img_Btn_Delete.setVisibility(View.GONE);
        }

        // The sub-heading starts hidden and only the "Appointment" branch makes it visible.
        holder.txtV_Schedule_Task_Sub_Heading.setVisibility(View.GONE);

        // Time cell rules: a null time hides the cell with a "00:00" placeholder. An empty time
        // shows only the day shorthand when a day is set, and otherwise hides the cell. A
        // non-empty time with a day shows both on two lines; for example, day "monday" and time
        // "09:00" give "Mon\n09:00". Without a day, the time is shown alone.
        if (_ListData.get(position)._TaskTime!=null) {
            if (_ListData.get(position)._TaskTime.equals("")) {
                if (_ListData.get(position)._DayOfWeek != null && !_ListData.get(position)._DayOfWeek.equals("")) {
                    holder._TxtV_Schedule_Time.setText(GetDayShorthand(_ListData.get(position)._DayOfWeek));
                    holder._TxtV_Schedule_Time.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the time cell's space, so the text columns
                    // stay aligned across rows.
                    holder._TxtV_Schedule_Time.setText("00:00");
                    holder._TxtV_Schedule_Time.setVisibility(View.INVISIBLE);
                }
            } else if (_ListData.get(position)._DayOfWeek != null) {
                holder._TxtV_Schedule_Time.setText(GetDayShorthand(_ListData.get(position)._DayOfWeek) + "\n" + _ListData.get(position)._TaskTime);
                holder._TxtV_Schedule_Time.setVisibility(View.VISIBLE);
            } else {
                holder._TxtV_Schedule_Time.setText(_ListData.get(position)._TaskTime);
                holder._TxtV_Schedule_Time.setVisibility(View.VISIBLE);
            }
        } else {
            holder._TxtV_Schedule_Time.setVisibility(View.INVISIBLE);
            holder._TxtV_Schedule_Time.setText("00:00");
        }

        // The task type is matched by exact, case-sensitive equals against fixed strings, in this
        // order. A null _TaskType would throw here, and an unmatched type leaves the row with only
        // the time and delete settings applied above.
        if (_ListData.get(position)._TaskType.equals("Daily")){
            holder._TxtV_Schedule_Task_AdditionalInfo.setVisibility(View.GONE);
            holder._TxtV_Schedule_Task_Heading.setVisibility(View.GONE);
            holder._TxtV_Schedule_SectionHeading.setVisibility(View.VISIBLE);
            holder._TxtV_Schedule_SectionHeading.setText("Daily");
            holder._Img_Btn_Delete.setVisibility(View.GONE);
            // Section header rows get the table background colour and never offer delete, even to
            // users allowed to delete tasks.
            holder._LL_Schedule_Task_Details.setBackgroundColor(_CONTEXT.getResources().getColor(R.color.colour_Schedule_TableBackground));
            // A header entry whose _Task equals the "no daily" string resource also shows that
            // message, signalling that the section has no tasks.
            if (_ListData.get(position)._Task != null && _ListData.get(position)._Task.equals(_CONTEXT.getResources().getString(R.string.str_Master_NoDaily)))
            {
                holder._TxtV_Schedule_NoListSection.setText(R.string.str_Master_NoDaily);
                holder._TxtV_Schedule_NoListSection.setVisibility(View.VISIBLE);
            }
        }else if (_ListData.get(position)._TaskType.equals("Weekly")){
            holder._TxtV_Schedule_Task_AdditionalInfo.setVisibility(View.GONE);
            holder._TxtV_Schedule_Task_Heading.setVisibility(View.GONE);
            holder._TxtV_Schedule_SectionHeading.setVisibility(View.VISIBLE);
            holder._TxtV_Schedule_SectionHeading.setText("Weekly");
            holder._Img_Btn_Delete.setVisibility(View.GONE);
            holder._LL_Schedule_Task_Details.setBackgroundColor(_CONTEXT.getResources().getColor(R.color.colour_Schedule_TableBackground));
            if (_ListData.get(position)._Task != null && _ListData.get(position)._Task.equals(_CONTEXT.getResources().getString(R.string.str_Master_NoWeekly)))
            {
                holder._TxtV_Schedule_NoListSection.setText(R.string.str_Master_NoWeekly);
                holder._TxtV_Schedule_NoListSection.setVisibility(View.VISIBLE);
            }
        }else if (_ListData.get(position)._TaskType.equals("Blank Row")){
            // A blank row acts as a spacer: it takes the screen background colour and hides its
            // heading, details and delete button.
            holder._LL_Schedule_Task_Row.setBackgroundColor(_CONTEXT.getResources().getColor(R.color.colour_Screen_BackgroundColour));
            holder._Img_Btn_Delete.setVisibility(View.GONE);
            holder._TxtV_Schedule_Task_Heading.setVisibility(View.GONE);
            holder._TxtV_Schedule_Task_AdditionalInfo.setVisibility(View.GONE);
        }else if (_ListData.get(position)._TaskType.equals("Activity") || _ListData.get(position)._TaskType.equals("Meal") || _ListData.get(position)._TaskType.equals("Personal Care")) {
            Log.d("POSITION",String.valueOf(position) );
            // A task named "Other" shows its type as the heading instead; for example,
            // Meal/"Other" is headed "Meal".
            if (_ListData.get(position)._Task.equals("Other")){
                holder._TxtV_Schedule_Task_Heading.setText(!_ListData.get(position)._TaskType.isEmpty() ? _ListData.get(position)._TaskType : "");
            } else {
                holder._TxtV_Schedule_Task_Heading.setText(!_ListData.get(position)._Task.isEmpty() ? _ListData.get(position)._Task : "");
            }
            // The additional-info line is shown only when non-empty and is explicitly hidden
            // otherwise. The same pattern repeats in the Incident, Mood Evaluation and Patient
            // Checklist branches.
            if (!_ListData.get(position)._AdditionalInfo.isEmpty()) {
                holder._TxtV_Schedule_Task_AdditionalInfo.setText(_ListData.get(position)._AdditionalInfo);
                holder._TxtV_Schedule_Task_AdditionalInfo.setVisibility(View.VISIBLE);
            }else{
                holder._TxtV_Schedule_Task_AdditionalInfo.setVisibility(View.GONE);
            }
        }else if (_ListData.get(position)._TaskType.equals("Incident")){
            holder._TxtV_Schedule_Task_Heading.setText("Incident");
            if (!_ListData.get(position)._AdditionalInfo.isEmpty()) {
                holder._TxtV_Schedule_Task_AdditionalInfo.setText(_ListData.get(position)._AdditionalInfo);
                holder._TxtV_Schedule_Task_AdditionalInfo.setVisibility(View.VISIBLE);
            }else{
                holder._TxtV_Schedule_Task_AdditionalInfo.setVisibility(View.GONE);
            }
        } else if (_ListData.get(position)._TaskType.equals("Mood Evaluation")) {
            holder._TxtV_Schedule_Task_Heading.setText("Mood Evaluation");
            if (!_ListData.get(position)._AdditionalInfo.isEmpty()) {
                holder._TxtV_Schedule_Task_AdditionalInfo.setText(_ListData.get(position)._AdditionalInfo);
                holder._TxtV_Schedule_Task_AdditionalInfo.setVisibility(View.VISIBLE);
            }else{
                holder._TxtV_Schedule_Task_AdditionalInfo.setVisibility(View.GONE);
            }
        } else if (_ListData.get(position)._TaskType.equals("Patient Checklist")) {
            // The checklist heading uses the patient's preferred name when it is non-empty and
            // falls back to the first name. For example, preferred name "Jo" gives "Jo's
            // Checklist".
            String PR_FirstName = _SHAREDPREFERENCE.get_Patient_FirstName();
            String PR_PreferredName = _SHAREDPREFERENCE.get_Patient_PreferredName();
            if (PR_PreferredName.isEmpty()) {
                holder._TxtV_Schedule_Task_Heading.setText(PR_FirstName + "\'s Checklist");
            } else {
                holder._TxtV_Schedule_Task_Heading.setText(PR_PreferredName + "\'s Checklist");
            }
            if (!_ListData.get(position)._AdditionalInfo.isEmpty()) {
                holder._TxtV_Schedule_Task_AdditionalInfo.setText(_ListData.get(position)._AdditionalInfo);
                holder._TxtV_Schedule_Task_AdditionalInfo.setVisibility(View.VISIBLE);
            }else{
                holder._TxtV_Schedule_Task_AdditionalInfo.setVisibility(View.GONE);
            }
        } else if (_ListData.get(position)._TaskType.equals("Appointment")) {
            // The appointment heading is "<AppointmentWith> Appointment", and the sub-heading puts
            // the address and the reason on two lines. _MasterAppointment must be non-null for
            // this type.
            holder._TxtV_Schedule_Task_Heading.setText(_ListData.get(position)._MasterAppointment._AppointmentWith + " Appointment");
            holder._TxtV_Schedule_Task_Heading.setVisibility(View.VISIBLE);
            holder.txtV_Schedule_Task_Sub_Heading.setText(_ListData.get(position)._MasterAppointment._AppointmentAddress + "\n" + _ListData.get(position)._MasterAppointment._AppointmentReason);
            holder.txtV_Schedule_Task_Sub_Heading.setVisibility(View.VISIBLE);
            if (!_ListData.get(position)._MasterAppointment._AdditionalInfo.isEmpty()) {
                if(_ListData.get(position)._MasterAppointment._AdditionalInfo.equals("")) {
                    holder._TxtV_Schedule_Task_AdditionalInfo.setVisibility(View.GONE);
                } else {
                    holder._TxtV_Schedule_Task_AdditionalInfo.setText(_ListData.get(position)._MasterAppointment._AdditionalInfo);
                }
            } else {
                holder._TxtV_Schedule_Task_AdditionalInfo.setVisibility(View.GONE);
            }
        } else if (_ListData.get(position)._TaskType.equals("Medication")) {
            // For medication rows, the heading is the medication's description. The details join
            // the additional info and the dosage with a newline, each included only if non-null
            // and non-empty. For example, "With food" and "10mg" give "With food\n10mg", and
            // dosage alone gives "10mg". When _Medication is null, the heading and details keep
            // whatever the layout or an earlier bind left.
            holder._TxtV_Schedule_Task_Heading.setVisibility(View.VISIBLE);
            if (_ListData.get(position)._MasterMedication._Medication!= null) {
                holder._TxtV_Schedule_Task_Heading.setText(_ListData.get(position)._MasterMedication._Medication._Description);
                String PR_TaskDetails = "";
                if (_ListData.get(position)._MasterMedication._AdditionalInfo != null && !_ListData.get(position)._MasterMedication._AdditionalInfo.isEmpty()) {
                    PR_TaskDetails = _ListData.get(position)._MasterMedication._AdditionalInfo;
                }
                if (_ListData.get(position)._MasterMedication._Dosage != null && !_ListData.get(position)._MasterMedication._Dosage.isEmpty()) {
                    if (PR_TaskDetails.equals("")) {
                        PR_TaskDetails = _ListData.get(position)._MasterMedication._Dosage;
                    } else {
                        PR_TaskDetails = PR_TaskDetails + "\n" + _ListData.get(position)._MasterMedication._Dosage;
                    }
                }
                holder._TxtV_Schedule_Task_AdditionalInfo.setText(PR_TaskDetails);
            }
        }
    }
    /**
     * Looks up the row's views once per inflated row so that binding does not repeat findViewById
     * calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout _LL_Schedule_Task_Row;
        RelativeLayout _LL_Schedule_Task_Details;
        TextView _TxtV_Schedule_SectionHeading,_TxtV_Schedule_Task_AdditionalInfo,_TxtV_Schedule_Time,_TxtV_Schedule_Task_Heading,txtV_Schedule_Task_Sub_Heading, _TxtV_Schedule_NoListSection;
        ImageButton _Img_Btn_Delete;
        public ViewHolder(View itemView) {
            super(itemView);
            _LL_Schedule_Task_Row = itemView.findViewById(R.id.LL_Schedule_Task_Row);
            _LL_Schedule_Task_Details = itemView.findViewById(R.id.LL_Schedule_Task_Details);
            _TxtV_Schedule_SectionHeading = itemView.findViewById(R.id.txtV_Schedule_Task_SectionHeading);
            _TxtV_Schedule_Task_AdditionalInfo = itemView.findViewById(R.id.txtV_Schedule_Task_AdditionalInfo);
            _TxtV_Schedule_Time = itemView.findViewById(R.id.txtV_Schedule_Time);
            _TxtV_Schedule_Task_Heading = itemView.findViewById(R.id.txtV_Schedule_Task_Heading);
            txtV_Schedule_Task_Sub_Heading = itemView.findViewById(R.id.txtV_Schedule_Task_Sub_Heading);
            _TxtV_Schedule_NoListSection = itemView.findViewById(R.id.txtV_Schedule_NoListSection);
            _Img_Btn_Delete = itemView.findViewById(R.id.Img_Btn_Delete);
        }
    }

    /**
     * Builds a themed confirmation dialog. YES deletes the task at the given position and then
     * closes the dialog; CANCEL only closes it.
     */
    private void MShowDeleteConfirmationDialog(int PR_Position)
    {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(_CONTEXT, R.style.GenericDialogTheme);
            builder.setTitle("Delete Task")
                    .setMessage("Remove this task from Master Schedule?")
                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MDeleteTask(PR_Position);
                            dialog.cancel();
                        }
                    })
                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            _AlertDialog = builder.create();
            _AlertDialog.show();
            // getButton returns the dialog buttons only after the dialog has been created, which
            // show() does, so the recolouring must come after show().
            _AlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_BtnText));
            _AlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_CancelBtnText));
        }
        catch (Exception ex)
        {
            // Any exception while building or showing the dialog is reported as a short toast
            // instead of being thrown.
            Toast.makeText(_CONTEXT, "Acme Care has lost connection to it\u2019s database", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The request identifies the task by the row's _MasterScheduleID and the stored client ID,
     * both sent as strings.
     */
    private void MDeleteTask(int PR_Position){   //Deletes the task on the server and refreshes the list on success
        try {
            // The request is posted to the main looper. enqueue then runs the network call off the
            // main thread, and Retrofit on Android delivers the callbacks back on the main thread,
            // so the toasts and the refresh touch the UI safely.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {   //Api Call to Web Service Using Retrofit
                    @Override
                    public void run() {
                        _Retrofit  = CL_APIClient.PGetRetrofitAPIClient();
                        _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);
                        String PR_Client_ID = String.valueOf(_SHAREDPREFERENCE.get_ClientID());
                        // The list is read when the posted runnable runs, so the entry used is
                        // whatever sits at PR_Position at that moment.
                        Call<MDL_GeneralResult> call = _APIInterface.postDeleteMasterScheduleTask(String.valueOf(_ListData.get(PR_Position)._MasterScheduleID),PR_Client_ID);
                        call.enqueue(new Callback<MDL_GeneralResult>() {
                            @Override
                            public void onResponse(Call<MDL_GeneralResult> call, Response<MDL_GeneralResult> response) {
                                // Outcomes: an HTTP success with _isSuccess and an empty _ErrorMsg
                                // refreshes the fragment. _isSuccess with a non-empty message
                                // shows that message without refreshing. _isSuccess false shows
                                // the message. A non-2xx response shows a long toast. The body and
                                // _ErrorMsg are dereferenced without null checks.
                                if (response.isSuccessful()) {
                                    MDL_GeneralResult PR_GetSuccess = response.body();
                                    if (PR_GetSuccess._isSuccess) {
                                        if (!PR_GetSuccess._ErrorMsg.equals("")) {
                                            CL_Utilities.PGeneralAPIError(PR_GetSuccess._ErrorMsg, _CONTEXT, _CONSTANTS);
                                        } else {
                                            if (mDeleteListener != null) {
                                                mDeleteListener.refreshData();
                                            }
                                        }
                                    }else{
                                        CL_Utilities.PGeneralAPIError(PR_GetSuccess._ErrorMsg, _CONTEXT, _CONSTANTS);
                                    }
                                } else {
                                    Toast.makeText(_CONTEXT, "Acme Care has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();
                                }
                            }
                            @Override
                            public void onFailure(Call<MDL_GeneralResult> call, Throwable t) {
                                // Network or conversion failures that produce no response at all
                                // end here with a long toast.
                                Toast.makeText(_CONTEXT, "Acme Care has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
        }catch (Exception ex){
            // Only exceptions from creating the handler or posting the runnable reach this catch;
            // code inside run executes later, outside this try.
            Toast.makeText(_CONTEXT, "Acme Care has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Passing true creates and shows a new progress dialog with the message. Passing false
     * dismisses the current one 500 ms later and clears the field, so a later call starts fresh.
     */
    private void MShowProgressDialog(boolean PR_Visible, String PR_Message) {
        boolean PR_ShouldShow = PR_Visible;
        if (PR_ShouldShow) {
            _PAnyGeneralProgressDialog = CL_Utilities.PAnyGeneralProgressDialog(_CONTEXT, PR_Message);
            _PAnyGeneralProgressDialog.show();
        } else {
            // The no-argument Handler is bound to the calling thread's looper, so the delayed
            // dismiss runs on the thread that asked to hide the dialog.
            final Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (_PAnyGeneralProgressDialog != null) {
                        _PAnyGeneralProgressDialog.dismiss();
                    }
                    _PAnyGeneralProgressDialog = null;
                }
            };
            handler.postDelayed(runnable, 500);
        }

    }

    /**
     * Maps a full English day name, matched ignoring case, to its three-letter form; for example,
     * "WEDNESDAY" gives "Wed". Null, empty or unrecognised input returns "", which makes the time
     * cell show no day part.
     */
    private String GetDayShorthand(String PR_Day)
    {
        if (PR_Day == null || PR_Day.length() == 0)
        {
            return "";
        }

        String PR_Day_SH = "";
        switch (PR_Day.toLowerCase())
        {
            case "monday":
                PR_Day_SH = "Mon";
                break;
            case "tuesday":
                PR_Day_SH = "Tue";
                break;
            case "wednesday":
                PR_Day_SH = "Wed";
                break;
            case "thursday":
                PR_Day_SH = "Thu";
                break;
            case "friday":
                PR_Day_SH = "Fri";
                break;
            case "saturday":
                PR_Day_SH = "Sat";
                break;
            case "sunday":
                PR_Day_SH = "Sun";
                break;
        }

        return PR_Day_SH;
    }

}
