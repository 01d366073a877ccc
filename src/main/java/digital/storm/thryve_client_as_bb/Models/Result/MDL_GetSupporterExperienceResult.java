/*
 * Receives a supporter experience reply: a free-text about string, lists of services, care types
 * and qualifications, a success flag and an error message.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_SupporterCareTypes;
import digital.storm.thryve_client_as_bb.Models.MDL_SupporterQualification;
import digital.storm.thryve_client_as_bb.Models.MDL_SupporterServices;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.util.ArrayList;

/**
 * Only the three lists use EmptyStringAsNullTypeAdapter; _About and the two status fields use
 * Gson's default mapping.
 */
public class MDL_GetSupporterExperienceResult {
    //region Members
    @SerializedName("_About")
    public String _About;

    /**
     * Uses the same element types and keys as the care-type-and-services reply, so the same
     * parsing applies.
     */
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_List_SERVICES")
    public ArrayList<MDL_SupporterServices> _List_SERVICES;

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_List_CARETYPES")
    public ArrayList<MDL_SupporterCareTypes> _List_CARETYPES;

    /**
     * Null when the key is missing, like the other two lists.
     */
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_List_QUALIFICATIONS")
    public ArrayList<MDL_SupporterQualification> _List_QUALIFICATIONS;

    /**
     * False when the JSON omits the key.
     */
    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    @SerializedName("_ErrorMsg")
    public String _ErrorMsg;
    //endregion
}
