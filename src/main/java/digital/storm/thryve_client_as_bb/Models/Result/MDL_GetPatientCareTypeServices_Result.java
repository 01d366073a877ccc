/*
 * Holds one decoded reply carrying a list of patient services and a list of care types, plus a
 * success flag and an error message; Gson fills each public field from the JSON key named in its
 * @SerializedName.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_PatientCareType;
import digital.storm.thryve_client_as_bb.Models.MDL_PatientService;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.util.ArrayList;

public class MDL_GetPatientCareTypeServices_Result {

    //region Members
        @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
        @SerializedName("_List_SERVICES")
        public ArrayList<MDL_PatientService> _List_SERVICES;

        /**
         * Decoded through EmptyStringAsNullTypeAdapter like the services list; a missing key
         * leaves it null.
         */
        @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
        @SerializedName("_List_CARETYPES")
        public ArrayList<MDL_PatientCareType> _List_CARETYPES;

        @SerializedName("_isSuccess")
        public boolean _isSuccess;

        @SerializedName("_ErrorMsg")
        public String _ErrorMsg;
    //endregion
}
