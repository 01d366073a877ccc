/*
 * Gson result model for a request that returns meals. It carries a success flag, an error message
 * and the meal list.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_Meal;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.util.ArrayList;

public class RSLT_GetAllMeals {

    @SerializedName("_ErrorMsg")
    public String _ErrorMsg;
    @SerializedName("_isSuccess")
    public boolean _isSuccess;
    /**
     * The meal list is parsed through EmptyStringAsNullTypeAdapter rather than through Gson's
     * default list handling.
     */
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
 @SerializedName("_List_MEALS")
    public ArrayList<MDL_Meal> _List_MEALS;
}
