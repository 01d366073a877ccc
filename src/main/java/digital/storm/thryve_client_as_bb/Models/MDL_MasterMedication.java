/*
 * Holds the medication part of a recurring task. It is tied to the task by _MasterScheduleID and
 * to the medication by _MedicationID, with the medication optionally nested.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

public class MDL_MasterMedication {

    @SerializedName("_MasterMedicationID")
    public long _MasterMedicationID;

    @SerializedName("_MasterScheduleID")
    public long _MasterScheduleID;

    @SerializedName("_MedicationID")
    public long _MedicationID;

    @SerializedName("_Dosage")
    public String _Dosage;

    @SerializedName("_AdditionalInfo")
    public String _AdditionalInfo;

    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    /**
     * Stays null when the key is absent even if _MedicationID is set, so use the ID when only the
     * link is needed.
     */
    @SerializedName("_Medication")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public MDL_Medication _Medication;
}
