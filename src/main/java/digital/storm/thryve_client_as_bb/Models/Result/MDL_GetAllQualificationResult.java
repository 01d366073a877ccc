/*
 * Reply holding the qualification list, a success flag and error text, all bound by Gson.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_Qualifcation;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.util.ArrayList;

public class MDL_GetAllQualificationResult {
    @SerializedName("_isSuccess")
    public boolean _isSuccess;
    @SerializedName("_ErrorMsg")
    public String _ErrorMsg;
    /**
     * The element type is MDL_Qualifcation as named. Gson reads the list through
     * EmptyStringAsNullTypeAdapter and leaves it null if the key is absent.
     */
    @SerializedName("_List_QUALIFICATIONS")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public ArrayList<MDL_Qualifcation> _List_QUALIFICATIONS;
}
