/*
 * Gson record of one qualification: an ID, its text under key _Qualification1, and deleted and
 * success flags.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.SerializedName;

public class MDL_Qualifcation {

    @SerializedName("_QualificationID")
    public long _QualificationID;

    @SerializedName("_Qualification1")
    public String _Qualification1;

    @SerializedName("_isDeleted")
    public boolean _isDeleted;

    @SerializedName("_isSuccess")
    public boolean _isSuccess;
}
