/*
 * Shows a list of strings, one per row, each in the single TextView of the general text row
 * layout. The adapter holds the caller's list directly, so row count and contents follow that
 * list. A click listener can be attached, and getItem returns the string at a row index.
 */
package digital.storm.thryve_client_as_bb.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import digital.storm.thryve_client_as_bb.R;

import java.util.List;

public class CL_Patient_GeneralText_Adapter extends RecyclerView.Adapter<CL_Patient_GeneralText_Adapter.ViewHolder> {
    private List<String> _ListData;
    private LayoutInflater mInflater;
    private CL_Patient_GeneralText_Adapter.ItemClickListener mClickListener;

    //Constructor
    public CL_Patient_GeneralText_Adapter(Context PR_Context, List<String> ListData)
    {
        this.mInflater  = LayoutInflater.from(PR_Context);
        this._ListData = ListData;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder is only recycled
        // for rows of that same view type.
        return position;
    }

    @Override
    public int getItemCount() {
        return _ListData.size();
    }

    @Override
    public CL_Patient_GeneralText_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.lrf_patient_general_text_row, parent, false);
        return new CL_Patient_GeneralText_Adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each row displays the string at its position as-is; a null entry gives an empty
        // TextView.
        holder._TxtV_GeneralText.setText(_ListData.get(position));
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView _TxtV_GeneralText;
        ViewHolder(View itemView) {
            super(itemView);
            _TxtV_GeneralText = itemView.findViewById(R.id.txtV_Patient_GeneralTextLine);
        }
    }

    /**
     * Reads straight from the shared list, so an index outside the list throws
     * IndexOutOfBoundsException.
     */
    String getItem(int id) {
        return _ListData.get(id);
    }

    /**
     * Stores a single listener and replaces any earlier one.
     */
    void setClickListener(CL_Patient_GeneralText_Adapter.ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
    /**
     * Callback for row clicks, passing the clicked view and its adapter position.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
