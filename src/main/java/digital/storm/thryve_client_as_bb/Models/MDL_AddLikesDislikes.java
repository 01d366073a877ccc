/*
 * Gson payload pairing a patient ID with likes and dislikes, each carried as a single string.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.SerializedName;

public class MDL_AddLikesDislikes
{
    @SerializedName("_PatientID")
    public String _PatientID;
    @SerializedName("_LikesList")
    public String _LikesList;
    @SerializedName("_DislikesList")
    public String _DislikesList;
}
