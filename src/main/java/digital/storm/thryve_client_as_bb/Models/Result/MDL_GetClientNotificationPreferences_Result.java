/*
 * Reply listing a client's notification preferences, plus a success flag and error text, filled by
 * Gson.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_ClientNotificationPreference;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.util.ArrayList;

public class MDL_GetClientNotificationPreferences_Result {
    @SerializedName("_isSuccess")
    public boolean _isSuccess;
    @SerializedName("_ErrorMsg")
    public String _ErrorMsg;
    /**
     * Read by EmptyStringAsNullTypeAdapter instead of Gson's default binding. The field stays null
     * if the key is absent from the JSON.
     */
    @SerializedName("_List_CLIENTPREFERENCES")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public ArrayList<MDL_ClientNotificationPreference> _List_CLIENTPREFERENCES;
}
