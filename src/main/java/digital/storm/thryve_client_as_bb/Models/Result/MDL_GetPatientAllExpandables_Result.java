/*
 * Gathers a patient's full profile in one reply. It holds the patient record, likes and dislikes,
 * services, care types, problems and solutions, and medications, plus a success flag and error
 * text. Gson fills each field from its key, and every object and list field is read through
 * EmptyStringAsNullTypeAdapter. Any key missing from the JSON leaves its field null, so each list
 * needs its own null check before use.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_Patient;
import digital.storm.thryve_client_as_bb.Models.MDL_PatientCareType;
import digital.storm.thryve_client_as_bb.Models.MDL_PatientLikesDislike;
import digital.storm.thryve_client_as_bb.Models.MDL_PatientMedication;
import digital.storm.thryve_client_as_bb.Models.MDL_PatientProblemSolution;
import digital.storm.thryve_client_as_bb.Models.MDL_PatientService;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.util.ArrayList;

public class MDL_GetPatientAllExpandables_Result {
    @SerializedName("_isSuccess")
    public boolean _isSuccess;
    @SerializedName("_ErrorMsg")
    public String _ErrorMsg;
    @SerializedName("_Patient")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public MDL_Patient _Patient;
    /**
     * Likes and dislikes both use MDL_PatientLikesDislike. Only the source key, _List_LIKES or
     * _List_DISLIKES, tells which list an entry belongs to.
     */
    @SerializedName("_List_LIKES")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public ArrayList<MDL_PatientLikesDislike> _List_LIKES;
    @SerializedName("_List_DISLIKES")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public ArrayList<MDL_PatientLikesDislike> _List_DISLIKES;
    @SerializedName("_List_SERVICES")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public ArrayList<MDL_PatientService> _List_SERVICES;
    @SerializedName("_List_CARETYPES")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public ArrayList<MDL_PatientCareType> _List_CARETYPES;
    @SerializedName("_List_PROBLEMSSOLUTIONS")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public ArrayList<MDL_PatientProblemSolution> _List_PROBLEMSSOLUTIONS;
    @SerializedName("_List_PATIENTMEDICATION")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public ArrayList<MDL_PatientMedication> _List_PATIENTMEDICATION;
}
