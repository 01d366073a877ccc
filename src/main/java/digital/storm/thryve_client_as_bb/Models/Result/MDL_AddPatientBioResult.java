/*
 * Holds the server's reply to adding a patient bio. Gson fills each field from the JSON key named
 * in its @SerializedName annotation.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.SerializedName;

public class MDL_AddPatientBioResult {
    @SerializedName("_PatientID")
    public long _PatientID;
    @SerializedName("_ClientPatientID")
    public long _ClientPatientID;
    @SerializedName("_ErrorMsg")
    public String _ErrorMsg;
    @SerializedName("_isSuccess")
    public boolean _isSuccess;
}
