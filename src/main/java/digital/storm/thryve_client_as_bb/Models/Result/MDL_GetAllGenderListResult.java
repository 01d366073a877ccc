/*
 * Reply carrying the gender list along with a success flag and error text, all bound by Gson.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_Gender;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.util.ArrayList;

public class MDL_GetAllGenderListResult {
    @SerializedName("_isSuccess")
    public boolean _isSuccess;
    @SerializedName("_ErrorMsg")
    public String _ErrorMsg;
    /**
     * This list is parsed by EmptyStringAsNullTypeAdapter and is left null if the response omits
     * the key.
     */
    @SerializedName("_List_GENDER")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public ArrayList<MDL_Gender> _List_GENDER;
}
