/*
 * Receives a reply listing activities, with a success flag and an error message.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_Activity;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.util.ArrayList;

public class RSLT_GetAllActivities {
    /**
     * Decoded through EmptyStringAsNullTypeAdapter, and null when the key is absent.
     */
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_List_ACTIVITIES")
    public ArrayList<MDL_Activity> _List_ACTIVITIES;

    /**
     * Defaults to false when the key is missing.
     */
    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    @SerializedName("_ErrorMsg")
    public String _ErrorMsg;
}
