/*
 * Holds one task with its date and time as raw strings, plus a success flag, as read by Gson.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.SerializedName;

public class MDL_ScheduleUnactioned_Task
{
    @SerializedName("_Task")
    public String _Task;

    @SerializedName("_TaskDate")
    public String _TaskDate;

    @SerializedName("_TaskTime")
    public String _TaskTime;

    @SerializedName("_isSuccess")
    public boolean _isSuccess;
}
