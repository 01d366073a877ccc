/*
 * Holds one problem and its solution text for a patient, serialized by Gson under the keys given
 * in @SerializedName. The nested _Patient uses EmptyStringAsNullTypeAdapter, and Serializable
 * allows Java serialization. MDL_PatientProblemsSolutions carries the texts as list strings
 * instead.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.io.Serializable;

public class MDL_PatientProblemSolution implements Serializable
{

    @SerializedName("_PatientProblemSolutionID")
    public long _PatientProblemSolutionID;

    @SerializedName("_PatientID")
    public long _PatientID;

    @SerializedName("_ProblemDescription")
    public String _ProblemDescription;

    @SerializedName("_SolutionDescription")
    public String _SolutionDescription;

    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_Patient")
    public MDL_Patient _Patient;

}
