/*
 * Gson result model for the current medication call. It holds a success flag, an error message and
 * a list of MDL_PatientMedication.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_PatientMedication;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.util.ArrayList;

public class RSLT_GetCurrentMedication {

    @SerializedName("_ErrorMsg")
    public String _ErrorMsg;
    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    /**
     * The list is parsed through EmptyStringAsNullTypeAdapter under the key
     * "_List_PATIENTMEDICATION".
     */
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
 @SerializedName("_List_PATIENTMEDICATION")
    public ArrayList<MDL_PatientMedication> _List_PATIENTMEDICATION;
}
