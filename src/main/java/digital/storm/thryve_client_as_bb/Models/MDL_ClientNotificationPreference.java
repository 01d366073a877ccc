/*
 * Gson record of whether a client-patient link receives one notification type. The link and the
 * type can also be nested as full objects, each read through EmptyStringAsNullTypeAdapter.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

public class MDL_ClientNotificationPreference
{
   @SerializedName("_NotificationPreferenceID")
   public long _NotificationPreferenceID;
   /**
    * The Java field drops the leading underscore but still binds to the JSON key _ClientPatientID
    * through SerializedName.
    */
   @SerializedName("_ClientPatientID")
   public long ClientPatientID;
   @SerializedName("_NotificationTypeID")
   public long _NotificationTypeID;
   @SerializedName("_isSuccess")
   public boolean _isSuccess;
   @SerializedName("_isReceive")
   public boolean _isReceive;
   @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
   @SerializedName("_ClientPatients")
   public MDL_ClientPatients _ClientPatients;
   @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
   @SerializedName("_ClientNotificationType")
   public MDL_NotificationType _ClientNotificationType;
}
