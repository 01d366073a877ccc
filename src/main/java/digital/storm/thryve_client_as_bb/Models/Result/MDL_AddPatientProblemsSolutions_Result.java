/*
 * Gson-bound reply to saving a patient's problems and solutions. It carries only a success flag
 * and error text.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.SerializedName;

public class MDL_AddPatientProblemsSolutions_Result {

    @SerializedName("_isSuccess")
    public boolean _isSuccess;
    @SerializedName("_ErrorMsg")
    public String _ErrorMsg;
}
