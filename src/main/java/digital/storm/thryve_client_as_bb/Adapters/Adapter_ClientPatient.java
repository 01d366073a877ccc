/*
 * Shows a list of patient users as cards, each with the user's first name and surname plus edit
 * and delete buttons. The list is read on each bind, so it must stay in step with what the adapter
 * has been told about. Each new holder is handed the listener current at that moment and keeps it,
 * so a listener set later does not reach holders already made. Clicks report the holder's adapter
 * position, not the user, leaving the caller to look the item up.
 */
package digital.storm.thryve_client_as_bb.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import digital.storm.thryve_client_as_bb.Models.MDL_PatientUser;
import digital.storm.thryve_client_as_bb.R;

import java.util.List;

//This Adapter is for Patient & Client only
public class Adapter_ClientPatient extends RecyclerView.Adapter<Adapter_ClientPatient.AdapterViewHolder> {

    private List<MDL_PatientUser> _RSLT_GetPatientUsers;
    private Context _Context;
    /**
     * Captured by each holder when it is created; if it is null then, that holder's buttons do
     * nothing when clicked.
     */
    private Adapter_ClientPatient.OnItemClickListener _Listener;
    /**
     * Both callbacks receive the clicked row's position in this adapter's list.
     */
    public interface OnItemClickListener {
        void onEdit(int position);
        void onDelete(int position);
    }

    public void setOnItemClickListener(Adapter_ClientPatient.OnItemClickListener PR_Listener) {
        _Listener = PR_Listener;
    }

    /**
     * The list is kept by reference, so later changes the caller makes to it are what gets bound.
     */
    public Adapter_ClientPatient(Context PR_Context, List<MDL_PatientUser> PR_RSLT_GetPatientUsers){
        this._RSLT_GetPatientUsers = PR_RSLT_GetPatientUsers;
        this._Context = PR_Context;
    }

    @NonNull
    @Override
    public Adapter_ClientPatient.AdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        // attachToRoot is false so the RecyclerView adds the card itself while the parent still
        // supplies its layout params.
        View viewHolder = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_clientpatient, parent, false);
        return new Adapter_ClientPatient.AdapterViewHolder(viewHolder, _Listener);
    }

    @Override
    public void onBindViewHolder(@NonNull final Adapter_ClientPatient.AdapterViewHolder PR_AdapterViewHolder, final int PR_Position) {
        MDL_PatientUser LC_RSLT_GetUserRoles = _RSLT_GetPatientUsers.get(PR_Position);
        // Joined with one space, e.g. first name "Ann" and surname "Lee" gives "Ann Lee"; _Client
        // must be non-null for this to work.
        String LC_Name = LC_RSLT_GetUserRoles._Client._FirstName + " " + LC_RSLT_GetUserRoles._Client._Surname;
        PR_AdapterViewHolder._TXT_ClientPatient_name.setText(LC_Name);
    }

    @Override
    public int getItemCount() {return _RSLT_GetPatientUsers.size();}

    public static class AdapterViewHolder extends RecyclerView.ViewHolder{
        private TextView _TXT_ClientPatient_name;
        private ImageButton _BTN_DeleteUser;
        private ImageButton _BTN_EditUser;
        public AdapterViewHolder(@NonNull View PR_View, final Adapter_ClientPatient.OnItemClickListener PR_Listener) {
            super(PR_View);
            _TXT_ClientPatient_name = PR_View.findViewById(R.id._TXT_ClientPatient_name);
            _BTN_DeleteUser = PR_View.findViewById(R.id._BTN_delete);
            _BTN_EditUser = PR_View.findViewById(R.id._BTN_edit);

            _BTN_DeleteUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PR_Listener != null){
                        // The position is read at click time rather than bind time, so it follows
                        // items that have moved; NO_POSITION means the holder is no longer tied to
                        // an item, and the click is dropped.
                        int LC_Position = getAdapterPosition();
                        if (LC_Position != RecyclerView.NO_POSITION){
                            PR_Listener.onDelete(LC_Position);
                        }
                    }
                }
            });

            _BTN_EditUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PR_Listener != null){
                        // Same checks as the delete button, reporting an edit instead.
                        int LC_Position = getAdapterPosition();
                        if (LC_Position != RecyclerView.NO_POSITION){
                            PR_Listener.onEdit(LC_Position);
                        }
                    }
                }
            });
        }
    }

}
