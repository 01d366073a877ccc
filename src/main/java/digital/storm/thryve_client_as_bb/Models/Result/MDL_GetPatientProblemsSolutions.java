/*
 * Receives a reply listing a patient's problems and solutions, with a success flag and an error
 * message, bound by the annotated keys.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_PatientProblemSolution;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of an instance needs MDL_PatientProblemSolution to be Serializable too, or
 * writing throws NotSerializableException.
 */
public class MDL_GetPatientProblemsSolutions implements Serializable {

    //region Members
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_List_PROBLEMSSOLUTIONS")
    public ArrayList<MDL_PatientProblemSolution> _List_PROBLEMSSOLUTIONS;

    /**
     * Stays false when the key is absent from the JSON.
     */
    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    @SerializedName("_ErrorMsg")
    public String _ErrorMsg;
    //endregion

    //region Constructors
    public MDL_GetPatientProblemsSolutions() {
        super();
    }
    //endregion
}
