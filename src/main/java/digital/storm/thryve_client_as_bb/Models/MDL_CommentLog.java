/*
 * Carries one comment on a daily log entry, linked both by the numeric _DailyLogID and, when the
 * JSON nests it, by the full entry.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.io.Serializable;

public class MDL_CommentLog implements Serializable {

    @SerializedName("_CommentLogID")
    public long _CommentLogID;

    @SerializedName("_Comment")
    public String _Comment;

    @SerializedName("_CommentDateTime")
    public String _CommentDateTime;

    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    /**
     * MDL_DailySchedule holds a list of these logs in turn, so Gson recurses endlessly if both
     * ends point at each other when writing.
     */
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_DailyLog")
    public MDL_DailySchedule _DailyLog;

    @SerializedName("_DailyLogID")
    public long _DailyLogID;
}
