/*
 * Binds each completed checklist log to a question-and-answer row. onBindViewHolder picks one
 * answer source per log: unanswered logs first, then option lists, then the input field named by
 * the question's answer type. Any empty or unmatched result is shown as "Not answered". The
 * adapter reads the list it was given and keeps no other state.
 */
package digital.storm.thryve_client_as_bb.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import digital.storm.thryve_client_as_bb.Models.MDL_ChecklistLog;
import digital.storm.thryve_client_as_bb.Models.MDL_ChecklistOptionsSelected;
import digital.storm.thryve_client_as_bb.R;

import java.util.List;

/**
 * Lists a completed checklist: each question with the answer given, read from the input field
 * that matches the question's answer type.
 */
public class CL_Schedule_View_Checklist_Adapter extends RecyclerView.Adapter<CL_Schedule_View_Checklist_Adapter.ViewHolder> {
    private List<MDL_ChecklistLog> _ListData;
    private LayoutInflater mInflater;
    private Context _CONTEXT;

    //Constructor
    public CL_Schedule_View_Checklist_Adapter(Context PR_Context, List<MDL_ChecklistLog> ListData)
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
        View view = mInflater.inflate(R.layout.lrf_schedule_view_checklist_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MDL_ChecklistLog LC_Log = _ListData.get(position);
        // A log with no question gets a null type, which falls through to the last branch below
        // and so shows "Not answered".
        String LC_AnswerType = LC_Log._ChecklistQuestion != null ? LC_Log._ChecklistQuestion._AnswerType : null;

        holder._TxtV_Checklist_Question.setText(LC_Log._ChecklistQuestion != null ? LC_Log._ChecklistQuestion._Question : "");

        String LC_Answer;
        // Order matters: _isAnswered is checked before anything else, and _isOptions before the
        // answer type, so an option question is joined from its selections whatever its answer
        // type says.
        if (!LC_Log._isAnswered) {
            LC_Answer = null;
        } else if (LC_Log._isOptions) {
            // Chosen options, comma separated, e.g. "Walk, Swim".
            LC_Answer = "";
            if (LC_Log._ChecklistOptionsSelected != null) {
                for (MDL_ChecklistOptionsSelected LC_Selected : LC_Log._ChecklistOptionsSelected) {
                    if (LC_Selected._ChecklistOption != null) {
                        // The first value starts the string and later ones get ", " before them.
                        // Selections with no option are skipped, so if all are skipped the answer
                        // stays "" and shows "Not answered".
                        LC_Answer = LC_Answer.isEmpty() ? LC_Selected._ChecklistOption._OptionValue : LC_Answer + ", " + LC_Selected._ChecklistOption._OptionValue;
                    }
                }
            }
        } else if ("Single line of text".equals(LC_AnswerType)) {
            LC_Answer = LC_Log._SingleLineInput;
        } else if ("Paragraph of text".equals(LC_AnswerType)) {
            LC_Answer = LC_Log._MultiLineInput;
        } else if ("Number".equals(LC_AnswerType)) {
            LC_Answer = LC_Log._NumberInput;
        } else if ("Time".equals(LC_AnswerType)) {
            // "HH:mm:ss" from the server is shown as "HH:mm".
            LC_Answer = LC_Log._TimeInput != null && LC_Log._TimeInput.length() > 5 ? LC_Log._TimeInput.substring(0, 5) : LC_Log._TimeInput;
        } else if ("Yes or No".equals(LC_AnswerType)) {
            // An answered yes/no question shows "No" whenever _isTrueInput is false, so it never
            // reads "Not answered".
            LC_Answer = LC_Log._isTrueInput ? "Yes" : "No";
        } else {
            LC_Answer = null;
        }

        holder._TxtV_Checklist_Answer.setText(LC_Answer == null || LC_Answer.isEmpty() ? "Not answered" : LC_Answer);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView _TxtV_Checklist_Question, _TxtV_Checklist_Answer;
        ViewHolder(View itemView) {
            super(itemView);
            _TxtV_Checklist_Question = itemView.findViewById(R.id.txtV_Checklist_Question);
            _TxtV_Checklist_Answer = itemView.findViewById(R.id.txtV_Checklist_Answer);
        }
    }
}
