/*
 * Describes one contact person tied to a patient through _PatientID, with an emergency flag and a
 * phone number stored as a code ID plus the number text. Country, phone code and patient can also
 * arrive as nested objects.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

/**
 * Does not implement Serializable, so Java serialization of a contact throws
 * NotSerializableException.
 */
public class MDL_Contact {

    @SerializedName("_ContactID")
    public long _ContactID;

    @SerializedName("_Name")
    public String _Name;

    @SerializedName("_ContactNumber")
    public String _ContactNumber;

    @SerializedName("_Relationship")
    public String _Relationship;

    @SerializedName("_isEmergency")
    public boolean _isEmergency;

    @SerializedName("_PhoneCodeID")
    public long _PhoneCodeID;

    @SerializedName("_PatientID")
    public long _PatientID;

    /**
     * Each of the three nested objects goes through EmptyStringAsNullTypeAdapter and stays null
     * when its key is absent.
     */
    @SerializedName("_Country")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public MDL_Country _Country;

    @SerializedName("_CountryPhoneCode")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public MDL_CountryPhoneCode _CountryPhoneCode;

    @SerializedName("_Patient")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public MDL_Patient _Patient;
}
