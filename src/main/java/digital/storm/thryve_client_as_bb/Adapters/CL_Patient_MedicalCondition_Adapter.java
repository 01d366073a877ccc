/*
 * Binds a list of MDL_PatientMedical items to the shared two-line patient row: the title shows the
 * nested condition's text and the detail shows the diagnosis date turned from "yyyy-MM-dd" into
 * month and year. The adapter keeps the caller's list by reference and reads it on every count and
 * bind, so the caller must notify the adapter after changing it.
 */
package digital.storm.thryve_client_as_bb.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import digital.storm.thryve_client_as_bb.Models.MDL_PatientMedical;
import digital.storm.thryve_client_as_bb.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Patient page (Fragment_Patient): one row per medical condition, its name and the month it was
 * diagnosed ("March 2015"); a date that does not parse is shown as it came.
 */
public class CL_Patient_MedicalCondition_Adapter extends RecyclerView.Adapter<CL_Patient_MedicalCondition_Adapter.ViewHolder> {
    /**
     * The caller's list itself, not a copy; a null list would make getItemCount throw.
     */
    private List<MDL_PatientMedical> _ListData;
    private LayoutInflater mInflater;

    //Constructor
    public CL_Patient_MedicalCondition_Adapter(Context PR_Context, List<MDL_PatientMedical> ListData)
    {
        this.mInflater  = LayoutInflater.from(PR_Context);
        this._ListData = ListData;
    }

    @Override
    public int getItemCount() {
        return _ListData.size();
    }

    @Override
    public CL_Patient_MedicalCondition_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Same row layout as the medication and problem adapters; only the texts put into it
        // differ.
        View view = mInflater.inflate(R.layout.lrf_patient_two_line_row, parent, false);
        return new CL_Patient_MedicalCondition_Adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MDL_PatientMedical _Medical = _ListData.get(position);
        // An entry with no nested condition object gets an empty title instead of a
        // NullPointerException.
        holder._TxtV_Condition.setText(_Medical._MedicalCondition != null ? _Medical._MedicalCondition._Condition : "");
        // A missing date becomes "", which fails to parse, so the detail line ends up empty.
        String _Date = _Medical._DiagnosisDate != null ? _Medical._DiagnosisDate : "";
        try {
            // parse(String) reads only a leading "yyyy-MM-dd" and ignores anything after it, so a
            // value carrying a time part still converts; the month name comes from the device's
            // default locale.
            _Date = new SimpleDateFormat("MMMM yyyy").format(new SimpleDateFormat("yyyy-MM-dd").parse(_Date));
        } catch (ParseException e) {
            // shown as it came
        }
        // Holds either the formatted month and year or the raw value when parsing failed.
        holder._TxtV_DiagnosisDate.setText(_Date);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView _TxtV_Condition, _TxtV_DiagnosisDate;
        ViewHolder(View itemView) {
            super(itemView);
            _TxtV_Condition = itemView.findViewById(R.id.txtV_Patient_LineTitle);
            _TxtV_DiagnosisDate = itemView.findViewById(R.id.txtV_Patient_LineDetail);
        }
    }
}
