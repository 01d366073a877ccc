/*
 * Search request that pairs a medication category ID with an input string, sent as JSON.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.SerializedName;

public class MDL_SearchMedication
{
    @SerializedName("_MedicationCategoryID")
    public long _MedicationCategoryID;

    @SerializedName("_MedicationInput")
    public String _MedicationInput;
}
