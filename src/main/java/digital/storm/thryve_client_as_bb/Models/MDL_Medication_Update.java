/*
 * Carries the fields sent to update one patient medication, with start and end dates as strings.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.SerializedName;

public class MDL_Medication_Update {

    @SerializedName("_ClientID")
    public long _ClientID;

    @SerializedName("_PatientMedicationID")
    public long _PatientMedicationID;

    @SerializedName("_StartDate")
    public String _StartDate;

    @SerializedName("_EndDate")
    public String _EndDate;

    @SerializedName("_Dosage")
    public String _Dosage;

    /**
     * A primitive, so Gson always writes it, as false when unset.
     */
    @SerializedName("_isSupporterScheduled")
    public boolean _isSupporterScheduled;
}
