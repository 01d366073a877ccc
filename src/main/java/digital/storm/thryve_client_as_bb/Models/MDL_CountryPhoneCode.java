/*
 * Links a dialing code to a country, through _CountryID and optionally through a nested
 * MDL_Country.
 */
package digital.storm.thryve_client_as_bb.Models;

import java.io.Serializable;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

public class MDL_CountryPhoneCode implements Serializable {

    @SerializedName("_CountryPhoneCodeID")
    public long _CountryPhoneCodeID;

    @SerializedName("_CountryID")
    public long _CountryID;

    /**
     * _PhoneCode is held as a number, so leading zeros in the code are not kept.
     */
    @SerializedName("_PhoneCode")
    public long _PhoneCode;

    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    /**
     * Stays null when the key is absent, and _CountryID keeps whatever the JSON gave it.
     */
    @SerializedName("_Country")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public MDL_Country _Country;
}
