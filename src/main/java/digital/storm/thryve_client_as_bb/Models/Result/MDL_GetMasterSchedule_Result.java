/*
 * Reply for the master schedule, split into daily and weekly task lists that share the
 * MDL_MasterTask type. It also carries a success flag and error text.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_MasterTask;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.util.ArrayList;

public class MDL_GetMasterSchedule_Result {

    @SerializedName("_isSuccess")
    public boolean _isSuccess;
    @SerializedName("_ErrorMsg")
    public String _ErrorMsg;

    /**
     * Both task lists are parsed through EmptyStringAsNullTypeAdapter. Each stays null on its own
     * when its key is missing, so callers should check each list separately.
     */
    @SerializedName("_List_DAILYTASKS")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public ArrayList<MDL_MasterTask> _List_DAILYTASKS;

    @SerializedName("_List_WEEKLYTASKS")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public ArrayList<MDL_MasterTask> _List_WEEKLYTASKS;
}
