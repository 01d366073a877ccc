/*
 * Wraps a single client-patient ID behind a getter and setter, for use as a JSON body.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MDL_DeactivateUser {

    @SerializedName("_ClientPatientID")
    @Expose
    private Long clientPatientID;

    public Long getClientPatientID() {
        return clientPatientID;
    }

    public void setClientPatientID(Long clientPatientID) {
        this.clientPatientID = clientPatientID;
    }

}
