// Part of the replacement backend for the app's tests and runs: api/Patient/* (the supported
// person: bio, first load, likes, problems, care types and services, checklist set-up, geofence).
package stubs.backend;

import com.google.gson.JsonObject;
import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Handler;
import stubs.backend.BackendServer.Req;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stubs.backend.BackendServer.array;
import static stubs.backend.BackendServer.ok;
import static stubs.backend.BackendServer.okList;
import static stubs.backend.Store.b;
import static stubs.backend.Store.n;

/** The list-setting calls (likes, problems, care types, checklist) replace the patient's whole list. */
final class PatientHandlers {

    private static final String[] BIO_TEXT = {"_FirstName", "_Surname", "_PreferredName", "_Weight", "_Address",
            "_MobileNumber", "_AdditionalInfo", "_ParalysisExtent"};
    private static final String[] BIO_IDS = {"_GenderID", "_LanguageID", "_MobilityID", "_PhoneCodeID"};

    private final Store st;
    private final Views views;

    PatientHandlers(Store st, Views views) {
        this.st = st;
        this.views = views;
    }

    void register(Map<String, Handler> routes) {
        routes.put("api/Patient/GetPatientsByClientID", this::patientsByClient);
        routes.put("api/Patient/GetPatientBio", this::bio);
        routes.put("api/Patient/AddPatientBio", this::addBio);
        routes.put("api/Patient/UpdatePatientBio", this::updateBio);
        routes.put("api/Patient/UpdatePatientImage", this::updateImage);
        routes.put("api/Patient/UpdateGeoFence", this::updateGeoFence);
        routes.put("api/Patient/GetPatientLikesDislikes", this::likesDislikes);
        routes.put("api/Patient/AddPatientLikesDislikes", this::setLikesDislikes);
        routes.put("api/Patient/GetPatientProblemsSolutions", r -> okList("_List_PROBLEMSSOLUTIONS", st.where("problemsSolutions", "_PatientID", patientId(r))));
        routes.put("api/Patient/AddPatientProblemsSolutions", this::setProblemsSolutions);
        routes.put("api/Patient/GetPatientCareTypeAndServices", this::careTypesAndServices);
        routes.put("api/Patient/UpdateCareTypeAndServices", this::setCareTypesAndServices);
        routes.put("api/Patient/GetPatientChecklist", this::checklist);
        routes.put("api/Patient/AddPatientChecklist", this::setChecklist);
    }

    /** The id of the patient named by _PatientID; refuses an unknown one. */
    long patientId(Req r) {
        return n(st.need("patients", "_PatientID", r.id("_PatientID"), "Patient"), "_PatientID");
    }

