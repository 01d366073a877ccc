/*
 * Carries a geofence update for one patient, with its address, latitude, longitude and radial
 * distance all held and sent as JSON strings under the keys in @SerializedName.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.SerializedName;

public class MDL_UpdateGeoFence {
    @SerializedName("_Address")
    public String _Address;
    @SerializedName("_Latitude")
    public String _Latitude;
    @SerializedName("_Longitude")
    public String _Longitude;
    @SerializedName("_PatientID")
    public String _PatientID;
    @SerializedName("_RadialDistance")
    public String _RadialDistance;
}
