/*
 * Carries a user role for one client patient, with private fields reached through getters and
 * setters and mapped to JSON keys by @SerializedName.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MDL_UpdateUserRole {

    @SerializedName("_ClientPatientID")
    @Expose
    private int clientPatientID;
    @SerializedName("_UserRole")
    @Expose
    private String userRole;

    public int getClientPatientID() {
        return clientPatientID;
    }

    public void setClientPatientID(int clientPatientID) {
        this.clientPatientID = clientPatientID;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

}
