/*
 * Reply listing mood log entries, plus a success flag and error text, bound by Gson.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_MoodLog;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.util.ArrayList;

public class MDL_GetMoodLog_Result {
    @SerializedName("_isSuccess")
    public boolean _isSuccess;
    @SerializedName("_ErrorMsg")
    public String _ErrorMsg;
    /**
     * Parsed with EmptyStringAsNullTypeAdapter instead of Gson's default list handling. The field
     * is null if the response omits _List_MOODS.
     */
    @SerializedName("_List_MOODS")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public ArrayList<MDL_MoodLog> _List_MOODS;
}
