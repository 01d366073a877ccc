/*
 * Holds the appointment details of a recurring task, linked to it by _MasterScheduleID.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Has no nested objects, so every field maps to a flat JSON value and unset strings stay null.
 */
public class MDL_MasterAppointment {

    @SerializedName("_MasterAppointmentID")
    public long _MasterAppointmentID;

    @SerializedName("_MasterScheduleID")
    public long _MasterScheduleID;

    @SerializedName("_AppointmentReason")
    public String _AppointmentReason;

    @SerializedName("_AppointmentWith")
    public String _AppointmentWith;

    @SerializedName("_AppointmentAddress")
    public String _AppointmentAddress;

    @SerializedName("_AdditionalInfo")
    public String _AdditionalInfo;

    @SerializedName("_isSuccess")
    public boolean _isSuccess;
}
