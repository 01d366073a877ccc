package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson payload for a medication entry: client, patient and medication IDs, a dosage, start and end
 * dates held as strings, and a supporter-scheduled flag.
 */
public class MDL_Add_Medication
{
    @SerializedName("_ClientID")
    public long _ClientID;
    @SerializedName("_Dosage")
    public String _Dosage;
    @SerializedName("_EndDate")
    public String _EndDate;
    @SerializedName("_PatientID")
    public long _PatientID;
    @SerializedName("_StartDate")
    public String _StartDate;
    @SerializedName("_MedicationID")
    public long _MedicationID;
    @SerializedName("_isSupporterScheduled")
    public boolean _isSupporterScheduled;
}