    /** The client's active patient links (each with its _Patient), and the first-load drop-downs. */
    private JsonObject patientsByClient(Req r) {
        long clientId = n(st.need("clients", "_ClientID", r.id("_ClientID"), "Client"), "_ClientID");
        List<JsonObject> links = st.where("clientPatients", "_ClientID", clientId).stream()
                .filter(Views::active).map(l -> views.clientPatient(l, true)).collect(Collectors.toList());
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

    /** _Patient is null for an unknown id (the app shows "no patient"). */
    private JsonObject bio(Req r) {
        JsonObject patient = st.find("patients", "_PatientID", r.id("_PatientID"));
        JsonObject out = ok();
        out.add("_Patient", patient == null ? null : views.patient(patient));
        return out;
    }

    /** First load: a new patient, linked to the client as its admin (role A). */
    private JsonObject addBio(Req r) {
        long clientId = n(st.need("clients", "_ClientID", r.id("_ClientID"), "Client"), "_ClientID");
        if (r.str("_FirstName").isEmpty()) throw new ApiError("The first name is required");
        JsonObject patient = new JsonObject();
        for (String k : BIO_TEXT) patient.addProperty(k, r.str(k));
        patient.addProperty("_Email", "");
        patient.addProperty("_PatientPicture", "");
        patient.addProperty("_Latitude", "");
        patient.addProperty("_Longitude", "");
        patient.addProperty("_Radius", "");
        patient.addProperty("_ClockedIn", false);
        patient.addProperty("_isDeleted", false);
        patient.addProperty("_DateCreated", Store.nowStamp());
        st.insert("patients", "_PatientID", patient);
        try {
            setBio(patient, r);
        } catch (ApiError e) {
            st.delete("patients", patient);
            throw e;
        }
        JsonObject link = new JsonObject();
        link.addProperty("_ClientID", clientId);
        link.addProperty("_PatientID", n(patient, "_PatientID"));
        link.addProperty("_UserRole", "A");
        link.addProperty("_isActive", true);
        link.addProperty("_DateCreated", Store.nowStamp());
        st.insert("clientPatients", "_ClientPatientID", link);
        JsonObject out = ok();
        out.addProperty("_PatientID", n(patient, "_PatientID"));
        out.addProperty("_ClientPatientID", n(link, "_ClientPatientID"));
        return out;
    }

    private JsonObject updateBio(Req r) {
        JsonObject patient = st.need("patients", "_PatientID", r.id("_PatientID"), "Patient");
        setBio(patient, r);
        for (String k : BIO_TEXT) if (r.has(k)) patient.addProperty(k, r.str(k));
        return ok();
    }

    /** Ids, birth day, paralysis and medical conditions (_MedicalIDList / _DiagnosisDateList, paired by position). */
    private void setBio(JsonObject patient, Req r) {
        long patientId = n(patient, "_PatientID");
        List<String> ids = r.list("_MedicalIDList"), dates = r.list("_DiagnosisDateList");
        List<JsonObject> medical = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            if (ids.get(i).trim().isEmpty()) continue;
            JsonObject m = new JsonObject();
            m.addProperty("_PatientID", patientId);
            m.addProperty("_MedicalConditionID", n(st.need("medicalConditions", "_MedicalConditionID", Store.parseId(ids.get(i)), "Medical condition"), "_MedicalConditionID"));
            m.addProperty("_DiagnosisDate", i < dates.size() ? Store.day(dates.get(i)) : "");
            medical.add(m);
        }
        for (String k : BIO_IDS) if (r.has(k)) patient.addProperty(k, r.id(k));
        if (r.has("_DateOfBirth")) patient.addProperty("_DateOfBirth", Store.day(r.str("_DateOfBirth")));
        if (r.has("_isParalysed")) patient.addProperty("_isParalysed", r.flag("_isParalysed"));
        if (!r.has("_MedicalIDList")) return;
        st.all("patientMedical").removeIf(m -> n(m, "_PatientID") == patientId);
        medical.forEach(m -> st.insert("patientMedical", "_PatientMedicalConditionID", m));
    }

    private JsonObject updateImage(Req r) {
        st.need("patients", "_PatientID", r.id("_PatientID"), "Patient").addProperty("_PatientPicture", r.str("_PatientPicture"));
        return ok();
    }

    /** Centre and radius (metres) of the patient's area; GetDailySchedule hands them back. "null" clears. */
    private JsonObject updateGeoFence(Req r) {
        JsonObject patient = st.need("patients", "_PatientID", r.id("_PatientID"), "Patient");
        String lat = number(r.str("_Latitude")), lon = number(r.str("_Longitude"));
        boolean fence = !lat.isEmpty() && !lon.isEmpty() && r.id("_RadialDistance") > 0;
        if (r.has("_Address")) patient.addProperty("_Address", r.str("_Address"));
        patient.addProperty("_Latitude", fence ? lat : "");
        patient.addProperty("_Longitude", fence ? lon : "");
        patient.addProperty("_Radius", fence ? String.valueOf(r.id("_RadialDistance")) : "");
        return ok();
    }

    private static String number(String v) {
        try {
            Double.parseDouble(v);
            return v;
        } catch (NumberFormatException e) {
            return "";
        }
    }

    private JsonObject likesDislikes(Req r) {
        List<JsonObject> all = st.where("likesDislikes", "_PatientID", patientId(r));
        JsonObject out = ok();
        out.add("_List_LIKES", array(all.stream().filter(l -> b(l, "_isLike")).collect(Collectors.toList())));
        out.add("_List_DISLIKES", array(all.stream().filter(l -> !b(l, "_isLike")).collect(Collectors.toList())));
        return out;
    }

    private JsonObject setLikesDislikes(Req r) {
        long patientId = patientId(r);
        st.all("likesDislikes").removeIf(l -> n(l, "_PatientID") == patientId);
        for (String like : r.list("_LikesList")) addLike(patientId, like, true);
        for (String dislike : r.list("_DislikesList")) addLike(patientId, dislike, false);
        return ok();
    }

    private void addLike(long patientId, String text, boolean like) {
        if (text.trim().isEmpty()) return;
        JsonObject row = new JsonObject();
        row.addProperty("_PatientID", patientId);
        row.addProperty("_Description", text.trim());
        row.addProperty("_isLike", like);
        st.insert("likesDislikes", "_LikeDislikeID", row);
    }

