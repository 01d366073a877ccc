/*
 * Carries a full patient record between the app and JSON through Gson. Scalar fields hold IDs,
 * names, contact details and flags. Lookup IDs such as _PhoneCodeID, _GenderID, _LanguageID and
 * _MobilityID sit beside nested objects for the same lookups, and each nested field is read and
 * written through EmptyStringAsNullTypeAdapter. Implementing Serializable allows the record to be
 * Java-serialized.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;

public class MDL_Patient implements Serializable
{

    @SerializedName("_PatientID")
    public long _PatientID;

    @SerializedName("_FirstName")
    public String _FirstName;

    @SerializedName("_PreferredName")
    public String _PreferredName;

    @SerializedName("_Surname")
    public String _Surname;

    @SerializedName("_Fullname")
    public String _Fullname;

    /**
     * _DateOfBirth and _DateCreated keep the raw JSON strings, so any date handling must parse
     * them first.
     */
    @SerializedName("_DateOfBirth")
    public String _DateOfBirth;

    @SerializedName("_PhoneCodeID")
    public long _PhoneCodeID;

    @SerializedName("_MobileNumber")
    public String _MobileNumber;

    @SerializedName("_Email")
    public String _Email;

    @SerializedName("_Address")
    public String _Address;

    @SerializedName("_AddressGPS")
    public String _AddressGPS;

    @SerializedName("_GenderID")
    public long _GenderID;

    @SerializedName("_LanguageID")
    public long _LanguageID;

    @SerializedName("_MobilityID")
    public long _MobilityID;

    @SerializedName("_AdditionalInfo")
    public String _AdditionalInfo;

    @SerializedName("_PatientPicture")
    public String _PatientPicture;

    /**
     * _Weight is a string, not a number, so numeric use needs parsing by the caller.
     */
    @SerializedName("_Weight")
    public String _Weight;

    @SerializedName("_DateCreated")
    public String _DateCreated;

    @SerializedName("_isDeleted")
    public boolean _isDeleted;

    @SerializedName("_isParalysed")
    public boolean _isParalysed;

    @SerializedName("_ParalysisExtent")
    public String _ParalysisExtent;

    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_CountryPhoneCode")
    public MDL_CountryPhoneCode _CountryPhoneCode;

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_Language")
    public MDL_Language _Language;

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_Gender")
    public MDL_Gender _Gender;

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_Mobility")
    public MDL_Mobility _Mobility;

    /**
     * The adapter applies to the whole list field, not to each MDL_PatientMedical element.
     */
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_PatientMedical")
    public ArrayList<MDL_PatientMedical> _PatientMedical;


}
