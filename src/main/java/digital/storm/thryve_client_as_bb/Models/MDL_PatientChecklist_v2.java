/*
 * Has the same checklist-plus-form-state shape as MDL_PatientChecklist, but the question is an
 * MDL_ChecklistQuestion_v2 and an extra _isSelected flag is bound to JSON.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.util.ArrayList;

public class MDL_PatientChecklist_v2 {

    @SerializedName("_PatientChecklistID")
    public long _PatientChecklistID;

    @SerializedName("_QuestionID")
    public long _QuestionID;

    @SerializedName("_PatientID")
    public long _PatientID;

    @SerializedName("_isMandatory")
    public boolean _isMandatory;

    /**
     * Stays false when the JSON lacks the key, because Gson runs the no-arg constructor and field
     * initializers before filling in fields.
     */
    @SerializedName("_isSelected")
    public boolean _isSelected = false;

    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_ChecklistQuestion")
    public MDL_ChecklistQuestion_v2 _ChecklistQuestion;

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_Options")
    public ArrayList<MDL_ChecklistOption> _Options;

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_Patient")
    public MDL_Patient _Patient;

    public ArrayList<String> _MultipleInputIDs;
    public int _RadioSelected_Option_Position;

    /**
     * Starts with an empty input list and position -1, a value no list index can take, so code
     * reading the position must treat -1 as no option.
     */
    public MDL_PatientChecklist_v2()
    {
        _MultipleInputIDs = new ArrayList<>();
        _RadioSelected_Option_Position = -1;
    }

    // These fields are used to keep track of input entered in form
    public String _InputFieldInfo;
    public String _FieldErrorMsg;


}
