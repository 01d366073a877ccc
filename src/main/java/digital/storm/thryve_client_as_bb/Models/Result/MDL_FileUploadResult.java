/*
 * Reply to a file upload. Its success key is spelled _IsSuccess, and Gson matches keys
 * case-sensitively.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.SerializedName;

public class MDL_FileUploadResult {
    @SerializedName("_IsSuccess")
    public boolean _IsSuccess;
    @SerializedName("_ErrorMsg")
    public String _ErrorMsg;
}
