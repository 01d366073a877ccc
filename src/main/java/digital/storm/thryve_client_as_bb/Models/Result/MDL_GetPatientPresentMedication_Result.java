/*
 * Receives a present-medication reply: one list under _List_PRESENTMEDICATION, a success flag and
 * an error message.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_PresentMedication;

import java.io.Serializable;
import java.util.ArrayList;

public class MDL_GetPatientPresentMedication_Result implements Serializable {

    @SerializedName("_ErrorMsg")
    public String _ErrorMsg;

    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    /**
     * Decoded by Gson's default collection handling; its elements must be Serializable for the
     * enclosing object to serialize.
     */
    @SerializedName("_List_PRESENTMEDICATION")
    public ArrayList<MDL_PresentMedication> _List_PRESENTMEDICATION;


    public MDL_GetPatientPresentMedication_Result(){
        super();
    }
}
