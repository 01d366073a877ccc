/*
 * Receives a patient bio update reply carrying only a success flag and an error message.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.SerializedName;

public class MDL_UpdatePatientBioResult {
    //region Members
    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    @SerializedName("_ErrorMsg")
    public String _ErrorMsg;
    //endregion
}
