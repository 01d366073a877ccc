package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One patient-user link. Every field is boxed, so any key missing from the JSON leaves that field
 * null, and every getter may return null.
 */
public class RSLT_GetPatientUsers {
    @Expose
    @SerializedName("_ClientPatientID")
    private Integer clientPatientID;
    @Expose
    @SerializedName("_ClientID")
    private Integer clientID;
    @Expose
    @SerializedName("_PatientID")
    private Integer patientID;
    /**
     * A Boolean rather than a boolean. Unboxing a null here throws, so check for null before using
     * it in a condition.
     */
    @Expose
    @SerializedName("_isAdmin")
    private Boolean isAdmin;
    @Expose
    @SerializedName("_isEdit")
    private Boolean isEdit;
    @Expose
    @SerializedName("_isActive")
    private Boolean isActive;
    /**
     * Kept as the raw string from the JSON. It is never parsed into a date.
     */
    @Expose
    @SerializedName("_DateCreated")
    private String dateCreated;
    /**
     * Unlike the other result classes, this success flag can be null.
     */
    @Expose
    @SerializedName("_isSuccess")
    private Boolean isSuccess;
    @Expose
    @SerializedName("_UserRole")
    private String userRole;
    @Expose
    @SerializedName("_Client")
    private RSLT_Client client;
    /**
     * Typed as Object, so Gson fills it with generic maps, lists or primitives instead of a model
     * class.
     */
    @Expose
    @SerializedName("_Patient")
    private Object patient;

    /**
     *
     * @return
     * The clientPatientID
     */
    public Integer getClientPatientID() {
        return clientPatientID;
    }

    /**
     *
     * @param clientPatientID
     * The _ClientPatientID
     */
    public void setClientPatientID(Integer clientPatientID) {
        this.clientPatientID = clientPatientID;
    }

    /**
     *
     * @return
     * The clientID
     */
    public Integer getClientID() {
        return clientID;
    }

    /**
     *
     * @param clientID
     * The _ClientID
     */
    public void setClientID(Integer clientID) {
        this.clientID = clientID;
    }

    /**
     *
     * @return
     * The patientID
     */
    public Integer getPatientID() {
        return patientID;
    }

    /**
     *
     * @param patientID
     * The _PatientID
     */
    public void setPatientID(Integer patientID) {
        this.patientID = patientID;
    }

    /**
     *
     * @return
     * The isAdmin
     */
    public Boolean getIsAdmin() {
        return isAdmin;
    }

    /**
     *
     * @param isAdmin
     * The _isAdmin
     */
    public void setIsAdmin(Boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    /**
     *
     * @return
     * The isEdit
     */
    public Boolean getIsEdit() {
        return isEdit;
    }

    /**
     *
     * @param isEdit
     * The _isEdit
     */
    public void setIsEdit(Boolean isEdit) {
        this.isEdit = isEdit;
    }

    /**
     *
     * @return
     * The isActive
     */
    public Boolean getIsActive() {
        return isActive;
    }

    /**
     *
     * @param isActive
     * The _isActive
     */
    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    /**
     *
     * @return
     * The dateCreated
     */
    public String getDateCreated() {
        return dateCreated;
    }

    /**
     *
     * @param dateCreated
     * The _DateCreated
     */
    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    /**
     *
     * @return
     * The isSuccess
     */
    public Boolean getIsSuccess() {
        return isSuccess;
    }

    /**
     *
     * @param isSuccess
     * The _isSuccess
     */
    public void setIsSuccess(Boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    /**
     *
     * @return
     * The userRole
     */
    public String getUserRole() {
        return userRole;
    }

    /**
     *
     * @param userRole
     * The _UserRole
     */
    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    /**
     *
     * @return
     * The client
     */
    public RSLT_Client getClient() {
        return client;
    }

    /**
     *
     * @param client
     * The _Client
     */
    public void setClient(RSLT_Client client) {
        this.client = client;
    }

    /**
     *
     * @return
     * The patient
     */
    public Object getPatient() {
        // The caller must cast or inspect this value, because its runtime type follows the JSON
        // shape.
        return patient;
    }

    /**
     *
     * @param patient
     * The _Patient
     */
    public void setPatient(Object patient) {
        this.patient = patient;
    }

}
