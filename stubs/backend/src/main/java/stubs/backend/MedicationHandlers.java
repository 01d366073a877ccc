// Part of the replacement backend for the app's tests and runs: the patient's medication
// (api/Patient/*Medication*, the catalogue search, the schedules' current medication).
package stubs.backend;

import com.google.gson.JsonObject;
import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Handler;
import stubs.backend.BackendServer.Req;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stubs.backend.BackendServer.ok;
import static stubs.backend.BackendServer.okList;
import static stubs.backend.Store.n;
import static stubs.backend.Store.s;

/**
 * Present medication: no end day, or one today or later. Past: ended before today. The schedules'
 * "current medication" is the present list.
 */
final class MedicationHandlers {

    private final Store st;
    private final Views views;

    MedicationHandlers(Store st, Views views) {
        this.st = st;
        this.views = views;
    }

    void register(Map<String, Handler> routes) {
        routes.put("api/Patient/GetPresentMedication", r -> okList("_List_PRESENTMEDICATION", medication(r, this::present)));
        routes.put("api/Patient/GetPastMedication", r -> okList("_List_PASTMEDICATION", medication(r, m -> !present(m))));
        routes.put("api/DailySchedule/GetCurrentMedication", r -> okList("_List_PATIENTMEDICATION", medication(r, this::present)));
        routes.put("api/MasterSchedule/GetCurrentMedication", r -> okList("_List_PATIENTMEDICATION", medication(r, this::present)));
        routes.put("api/Patient/AddPatientMedication", this::add);
        routes.put("api/Patient/UpdatePatientMedication", this::update);
        routes.put("api/Patient/DeletePatientMedication", this::delete);
        routes.put("api/Patient/SearchMedication", this::search);
    }

    private boolean present(JsonObject m) {
        return s(m, "_EndDate").isEmpty() || s(m, "_EndDate").compareTo(Store.today()) >= 0;
    }

    /** MDL_PresentMedication / MDL_PatientMedication items of the patient, by start day. */
    private List<JsonObject> medication(Req r, Predicate<JsonObject> which) {
        long patientId = n(st.need("patients", "_PatientID", r.id("_PatientID"), "Patient"), "_PatientID");
        return st.where("patientMedications", "_PatientID", patientId).stream().filter(which)
                .sorted((a, b) -> s(a, "_StartDate").compareTo(s(b, "_StartDate"))).map(m -> {
                    JsonObject v = m.deepCopy();
                    v.addProperty("_StartDate", Store.dayStamp(s(m, "_StartDate")));
                    v.addProperty("_EndDate", Store.dayStamp(s(m, "_EndDate")));
                    v.add("_Medication", views.medication(n(m, "_MedicationID")));
                    return v;
                }).collect(Collectors.toList());
    }

    private JsonObject add(Req r) {
        JsonObject row = new JsonObject();
        row.addProperty("_PatientID", n(st.need("patients", "_PatientID", r.id("_PatientID"), "Patient"), "_PatientID"));
        row.addProperty("_MedicationID", n(st.need("medications", "_MedicationID", r.id("_MedicationID"), "Medication"), "_MedicationID"));
        setTerms(row, r);
        st.insert("patientMedications", "_PatientMedicationID", row);
        return ok();
    }

    private JsonObject update(Req r) {
        setTerms(st.need("patientMedications", "_PatientMedicationID", r.id("_PatientMedicationID"), "Patient medication"), r);
        return ok();
    }

    /** Days (start defaults to today), dosage and whether supporters schedule it. */
    private void setTerms(JsonObject row, Req r) {
        String start = Store.day(r.str("_StartDate")), end = Store.day(r.str("_EndDate"));
        if (start.isEmpty()) start = Store.today();
        if (!end.isEmpty() && end.compareTo(start) < 0) throw new ApiError("The end date is before the start date");
        row.addProperty("_StartDate", start);
        row.addProperty("_EndDate", end);
        row.addProperty("_Dosage", r.str("_Dosage"));
        row.addProperty("_isSupporterScheduled", r.flag("_isSupporterScheduled"));
    }

    private JsonObject delete(Req r) {
        st.delete("patientMedications", st.need("patientMedications", "_PatientMedicationID", r.id("_PatientMedicationID"), "Patient medication"));
        return ok();
    }

    /** Catalogue entries of the category (0 = any) whose description or code holds the text. */
    private JsonObject search(Req r) {
        String text = r.str("_MedicationInput").toLowerCase();
        long category = r.id("_MedicationCategoryID");
        return okList("_List_MEDICATION", st.all("medications").stream()
                .filter(m -> category == 0 || n(m, "_MedicationCategoryID") == category)
                .filter(m -> s(m, "_Description").toLowerCase().contains(text) || s(m, "_Code").toLowerCase().contains(text))
                .map(m -> views.medication(n(m, "_MedicationID"))).collect(Collectors.toList()));
    }
}
