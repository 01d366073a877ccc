/*
 * Lists user roles, each row showing the role's description and a nested list of that role's users
 * built with Adapter_ClientPatient. A nested adapter reports clicks as positions in its own list;
 * this adapter turns each into the MDL_PatientUser at that position and forwards it, so callers
 * get the user directly. A "no users" label shows only for roles whose user list is empty. The
 * outer listener is read when a nested click happens, so it has to be set before users can click
 * edit or delete.
 */
package digital.storm.thryve_client_as_bb.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import digital.storm.thryve_client_as_bb.Models.MDL_PatientUser;
import digital.storm.thryve_client_as_bb.Models.Result.RSLT_UserRoles;
import digital.storm.thryve_client_as_bb.R;

import java.util.List;

public class Adapter_UserRoles extends RecyclerView.Adapter<Adapter_UserRoles.AdapterViewHolder> {

    private List<RSLT_UserRoles> _RSLT_UserRoles;
    private Context _Context;
    /**
     * Receives the user behind an edit or delete click in any nested list.
     */
    private OnItemClickListener _Listener;
    public interface OnItemClickListener {
        void onEdit(MDL_PatientUser PR_MDL_PatientUser);
        void onDelete(MDL_PatientUser PR_MDL_PatientUser);
    }

    public void setOnItemClickListener(OnItemClickListener PR_Listener) {
        _Listener = PR_Listener;
    }

    public Adapter_UserRoles(List<RSLT_UserRoles> PR_RSLT_UserRoles){ // pass list of objects as param here for the data required for multiple tables
        this._RSLT_UserRoles = PR_RSLT_UserRoles;
    }

    @NonNull
    @Override
    public Adapter_UserRoles.AdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        View viewHolder = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_recycler_all, parent, false);
        return new Adapter_UserRoles.AdapterViewHolder(viewHolder);
    }

    @Override
    public void onBindViewHolder(@NonNull final Adapter_UserRoles.AdapterViewHolder PR_AdapterViewHolder, final int PR_Position) {
        RSLT_UserRoles LC_RSLT_UserRoles = _RSLT_UserRoles.get(PR_Position);
        PR_AdapterViewHolder._TXT_RoleDesc.setText(LC_RSLT_UserRoles.getUserRoleDescription());
        // The "no users" text is hidden when the role has users; an empty role shows the
        // layout's text.
        PR_AdapterViewHolder._TXT_NoUsers.setVisibility(LC_RSLT_UserRoles.getUsers().size() > 0 ? View.GONE : View.VISIBLE);

        // Final so the click callbacks below can capture this role's user list.
        final List<MDL_PatientUser> LC_Users = LC_RSLT_UserRoles.getUsers();
        RecyclerView LC_RV = PR_AdapterViewHolder._TBL_Users;
        RecyclerView.LayoutManager LC_LayoutManager = new LinearLayoutManager(_Context);
        // A new nested adapter is made on every bind, so a recycled row drops the previous role's
        // users.
        RecyclerView.Adapter LC_Adapter = new Adapter_ClientPatient(_Context,LC_Users);
        LC_RV.setLayoutManager(LC_LayoutManager);
        LC_RV.setAdapter(LC_Adapter);
        ((Adapter_ClientPatient) LC_Adapter).setOnItemClickListener(new Adapter_ClientPatient.OnItemClickListener() {
            @Override
            public void onEdit(int position) {_Listener.onEdit(LC_Users.get(position));}
            @Override
            public void onDelete(int position) {_Listener.onDelete(LC_Users.get(position));}
        });
    }

    @Override
    public int getItemCount() {return _RSLT_UserRoles.size();}

    public static class AdapterViewHolder extends RecyclerView.ViewHolder{
        private TextView _TXT_RoleDesc;
        private RecyclerView _TBL_Users; // nested recycler view for the users of this role
        private TextView _TXT_NoUsers;
        public AdapterViewHolder(@NonNull View PR_View) {
            super(PR_View);
            _TXT_RoleDesc = PR_View.findViewById(R.id.TXT_Role_Desc);
            _TBL_Users = PR_View.findViewById(R.id.TBL_Users);
            _TXT_NoUsers = PR_View.findViewById(R.id.TXT_NoUsers);
        }
    }

}
