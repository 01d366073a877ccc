/*
 * Reply for one day's schedule. It holds scheduled and unscheduled tasks, ailments and a location
 * with radius, plus a success flag and error text. Every list goes through
 * EmptyStringAsNullTypeAdapter, and keys absent from the JSON leave their fields null.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_DailySchedule;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.util.ArrayList;

public class MDL_GetDailySchedule_Result {
    @SerializedName("_isSuccess")
    public boolean _isSuccess;
    @SerializedName("_ErrorMsg")
    public String _ErrorMsg;

    @SerializedName("_List_SCHEDULEDTASKS")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public ArrayList<MDL_DailySchedule> _List_SCHEDULEDTASKS;
    @SerializedName("_List_UNSCHEDULEDTASKS")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public ArrayList<MDL_DailySchedule> _List_UNSCHEDULEDTASKS;
    /**
     * The fully qualified name is needed because this package has its own MDL_Ailment. Without it,
     * the simple name would resolve to the same-package class, not the one in Models.
     */
    @SerializedName("_List_AILMENTS")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public ArrayList<digital.storm.thryve_client_as_bb.Models.MDL_Ailment> _List_AILMENTS;
    /**
     * Latitude, longitude and radius arrive as Strings, so callers must parse them before using
     * them as numbers.
     */
    @SerializedName("_Latitude")
    public String _Latitude;
    @SerializedName("_Longitude")
    public String _Longitude;
    @SerializedName("_Radius")
    public String _Radius;
}
