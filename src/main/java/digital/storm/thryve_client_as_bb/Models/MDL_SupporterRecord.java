/*
 * Carries the supporter nested inside the care type, patient and service link models, with the
 * same JSON keys and field types as MDL_Supporter. Gson fills each public field from the key in
 * its @SerializedName, and nested country, phone code, gender and language data pass through
 * EmptyStringAsNullTypeAdapter instead of Gson's reflective mapping.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.util.ArrayList;

public class MDL_SupporterRecord {

    @SerializedName("_AccessToken")
    public String _AccessToken;

    @SerializedName("_About")
    public String _About;

    @SerializedName("_Address")
    public String _Address;

    /**
     * The GPS position is kept as one string and is not split into latitude and longitude here.
     */
    @SerializedName("_AddressGPS")
    public String _AddressGPS;

    @SerializedName("_ConfirmPassword")
    public String _ConfirmPassword;

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_Country")
    public MDL_Country _Country;

    @SerializedName("_CountryID")
    public long _CountryID;

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_CountryPhoneCode")
    public MDL_CountryPhoneCode _CountryPhoneCode;

    @SerializedName("_DateCreated")
    public String _DateCreated;

    @SerializedName("_DateOfBirth")
    public String _DateOfBirth;

    @SerializedName("_Email")
    public String _Email;

    @SerializedName("_FirstName")
    public String _FirstName;

    @SerializedName("_Fullname")
    public String _Fullname;

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_Gender")
    public MDL_Gender _Gender;

    @SerializedName("_GenderID")
    public long _GenderID;

    @SerializedName("_HashPassword")
    public String _HashPassword;

    @SerializedName("_IDNumber")
    public String _IDNumber;

    @SerializedName("_MobileNumber")
    public String _MobileNumber;

    @SerializedName("_PassCode")
    public String _PassCode;

    @SerializedName("_PasswordToken")
    public String _PasswordToken;

    /**
     * Like the other long IDs, this reads as 0 when the key is left out.
     */
    @SerializedName("_PhoneCodeID")
    public long _PhoneCodeID;

    @SerializedName("_PreferredName")
    public String _PreferredName;

    @SerializedName("_ProfileImage")
    public String _ProfileImage;

    @SerializedName("_RefreshToken")
    public String _RefreshToken;

    @SerializedName("_SupporterID")
    public long _SupporterID;

    /**
     * The adapter handles the whole ArrayList, and with no initializer a missing key leaves the
     * field null rather than an empty list.
     */
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_SupporterLanguages")
    public ArrayList<MDL_SupporterLanguage> _SupporterLanguages;

    @SerializedName("_Surname")
    public String _Surname;

    @SerializedName("_hasDriversLicense")
    public boolean _hasDriversLicense;

    @SerializedName("_hasOwnTransport")
    public boolean _hasOwnTransport;

    @SerializedName("_isActive")
    public boolean _isActive;

    @SerializedName("_isBlacklisted")
    public boolean _isBlacklisted;

    @SerializedName("_isDeleted")
    public boolean _isDeleted;

    @SerializedName("_isInvited")
    public boolean _isInvited;

    /**
     * Gson leaves this false when the key is absent.
     */
    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    @SerializedName("_isVetted")
    public boolean _isVetted;

}