    private JsonObject setProblemsSolutions(Req r) {
        long patientId = patientId(r);
        st.all("problemsSolutions").removeIf(p -> n(p, "_PatientID") == patientId);
        List<String> problems = r.list("_ProblemList"), solutions = r.list("_SolutionList");
        for (int i = 0; i < problems.size(); i++) {
            String solution = i < solutions.size() ? solutions.get(i).trim() : "";
            if (problems.get(i).trim().isEmpty() && solution.isEmpty()) continue;
            JsonObject row = new JsonObject();
            row.addProperty("_PatientID", patientId);
            row.addProperty("_ProblemDescription", problems.get(i).trim());
            row.addProperty("_SolutionDescription", solution);
            st.insert("problemsSolutions", "_PatientProblemSolutionID", row);
        }
        return ok();
    }

    private JsonObject careTypesAndServices(Req r) {
        long patientId = patientId(r);
        JsonObject out = ok();
        out.add("_List_CARETYPES", array(st.where("patientCareTypes", "_PatientID", patientId).stream().map(c -> {
            JsonObject v = c.deepCopy();
            v.add("_CareType", views.lookup("careTypes", "_CareTypeID", n(c, "_CareTypeID")));
            return v;
        }).collect(Collectors.toList())));
        out.add("_List_SERVICES", array(st.where("patientServices", "_PatientID", patientId).stream().map(c -> {
            JsonObject v = c.deepCopy();
            v.add("_Services", views.lookup("services", "_ServiceID", n(c, "_ServiceID")));
            return v;
        }).collect(Collectors.toList())));
        return out;
    }

    private JsonObject setCareTypesAndServices(Req r) {
        long patientId = patientId(r);
        replaceLinks(patientId, "patientCareTypes", "_PatientCareTypeID", "careTypes", "_CareTypeID", r.list("_CareTypeList"), "Care type");
        replaceLinks(patientId, "patientServices", "_PatientServiceID", "services", "_ServiceID", r.list("_ServicesList"), "Service");
        return ok();
    }

    private void replaceLinks(long patientId, String table, String idKey, String lookup, String lookupKey, List<String> ids, String what) {
        List<JsonObject> rows = new ArrayList<>();
        for (String id : ids) {
            if (id.trim().isEmpty()) continue;
            JsonObject row = new JsonObject();
            row.addProperty("_PatientID", patientId);
            row.addProperty(lookupKey, n(st.need(lookup, lookupKey, Store.parseId(id), what), lookupKey));
            rows.add(row);
        }
        st.all(table).removeIf(l -> n(l, "_PatientID") == patientId);
        rows.forEach(row -> st.insert(table, idKey, row));
    }

    /**
     * The chosen questions. Each item carries its options at item level (_Options) and a
     * _ChecklistQuestion without options: the app reads this path with two models that disagree
     * on the question's _Options.
     */
    private JsonObject checklist(Req r) {
        return okList("_List_PATIENTCHECKLIST", st.where("patientChecklist", "_PatientID", patientId(r)).stream().map(c -> {
            JsonObject v = c.deepCopy();
            v.addProperty("_isSelected", true);
            v.add("_ChecklistQuestion", views.question(n(c, "_QuestionID"), false));
            v.add("_Options", views.options(n(c, "_QuestionID")));
            return v;
        }).collect(Collectors.toList()));
    }

    /** _QuestionIDList and _MandatoryList, paired by position. */
    private JsonObject setChecklist(Req r) {
        long patientId = patientId(r);
        List<String> ids = r.list("_QuestionIDList"), mandatory = r.list("_MandatoryList");
        List<JsonObject> rows = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            if (ids.get(i).trim().isEmpty()) continue;
            JsonObject row = new JsonObject();
            row.addProperty("_PatientID", patientId);
            row.addProperty("_QuestionID", n(st.need("checklistQuestions", "_QuestionID", Store.parseId(ids.get(i)), "Question"), "_QuestionID"));
            row.addProperty("_isMandatory", i < mandatory.size() && mandatory.get(i).trim().equalsIgnoreCase("true"));
            rows.add(row);
        }
        st.all("patientChecklist").removeIf(c -> n(c, "_PatientID") == patientId);
        rows.forEach(row -> st.insert("patientChecklist", "_PatientChecklistID", row));
        return ok();
    }
}
