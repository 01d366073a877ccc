/*
 * Reply holding two contact lists and a helpline entry, alongside a success flag and error text.
 * Gson fills each field from its key, and every object or list field goes through
 * EmptyStringAsNullTypeAdapter.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_CallCenter;
import digital.storm.thryve_client_as_bb.Models.MDL_Contact;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.util.ArrayList;

public class MDL_GetContacts_Result {
    @SerializedName("_isSuccess")
    public boolean _isSuccess;
    @SerializedName("_ErrorMsg")
    public String _ErrorMsg;
    /**
     * Emergency and other contacts share the MDL_Contact type but come from separate keys. Code
     * reading one list cannot assume the other is filled.
     */
    @SerializedName("_List_EMERGENCYCONTACTS")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public ArrayList<MDL_Contact> _List_EMERGENCYCONTACTS;
    @SerializedName("_List_OTHERCONTACTS")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public ArrayList<MDL_Contact> _List_OTHERCONTACTS;
    /**
     * A single MDL_CallCenter object rather than a list. It is parsed by the same adapter and
     * stays null when the key is missing.
     */
    @SerializedName("_Helpline")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public MDL_CallCenter _Helpline;
}
