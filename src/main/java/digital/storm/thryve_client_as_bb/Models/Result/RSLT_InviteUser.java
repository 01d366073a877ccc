/*
 * Gson result model holding only an error message and a success flag for an invite call.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.SerializedName;

public class RSLT_InviteUser {
    @SerializedName("_ErrorMsg")
    private String ErrorMsg;
    @SerializedName("_isSuccess")
    private Boolean isSuccess;
}
