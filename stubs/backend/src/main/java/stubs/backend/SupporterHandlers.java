// Part of the replacement backend for the app's tests and runs: api/Supporter/* (the patient's
// supporters: search, profile, experience, the service link, invitations, reviews).
package stubs.backend;

import com.google.gson.JsonObject;
import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Handler;
import stubs.backend.BackendServer.Req;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stubs.backend.BackendServer.array;
import static stubs.backend.BackendServer.ok;
import static stubs.backend.BackendServer.okList;
import static stubs.backend.Store.n;
import static stubs.backend.Store.s;

/** A supporter is tied to a patient by a supporterPatients row (_SupporterPatientID). */
final class SupporterHandlers {

    private final Store st;
    private final Views views;

    SupporterHandlers(Store st, Views views) {
        this.st = st;
        this.views = views;
    }

    void register(Map<String, Handler> routes) {
        routes.put("api/Supporter/GetSupportersByPatientID", this::byPatient);
        routes.put("api/Supporter/GetSupportersByInputString", this::search);
        routes.put("api/Supporter/GetSupporterBio", this::bio);
        routes.put("api/Supporter/GetSupporterExperience", this::experience);
        routes.put("api/Supporter/GetSupporterService", this::service);
        routes.put("api/Supporter/UpdateSupporterPatient", this::updateService);
        routes.put("api/Supporter/InviteSupporter", this::invite);
    }

    private JsonObject supporter(Req r) {
        return st.need("supporters", "_SupporterID", r.id("_SupporterID"), "Supporter");
    }

    /** MDL_SupporterPatients without its back references (_Patient, _Supporter), days as the app reads them. */
    private JsonObject link(JsonObject row) {
        JsonObject v = row.deepCopy();
        v.addProperty("_StartDate", Store.dayStamp(s(row, "_StartDate")));
        v.addProperty("_EndDate", Store.dayStamp(s(row, "_EndDate")));
        return v;
    }

    /** The patient's active supporter links (accepted or still invited), each with its _Supporter. */
    private JsonObject byPatient(Req r) {
        long patientId = n(st.need("patients", "_PatientID", r.id("_PatientID"), "Patient"), "_PatientID");
        return okList("_List_PATIENTSUPPORTERS", st.where("supporterPatients", "_PatientID", patientId).stream().filter(Views::active).map(l -> {
            JsonObject v = link(l);
            v.add("_Supporter", views.supporter(st.find("supporters", "_SupporterID", n(l, "_SupporterID"))));
            return v;
        }).collect(Collectors.toList()));
    }

    /** Active supporters whose name or e-mail holds the (URL-encoded) text. */
    private JsonObject search(Req r) {
        String text = URLDecoder.decode(r.str("_InputString"), StandardCharsets.UTF_8).trim().toLowerCase();
        return okList("_List_SUPPORTERS", st.all("supporters").stream().filter(Views::active)
                .filter(x -> (s(x, "_FirstName") + " " + s(x, "_Surname") + " " + s(x, "_PreferredName") + " " + s(x, "_Email")).toLowerCase().contains(text))
                .map(views::supporter).collect(Collectors.toList()));
    }

    private JsonObject bio(Req r) {
        JsonObject out = ok();
        out.add("_Supporter", views.supporter(supporter(r)));
        return out;
    }

    private JsonObject experience(Req r) {
        JsonObject supporter = supporter(r);
        long id = n(supporter, "_SupporterID");
        JsonObject out = ok();
        out.addProperty("_About", s(supporter, "_About"));
        out.add("_List_QUALIFICATIONS", array(st.where("supporterQualifications", "_SupporterID", id).stream().map(q -> {
            JsonObject v = q.deepCopy();
            v.addProperty("_DateCompleted", Store.dayStamp(s(q, "_DateCompleted")));
            v.add("_Qualification", views.lookup("qualifications", "_QualificationID", n(q, "_QualificationID")));
            return v;
        }).collect(Collectors.toList())));
        out.add("_List_CARETYPES", array(st.where("supporterCareTypes", "_SupporterID", id).stream().map(c -> {
            JsonObject v = c.deepCopy();
            v.add("_CareType", views.lookup("careTypes", "_CareTypeID", n(c, "_CareTypeID")));
            return v;
        }).collect(Collectors.toList())));
        out.add("_List_SERVICES", array(st.where("supporterServices", "_SupporterID", id).stream().map(c -> {
            JsonObject v = c.deepCopy();
            v.add("_Service", views.lookup("services", "_ServiceID", n(c, "_ServiceID")));
            return v;
        }).collect(Collectors.toList())));
        return out;
    }

