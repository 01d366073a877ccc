/*
 * Reply giving a geofence centre and radius. It has no error-text field, and Gson ignores any
 * unknown keys by default.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.SerializedName;

public class MDL_GetGeoFence_Result {
    @SerializedName("_isSuccess")
    public boolean _isSuccess;
    /**
     * Bound only to the exact key _Latitute, and _Longitute below likewise. Both values are
     * Strings.
     */
    @SerializedName("_Latitute")
    public String _Latitute;
    @SerializedName("_Longitute")
    public String _Longitute;
    @SerializedName("_Radius")
    public String _Radius;
}
