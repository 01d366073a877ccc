/*
 * Gson object for a checklist question and its answer type. Its _Options field holds a single
 * selected-option record, read through EmptyStringAsNullTypeAdapter, whereas
 * MDL_ChecklistQuestion_v2 maps the same key to a list of options.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.io.Serializable;

public class MDL_ChecklistQuestion implements Serializable
{
    @SerializedName("_QuestionID")
    public long _QuestionID;
    @SerializedName("_Question")
    public String _Question;
    @SerializedName("_AnswerType")
    public String _AnswerType;
    @SerializedName("_isDeleted")
    public boolean _isDeleted;
    @SerializedName("_isSuccess")
    public boolean _isSuccess;
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_Options")
    public MDL_ChecklistOptionsSelected _Options;
}
