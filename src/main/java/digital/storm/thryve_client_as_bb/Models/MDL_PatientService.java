/*
 * Gson link between a patient and a service by their IDs. The nested service sits under key
 * _Services even though it holds one MDL_Service. It and _Patient both go through
 * EmptyStringAsNullTypeAdapter.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

public class MDL_PatientService
{
    @SerializedName("_PatientServiceID")
    public long _PatientServiceID;

    @SerializedName("_PatientID")
    public long _PatientID;

    @SerializedName("_ServiceID")
    public long _ServiceID;

    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_Patient")
    public MDL_Patient _Patient;

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_Services")
    public MDL_Service _Services;

}
