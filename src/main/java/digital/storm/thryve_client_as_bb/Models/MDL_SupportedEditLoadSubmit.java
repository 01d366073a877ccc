/*
 * Carries an edited patient profile as JSON. Every field is a String, so IDs and the _isParalysed
 * flag go out as JSON strings, not numbers or booleans.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MDL_SupportedEditLoadSubmit implements Serializable
{
    /**
     * Unlike MDL_SupportedFirstLoadSubmit, this form carries _PatientID and lacks _ClientID and
     * _MoodID.
     */
    @SerializedName("_PatientID")
    public String _PatientID;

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
     * Medical condition IDs and diagnosis dates each travel as one string, and the code that fills
     * them decides how items are joined.
     */
    @SerializedName("_MedicalIDList")
    public String _MedicalIDList;

    @SerializedName("_DiagnosisDateList")
    public String _DiagnosisDateList;

}
