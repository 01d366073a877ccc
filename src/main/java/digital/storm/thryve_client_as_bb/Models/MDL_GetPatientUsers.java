package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.SerializedName;

/**
 * The client and patient IDs typed into Dialog_Patient_Client_ID_Prompt; Activity_Users stores
 * them as JSON under "MDL_GetPatientUsers" in the clientPatientPrefs file.
 */
public class MDL_GetPatientUsers {

    @SerializedName("_ClientID")
    public String _ClientID;

    @SerializedName("_PatientID")
    public String _PatientID;

    public void setClientID(String clientID) {
        this._ClientID = clientID;
    }

    public void setPatientID(String patientID) {
        this._PatientID = patientID;
    }
}
