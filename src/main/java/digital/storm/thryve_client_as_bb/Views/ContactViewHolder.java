package digital.storm.thryve_client_as_bb.Views;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import digital.storm.thryve_client_as_bb.R;

/**
 * Holds the views of one R.layout.contact row for ContactAdapter: the name and number texts and
 * the call, edit and delete buttons.
 */
public class ContactViewHolder extends RecyclerView.ViewHolder {

    public View call;
    public View edit;
    public View delete;
    public TextView contact_name;
    public TextView contact_number;

    public ContactViewHolder(View itemView) {
        super(itemView);
        call = itemView.findViewById(R.id.call);
        edit = itemView.findViewById(R.id.edit);
        delete = itemView.findViewById(R.id.delete);
        contact_name = itemView.findViewById(R.id.contact_name);
        contact_number = itemView.findViewById(R.id.contact_number);
    }
}
