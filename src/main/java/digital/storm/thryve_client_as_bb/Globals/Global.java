/*
 * Holds a country dialling prefix and the backend URLs for fetching a patient's contacts, updating
 * a contact and deleting one.
 */
package digital.storm.thryve_client_as_bb.Globals;

public class Global
{
    public static final String ZAR_PHONE_CODE = "+27";
    public static final String _GET_CONTACTS_BY_PATIENT_ID = "https://backend.example/api/Contacts/GetContactsByPatientID";
    public static final String _UPDATE_CONTACT = "https://backend.example/api/Contacts/UpdateContact";
    public static final String _DELETE_CONTACT = "https://backend.example/api/Contacts/DeleteContact";

}
