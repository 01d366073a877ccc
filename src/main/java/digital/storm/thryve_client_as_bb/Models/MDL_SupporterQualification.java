/*
 * Records one qualification a supporter holds, with organisation, completion date and a verified
 * flag, as Gson maps it from JSON, and the nested MDL_Qualifcation goes through
 * EmptyStringAsNullTypeAdapter.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

public class MDL_SupporterQualification {

    @SerializedName("_DateCompleted")
    public String _DateCompleted;

    @SerializedName("_Organisation")
    public String _Organisation;

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_Qualification")
    public MDL_Qualifcation _Qualification;

    @SerializedName("_QualificationID")
    public long _QualificationID;

    /**
     * Here _Supporter is a String, not a nested record, so the JSON value at this key must be a
     * string or null.
     */
    @SerializedName("_Supporter")
    public String _Supporter;

    @SerializedName("_SupporterID")
    public long _SupporterID;

    @SerializedName("_SupporterQualificationID")
    public long _SupporterQualificationID;

    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    @SerializedName("_isVerified")
    public boolean _isVerified;

}
