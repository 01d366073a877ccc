/*
 * Receives a medication search reply: a list of medications, a success flag and an error message.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_Medication;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.util.List;

/**
 * The field is typed as List rather than ArrayList, so callers can rely only on the List
 * interface.
 */
public class MDL_SearchMedication_Result {
    //region Members
        @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
        @SerializedName("_List_MEDICATION")
        public List<MDL_Medication> _List_MEDICATION;

        /**
         * False when the JSON omits the key.
         */
        @SerializedName("_isSuccess")
        public boolean _isSuccess;

        @SerializedName("_ErrorMsg")
        public String _ErrorMsg;
    //endregion
}
