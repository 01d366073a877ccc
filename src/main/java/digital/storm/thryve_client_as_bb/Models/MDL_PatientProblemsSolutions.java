/*
 * Sends a patient's problems and solutions as two strings; _PatientID is a String here, not a
 * long.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.SerializedName;

public class MDL_PatientProblemsSolutions
{
    @SerializedName("_PatientID")
    public String _PatientID;

    @SerializedName("_ProblemList")
    public String _ProblemList;

    @SerializedName("_SolutionList")
    public String _SolutionList;
}
