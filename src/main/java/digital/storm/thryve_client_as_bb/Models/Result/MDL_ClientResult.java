/*
 * Wraps the single client record the server returns, together with a success flag and error text.
 * Gson binds all three fields.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_ClientRecord;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

public class MDL_ClientResult {
    /**
     * Gson parses this object through EmptyStringAsNullTypeAdapter instead of its default object
     * binding.
     */
    @SerializedName("_Client")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public MDL_ClientRecord _Client;
    @SerializedName("_ErrorMsg")
    public String _ErrorMsg;
    @SerializedName("_isSuccess")
    public boolean _isSuccess;
}
