/*
 * Reply with all medical conditions, plus a success flag and error text, all filled by Gson.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_MedicalCondition;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.util.List;

public class MDL_GetAllMedicalConditions {

    @SerializedName("_isSuccess")
    public boolean _isSuccess;
    @SerializedName("_ErrorMsg")
    public String _ErrorMsg;
    /**
     * Read through EmptyStringAsNullTypeAdapter. The field stays null when the key _List_CONDITION
     * is absent.
     */
    @SerializedName("_List_CONDITION")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public List<MDL_MedicalCondition> _List_CONDITION;
}
