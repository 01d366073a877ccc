/*
 * Binds MDL_ScheduleUnactioned_Task items to rows holding a task name and a when-line. The name is
 * the task's own text, except that "Patient Checklist" is replaced with the patient's first name
 * plus "'s Checklist". The when-line is the task's date, formatted by
 * CL_Schedule_View_Mood_Adapter.PFormatDateTime, followed by its time when one is set.
 */
package digital.storm.thryve_client_as_bb.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import digital.storm.thryve_client_as_bb.Models.MDL_ScheduleUnactioned_Task;
import digital.storm.thryve_client_as_bb.R;

import java.util.ArrayList;

/**
 * Lists the tasks still unactioned when a clock out is refused: task name, then its date and
 * time. A "Patient Checklist" task is named "<patient>'s Checklist", as on the schedule.
 */
public class CL_Schedule_Unactioned_Task_Adapter extends RecyclerView.Adapter<CL_Schedule_Unactioned_Task_Adapter.ViewHolder> {
    private ArrayList<MDL_ScheduleUnactioned_Task> _ListData;
    private LayoutInflater mInflater;
    private Context _CONTEXT;
    /**
     * Used only to name "Patient Checklist" tasks.
     */
    private String _PatientFirstName;

    //Constructor
    public CL_Schedule_Unactioned_Task_Adapter(Context PR_Context, ArrayList<MDL_ScheduleUnactioned_Task> ListData, String PR_PatientFirstName)
    {
        this._CONTEXT = PR_Context;
        this.mInflater = LayoutInflater.from(PR_Context);
        this._ListData = ListData;
        this._PatientFirstName = PR_PatientFirstName;
    }

    @Override
    public int getItemCount() {
        // A null list would make this throw.
        return _ListData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.lrf_schedule_unactioned_task_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MDL_ScheduleUnactioned_Task LC_Task = _ListData.get(position);

        // An exact, case-sensitive match; every other task shows its own text.
        if ("Patient Checklist".equals(LC_Task._Task)) {
            holder._TxtV_Unactioned_Task.setText(_PatientFirstName + "'s Checklist");
        } else {
            holder._TxtV_Unactioned_Task.setText(LC_Task._Task);
        }

        // The day from _TaskDate (its time part is dropped), then the task's own time if any.
        String LC_Date = LC_Task._TaskDate == null ? "" : CL_Schedule_View_Mood_Adapter.PFormatDateTime(LC_Task._TaskDate.length() > 10 ? LC_Task._TaskDate.substring(0, 10) : LC_Task._TaskDate);
        // For example a time of "10:30" gives "<formatted date>, 10:30"; a null or empty time
        // gives the date alone, and a null date with a time gives ", 10:30".
        String LC_When = (LC_Task._TaskTime == null || LC_Task._TaskTime.isEmpty()) ? LC_Date : LC_Date + ", " + LC_Task._TaskTime;
        holder._TxtV_Unactioned_DateTime.setText(LC_When);
    }

    /**
     * Holds the task-name line and the date-and-time line of a row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView _TxtV_Unactioned_Task, _TxtV_Unactioned_DateTime;
        ViewHolder(View itemView) {
            super(itemView);
            _TxtV_Unactioned_Task = itemView.findViewById(R.id.txtV_Unactioned_Task);
            _TxtV_Unactioned_DateTime = itemView.findViewById(R.id.txtV_Unactioned_DateTime);
        }
    }
}
