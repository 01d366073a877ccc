/*
 * Gson record tying a patient to a medication, with start and end dates, dosage and a
 * _isSupporterScheduled flag. The dates and dosage are plain strings.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

public class MDL_PatientMedication {

    @SerializedName("_PatientMedicationID")
    public long _PatientMedicationID;

    @SerializedName("_MedicationID")
    public long _MedicationID;

    @SerializedName("_PatientID")
    public long _PatientID;

    @SerializedName("_StartDate")
    public String _StartDate;

    @SerializedName("_EndDate")
    public String _EndDate;

    @SerializedName("_Dosage")
    public String _Dosage;

    @SerializedName("_isSupporterScheduled")
    public boolean _isSupporterScheduled;

    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    /**
     * Both nested objects go through EmptyStringAsNullTypeAdapter. MDL_PresentMedication has the
     * same fields minus this _Patient and is Serializable, which this class is not.
     */
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_Patient")
    public MDL_Patient _Patient;

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_Medication")
    public MDL_Medication _Medication;

}
