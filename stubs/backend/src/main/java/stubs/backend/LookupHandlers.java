// Part of the replacement backend for the app's tests and runs: the read-only lookup lists
// (genders, languages, phone codes, meals, moods...) under the paths each screen calls.
package stubs.backend;

import com.google.gson.JsonObject;
import stubs.backend.BackendServer.Handler;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stubs.backend.BackendServer.okList;
import static stubs.backend.Store.n;

final class LookupHandlers {

    private final Store st;
    private final Views views;

    LookupHandlers(Store st, Views views) {
        this.st = st;
        this.views = views;
    }

    void register(Map<String, Handler> routes) {
        routes.put("api/Patient/GetAllGenders", r -> okList("_List_GENDER", st.all("genders")));
        routes.put("api/Patient/GetAllLanguages", r -> okList("_List_LANGUAGES", st.all("languages")));
        routes.put("api/Patient/GetAllMobility", r -> okList("_List_MOBILITY", st.all("mobility")));
        routes.put("api/Patient/GetAllMedicalCondition", r -> okList("_List_CONDITION", st.all("medicalConditions")));
        routes.put("api/Patient/GetAllMedicationCategories", r -> okList("_List_MEDICATIONCATEGORIES", st.all("medicationCategories")));
        routes.put("api/Patient/GetAllQuestions", r -> okList("_List_ALLQUESTIONS", questions()));
        routes.put("api/UserSup/GetAllServices", r -> okList("_List_ALLSERVICES", st.all("services")));
        routes.put("api/UserSup/GetAllCareTypes", r -> okList("_List_ALLCARETYPES", st.all("careTypes")));
        routes.put("api/UserSup/GetCountryCode", r -> okList("_List_COUNTRYPHONECODE", phoneCodes()));
        routes.put("api/Contacts/GetCountryCode", r -> okList("_List_COUNTRYPHONECODE", phoneCodes()));
        routes.put("api/DailySchedule/GetAllPersonalCares", r -> okList("_List_PERSONALCARE", st.all("personalCares")));
        routes.put("api/MasterSchedule/GetAllPersonalCare", r -> okList("_List_PERSONALCARE", st.all("personalCares")));
        routes.put("api/DailySchedule/GetAllMeals", r -> okList("_List_MEALS", st.all("meals")));
        routes.put("api/MasterSchedule/GetAllMeals", r -> okList("_List_MEAL", st.all("meals")));
        routes.put("api/DailySchedule/GetAllActivities", r -> okList("_List_ACTIVITIES", st.all("activities")));
        routes.put("api/MasterSchedule/GetAllActivities", r -> okList("_List_ACTIVITIES", st.all("activities")));
        routes.put("api/DailyScheduleSup/GetAllMoods", r -> okList("_List_MOODS", st.all("moods")));
        routes.put("api/DailyScheduleSup/GetAllAilments", r -> okList("_List_AilmentS", st.all("ailments")));
    }

    private List<JsonObject> phoneCodes() {
        return st.all("countryPhoneCodes").stream().map(c -> views.phoneCode(n(c, "_CountryPhoneCodeID"))).collect(Collectors.toList());
    }

    private List<JsonObject> questions() {
        return st.all("checklistQuestions").stream().map(q -> views.question(n(q, "_QuestionID"), true)).collect(Collectors.toList());
    }
}
