/*
 * Gson-bound ailment record with its id, text and deletion flag. An absent JSON key leaves the
 * matching field at false, zero or null.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.SerializedName;

public class MDL_Ailment {

    @SerializedName("_AilmentID")
    public long _AilmentID;
    @SerializedName("_Ailment1")
    public String _Ailment1;
    @SerializedName("_isDeleted")
    public boolean _isDeleted;
    @SerializedName("_isSuccess")
    public boolean _isSuccess;
}
