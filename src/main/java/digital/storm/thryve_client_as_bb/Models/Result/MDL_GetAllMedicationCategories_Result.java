/*
 * Reply listing medication categories, with a success flag and error text, bound by Gson.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_MedicationCategory;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.util.List;

public class MDL_GetAllMedicationCategories_Result {
    @SerializedName("_isSuccess")
    public boolean _isSuccess;
    @SerializedName("_ErrorMsg")
    public String _ErrorMsg;
    /**
     * EmptyStringAsNullTypeAdapter handles this list in place of Gson's default binding. The field
     * stays null when the key is missing from the JSON.
     */
    @SerializedName("_List_MEDICATIONCATEGORIES")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public List<MDL_MedicationCategory> _List_MEDICATIONCATEGORIES;
}
