/*
 * Holds one meal option with its ID, its text in _Meal1 and a deleted flag.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.SerializedName;

public class MDL_Meal {

    @SerializedName("_MealID")
    public long _MealID;

    @SerializedName("_Meal1")
    public String _Meal1;

    @SerializedName("_isDeleted")
    public boolean _isDeleted;

    @SerializedName("_isSuccess")
    public boolean _isSuccess;
}
