/*
 * Holds one like or dislike of a patient for Gson. _isLike tells the two apart, and a missing key
 * reads as false. The nested _Patient goes through EmptyStringAsNullTypeAdapter, and Serializable
 * allows Java serialization.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.io.Serializable;

public class MDL_PatientLikesDislike implements Serializable
{

    @SerializedName("_LikeDislikeID")
    public long _LikeDislikeID;

    @SerializedName("_PatientID")
    public long _PatientID;

    @SerializedName("_Description")
    public String _Description;

    @SerializedName("_isLike")
    public boolean _isLike;

    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_Patient")
    public MDL_Patient _Patient;

}
