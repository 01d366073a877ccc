/*
 * Holds one medication category with its ID and its name in _MedicationCategory1.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.SerializedName;

public class MDL_MedicationCategory {

    @SerializedName("_MedicationCategoryID")
    public long _MedicationCategoryID;

    @SerializedName("_MedicationCategory1")
    public String _MedicationCategory1;

    /**
     * A boxed Boolean that is null when absent; unboxing it in a condition then throws
     * NullPointerException.
     */
    @SerializedName("_isSuccess")
    public Boolean _isSuccess;
}
