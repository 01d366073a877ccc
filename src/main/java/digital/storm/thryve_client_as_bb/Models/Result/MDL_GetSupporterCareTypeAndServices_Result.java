/*
 * Receives a reply carrying a supporter's services and care types as two lists, plus a success
 * flag and an error message.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_SupporterCareTypes;
import digital.storm.thryve_client_as_bb.Models.MDL_SupporterServices;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.util.ArrayList;

/**
 * Both lists go through EmptyStringAsNullTypeAdapter; a key absent from the JSON leaves its list
 * null.
 */
public class MDL_GetSupporterCareTypeAndServices_Result {

    //region Members
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_List_SERVICES")
    public ArrayList<MDL_SupporterServices> _List_SERVICES;

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_List_CARETYPES")
    public ArrayList<MDL_SupporterCareTypes> _List_CARETYPES;

    /**
     * Defaults to false when the key is missing.
     */
    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    @SerializedName("_ErrorMsg")
    public String _ErrorMsg;
    //endregion
}