    private JsonObject activeLink(long supporterId, long patientId) {
        return st.where("supporterPatients", "_PatientID", patientId).stream()
                .filter(l -> n(l, "_SupporterID") == supporterId && Views.active(l)).findFirst().orElse(null);
    }

    private JsonObject service(Req r) {
        JsonObject row = activeLink(n(supporter(r), "_SupporterID"), r.id("_PatientID"));
        if (row == null) throw new ApiError("This supporter does not support the patient");
        JsonObject out = ok();
        out.add("_SupporterService", link(row));
        return out;
    }

    /** Service days ("" = none), rating 0-5 and review. */
    private JsonObject updateService(Req r) {
        JsonObject row = st.need("supporterPatients", "_SupporterPatientID", r.id("_SupporterPatientID"), "Supporter service");
        String start = Store.day(r.str("_StartDate")), end = Store.day(r.str("_EndDate"));
        long rating = r.id("_ReviewRating");
        if (!start.isEmpty() && !end.isEmpty() && end.compareTo(start) < 0) throw new ApiError("End date must be after start date.");
        if (rating < 0 || rating > 5) throw new ApiError("The rating is 0 to 5 stars");
        row.addProperty("_StartDate", start);
        row.addProperty("_EndDate", end);
        row.addProperty("_ReviewRating", rating);
        row.addProperty("_Review", r.str("_Review"));
        return ok();
    }

    /**
     * Links the e-mail's supporter to the patient, creating an invited supporter when new. Stands
     * in for the invitation e-mail by printing it.
     */
    private JsonObject invite(Req r) {
        long patientId = n(st.need("patients", "_PatientID", r.id("_PatientID"), "Patient"), "_PatientID");
        String email = r.str("_Email");
        if (email.isEmpty() || r.str("_Firstname").isEmpty()) throw new ApiError("A name and an e-mail are required");
        JsonObject supporter = st.all("supporters").stream().filter(x -> s(x, "_Email").equalsIgnoreCase(email)).findFirst().orElse(null);
        if (supporter == null) {
            supporter = new JsonObject();
            for (String k : List.of("_PreferredName", "_MobileNumber", "_DateOfBirth", "_IDNumber", "_Address", "_About", "_ProfileImage")) {
                supporter.addProperty(k, "");
            }
            supporter.addProperty("_FirstName", r.str("_Firstname"));
            supporter.addProperty("_Surname", r.str("_Surname"));
            supporter.addProperty("_Email", email);
            supporter.addProperty("_isInvited", true);
            supporter.addProperty("_isActive", true);
            supporter.addProperty("_DateCreated", Store.nowStamp());
            st.insert("supporters", "_SupporterID", supporter);
        }
        if (activeLink(n(supporter, "_SupporterID"), patientId) != null) throw new ApiError("This supporter already supports the patient");
        JsonObject link = new JsonObject();
        link.addProperty("_SupporterID", n(supporter, "_SupporterID"));
        link.addProperty("_PatientID", patientId);
        link.addProperty("_StartDate", Store.day(r.str("_StartDate")));
        link.addProperty("_EndDate", "");
        link.addProperty("_ReviewRating", 0);
        link.addProperty("_Review", "");
        link.addProperty("_CanUpdateSchedule", true);
        link.addProperty("_isAccepted", false);
        link.addProperty("_isActive", true);
        link.addProperty("_Last_Clock_Value", "Out");
        link.addProperty("_InvitedBy", r.id("_ClientID"));
        st.insert("supporterPatients", "_SupporterPatientID", link);
        System.out.println("Supporter invitation sent to " + email);
        return ok();
    }
}
