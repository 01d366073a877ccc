/*
 * Gson record linking a checklist log to one chosen option by their IDs. Both sides can also be
 * present as nested objects, each read through EmptyStringAsNullTypeAdapter.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.io.Serializable;

public class MDL_ChecklistOptionsSelected implements Serializable
{
    @SerializedName("_ChecklistSelectedID")
    public long _ChecklistSelectedID;
    @SerializedName("_ChecklistLogID")
    public long _ChecklistLogID;
    @SerializedName("_OptionID")
    public long _OptionID;
    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_ChecklistOption")
    public MDL_ChecklistOption _ChecklistOption;

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_ChecklistLog")
    public MDL_ChecklistLog _ChecklistLog;

}
