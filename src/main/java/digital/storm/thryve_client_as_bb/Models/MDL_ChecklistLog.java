/*
 * Gson record of one answer to a checklist question on a daily log. Answers may be single-line
 * text, multi-line text, a number, a time or a true/false flag. An options flag and a list of
 * selected options are also included. The selected options list, the daily log and the question
 * are nested objects, each read through EmptyStringAsNullTypeAdapter. The class is Serializable,
 * alongside the other checklist models.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;

public class MDL_ChecklistLog implements Serializable
{
    @SerializedName("_ChecklistLogID")
    public long _ChecklistLogID;
    @SerializedName("_DailyLogID")
    public long _DailyLogID;
    @SerializedName("_QuestionID")
    public long _QuestionID;
    @SerializedName("_isAnswered")
    public boolean _isAnswered;
    @SerializedName("_isOptions")
    public boolean _isOptions;
    @SerializedName("_SingleLineInput")
    public String _SingleLineInput;
    @SerializedName("_MultiLineInput")
    public String _MultiLineInput;
    /**
     * Number and time answers are kept as raw strings, not as numeric or time types.
     */
    @SerializedName("_NumberInput")
    public String _NumberInput;
    @SerializedName("_TimeInput")
    public String _TimeInput;
    @SerializedName("_isTrueInput")
    public boolean _isTrueInput;
    @SerializedName("_DateCreated")
    public String _DateCreated;
    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_ChecklistOptionsSelected")
    public ArrayList<MDL_ChecklistOptionsSelected> _ChecklistOptionsSelected;

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_DailyLog")
    public MDL_DailySchedule _DailyLog;

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_ChecklistQuestion")
    public MDL_ChecklistQuestion _ChecklistQuestion;
}
