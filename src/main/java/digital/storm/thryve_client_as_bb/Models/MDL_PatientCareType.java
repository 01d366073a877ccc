/*
 * Links one patient to one care type by ID for Gson, and can also nest the full MDL_Patient and
 * MDL_CareType objects. Both nested fields go through EmptyStringAsNullTypeAdapter. Unlike
 * MDL_Patient, this class is not Serializable.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

public class MDL_PatientCareType {

    @SerializedName("_PatientCareTypeID")
    public long _PatientCareTypeID;

    @SerializedName("_PatientID")
    public long _PatientID;

    @SerializedName("_CareTypeID")
    public long _CareTypeID;

    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_Patient")
    public MDL_Patient _Patient;

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_CareType")
    public MDL_CareType _CareType;

}
