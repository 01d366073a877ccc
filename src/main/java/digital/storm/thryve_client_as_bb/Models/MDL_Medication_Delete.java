/*
 * Carries the four IDs sent to delete one patient medication; each unset ID is written as 0.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.SerializedName;

public class MDL_Medication_Delete {

    @SerializedName("_ClientID")
    public long _ClientID;

    @SerializedName("_PatientID")
    public long _PatientID;

    @SerializedName("_PatientMedicationID")
    public long _PatientMedicationID;

    @SerializedName("_MedicationID")
    public long _MedicationID;
}
