/*
 * Receives a reply carrying one supporter service record, a success flag and an error message.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_SupporterPatients;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

/**
 * The record under _SupporterService is a single MDL_SupporterPatients, not a list.
 */
public class MDL_GetSupporterServiceResult {
    //region Members
        @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
        @SerializedName("_SupporterService")
        public MDL_SupporterPatients _SupporterService;

        /**
         * Stays false when the key is absent.
         */
        @SerializedName("_isSuccess")
        public boolean _isSuccess;

        @SerializedName("_ErrorMsg")
        public String _ErrorMsg;
    //endregion
}
