/*
 * Gson record of one notification type with ID, code, text and a _DefaultValue flag; keys missing
 * from the JSON leave 0 or false.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.SerializedName;

public class MDL_NotificationType {

    @SerializedName("_NotificationTypeID")
    public long _NotificationTypeID;

    @SerializedName("_NotificationCode")
    public String _NotificationCode;

    @SerializedName("_Notification")
    public String _Notification;

    @SerializedName("_DefaultValue")
    public boolean _DefaultValue;

    @SerializedName("_isSuccess")
    public boolean _isSuccess;

}
