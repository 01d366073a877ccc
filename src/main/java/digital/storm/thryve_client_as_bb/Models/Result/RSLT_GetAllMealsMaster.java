/*
 * Gson result model for a meal master list. It holds a success flag, an error message and meals,
 * with the same adapter on the list as the other result classes.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_Meal;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.util.ArrayList;

public class RSLT_GetAllMealsMaster {

    @SerializedName("_ErrorMsg")
    public String _ErrorMsg;
    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    /**
     * The JSON key here is singular, "_List_MEAL", unlike "_List_MEALS" in RSLT_GetAllMeals.
     */
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
 @SerializedName("_List_MEAL")
    public ArrayList<MDL_Meal> _List_MEAL;

}
