/*
 * Receives a reply listing a supporter's patients, with a success flag and an error message.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_SupporterPatients;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.util.ArrayList;

/**
 * The field _IsSuccess reads the key _isSuccess, so only the annotation decides the JSON name.
 */
public class MDL_PatientsBySupporterResult {

    //region Members
    @SerializedName("_isSuccess")
    public boolean _IsSuccess;

    /**
     * Its null initializer runs in the constructor Gson calls, so a missing key leaves it null.
     */
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_List_SUPPORTERPATIENTS")
    public ArrayList<MDL_SupporterPatients> _List_SUPPORTERPATIENTS = null;

    @SerializedName("_ErrorMsg")
    public String _ErrorMsg;
    //endregion

    //region Constructors
    // Default constructor
    public MDL_PatientsBySupporterResult(){
        // Adds no setup beyond Object's constructor.
        super();
    }

    //endregion
}
