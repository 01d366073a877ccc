// Part of the replacement backend for the app's tests and runs: stored rows turned into the
// nested objects the app's models read, shared by several controllers.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;

import static stubs.backend.Store.b;
import static stubs.backend.Store.dayStamp;
import static stubs.backend.Store.n;
import static stubs.backend.Store.s;

/**
 * Back references (a patient inside its own medical condition, a daily log inside its comment...)
 * are never filled in, so no answer holds a cycle.
 */
final class Views {

    private final Store st;

    Views(Store st) {
        this.st = st;
    }

    /** A copy of a lookup row (gender, language, meal...), or null when the id is unknown. */
    JsonObject lookup(String table, String idKey, long id) {
        JsonObject row = st.find(table, idKey, id);
        return row == null ? null : row.deepCopy();
    }

    /** MDL_CountryPhoneCode with its _Country. */
    JsonObject phoneCode(long id) {
        JsonObject code = lookup("countryPhoneCodes", "_CountryPhoneCodeID", id);
        if (code != null) code.add("_Country", lookup("countries", "_CountryID", n(code, "_CountryID")));
        return code;
    }

    /** MDL_Medication with its category name. */
    JsonObject medication(long id) {
        JsonObject med = lookup("medications", "_MedicationID", id);
        if (med != null) {
            med.addProperty("_MedicationCategory", s(st.find("medicationCategories", "_MedicationCategoryID", n(med, "_MedicationCategoryID")), "_MedicationCategory1"));
        }
        return med;
    }

    /** MDL_Patient with gender, language, mobility, phone code and medical conditions. */
    JsonObject patient(JsonObject row) {
        JsonObject p = row.deepCopy();
        p.addProperty("_Fullname", (s(row, "_FirstName") + " " + s(row, "_Surname")).trim());
        p.addProperty("_DateOfBirth", dayStamp(s(row, "_DateOfBirth")));
        p.add("_Gender", lookup("genders", "_GenderID", n(row, "_GenderID")));
        p.add("_Language", lookup("languages", "_LanguageID", n(row, "_LanguageID")));
        p.add("_Mobility", lookup("mobility", "_MobilityID", n(row, "_MobilityID")));
        p.add("_CountryPhoneCode", phoneCode(n(row, "_PhoneCodeID")));
        JsonArray medical = new JsonArray();
        for (JsonObject m : st.where("patientMedical", "_PatientID", n(row, "_PatientID"))) {
            JsonObject v = m.deepCopy();
            v.addProperty("_DiagnosisDate", dayStamp(s(m, "_DiagnosisDate")));
            v.add("_MedicalCondition", lookup("medicalConditions", "_MedicalConditionID", n(m, "_MedicalConditionID")));
            medical.add(v);
        }
        p.add("_PatientMedical", medical);
        return p;
    }

    /** MDL_ClientRecord, without the password hash and other secrets. */
    JsonObject client(JsonObject row) {
        JsonObject c = row.deepCopy();
        c.remove("_HashPassword");
        c.remove("_PasswordToken");
        c.remove("_InvitePassword");
        c.addProperty("_Fullname", (s(row, "_FirstName") + " " + s(row, "_Surname")).trim());
        c.add("_CountryPhoneCode", phoneCode(n(row, "_MobilePhoneCodeID")));
        c.add("_CountryPhoneCode1", phoneCode(n(row, "_LandlinePhoneCodeID")));
        return c;
    }

    /**
     * MDL_ClientPatients (with its _Patient) or MDL_PatientUser (with its _Client): a client's
     * link to a patient, with its role flags.
     */
    JsonObject clientPatient(JsonObject link, boolean withPatient) {
        JsonObject v = link.deepCopy();
        String role = s(link, "_UserRole");
        v.addProperty("_isAdmin", role.equals("A"));
        v.addProperty("_isEdit", role.equals("A") || role.equals("E"));
        if (withPatient) v.add("_Patient", patient(st.find("patients", "_PatientID", n(link, "_PatientID"))));
        else v.add("_Client", client(st.find("clients", "_ClientID", n(link, "_ClientID"))));
        return v;
    }

    /** A checklist question's options (MDL_ChecklistOption), in display order. */
    JsonArray options(long questionId) {
        JsonArray a = new JsonArray();
        st.where("checklistOptions", "_QuestionID", questionId).stream()
                .sorted(Comparator.comparingLong(o -> n(o, "_DisplayOrder"))).forEach(a::add);
        return a;
    }

    /** MDL_ChecklistQuestion(_v2); its _Options only when asked, since the two models read it differently. */
    JsonObject question(long questionId, boolean withOptions) {
        JsonObject q = lookup("checklistQuestions", "_QuestionID", questionId);
        if (q != null && withOptions) q.add("_Options", options(questionId));
        return q;
    }

    /** MDL_CallCenter / MDL_Helpline: the help line shown with the contacts. */
    JsonObject helpline() {
        JsonObject h = st.all("callCentres").get(0).deepCopy();
        h.addProperty("_isSuccess", true);
        h.add("_CountryPhoneCode", phoneCode(n(h, "_CallCentrePhoneCodeID")));
        return h;
    }

    /** MDL_SupporterRecord with gender, country, phone code and languages. */
    JsonObject supporter(JsonObject row) {
        JsonObject v = row.deepCopy();
        v.remove("_HashPassword");
        v.addProperty("_Fullname", (s(row, "_FirstName") + " " + s(row, "_Surname")).trim());
        v.addProperty("_DateOfBirth", dayStamp(s(row, "_DateOfBirth")));
        v.add("_Gender", lookup("genders", "_GenderID", n(row, "_GenderID")));
        v.add("_Country", lookup("countries", "_CountryID", n(row, "_CountryID")));
        v.add("_CountryPhoneCode", phoneCode(n(row, "_PhoneCodeID")));
        JsonArray languages = new JsonArray();
        for (JsonObject l : st.where("supporterLanguages", "_SupporterID", n(row, "_SupporterID"))) {
            JsonObject lv = l.deepCopy();
            lv.add("_Language", lookup("languages", "_LanguageID", n(l, "_LanguageID")));
            languages.add(lv);
        }
        v.add("_SupporterLanguages", languages);
        return v;
    }

    static boolean active(JsonObject row) {
        return b(row, "_isActive");
    }
}
