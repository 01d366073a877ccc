/*
 * Receives a reply listing patient users, decoded through EmptyStringAsNullTypeAdapter, with a
 * success flag and an error message.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_PatientUser;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.util.ArrayList;

public class MDL_GetPatientUserResult {

    //region Members
        @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
        @SerializedName("_List_PATIENTUSERS")
        public ArrayList<MDL_PatientUser> _List_PATIENTUSERS;

        /**
         * Gson leaves this false if the key is missing.
         */
        @SerializedName("_isSuccess")
        public boolean _isSuccess;

        @SerializedName("_ErrorMsg")
        public String _ErrorMsg;
    //endregion

    //region Constructors
    public MDL_GetPatientUserResult(){
        // Calls only Object's constructor; the list and the message stay null until Gson fills
        // them.
        super();
    }
    //endregion
}
