/*
 * Gson object for one appointment tied to a daily log: reason, who it is with, address and notes,
 * along with the result flag and the nested daily log record.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.io.Serializable;

public class MDL_Appointment implements Serializable
{
   @SerializedName("_AppointmentLogID")
   public long _AppointmentLogID;
   @SerializedName("_DailyLogID")
   public long _DailyLogID;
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

    /**
     * The nested log is read through EmptyStringAsNullTypeAdapter, not Gson's default reflective
     * mapping.
     */
    @SerializedName("_DailyLog")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public MDL_DailySchedule _DailyLog;
}
