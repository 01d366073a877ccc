/*
 * Same question shape as MDL_ChecklistQuestion, except that _Options is parsed as a list of
 * MDL_ChecklistOption entries, so JSON carrying an options array binds to this class.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;

public class MDL_ChecklistQuestion_v2 implements Serializable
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
    /**
     * The list is read through EmptyStringAsNullTypeAdapter instead of Gson's default collection
     * handling.
     */
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_Options")
    public ArrayList<MDL_ChecklistOption> _Options;
}
