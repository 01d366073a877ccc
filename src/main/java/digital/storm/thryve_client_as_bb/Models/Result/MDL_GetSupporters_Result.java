/*
 * Receives a reply listing supporters, with a success flag and an error message.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_Supporter;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.util.ArrayList;

/**
 * The list goes through EmptyStringAsNullTypeAdapter and is null when the key is absent.
 */
public class MDL_GetSupporters_Result {
    //region Members
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_List_SUPPORTERS")
    public ArrayList<MDL_Supporter> _List_SUPPORTERS;

    /**
     * False when the JSON omits the key.
     */
    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    @SerializedName("_ErrorMsg")
    public String _ErrorMsg;
    //endregion
}
