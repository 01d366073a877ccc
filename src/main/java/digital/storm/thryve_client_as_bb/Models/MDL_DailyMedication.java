/*
 * Records one medication given within a daily log entry. It refers to the entry and the medication
 * by ID, and may also carry both as nested objects. The dosage and extra information are free
 * text.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.io.Serializable;

public class MDL_DailyMedication implements Serializable {

    @SerializedName("_DailyMedicationID")
    public long _DailyMedicationID;

    @SerializedName("_DailyLogID")
    public long _DailyLogID;

    @SerializedName("_MedicationID")
    public long _MedicationID;

    @SerializedName("_Dosage")
    public String _Dosage;

    @SerializedName("_AdditionalInfo")
    public String _AdditionalInfo;

    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    /**
     * MDL_DailySchedule points back here through _DailyMedication, so the two form a cycle that
     * Gson follows without end if both ends are set when writing.
     */
    @SerializedName("_DailyLog")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public MDL_DailySchedule _DailyLog;

    @SerializedName("_Medication")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public MDL_Medication _Medication;
}
