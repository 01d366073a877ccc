/*
 * Gson object for one selectable answer of a checklist question, carrying its value, owning
 * question ID and a display order.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.io.Serializable;

public class MDL_ChecklistOption implements Serializable
{
    @SerializedName("_OptionID")
    public long _OptionID;
    @SerializedName("_OptionValue")
    public String _OptionValue;
    @SerializedName("_QuestionID")
    public long _QuestionID;
    @SerializedName("_DisplayOrder")
    public int _DisplayOrder;
    @SerializedName("_isDeleted")
    public boolean _isDeleted;
    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    /**
     * Has no SerializedName, yet Gson still maps it under its own field name, so it is written to
     * and read from JSON like the others; it starts false.
     */
    public boolean _IsSelected = false;

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_ChecklistQuestion")
    public MDL_ChecklistQuestion _ChecklistQuestion;
}
