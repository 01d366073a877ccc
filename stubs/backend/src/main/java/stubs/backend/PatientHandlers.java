// Part of the replacement backend for the app's tests and runs: api/Patient/* (the supported
// person: bio, first load, likes, problems, care types and services, checklist set-up, geofence).
package stubs.backend;

import com.google.gson.JsonObject;
import stubs.backend.BackendServer.Handler;
import stubs.backend.BackendServer.Req;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stubs.backend.BackendServer.array;
import static stubs.backend.BackendServer.ok;

final class PatientHandlers {

    private final Store st;
    private final Views views;

    PatientHandlers(Store st, Views views) {
        this.st = st;
        this.views = views;
    }

    void register(Map<String, Handler> routes) {
        routes.put("api/Patient/GetPatientsByClientID", this::patientsByClient);
    }

    /** The client's active patient links (each with its _Patient), and the first-load drop-downs. */
    private JsonObject patientsByClient(Req r) {
        long clientId = st.need("clients", "_ClientID", r.id("_ClientID"), "Client").get("_ClientID").getAsLong();
        List<JsonObject> links = st.where("clientPatients", "_ClientID", clientId).stream()
                .filter(Views::active).map(l -> views.clientPatient(l, false)).collect(Collectors.toList());
        JsonObject drop = new JsonObject();
        drop.add("_Gender", array(st.all("genders")));
        drop.add("_Languages", array(st.all("languages")));
        drop.add("_Mobility", array(st.all("mobility")));
        drop.add("_MedicalCondition", array(st.all("medicalConditions")));
        JsonObject out = ok();
        out.add("_List_CLIENTPATIENTS", array(links));
        out.add("_Drop", drop);
        return out;
    }
}
