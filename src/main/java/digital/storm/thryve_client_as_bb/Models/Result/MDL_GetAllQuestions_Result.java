/*
 * Reply carrying every checklist question, using the _v2 model, plus a success flag and error
 * text.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_ChecklistQuestion_v2;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.util.ArrayList;

public class MDL_GetAllQuestions_Result {

    @SerializedName("_isSuccess")
    public boolean _isSuccess;
    @SerializedName("_ErrorMsg")
    public String _ErrorMsg;
    /**
     * Bound through EmptyStringAsNullTypeAdapter instead of Gson's default list reader. The field
     * is null when the key is missing.
     */
    @SerializedName("_List_ALLQUESTIONS")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public ArrayList<MDL_ChecklistQuestion_v2> _List_ALLQUESTIONS;
}
