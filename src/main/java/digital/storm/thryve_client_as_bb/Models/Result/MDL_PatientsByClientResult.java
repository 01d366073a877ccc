/*
 * Receives a reply listing a client's patients, with a success flag, an error message and a nested
 * MDL_Drop object.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_ClientPatients;
import digital.storm.thryve_client_as_bb.Models.MDL_Drop;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.util.ArrayList;

/**
 * Gson calls the no-argument constructor, so the explicit null initializers run, and a field whose
 * key is missing stays null.
 */
public class MDL_PatientsByClientResult {

    //region Members
        @SerializedName("_isSuccess")
        public boolean _IsSuccess;

        /**
         * Decoded through EmptyStringAsNullTypeAdapter.
         */
        @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
        @SerializedName("_List_CLIENTPATIENTS")
        public ArrayList<MDL_ClientPatients> _List_CLIENTPATIENTS = null;

        @SerializedName("_ErrorMsg")
        public String _ErrorMsg;

        /**
         * A single object, also read through EmptyStringAsNullTypeAdapter.
         */
        @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
        @SerializedName("_Drop")
        public MDL_Drop _Drop = null;
    //endregion

    //region Constructors
    // Default constructor
    public MDL_PatientsByClientResult(){
        // Adds no setup beyond Object's constructor.
        super();
    }

    //endregion
}
