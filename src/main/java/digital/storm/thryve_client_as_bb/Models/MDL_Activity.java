/*
 * Gson data object for one activity entry; each public field binds to the JSON key of the same
 * name, including the response's _isSuccess flag.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.SerializedName;

public class MDL_Activity
{
    @SerializedName("_ActivityID")
    public long _ActivityID;
    @SerializedName("_Activity1")
    public String _Activity1;
    @SerializedName("_isDeleted")
    public boolean _isDeleted;

    @SerializedName("_isSuccess")
    public boolean _isSuccess;
}
