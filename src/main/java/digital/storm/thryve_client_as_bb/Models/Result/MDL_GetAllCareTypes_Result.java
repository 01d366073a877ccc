/*
 * Reply listing every care type, with a success flag and error text, filled by Gson.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_CareType;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.util.ArrayList;

public class MDL_GetAllCareTypes_Result {
    @SerializedName("_isSuccess")
    public boolean _isSuccess;
    @SerializedName("_ErrorMsg")
    public String _ErrorMsg;
    /**
     * Gson reads this list through EmptyStringAsNullTypeAdapter, not its default list binding. The
     * field stays null when the key is absent.
     */
    @SerializedName("_List_ALLCARETYPES")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public ArrayList<MDL_CareType> _List_ALLCARETYPES;
}
