/*
 * Links a client to a patient under a role string for Gson. It also holds a creation date string
 * and the _isActive, _isEdit and _isAdmin flags.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

public class MDL_PatientUser
{
    @SerializedName("_ClientPatientID")
    public long _ClientPatientID;

    @SerializedName("_ClientID")
    public long _ClientID;

    @SerializedName("_PatientID")
    public long _PatientID;

    @SerializedName("_UserRole")
    public String _UserRole;

    @SerializedName("_DateCreated")
    public String _DateCreated;

    @SerializedName("_isActive")
    public boolean _isActive;

    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    @SerializedName("_isEdit")
    public boolean _isEdit;

    @SerializedName("_isAdmin")
    public boolean _isAdmin;

    /**
     * Both nested records go through EmptyStringAsNullTypeAdapter. A missing boolean key reads as
     * false, so an absent _isActive, _isEdit or _isAdmin looks the same as an explicit false.
     */
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_Patient")
    public MDL_Patient _Patient;

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_Client")
    public MDL_ClientRecord _Client;
}
