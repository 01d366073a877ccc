package digital.storm.thryve_client_as_bb.Models.Result;

import digital.storm.thryve_client_as_bb.Models.MDL_ClientRecord;

/**
 * The client record of a patient user (the "_Client" JSON of MDL_PatientUser), with the getters
 * that the user edit and delete screens read.
 */
public class RSLT_Client extends MDL_ClientRecord {

    public String getFirstName() {
        return _FirstName;
    }

    public String getSurname() {
        return _Surname;
    }

    public String getEmail() {
        return _Email;
    }
}
