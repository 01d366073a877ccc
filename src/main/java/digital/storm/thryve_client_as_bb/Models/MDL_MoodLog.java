/*
 * Holds one mood log entry that Gson reads from and writes to JSON under the keys named in
 * @SerializedName. Its IDs link it to a mood and a daily log. The nested _Mood and _DailyLog
 * objects go through EmptyStringAsNullTypeAdapter instead of Gson's reflective handling.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.io.Serializable;

public class MDL_MoodLog implements Serializable
{

    @SerializedName("_MoodLogID")
    public long _MoodLogID;

    @SerializedName("_MoodID")
    public long _MoodID;

    /**
     * The mood time stays the raw JSON string; nothing here parses it.
     */
    @SerializedName("_TimeOfMood")
    public String _TimeOfMood;

    @SerializedName("_DailyLogID")
    public long _DailyLogID;

    @SerializedName("_AdditionalInfo")
    public String _AdditionalInfo;

    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_Mood")
    public MDL_Mood _Mood;

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_DailyLog")
    public MDL_DailySchedule _DailyLog;

}
