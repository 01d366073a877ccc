/*
 * Receives a reply listing the supporters linked to a patient, with a success flag and an error
 * message.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_SupporterPatients;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.util.ArrayList;

/**
 * The list key is _List_PATIENTSUPPORTERS, and its elements are MDL_SupporterPatients records.
 */
public class MDL_GetSupportersByPatientID_Result {
    //region Members
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_List_PATIENTSUPPORTERS")
    public ArrayList<MDL_SupporterPatients> _List_PATIENTSUPPORTERS;

    /**
     * Gson leaves this false when the key is missing.
     */
    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    @SerializedName("_ErrorMsg")
    public String _ErrorMsg;
    //endregion
}
