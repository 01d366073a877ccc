/*
 * Gson record of one personal care item: an ID, its text under key _PersonalCare1, and deleted and
 * success flags.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.SerializedName;

public class MDL_PersonalCare
{

    @SerializedName("_PersonalCareID")
    public long _PersonalCareID;

    @SerializedName("_PersonalCare1")
    public String _PersonalCare1;

    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    @SerializedName("_isDeleted")
    public boolean _isDeleted;

}
