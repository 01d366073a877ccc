/*
 * Links one supporter to one service for Gson, holding both IDs, the link's own ID, and the nested
 * MDL_Service and MDL_SupporterRecord read through EmptyStringAsNullTypeAdapter.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

public class MDL_SupporterServices {

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_Service")
    public MDL_Service _Service;

    @SerializedName("_ServiceID")
    public long _ServiceID;

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_Supporter")
    public MDL_SupporterRecord _Supporter;

    @SerializedName("_SupporterID")
    public long _SupporterID;

    /**
     * The link's own ID, which is 0 if the key is absent.
     */
    @SerializedName("_SupporterServicesID")
    public long _SupporterServicesID;

    @SerializedName("_isSuccess")
    public boolean _isSuccess;

}
