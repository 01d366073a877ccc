/*
 * Pairs a checklist question with a patient for Gson and also keeps the state of a form answering
 * it. The unannotated fields are public, so Gson still writes them under their own names when the
 * object is serialized.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.util.ArrayList;

public class MDL_PatientChecklist {

    @SerializedName("_PatientChecklistID")
    public long _PatientChecklistID;

    @SerializedName("_QuestionID")
    public long _QuestionID;

    @SerializedName("_PatientID")
    public long _PatientID;

    @SerializedName("_isMandatory")
    public boolean _isMandatory;

    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_ChecklistQuestion")
    public MDL_ChecklistQuestion _ChecklistQuestion;

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_Options")
    public ArrayList<MDL_ChecklistOption> _Options;

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_Patient")
    public MDL_Patient _Patient;

    public ArrayList<String> _MultipleInputIDs;
    public int _RadioSelected_Option_Position;

    /**
     * Gson uses this no-arg constructor, so objects read from JSON also start with an empty input
     * list and position -1. No list index can be -1, so the value stands for no chosen option.
     */
    public MDL_PatientChecklist()
    {
        _MultipleInputIDs = new ArrayList<>();
        _RadioSelected_Option_Position = -1;
    }

    // These fields are used to keep track of input entered in form
    public String _InputFieldInfo;
    public String _FieldErrorMsg;


}
