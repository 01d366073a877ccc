/*
 * Receives a reply listing a supporter's qualifications, with a success flag and an error message.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_SupporterQualification;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.util.ArrayList;

/**
 * The list is decoded through EmptyStringAsNullTypeAdapter, while the flag and message use Gson's
 * defaults.
 */
public class MDL_GetSupporterQualificationsResult {
    //region Members
   @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_List_SUPPORTERQUALIFICATIONS")
    public ArrayList<MDL_SupporterQualification> _List_SUPPORTERQUALIFICATIONS;

    /**
     * Defaults to false if the key is missing.
     */
    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    @SerializedName("_ErrorMsg")
    public String _ErrorMsg;
    //endregion
}
