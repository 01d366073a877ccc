/*
 * Reply listing all services, together with a success flag and error text, filled by Gson.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_Service;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.util.ArrayList;

public class MDL_GetAllServices_Result {
    @SerializedName("_isSuccess")
    public boolean _isSuccess;
    @SerializedName("_ErrorMsg")
    public String _ErrorMsg;
    /**
     * Gson reads this list via EmptyStringAsNullTypeAdapter. If the response lacks
     * _List_ALLSERVICES, the field remains null.
     */
    @SerializedName("_List_ALLSERVICES")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public ArrayList<MDL_Service> _List_ALLSERVICES;
}
