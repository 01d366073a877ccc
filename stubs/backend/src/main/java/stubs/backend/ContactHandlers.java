// Part of the replacement backend for the app's tests and runs: api/Contacts/* (the patient's
// emergency and other contacts, with the help line).
package stubs.backend;

import com.google.gson.JsonObject;
import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Handler;
import stubs.backend.BackendServer.Req;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stubs.backend.BackendServer.array;
import static stubs.backend.BackendServer.ok;
import static stubs.backend.Store.b;
import static stubs.backend.Store.n;

final class ContactHandlers {

    private final Store st;
    private final Views views;

    ContactHandlers(Store st, Views views) {
        this.st = st;
        this.views = views;
    }

    void register(Map<String, Handler> routes) {
        routes.put("api/Contacts/GetContactsByPatientID", this::contacts);
        routes.put("api/Contacts/AddContact", this::add);
        routes.put("api/Contacts/UpdateContact", this::update);
        routes.put("api/Contacts/DeleteContact", this::delete);
    }

    private JsonObject contacts(Req r) {
        long patientId = n(st.need("patients", "_PatientID", r.id("_PatientID"), "Patient"), "_PatientID");
        List<JsonObject> all = st.where("contacts", "_PatientID", patientId).stream().map(c -> {
            JsonObject v = c.deepCopy();
            JsonObject code = views.phoneCode(n(c, "_PhoneCodeID"));
            v.add("_CountryPhoneCode", code);
            v.add("_Country", views.lookup("countries", "_CountryID", n(code, "_CountryID")));
            return v;
        }).collect(Collectors.toList());
        JsonObject out = ok();
        out.add("_List_EMERGENCYCONTACTS", array(all.stream().filter(c -> b(c, "_isEmergency")).collect(Collectors.toList())));
        out.add("_List_OTHERCONTACTS", array(all.stream().filter(c -> !b(c, "_isEmergency")).collect(Collectors.toList())));
        out.add("_Helpline", views.helpline());
        return out;
    }

    private JsonObject add(Req r) {
        JsonObject contact = new JsonObject();
        contact.addProperty("_PatientID", n(st.need("patients", "_PatientID", r.id("_PatientID"), "Patient"), "_PatientID"));
        set(contact, r);
        st.insert("contacts", "_ContactID", contact);
        return ok();
    }

    private JsonObject update(Req r) {
        JsonObject contact = st.need("contacts", "_ContactID", r.id("_ContactID"), "Contact");
        if (r.id("_PatientID") != 0 && r.id("_PatientID") != n(contact, "_PatientID")) throw new ApiError("The contact belongs to another patient");
        set(contact, r);
        return ok();
    }

    private void set(JsonObject contact, Req r) {
        if (r.str("_Name").isEmpty() || r.str("_ContactNumber").isEmpty()) throw new ApiError("A name and a number are required");
        contact.addProperty("_PhoneCodeID", n(st.need("countryPhoneCodes", "_CountryPhoneCodeID", r.id("_PhoneCodeID"), "Phone code"), "_CountryPhoneCodeID"));
        contact.addProperty("_Name", r.str("_Name"));
        contact.addProperty("_Relationship", r.str("_Relationship"));
        contact.addProperty("_ContactNumber", r.str("_ContactNumber"));
        contact.addProperty("_isEmergency", r.flag("_isEmergency"));
    }

    private JsonObject delete(Req r) {
        st.delete("contacts", st.need("contacts", "_ContactID", r.id("_ContactID"), "Contact"));
        return ok();
    }
}
