package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson object linking a task, its type, status and extra text to a daily log ID, along with the
 * _isStopAilment flag.
 */
public class MDL_Ailment
{
    @SerializedName("_DailyLogID")
    public String _DailyLogID;
    @SerializedName("_TaskType")
    public String _TaskType;
    @SerializedName("_Task")
    public String _Task;
    @SerializedName("_Status")
    public String _Status;
    @SerializedName("_AdditionalInfo")
    public String _AdditionalInfo;
    @SerializedName("_isStopAilment")
    public boolean _isStopAilment;
}
