/*
 * Links one supporter to one care type as Gson reads it from JSON, holding both IDs and, through
 * EmptyStringAsNullTypeAdapter, the nested MDL_CareType and MDL_SupporterRecord objects.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

public class MDL_SupporterCareTypes {

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_CareType")
    public MDL_CareType _CareType;

    /**
     * Reads as 0 when the key is missing.
     */
    @SerializedName("_CareTypeID")
    public long _CareTypeID;

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_Supporter")
    public MDL_SupporterRecord _Supporter;

    @SerializedName("_SupporterCareTypeID")
    public long _SupporterCareTypeID;

    @SerializedName("_SupporterID")
    public long _SupporterID;

    @SerializedName("_isSuccess")
    public boolean _isSuccess;
}
