/*
 * Receives a reply holding a patient's likes and dislikes: two lists of the same element type,
 * told apart only by key, plus a success flag and an error message.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_PatientLikesDislike;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of an instance also needs MDL_PatientLikesDislike to be Serializable, or
 * writing it throws NotSerializableException.
 */
public class MDL_GetPatientLikesDislikes implements Serializable {

    @SerializedName("_ErrorMsg")
    public String _ErrorMsg;

    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_List_LIKES")
    public ArrayList<MDL_PatientLikesDislike> _List_LIKES;

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_List_DISLIKES")
    public ArrayList<MDL_PatientLikesDislike> _List_DISLIKES;

    public MDL_GetPatientLikesDislikes(){
        super();
    }
}
