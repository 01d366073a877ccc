// Part of the replacement backend for the app's tests and runs: api/User/* (the app users of a
// patient: invite, role change, removal).
package stubs.backend;

import com.google.gson.JsonObject;
import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Handler;
import stubs.backend.BackendServer.Req;

import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import static stubs.backend.BackendServer.ok;
import static stubs.backend.BackendServer.okList;
import static stubs.backend.Store.n;
import static stubs.backend.Store.s;

/** Roles arrive as ADMIN / EDIT / VIEW and are kept and answered as A / E / V. */
final class UserHandlers {

    private final Store st;
    private final Views views;
    private final ClientHandlers clients;

    UserHandlers(Store st, Views views, ClientHandlers clients) {
        this.st = st;
        this.views = views;
        this.clients = clients;
    }

    void register(Map<String, Handler> routes) {
        routes.put("api/User/GetPatientUsers", this::users);
        routes.put("api/User/InviteUser", this::invite);
        routes.put("api/User/UpdateUserRole", this::updateRole);
        routes.put("api/User/DeactivateUser", this::deactivate);
    }

    static String role(String sent) {
        switch (sent.trim().toUpperCase()) {
            case "ADMIN": case "A": return "A";
            case "EDIT": case "E": return "E";
            case "VIEW": case "V": return "V";
            default: throw new ApiError("Unknown user role");
        }
    }

    /** The patient's active users, each with its _Client. */
    private JsonObject users(Req r) {
        long patientId = n(st.need("patients", "_PatientID", r.id("_PatientID"), "Patient"), "_PatientID");
        return okList("_List_PATIENTUSERS", st.where("clientPatients", "_PatientID", patientId).stream()
                .filter(Views::active).map(l -> views.clientPatient(l, false)).collect(Collectors.toList()));
    }

    /**
     * Links the e-mail's client to the patient, creating the client when new: it must change the
     * temporary password on its first login. Stands in for the invitation e-mail by printing it.
     */
    private JsonObject invite(Req r) {
        long patientId = n(st.need("patients", "_PatientID", r.id("_PatientID"), "Patient"), "_PatientID");
        String role = role(r.str("_UserRole"));
        String email = r.str("_Email");
        if (email.isEmpty() || r.str("_FirstName").isEmpty()) throw new ApiError("A name and an e-mail are required");
        JsonObject client = clients.byEmail(email);
        if (client == null) {
            String password = UUID.randomUUID().toString().substring(0, 8);
            client = new JsonObject();
            client.addProperty("_FirstName", r.str("_FirstName"));
            client.addProperty("_Surname", r.str("_Surname"));
            client.addProperty("_Email", email);
            client.addProperty("_Mobile", "");
            client.addProperty("_Landline", "");
            client.addProperty("_MobilePhoneCodeID", 1);
            client.addProperty("_LandlinePhoneCodeID", 1);
            client.addProperty("_HashPassword", ClientHandlers.hash(password));
            client.addProperty("_InvitePassword", password);
            client.addProperty("_FirstInvitedLogin", true);
            client.addProperty("_isInvited", true);
            client.addProperty("_isActive", true);
            client.addProperty("_DateCreated", Store.nowStamp());
            st.insert("clients", "_ClientID", client);
            System.out.println("Invitation for " + email + ": temporary password " + password);
        }
        long clientId = n(client, "_ClientID");
        JsonObject link = st.where("clientPatients", "_PatientID", patientId).stream().filter(l -> n(l, "_ClientID") == clientId).findFirst().orElse(null);
        if (link != null && Views.active(link)) throw new ApiError("This person is already a user of the patient");
        if (link == null) {
            link = new JsonObject();
            link.addProperty("_ClientID", clientId);
            link.addProperty("_PatientID", patientId);
            link.addProperty("_DateCreated", Store.nowStamp());
            st.insert("clientPatients", "_ClientPatientID", link);
        }
        link.addProperty("_UserRole", role);
        link.addProperty("_isActive", true);
        link.addProperty("_InvitedBy", r.id("_ClientID"));
        return ok();
    }

    private JsonObject updateRole(Req r) {
        JsonObject link = st.need("clientPatients", "_ClientPatientID", r.id("_ClientPatientID"), "User");
        link.addProperty("_UserRole", role(r.str("_UserRole")));
        return ok();
    }

    private JsonObject deactivate(Req r) {
        st.need("clientPatients", "_ClientPatientID", r.id("_ClientPatientID"), "User").addProperty("_isActive", false);
        return ok();
    }
}
