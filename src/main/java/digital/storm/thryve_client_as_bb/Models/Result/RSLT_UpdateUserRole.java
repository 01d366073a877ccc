/*
 * Gson result for a role update; the boxed success flag is null when the key is absent.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.SerializedName;

public class RSLT_UpdateUserRole {

    @SerializedName("_isSuccess")
    public Boolean _isSuccess;
    @SerializedName("_ErrorMsg")
    public String _ErrorMsg;
}
