/*
 * Gson result model for a request that returns personal care entries. It holds a success flag, an
 * error message and a list of MDL_PersonalCare.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_PersonalCare;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.util.ArrayList;

public class RSLT_GetAllPersonalCares {

    @SerializedName("_ErrorMsg")
    public String _ErrorMsg;
    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    /**
     * The list is read through EmptyStringAsNullTypeAdapter, so list parsing follows that adapter
     * rather than Gson's default.
     */
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
 @SerializedName("_List_PERSONALCARE")
    public ArrayList<MDL_PersonalCare> _List_PERSONALCARE;


}
