/*
 * Links a patient to one medical condition. The diagnosis date stays a raw string, and the
 * condition itself can be nested through EmptyStringAsNullTypeAdapter. MDL_Patient holds a list of
 * these in _PatientMedical, and both classes implement Serializable.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.io.Serializable;

public class MDL_PatientMedical implements Serializable
{

    @SerializedName("_PatientMedicalConditionID")
    public long _PatientMedicalConditionID;

    @SerializedName("_PatientID")
    public long _PatientID;

    @SerializedName("_MedicalConditionID")
    public long _MedicalConditionID;

    @SerializedName("_DiagnosisDate")
    public String _DiagnosisDate;

    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_MedicalCondition")
    public MDL_MedicalCondition _MedicalCondition;

}
