/*
 * Defines one recurring task for a patient, from which dated entries sharing its _MasterScheduleID
 * can be matched. It carries the task type, time and text, along with a daily flag and a
 * day-of-week string. Depending on the task it may nest appointment or medication details, each of
 * which is null when its key is missing.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

public class MDL_MasterTask {

    @SerializedName("_MasterScheduleID")
    public long _MasterScheduleID;

    @SerializedName("_PatientID")
    public long _PatientID;

    @SerializedName("_DateCreated")
    public String _DateCreated;

    @SerializedName("_TaskType")
    public String _TaskType;

    @SerializedName("_TaskTime")
    public String _TaskTime;

    @SerializedName("_Task")
    public String _Task;

    @SerializedName("_AdditionalInfo")
    public String _AdditionalInfo;

    @SerializedName("_isDaily")
    public boolean _isDaily;

    @SerializedName("_isDeleted")
    public boolean _isDeleted;

    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    @SerializedName("_DayOfWeek")
    public String _DayOfWeek;

    /**
     * An int that falls back to 0 when the key is absent, so missing values sort together with a
     * real zero.
     */
    @SerializedName("_DisplayOrder")
    public int _DisplayOrder;

    /**
     * Handled by EmptyStringAsNullTypeAdapter; check for null before reading appointment fields.
     */
    @SerializedName("_MasterAppointment")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public MDL_MasterAppointment _MasterAppointment;

    @SerializedName("_MasterMedication")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public MDL_MasterMedication _MasterMedication;
}
