/*
 * Binds mood log entries to rows showing the mood name, the time it was felt and, when present,
 * the additional information. The time goes through PFormatDateTime, which parses the server's
 * date or date-time string and reformats it, returning the input unchanged when it does not parse.
 */
package digital.storm.thryve_client_as_bb.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import digital.storm.thryve_client_as_bb.Models.MDL_MoodLog;
import digital.storm.thryve_client_as_bb.R;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Lists mood log entries: the mood, when it was felt and any additional information.
 */
public class CL_Schedule_View_Mood_Adapter extends RecyclerView.Adapter<CL_Schedule_View_Mood_Adapter.ViewHolder> {
    private List<MDL_MoodLog> _ListData;
    private LayoutInflater mInflater;
    private Context _CONTEXT;

    //Constructor
    public CL_Schedule_View_Mood_Adapter(Context PR_Context, List<MDL_MoodLog> ListData)
    {
        this._CONTEXT = PR_Context;
        this.mInflater = LayoutInflater.from(PR_Context);
        this._ListData = ListData;
    }

    @Override
    public int getItemCount() {
        return _ListData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.lrf_schedule_moodlog_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MDL_MoodLog LC_MoodLog = _ListData.get(position);

        // A log with no mood object shows an empty mood line rather than failing.
        holder._TxtV_MoodLog_Mood.setText(LC_MoodLog._Mood != null ? LC_MoodLog._Mood._Mood1 : "");
        holder._TxtV_MoodLog_Time.setText(PFormatDateTime(LC_MoodLog._TimeOfMood));

        // Both branches set visibility because rows are recycled: a row that hid an empty note
        // must be shown again when bound to a log that has one, and the other way round.
        if (LC_MoodLog._AdditionalInfo == null || LC_MoodLog._AdditionalInfo.isEmpty()) {
            holder._TxtV_MoodLog_AdditionalInfo.setVisibility(View.GONE);
        } else {
            holder._TxtV_MoodLog_AdditionalInfo.setText(LC_MoodLog._AdditionalInfo);
            holder._TxtV_MoodLog_AdditionalInfo.setVisibility(View.VISIBLE);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView _TxtV_MoodLog_Mood, _TxtV_MoodLog_Time, _TxtV_MoodLog_AdditionalInfo;
        ViewHolder(View itemView) {
            super(itemView);
            _TxtV_MoodLog_Mood = itemView.findViewById(R.id.txtV_MoodLog_Mood);
            _TxtV_MoodLog_Time = itemView.findViewById(R.id.txtV_MoodLog_Time);
            _TxtV_MoodLog_AdditionalInfo = itemView.findViewById(R.id.txtV_MoodLog_AdditionalInfo);
        }
    }

    /**
     * Shows a server or form date-time ("yyyy-MM-ddTHH:mm[:ss]", or a bare "yyyy-MM-dd") as
     * "dd MMM yyyy, HH:mm" (or "dd MMM yyyy"). Anything else is returned as given; null gives "".
     */
    static String PFormatDateTime(String PR_Value) {
        if (PR_Value == null) {
            return "";
        }
        try {
            // The 'T' at index 10 marks a date-time; only the first 16 characters are parsed, so
            // seconds and anything after them, such as fractions or a zone, are dropped.
            if (PR_Value.length() >= 16 && PR_Value.charAt(10) == 'T') {
                return new SimpleDateFormat("dd MMM yyyy, HH:mm").format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm").parse(PR_Value.substring(0, 16)));
            }
            // Ten or more characters that fail the date-time test are read as a date alone; a
            // shorter value skips both branches and is returned as given.
            if (PR_Value.length() >= 10) {
                return new SimpleDateFormat("dd MMM yyyy").format(new SimpleDateFormat("yyyy-MM-dd").parse(PR_Value.substring(0, 10)));
            }
        } catch (Exception e) {
            // Not a date-time in the server's form: shown as it came.
        }
        return PR_Value;
    }
}
