/*
 * Gson object for call-centre contact details: phone, email, the ID of the phone code and the
 * nested phone-code record.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

public class MDL_CallCenter
{
    @SerializedName("_CallCentreID")
    public long _CallCentreID;
    @SerializedName("_CallCentrePhone")
    public String _CallCentrePhone;
    @SerializedName("_CallCentreEmail")
    public String _CallCentreEmail;
    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    /**
     * Read through EmptyStringAsNullTypeAdapter; the plain ID is held separately in
     * _CallCentrePhoneCodeID below.
     */
    @SerializedName("_CountryPhoneCode")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public MDL_CountryPhoneCode _CountryPhoneCode;

    @SerializedName("_CallCentrePhoneCodeID")
    public long _CallCentrePhoneCodeID;
}
