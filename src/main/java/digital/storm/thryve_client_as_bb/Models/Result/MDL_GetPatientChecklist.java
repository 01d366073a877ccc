/*
 * Receives a patient checklist reply from Gson: a list of checklist entries, a success flag and an
 * error message, each bound to its annotated key.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_PatientChecklist_v2;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.util.ArrayList;

public class MDL_GetPatientChecklist {

    //region Members
        @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
        @SerializedName("_List_PATIENTCHECKLIST")
        public ArrayList<MDL_PatientChecklist_v2> _List_PATIENTCHECKLIST;

        /**
         * Gson leaves this false when the key is absent, so a missing flag reads as failure.
         */
        @SerializedName("_isSuccess")
        public boolean _isSuccess;

        @SerializedName("_ErrorMsg")
        public String _ErrorMsg;
    //endregion

    //region Constructors
    public MDL_GetPatientChecklist(){
        // Runs only Object's constructor, so a new instance holds a null list, a null message and
        // a false flag until Gson sets them.
        super();
    }
    //endregion
}
