/*
 * Reply holding every mobility option, together with a success flag and error text, bound by Gson.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_Mobility;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.util.List;

public class MDL_GetAllMobility {

    @SerializedName("_isSuccess")
    public boolean _isSuccess;
    @SerializedName("_ErrorMsg")
    public String _ErrorMsg;
    /**
     * Parsed with EmptyStringAsNullTypeAdapter. If the JSON has no _List_MOBILITY key, the field
     * stays null.
     */
    @SerializedName("_List_MOBILITY")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public List<MDL_Mobility> _List_MOBILITY;
}
