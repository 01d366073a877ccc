/*
 * Binds a list of MDL_PatientMedication items to the shared two-line patient row: the title is the
 * nested medication's description and the detail is the dosage exactly as stored. The list is the
 * caller's own, held by reference, so any change to it must be followed by a notify call.
 */
package digital.storm.thryve_client_as_bb.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import digital.storm.thryve_client_as_bb.Models.MDL_PatientMedication;
import digital.storm.thryve_client_as_bb.R;

import java.util.List;

/**
 * Patient page (Fragment_Patient, Medications section): one row per medication, its description
 * and dosage.
 */
public class CL_Patient_Medication_Adapter extends RecyclerView.Adapter<CL_Patient_Medication_Adapter.ViewHolder> {
    /**
     * The caller's list, not a copy; a null list would make getItemCount throw.
     */
    private List<MDL_PatientMedication> _ListData;
    private LayoutInflater mInflater;

    //Constructor
    public CL_Patient_Medication_Adapter(Context PR_Context, List<MDL_PatientMedication> ListData)
    {
        this.mInflater  = LayoutInflater.from(PR_Context);
        this._ListData = ListData;
    }

    @Override
    public int getItemCount() {
        return _ListData.size();
    }

    @Override
    public CL_Patient_Medication_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same two-line layout as the other patient adapters, so titles and details line
        // up across sections.
        View view = mInflater.inflate(R.layout.lrf_patient_two_line_row, parent, false);
        return new CL_Patient_Medication_Adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MDL_PatientMedication _Medication = _ListData.get(position);
        // A missing nested medication leaves the title empty instead of throwing.
        holder._TxtV_Medication.setText(_Medication._Medication != null ? _Medication._Medication._Description : "");
        // The dosage has no guard; a null value is shown by the TextView as empty text.
        holder._TxtV_Dosage.setText(_Medication._Dosage);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView _TxtV_Medication, _TxtV_Dosage;
        ViewHolder(View itemView) {
            super(itemView);
            _TxtV_Medication = itemView.findViewById(R.id.txtV_Patient_LineTitle);
            _TxtV_Dosage = itemView.findViewById(R.id.txtV_Patient_LineDetail);
        }
    }
}
