/*
 * Holds one scheduled task occurrence for a patient on a given date. Dates and times are kept as
 * strings in whatever form the JSON carries. Several server-side flags arrive with it, such as
 * whether the entry is actionable, deletable or approved. An entry may nest an appointment, a
 * medication or a list of comment logs, depending on the task.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;

public class MDL_DailySchedule implements Serializable {

    @SerializedName("_DailyLogID")
    public long _DailyLogID;

    @SerializedName("_TaskType")
    public String _TaskType;

    @SerializedName("_TaskTime")
    public String _TaskTime;

    @SerializedName("_DateCreated")
    public String _DateCreated;

    @SerializedName("_DateActioned")
    public String _DateActioned;

    @SerializedName("_Status")
    public String _Status;

    @SerializedName("_Task")
    public String _Task;

    @SerializedName("_AdditionalInfo")
    public String _AdditionalInfo;

    @SerializedName("_isEmergency")
    public boolean _isEmergency;

    @SerializedName("_isApproved")
    public boolean _isApproved;

    @SerializedName("_isDeleted")
    public boolean _isDeleted;

    /**
     * The Java name differs from the JSON key: lookups against raw JSON must use "_isWarning", not
     * "_isMedWarning".
     */
    @SerializedName("_isWarning")
    public boolean _isMedWarning;

    @SerializedName("_has24hrsPassed")
    public boolean _has24hrsPassed;

    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    /**
     * Uses the same key as the ID of MDL_MasterTask, so this entry can be matched to the recurring
     * task it comes from.
     */
    @SerializedName("_MasterScheduleID")
    public long _MasterScheduleID;

    @SerializedName("_TaskDate")
    public String _TaskDate;

    @SerializedName("_isDeletable")
    public boolean _isDeletable;

    @SerializedName("_isActionable")
    public boolean _isActionable;

    @SerializedName("_PatientID")
    public long _PatientID;

    @SerializedName("_WarningMsg")
    public String _WarningMsg;

    /**
     * These two flags only report whether related logs exist; the logs themselves are not held in
     * this class.
     */
    @SerializedName("_ChecklistLogExist")
    public boolean _ChecklistLogExist;

    @SerializedName("_MoodLogExist")
    public boolean _MoodLogExist;

    /**
     * Each nested value goes through EmptyStringAsNullTypeAdapter, so check it for null before
     * use; all three stay null when their keys are absent.
     */
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_AppointmentLog")
    public MDL_Appointment _AppointmentLog;

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_DailyMedication")
    public MDL_DailyMedication _DailyMedication;

    /**
     * Each MDL_CommentLog can hold this entry again as _DailyLog, another cycle to break before
     * writing with Gson.
     */
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_CommentLogList")
    public ArrayList<MDL_CommentLog> _CommentLogList;
}
