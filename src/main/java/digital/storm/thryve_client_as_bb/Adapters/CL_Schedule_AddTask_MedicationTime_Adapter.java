/*
 * Binds CL_Schedule_AddTask_MedicationTime entries to rows that show the entry's _Time and its
 * error message. Tapping a row opens MTimePickerDialog for the position read at click time, and
 * the picked time is written back into the same list entry before only that row is redrawn. The
 * remove button deletes the entry from the caller's list and redraws everything, so the list this
 * adapter holds is the one the screen submits.
 */
package digital.storm.thryve_client_as_bb.Adapters;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.Utility.CL_Schedule_AddTask_MedicationTime;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Medication time rows of the add-task screens. Rows edit the caller's list in place (the screen
 * reads it back on submit): a tap picks the row's time, remove drops the row, and each row shows
 * its _ErrorMsg.
 */
public class CL_Schedule_AddTask_MedicationTime_Adapter extends RecyclerView.Adapter<CL_Schedule_AddTask_MedicationTime_Adapter.ViewHolder> {
    /**
     * The caller's list, changed in place by removals and time picks.
     */
    private ArrayList<CL_Schedule_AddTask_MedicationTime> _ListData;
    private LayoutInflater mInflater;
    /**
     * Needed for the time picker dialog and for the cancel button's colour.
     */
    private Context _CONTEXT;

    //Constructor
    public CL_Schedule_AddTask_MedicationTime_Adapter(Context PR_Context, ArrayList<CL_Schedule_AddTask_MedicationTime> ListData)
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
    public CL_Schedule_AddTask_MedicationTime_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.lrf_schedule_addtask_medication_time_row, parent, false);
        return new CL_Schedule_AddTask_MedicationTime_Adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CL_Schedule_AddTask_MedicationTime m_MedicationTime = _ListData.get(position);

        // A null time shows as empty text.
        holder._TBV_Time.setText(m_MedicationTime._Time);
        // Set on every bind because holders are recycled; an empty message clears the error
        if (m_MedicationTime._ErrorMsg == null || m_MedicationTime._ErrorMsg.isEmpty()) {
            // Clears an error left over from the entry this holder showed before.
            holder._TextInput_TimeError.setError(null);
        } else {
            holder._TextInput_TimeError.setError(m_MedicationTime._ErrorMsg);
        }

        // Positions are read at click time, since removals shift the rows
        holder._LIN_Time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int m_Position = holder.getAdapterPosition();
                // NO_POSITION comes back while the holder is detached or an update is still
                // pending; the click is ignored then.
                if (m_Position != RecyclerView.NO_POSITION) {
                    MTimePickerDialog(m_Position);
                }
            }
        });

        holder._BTN_Remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int m_Position = holder.getAdapterPosition();
                if (m_Position != RecyclerView.NO_POSITION) {
                    // Removal goes straight into the caller's list; notifyDataSetChanged then
                    // rebinds every row, so no removal animation is shown.
                    _ListData.remove(m_Position);
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Opens a 12-hour picker at the row's time (06:00 when none is set) and stores the pick as a
     * zero-padded 24-hour "HH:mm", clearing the row's error.
     */
    private void MTimePickerDialog(final int PR_Position) {
        // Start values used when the row has no readable time.
        int m_Hour = 6, m_Minutes = 0;
        String m_Time = _ListData.get(PR_Position)._Time;
        // Only a full match of two digits, a colon and two digits is read; "9:05" or "09:05:00"
        // fall back to 06:00.
        if (m_Time != null && m_Time.matches("\\d{2}:\\d{2}")) {
            // For example "14:30" gives hour 14 and minute 30.
            m_Hour = Integer.parseInt(m_Time.substring(0, 2));
            m_Minutes = Integer.parseInt(m_Time.substring(3, 5));
        }

        TimePickerDialog m_TimepickerDialog = new TimePickerDialog(_CONTEXT, R.style.GenericDialogTheme,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                        // The position was captured when the dialog opened; the guard stops a
                        // write past the end if rows were removed meanwhile.
                        if (PR_Position < _ListData.size()) {
                            // For example 7 PM picked on the 12-hour clock is stored as "19:00";
                            // Locale.ENGLISH keeps the digits ASCII.
                            _ListData.get(PR_Position)._Time = String.format(Locale.ENGLISH, "%02d:%02d", selectedHour, selectedMinute);
                            // An empty message counts as no error in onBindViewHolder, so the
                            // redraw clears the field's error.
                            _ListData.get(PR_Position)._ErrorMsg = "";
                            notifyItemChanged(PR_Position);
                        }
                    }
                }, m_Hour, m_Minutes, false);

        m_TimepickerDialog.show();
        // The button is styled after show() because the dialog creates its buttons only when
        // shown.
        m_TimepickerDialog.getButton(TimePickerDialog.BUTTON_NEGATIVE).setTextColor(_CONTEXT.getResources().getColor(R.color.colour_Model_CancelBtnText));
    }

    /**
     * Holds the row's time text, the tappable area around it, the error field and the remove
     * button.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextInputLayout _TextInput_TimeError;
        LinearLayout _LIN_Time;
        TextView _TBV_Time;
        Button _BTN_Remove;

        ViewHolder(View itemView) {
            super(itemView);
            _TextInput_TimeError = itemView.findViewById(R.id.textInput_Schedule_AddTask_MedicationTimeRow_Error);
            _LIN_Time = itemView.findViewById(R.id.LIN_Schedule_AddTask_MedicationTimeRow_Time);
            _TBV_Time = itemView.findViewById(R.id.TBV_Schedule_AddTask_MedicationTimeRow_Time);
            _BTN_Remove = itemView.findViewById(R.id.BTN_Schedule_AddTask_MedicationTimeRow_Remove);
        }
    }
}
