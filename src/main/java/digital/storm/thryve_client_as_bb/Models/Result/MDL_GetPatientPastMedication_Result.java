/*
 * Receives a past-medication reply: one list under _List_PASTMEDICATION, a success flag and an
 * error message.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_PresentMedication;

import java.io.Serializable;
import java.util.ArrayList;

public class MDL_GetPatientPastMedication_Result implements Serializable {

    @SerializedName("_ErrorMsg")
    public String _ErrorMsg;

    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    @SerializedName("_List_PASTMEDICATION")
    public ArrayList<MDL_PresentMedication> _List_PASTMEDICATION;


    public MDL_GetPatientPastMedication_Result(){
        super();
    }
}
