/*
 * Reply returning checklist log entries, with a success flag and error text, all bound by Gson.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_ChecklistLog;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.util.ArrayList;

public class MDL_GetChecklistLog_Result {
    @SerializedName("_isSuccess")
    public boolean _isSuccess;
    @SerializedName("_ErrorMsg")
    public String _ErrorMsg;
    /**
     * Parsed through EmptyStringAsNullTypeAdapter rather than Gson's default list handling. The
     * field is left null when the key is missing.
     */
    @SerializedName("_List_CHECKLISTLOG")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public ArrayList<MDL_ChecklistLog> _List_CHECKLISTLOG;
}
