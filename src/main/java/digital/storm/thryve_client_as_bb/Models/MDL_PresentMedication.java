/*
 * Holds a patient's medication entry from JSON. IDs, start and end dates and dosage are raw
 * strings, alongside a supporter scheduling flag and the nested MDL_Medication read through
 * EmptyStringAsNullTypeAdapter. It repeats MDL_PatientMedication's fields except _Patient, and it
 * implements Serializable.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.io.Serializable;

public class MDL_PresentMedication implements Serializable
{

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

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_Medication")
    public MDL_Medication _Medication;
}
