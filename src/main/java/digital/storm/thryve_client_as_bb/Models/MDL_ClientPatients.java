/*
 * Gson record linking a client to a patient, with a user role, a creation date string, active,
 * admin and edit flags, and the nested patient.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.SerializedName;

public class MDL_ClientPatients
{
    @SerializedName("_ClientID")
    public long _ClientID;
    @SerializedName("_PatientID")
    public long _PatientID;
    @SerializedName("_ClientPatientID")
    public long _ClientPatientID;
    @SerializedName("_UserRole")
    public String _UserRole;
    @SerializedName("_DateCreated")
    public String _DateCreated;
    @SerializedName("_isActive")
    public boolean _isActive;
    @SerializedName("_isAdmin")
    public boolean _isAdmin;
    @SerializedName("_isEdit")
    public boolean _isEdit;

    /**
     * Unlike nested fields in the sibling models, this one uses Gson's default mapping with no
     * custom adapter.
     */
    @SerializedName("_Patient")
    public MDL_Patient _Patient;
}
