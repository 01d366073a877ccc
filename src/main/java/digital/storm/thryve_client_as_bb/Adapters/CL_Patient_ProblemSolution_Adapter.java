/*
 * Binds a list of MDL_PatientProblemSolution items to the shared two-line patient row, with the
 * problem as the title and the solution as the detail. The list is held by reference, not copied,
 * and is read again on every count and bind.
 */
package digital.storm.thryve_client_as_bb.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import digital.storm.thryve_client_as_bb.Models.MDL_PatientProblemSolution;
import digital.storm.thryve_client_as_bb.R;

import java.util.List;

/**
 * Patient page (Fragment_Patient): one row per problem, with its solution under it.
 */
public class CL_Patient_ProblemSolution_Adapter extends RecyclerView.Adapter<CL_Patient_ProblemSolution_Adapter.ViewHolder> {
    /**
     * The caller's list; a null list would make getItemCount throw.
     */
    private List<MDL_PatientProblemSolution> _ListData;
    private LayoutInflater mInflater;

    //Constructor
    public CL_Patient_ProblemSolution_Adapter(Context PR_Context, List<MDL_PatientProblemSolution> ListData)
    {
        this.mInflater  = LayoutInflater.from(PR_Context);
        this._ListData = ListData;
    }

    @Override
    public int getItemCount() {
        return _ListData.size();
    }

    @Override
    public CL_Patient_ProblemSolution_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same row layout as the other patient adapters, with the title used for the problem
        // and the detail for the solution.
        View view = mInflater.inflate(R.layout.lrf_patient_two_line_row, parent, false);
        return new CL_Patient_ProblemSolution_Adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both fields are set as they are; a null one shows as empty text in the TextView.
        holder._TxtV_Problem.setText(_ListData.get(position)._ProblemDescription);
        holder._TxtV_Solution.setText(_ListData.get(position)._SolutionDescription);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView _TxtV_Problem, _TxtV_Solution;
        ViewHolder(View itemView) {
            super(itemView);
            _TxtV_Problem = itemView.findViewById(R.id.txtV_Patient_LineTitle);
            _TxtV_Solution = itemView.findViewById(R.id.txtV_Patient_LineDetail);
        }
    }
}
