/*
 * Binds a list of MDL_CommentLog items to comment rows: a date and time formatted by
 * CL_Schedule_View_Mood_Adapter.PFormatDateTime, then the comment text. Rows keep the list's
 * order, and the View comment dialog's adapter reuses this class unchanged as its subclass.
 */
package digital.storm.thryve_client_as_bb.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import digital.storm.thryve_client_as_bb.Models.MDL_CommentLog;
import digital.storm.thryve_client_as_bb.R;

import java.util.ArrayList;

/**
 * Lists a task's comments in the order given (callers sort newest first): date and time, then the
 * comment.
 */
public class CL_Schedule_Comment_ViewPreviousComments_Adapter extends RecyclerView.Adapter<CL_Schedule_Comment_ViewPreviousComments_Adapter.ViewHolder> {
    /**
     * Held by reference and may be null; getItemCount handles that.
     */
    private ArrayList<MDL_CommentLog> _ListData;
    private LayoutInflater mInflater;
    private Context _CONTEXT;

    //Constructor
    public CL_Schedule_Comment_ViewPreviousComments_Adapter(Context PR_Context, ArrayList<MDL_CommentLog> ListData)
    {
        this._CONTEXT = PR_Context;
        this.mInflater = LayoutInflater.from(PR_Context);
        this._ListData = ListData;
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows, so the adapter can be attached before any comments are
        // set.
        return _ListData == null ? 0 : _ListData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.lrf_schedule_comment_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Uses the mood adapter's formatter, so comments and mood logs show their date and time in
        // the same form.
        holder._TxtV_Comment_DateTime.setText(CL_Schedule_View_Mood_Adapter.PFormatDateTime(_ListData.get(position)._CommentDateTime));
        // A null comment shows as empty text.
        holder._TxtV_Comment.setText(_ListData.get(position)._Comment);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView _TxtV_Comment_DateTime, _TxtV_Comment;
        ViewHolder(View itemView) {
            super(itemView);
            _TxtV_Comment_DateTime = itemView.findViewById(R.id.txtV_Comment_DateTime);
            _TxtV_Comment = itemView.findViewById(R.id.txtV_Comment);
        }
    }
}
