/*
 * Holds one client account as Gson reads and writes it, with each public field bound to the JSON
 * key named in its @SerializedName. A missing key leaves an ID at 0 and a flag at false, so an
 * absent value looks the same as a real zero or false. Strings and the two nested phone-code
 * objects stay null instead. On writing, Gson always emits the primitive fields and by default
 * drops the null ones.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

public class MDL_ClientRecord {

    @SerializedName("_ClientID")
    public long _ClientID;

    @SerializedName("_FirstName")
    public String _FirstName;

    @SerializedName("_Surname")
    public String _Surname;

    @SerializedName("_Fullname")
    public String _Fullname;

    @SerializedName("_Email")
    public String _Email;

    @SerializedName("_Mobile")
    public String _Mobile;

    @SerializedName("_Landline")
    public String _Landline;

    /**
     * These two long IDs sit beside the nested MDL_CountryPhoneCode objects, and nothing in this
     * class keeps them in step.
     */
    @SerializedName("_MobilePhoneCodeID")
    public long _MobilePhoneCodeID;

    @SerializedName("_LandlinePhoneCodeID")
    public long _LandlinePhoneCodeID;

    @SerializedName("_HashPassword")
    public String _HashPassword;

    @SerializedName("_ConfirmPassword")
    public String _ConfirmPassword;

    @SerializedName("_PassCode")
    public String _PassCode;

    @SerializedName("_isInvited")
    public boolean _isInvited;

    @SerializedName("_isActive")
    public boolean _isActive;

    @SerializedName("_isDeleted")
    public boolean _isDeleted;

    @SerializedName("_DateCreated")
    public String _DateCreated;

    @SerializedName("_AccessToken")
    public String _AccessToken;

    @SerializedName("_RefreshToken")
    public String _RefreshToken;

    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    @SerializedName("_TestErrorMsg")
    public String _TestErrorMsg;

    /**
     * Both phone-code fields are read and written through EmptyStringAsNullTypeAdapter; a key that
     * is absent never reaches the adapter and leaves the field null.
     */
    @SerializedName("_CountryPhoneCode1")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public MDL_CountryPhoneCode _CountryPhoneCode1;

    @SerializedName("_CountryPhoneCode")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public MDL_CountryPhoneCode _CountryPhoneCode;

    @SerializedName("_PasswordToken")
    public String _PasswordToken;
}
