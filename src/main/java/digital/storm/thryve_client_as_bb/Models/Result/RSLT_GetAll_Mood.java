/*
 * Gson result model for a mood list call, holding a success flag, an error message and a list of
 * MDL_Mood.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_Mood;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.util.ArrayList;

public class RSLT_GetAll_Mood {

    @SerializedName("_ErrorMsg")
    public String _ErrorMsg;
    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    /**
     * The key is "_List_MOODS", and the list is parsed through EmptyStringAsNullTypeAdapter.
     */
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
 @SerializedName("_List_MOODS")
    public ArrayList<MDL_Mood> _List_MOODS;
}
