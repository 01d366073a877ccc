/*
 * Carries a new patient profile as JSON with the same string fields as
 * MDL_SupportedEditLoadSubmit, minus _PatientID and plus _ClientID.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MDL_SupportedFirstLoadSubmit implements Serializable
{

    @SerializedName("_FirstName")
    public String _FirstName;

    @SerializedName("_PreferredName")
    public String _PreferredName;

    @SerializedName("_Surname")
    public String _Surname;

    @SerializedName("_DateOfBirth")
    public String _DateOfBirth;

    @SerializedName("_PhoneCodeID")
    public String _PhoneCodeID;

    @SerializedName("_MobileNumber")
    public String _MobileNumber;

    @SerializedName("_Address")
    public String _Address;

    @SerializedName("_GenderID")
    public String _GenderID;

    @SerializedName("_LanguageID")
    public String _LanguageID;

    @SerializedName("_MobilityID")
    public String _MobilityID;

    @SerializedName("_AdditionalInfo")
    public String _AdditionalInfo;

    @SerializedName("_Weight")
    public String _Weight;

    @SerializedName("_isParalysed")
    public String _isParalysed;

    @SerializedName("_ParalysisExtent")
    public String _ParalysisExtent;

    /**
     * Condition IDs and diagnosis dates each travel as a single string, in whatever format the
     * code that fills them uses.
     */
    @SerializedName("_MedicalIDList")
    public String _MedicalIDList;

    @SerializedName("_DiagnosisDateList")
    public String _DiagnosisDateList;

    @SerializedName("_ClientID")
    public String _ClientID;

    /**
     * _MoodID is the only non-String field. It goes out as a JSON number and sends 0 when never
     * set, while unset String fields are null, which Gson omits by default.
     */
    @SerializedName("_MoodID")
    public long _MoodID;

}
