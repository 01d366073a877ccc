/*
 * Plain holder that groups a role key and description with a list of MDL_PatientUser, exposed
 * through getters and setters. Unlike the neighbouring result classes, it carries no Gson
 * annotations.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import digital.storm.thryve_client_as_bb.Models.MDL_PatientUser;

import java.util.List;

public class RSLT_UserRoles {
    private String userRoleKey;
    private String userRoleDescription;
    /**
     * The getter and the setter both hand over the same list reference without copying it, so
     * edits by either side are shared.
     */
    private List<MDL_PatientUser> users;

    public String getUserRoleKey() {
        return userRoleKey;
    }

    public void setUserRoleKey(String userRoleKey) {
        this.userRoleKey = userRoleKey;
    }

    public String getUserRoleDescription() {
        return userRoleDescription;
    }

    public void setUserRoleDescription(String userRoleDescription) {
        this.userRoleDescription = userRoleDescription;
    }

    public List<MDL_PatientUser> getUsers() {
        return users;
    }

    public void setUsers(List<MDL_PatientUser> users) {
        this.users = users;
    }
}
