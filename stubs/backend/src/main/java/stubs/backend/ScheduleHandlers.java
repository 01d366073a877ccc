// Part of the replacement backend for the app's tests and runs: the day's schedule and the master
// (recurring) schedule: api/DailySchedule/*, api/DailyScheduleSup/*, api/MasterSchedule/*.
package stubs.backend;

import com.google.gson.JsonObject;
import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Handler;
import stubs.backend.BackendServer.Req;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import static stubs.backend.BackendServer.array;
import static stubs.backend.BackendServer.ok;
import static stubs.backend.BackendServer.okList;
import static stubs.backend.Store.b;
import static stubs.backend.Store.n;
import static stubs.backend.Store.s;

/**
 * Every row of a day is a dailyLogs row (_DailyLogID) of one _TaskType. A day's schedule is the
 * tasks added for that day plus one occurrence of each master task due that day (daily ones every
 * day, weekly ones on their _DayOfWeek, from the day they were made); the occurrence is stored as
 * a dailyLogs row with its _MasterScheduleID the first time the day is asked for, so it can be
 * actioned, commented and deleted like any task. Planned task types (PLANNED) make the
 * "Scheduled" list and can be actioned (_Status "" pending, "C" done, "I" not done); recorded
 * events (Incident, Note, Clock, Multimedia-*) make the "Unscheduled" list. Ailments are rows of
 * type "Ailment" that last from their _TaskDate until _DateEnded.
 */
final class ScheduleHandlers {

    static final List<String> PLANNED = List.of("Activity", "Meal", "Personal Care", "Appointment", "Medication", "Mood Evaluation", "Patient Checklist");
    private static final DateTimeFormatter HHMM = DateTimeFormatter.ofPattern("HH:mm");

    private final Store st;
    private final Views views;

    ScheduleHandlers(Store st, Views views) {
        this.st = st;
        this.views = views;
    }

    void register(Map<String, Handler> routes) {
        routes.put("api/DailySchedule/GetDailySchedule", this::day);
        routes.put("api/DailySchedule/AddActivity", r -> addDaily(r, "Activity"));
        routes.put("api/DailySchedule/AddMeal", r -> addDaily(r, "Meal"));
        routes.put("api/DailySchedule/AddPersonalCare", r -> addDaily(r, "Personal Care"));
        routes.put("api/DailySchedule/AddAppointment", r -> addDaily(r, "Appointment"));
        routes.put("api/DailySchedule/AddMedication", r -> addDaily(r, "Medication"));
        routes.put("api/DailySchedule/AddMoodEvaluation", r -> addDaily(r, "Mood Evaluation"));
        routes.put("api/DailySchedule/AddPatientChecklist", r -> addDaily(r, "Patient Checklist"));
        routes.put("api/DailySchedule/AddIncident", r -> addDaily(r, "Incident"));
        routes.put("api/MasterSchedule/AddActivity", r -> addMaster(r, "Activity"));
        routes.put("api/MasterSchedule/AddMeal", r -> addMaster(r, "Meal"));
        routes.put("api/MasterSchedule/AddPersonalCare", r -> addMaster(r, "Personal Care"));
        routes.put("api/MasterSchedule/AddAppointment", r -> addMaster(r, "Appointment"));
        routes.put("api/MasterSchedule/AddMedication", r -> addMaster(r, "Medication"));
        routes.put("api/MasterSchedule/AddMoodEvaluation", r -> addMaster(r, "Mood Evaluation"));
        routes.put("api/MasterSchedule/AddPatientChecklist", r -> addMaster(r, "Patient Checklist"));
        routes.put("api/DailySchedule/DeleteDailyScheduleTask", this::deleteTask);
        routes.put("api/DailySchedule/AddAilment", this::addAilment);
        routes.put("api/DailyScheduleSup/RemoveAilment", this::removeAilment);
        routes.put("api/DailyScheduleSup/MarkComplete", this::markComplete);
        routes.put("api/DailyScheduleSup/MarkInComplete", this::markIncomplete);
        routes.put("api/DailyScheduleSup/AddComment", r -> {
            if (r.str("_Comment").isEmpty()) throw new ApiError("A comment is required");
            addComment(log(r), r);
            return ok();
        });
        routes.put("api/DailyScheduleSup/CreateMoodLog", this::createMoodLog);
        routes.put("api/DailySchedule/GetMoodLog", this::moodLog);
        routes.put("api/DailyScheduleSup/CreateChecklistLog", this::createChecklistLog);
        routes.put("api/DailySchedule/GetCheckListLog", this::checklistLog);
        routes.put("api/DailyScheduleSup/AddNote", this::addNote);
        routes.put("api/DailyScheduleSup/ClockInOut", this::clockInOut);
        routes.put("api/MasterSchedule/GetMasterSchedule", this::master);
        routes.put("api/MasterSchedule/DeleteMasterScheduleTask", this::deleteMaster);
    }

    // ---- adding tasks ----

    private long patientId(Req r) {
        return n(st.need("patients", "_PatientID", r.id("_PatientID"), "Patient"), "_PatientID");
    }

    /** The fields a task of this type has, daily or master: _Task (what the row shows) and the ids behind it. */
    private JsonObject task(Req r, String type) {
        JsonObject t = new JsonObject();
        t.addProperty("_PatientID", patientId(r));
        t.addProperty("_TaskType", type);
        t.addProperty("_AdditionalInfo", r.str("_AdditionalInfo"));
        switch (type) {
            case "Activity": named(t, r, "activities", "_ActivityID", "_Activity1", "Activity"); break;
            case "Meal": named(t, r, "meals", "_MealID", "_Meal1", "Meal"); break;
            case "Personal Care": named(t, r, "personalCares", "_PersonalCareID", "_PersonalCare1", "Personal care"); break;
            case "Medication":
                JsonObject med = st.need("medications", "_MedicationID", r.id("_MedicationID"), "Medication");
                t.addProperty("_MedicationID", n(med, "_MedicationID"));
                t.addProperty("_Dosage", r.str("_Dosage"));
                t.addProperty("_Task", s(med, "_Description"));
                break;
            case "Appointment":
                for (String k : List.of("_AppointmentWith", "_AppointmentAddress", "_AppointmentReason")) t.addProperty(k, r.str(k));
                t.addProperty("_Task", type);
                break;
            default: t.addProperty("_Task", type);
        }
        return t;
    }

    private void named(JsonObject t, Req r, String table, String idKey, String nameKey, String what) {
        JsonObject item = st.need(table, idKey, r.id(idKey), what);
        t.addProperty(idKey, n(item, idKey));
        t.addProperty("_Task", s(item, nameKey));
    }

    /** "H:mm" or "HH:mm" as "HH:mm"; "" for no time. */
    private static String time(String sent) {
        if (sent.trim().isEmpty()) return "";
        try {
            return LocalTime.parse(sent.trim(), DateTimeFormatter.ofPattern("H:mm")).format(HHMM);
        } catch (RuntimeException e) {
            throw new ApiError("Not a time: " + sent);
        }
    }

    /** Medication takes one task per entry of _TimesList; the others one at _TaskTime. */
    private static List<String> times(Req r, String type) {
        List<String> times = type.equals("Medication") ? r.list("_TimesList") : new ArrayList<>(List.of(r.str("_TaskTime")));
        if (times.isEmpty()) times.add("");
        return times.stream().map(ScheduleHandlers::time).distinct().collect(Collectors.toList());
    }

    private JsonObject addDaily(Req r, String type) {
        String date = Store.day(r.str("_TaskDate"));
        if (date.isEmpty()) throw new ApiError("A task date is required");
        for (String time : times(r, type)) {
            JsonObject row = task(r, type);
            row.addProperty("_TaskDate", date);
            row.addProperty("_TaskTime", time);
            insertLog(row, 0);
        }
        return ok();
    }

    private JsonObject insertLog(JsonObject row, long masterId) {
        row.addProperty("_MasterScheduleID", masterId);
        row.addProperty("_Status", "");
        row.addProperty("_DateActioned", "");
        row.addProperty("_isDeleted", false);
        row.addProperty("_DateCreated", Store.nowStamp());
        return st.insert("dailyLogs", "_DailyLogID", row);
    }

    /** A recorded event (note, clock, photo...) on today's schedule at the current time. */
    JsonObject addEvent(long patientId, String type, String task, String info) {
        JsonObject row = new JsonObject();
        row.addProperty("_PatientID", patientId);
        row.addProperty("_TaskType", type);
        row.addProperty("_Task", task);
        row.addProperty("_AdditionalInfo", info);
        row.addProperty("_TaskDate", Store.today());
        row.addProperty("_TaskTime", Store.now().format(HHMM));
        return insertLog(row, 0);
    }

    /** One master row per (day, time): _isDaily with _DayOfWeek "", or each day of _DaysList ("Monday#Thursday"). */
    private JsonObject addMaster(Req r, String type) {
        boolean daily = r.flag("_isDaily");
        List<String> days = new ArrayList<>();
        if (daily) days.add("");
        for (String d : daily ? List.<String>of() : r.list("_DaysList")) {
            if (d.trim().isEmpty()) continue;
            try {
                days.add(dayName(DayOfWeek.valueOf(d.trim().toUpperCase())));
            } catch (IllegalArgumentException e) {
                throw new ApiError("Not a day of the week: " + d);
            }
        }
        if (days.isEmpty()) throw new ApiError("Choose the days of the task");
        for (String day : days) {
            for (String time : times(r, type)) {
                JsonObject row = task(r, type);
                row.addProperty("_isDaily", daily);
                row.addProperty("_DayOfWeek", day);
                row.addProperty("_TaskTime", time);
                row.addProperty("_isDeleted", false);
                row.addProperty("_DateCreated", Store.nowStamp());
                st.insert("masterTasks", "_MasterScheduleID", row);
            }
        }
        return ok();
    }

    private static String dayName(DayOfWeek d) {
        return d.getDisplayName(TextStyle.FULL, Locale.ENGLISH);
    }

    // ---- the day ----

    /** Stores the occurrences of the patient's master tasks due on the day that are not stored yet. */
    private void materialise(long patientId, String date) {
        String dayName = dayName(LocalDate.parse(date).getDayOfWeek());
        for (JsonObject m : st.where("masterTasks", "_PatientID", patientId)) {
            if (b(m, "_isDeleted") || Store.day(s(m, "_DateCreated")).compareTo(date) > 0) continue;
            if (!b(m, "_isDaily") && !s(m, "_DayOfWeek").equals(dayName)) continue;
            long masterId = n(m, "_MasterScheduleID");
            if (st.where("dailyLogs", "_MasterScheduleID", masterId).stream().anyMatch(d -> s(d, "_TaskDate").equals(date))) continue;
            JsonObject row = m.deepCopy();
            for (String k : List.of("_MasterScheduleID", "_isDaily", "_DayOfWeek", "_DateCreated")) row.remove(k);
            row.addProperty("_TaskDate", date);
            insertLog(row, masterId);
        }
    }

    private List<JsonObject> logsOf(long patientId, String date) {
        materialise(patientId, date);
        return st.where("dailyLogs", "_PatientID", patientId).stream()
                .filter(d -> s(d, "_TaskDate").equals(date) && !b(d, "_isDeleted") && !s(d, "_TaskType").equals("Ailment"))
                .sorted(Comparator.comparing((JsonObject d) -> s(d, "_TaskTime").isEmpty() ? "99:99" : s(d, "_TaskTime")).thenComparing(d -> n(d, "_DailyLogID")))
                .collect(Collectors.toList());
    }

    private JsonObject day(Req r) {
        JsonObject patient = st.need("patients", "_PatientID", r.id("_PatientID"), "Patient");
        long patientId = n(patient, "_PatientID");
        String date = Store.day(r.str("_LogDate"));
        if (date.isEmpty()) throw new ApiError("A day is required");
        List<JsonObject> rows = logsOf(patientId, date);
        JsonObject out = ok();
        out.add("_List_SCHEDULEDTASKS", array(rows.stream().filter(d -> PLANNED.contains(s(d, "_TaskType"))).map(this::dailyView).collect(Collectors.toList())));
        out.add("_List_UNSCHEDULEDTASKS", array(rows.stream().filter(d -> !PLANNED.contains(s(d, "_TaskType"))).map(this::dailyView).collect(Collectors.toList())));
        out.add("_List_AILMENTS", array(st.where("dailyLogs", "_PatientID", patientId).stream()
                .filter(d -> s(d, "_TaskType").equals("Ailment") && !b(d, "_isDeleted") && s(d, "_TaskDate").compareTo(date) <= 0
                        && (s(d, "_DateEnded").isEmpty() || date.compareTo(s(d, "_DateEnded")) < 0))
                .map(d -> {
                    JsonObject a = new JsonObject();
                    a.addProperty("_DailyLogID", String.valueOf(n(d, "_DailyLogID")));
                    a.addProperty("_TaskType", "Ailment");
                    a.addProperty("_Task", s(d, "_Task"));
                    a.addProperty("_Status", "");
                    a.addProperty("_AdditionalInfo", s(d, "_AdditionalInfo"));
                    a.addProperty("_isStopAilment", s(d, "_DateEnded").isEmpty());
                    return a;
                }).collect(Collectors.toList())));
        out.addProperty("_Latitude", s(patient, "_Latitude"));
        out.addProperty("_Longitude", s(patient, "_Longitude"));
        out.addProperty("_Radius", s(patient, "_Radius"));
        return out;
    }

    /** MDL_DailySchedule: the stored row plus what the app computes nothing of itself. */
    private JsonObject dailyView(JsonObject d) {
        JsonObject v = d.deepCopy();
        long id = n(d, "_DailyLogID");
        String type = s(d, "_TaskType"), status = s(d, "_Status"), time = s(d, "_TaskTime");
        for (String k : List.of("_Task", "_AdditionalInfo", "_TaskTime", "_Status", "_DateActioned", "_WarningMsg")) v.addProperty(k, s(d, k));
        v.addProperty("_TaskDate", Store.dayStamp(s(d, "_TaskDate")));
        LocalDateTime at = LocalDate.parse(s(d, "_TaskDate")).atTime(time.isEmpty() ? LocalTime.MIDNIGHT : LocalTime.parse(time));
        v.addProperty("_has24hrsPassed", at.plusHours(24).isBefore(Store.now()));
        v.addProperty("_isActionable", PLANNED.contains(type));
        v.addProperty("_isDeletable", PLANNED.contains(type) && status.isEmpty());
        v.addProperty("_isApproved", true);
        v.addProperty("_isWarning", b(d, "_isWarning"));
        v.addProperty("_ChecklistLogExist", !st.where("checklistLogs", "_DailyLogID", id).isEmpty());
        v.addProperty("_MoodLogExist", !st.where("moodLogs", "_DailyLogID", id).isEmpty());
        if (type.equals("Appointment")) {
            JsonObject a = new JsonObject();
            a.addProperty("_AppointmentLogID", id);
            a.addProperty("_DailyLogID", id);
            for (String k : List.of("_AppointmentWith", "_AppointmentAddress", "_AppointmentReason", "_AdditionalInfo")) a.addProperty(k, s(d, k));
            v.add("_AppointmentLog", a);
        }
        if (type.equals("Medication")) {
            JsonObject m = new JsonObject();
            m.addProperty("_DailyMedicationID", id);
            m.addProperty("_DailyLogID", id);
            m.addProperty("_MedicationID", n(d, "_MedicationID"));
            m.addProperty("_Dosage", s(d, "_Dosage"));
            m.addProperty("_AdditionalInfo", s(d, "_AdditionalInfo"));
            m.add("_Medication", views.medication(n(d, "_MedicationID")));
            v.add("_DailyMedication", m);
        }
        v.add("_CommentLogList", array(st.where("commentLogs", "_DailyLogID", id)));
        return v;
    }

    /** The daily log named by _DailyLogID. */
    private JsonObject log(Req r) {
        JsonObject d = st.need("dailyLogs", "_DailyLogID", r.id("_DailyLogID"), "Task");
        if (b(d, "_isDeleted")) throw new ApiError("Task not found");
        return d;
    }

    private JsonObject plannedLog(Req r) {
        JsonObject d = log(r);
        if (!PLANNED.contains(s(d, "_TaskType"))) throw new ApiError("This task can't be actioned");
        return d;
    }

    private void setStatus(JsonObject d, String status) {
        d.addProperty("_Status", status);
        d.addProperty("_DateActioned", Store.nowStamp());
    }

    private void addComment(JsonObject d, Req r) {
        JsonObject c = new JsonObject();
        c.addProperty("_DailyLogID", n(d, "_DailyLogID"));
        c.addProperty("_SupporterFirstName", r.str("_SupporterFirstName"));
        c.addProperty("_Comment", r.str("_Comment"));
        c.addProperty("_CommentDateTime", Store.nowStamp());
        st.insert("commentLogs", "_CommentLogID", c);
    }

    private JsonObject markComplete(Req r) {
        setStatus(plannedLog(r), "C");
        return ok();
    }

    /** Not done; the reason (_Comment) is kept as a comment of the task. */
    private JsonObject markIncomplete(Req r) {
        JsonObject d = plannedLog(r);
        setStatus(d, "I");
        if (!r.str("_Comment").isEmpty()) addComment(d, r);
        return ok();
    }

    /** _DailyLogID, or (_DailyLogID -1) the occurrence of _MasterScheduleID on _DateToDelete. */
    private JsonObject deleteTask(Req r) {
        if (r.id("_DailyLogID") > 0) {
            log(r).addProperty("_isDeleted", true);
            return ok();
        }
        JsonObject m = st.need("masterTasks", "_MasterScheduleID", r.id("_MasterScheduleID"), "Task");
        String date = Store.day(r.str("_DateToDelete"));
        if (date.isEmpty()) throw new ApiError("A day is required");
        materialise(n(m, "_PatientID"), date);
        st.where("dailyLogs", "_MasterScheduleID", n(m, "_MasterScheduleID")).stream()
                .filter(d -> s(d, "_TaskDate").equals(date)).forEach(d -> d.addProperty("_isDeleted", true));
        return ok();
    }

    // ---- mood and checklist logs ----

    /** Parallel lists: _MoodIDList, _DateTimeList ("yyyy-MM-ddTHH:mm"), _AdditionalInfoList. Completes the task. */
    private JsonObject createMoodLog(Req r) {
        JsonObject d = plannedLog(r);
        List<String> moods = r.list("_MoodIDList"), times = r.list("_DateTimeList"), infos = r.list("_AdditionalInfoList");
        if (moods.isEmpty()) throw new ApiError("Add at least one mood");
        List<JsonObject> logs = new ArrayList<>();
        for (int i = 0; i < moods.size(); i++) {
            JsonObject m = new JsonObject();
            m.addProperty("_DailyLogID", n(d, "_DailyLogID"));
            m.addProperty("_MoodID", n(st.need("moods", "_MoodID", Store.parseId(moods.get(i)), "Mood"), "_MoodID"));
            String at = i < times.size() ? times.get(i).trim() : "";
            m.addProperty("_TimeOfMood", at.length() == 16 ? at + ":00" : at);
            m.addProperty("_AdditionalInfo", i < infos.size() ? infos.get(i).trim() : "");
            logs.add(m);
        }
        logs.forEach(m -> st.insert("moodLogs", "_MoodLogID", m));
        setStatus(d, "C");
        return ok();
    }

    private JsonObject moodLog(Req r) {
        return okList("_List_MOODS", st.where("moodLogs", "_DailyLogID", n(log(r), "_DailyLogID")).stream().map(m -> {
            JsonObject v = m.deepCopy();
            v.add("_Mood", views.lookup("moods", "_MoodID", n(m, "_MoodID")));
            return v;
        }).collect(Collectors.toList()));
    }

    /**
     * _AnswerList "questionID@value#..." with _AnswerTypeList letters: S single line, P paragraph,
     * N number, T time, B yes/no, O option ids (comma-joined). The patient's checklist questions
     * left unanswered are logged as not answered. Replaces an earlier log of the task; completes it.
     */
    private JsonObject createChecklistLog(Req r) {
        JsonObject d = plannedLog(r);
        long dailyId = n(d, "_DailyLogID");
        List<String> answers = r.list("_AnswerList"), types = r.list("_AnswerTypeList");
        List<JsonObject> logs = new ArrayList<>();
        List<List<Long>> selected = new ArrayList<>();
        for (int i = 0; i < answers.size(); i++) {
            int at = answers.get(i).indexOf('@');
            long questionId = n(st.need("checklistQuestions", "_QuestionID", Store.parseId(at < 0 ? "" : answers.get(i).substring(0, at)), "Question"), "_QuestionID");
            String value = answers.get(i).substring(at + 1), type = i < types.size() ? types.get(i).trim() : "";
            JsonObject log = checklistRow(dailyId, questionId, true);
            List<Long> options = new ArrayList<>();
            switch (type) {
                case "S": log.addProperty("_SingleLineInput", value); break;
                case "P": log.addProperty("_MultiLineInput", value); break;
                case "N": log.addProperty("_NumberInput", value); break;
                case "T": log.addProperty("_TimeInput", value); break;
                case "B": log.addProperty("_isTrueInput", value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes")); break;
                case "O":
                    log.addProperty("_isOptions", true);
                    for (String o : value.split(",")) options.add(n(st.need("checklistOptions", "_OptionID", Store.parseId(o), "Option"), "_OptionID"));
                    break;
                default: throw new ApiError("Unknown answer type: " + type);
            }
            logs.add(log);
            selected.add(options);
        }
        for (JsonObject c : st.where("patientChecklist", "_PatientID", n(d, "_PatientID"))) {
            if (logs.stream().noneMatch(l -> n(l, "_QuestionID") == n(c, "_QuestionID"))) {
                logs.add(checklistRow(dailyId, n(c, "_QuestionID"), false));
                selected.add(List.of());
            }
        }
        for (JsonObject old : st.where("checklistLogs", "_DailyLogID", dailyId)) {
            st.all("checklistOptionsSelected").removeIf(o -> n(o, "_ChecklistLogID") == n(old, "_ChecklistLogID"));
            st.delete("checklistLogs", old);
        }
        for (int i = 0; i < logs.size(); i++) {
            long logId = n(st.insert("checklistLogs", "_ChecklistLogID", logs.get(i)), "_ChecklistLogID");
            for (long option : selected.get(i)) {
                JsonObject o = new JsonObject();
                o.addProperty("_ChecklistLogID", logId);
                o.addProperty("_OptionID", option);
                st.insert("checklistOptionsSelected", "_ChecklistSelectedID", o);
            }
        }
        setStatus(d, "C");
        return ok();
    }

    private static JsonObject checklistRow(long dailyId, long questionId, boolean answered) {
        JsonObject log = new JsonObject();
        log.addProperty("_DailyLogID", dailyId);
        log.addProperty("_QuestionID", questionId);
        log.addProperty("_isAnswered", answered);
        log.addProperty("_isOptions", false);
        for (String k : List.of("_SingleLineInput", "_MultiLineInput", "_NumberInput", "_TimeInput")) log.addProperty(k, "");
        log.addProperty("_isTrueInput", false);
        log.addProperty("_DateCreated", Store.nowStamp());
        return log;
    }

    /** MDL_ChecklistLog items with their question and selected options. */
    private JsonObject checklistLog(Req r) {
        return okList("_List_CHECKLISTLOG", st.where("checklistLogs", "_DailyLogID", n(log(r), "_DailyLogID")).stream().map(c -> {
            JsonObject v = c.deepCopy();
            v.add("_ChecklistQuestion", views.question(n(c, "_QuestionID"), false));
            v.add("_ChecklistOptionsSelected", array(st.where("checklistOptionsSelected", "_ChecklistLogID", n(c, "_ChecklistLogID")).stream().map(o -> {
                JsonObject ov = o.deepCopy();
                ov.add("_ChecklistOption", views.lookup("checklistOptions", "_OptionID", n(o, "_OptionID")));
                return ov;
            }).collect(Collectors.toList())));
            return v;
        }).collect(Collectors.toList()));
    }

    // ---- events ----

    private JsonObject addNote(Req r) {
        if (r.str("_Note").isEmpty()) throw new ApiError("A note is required");
        addEvent(patientId(r), "Note", ("Note by " + r.str("_FirstName")).trim(), r.str("_Note"));
        return ok();
    }

    private JsonObject addAilment(Req r) {
        JsonObject ailment = st.need("ailments", "_AilmentID", r.id("_AilmentID"), "Ailment");
        String started = Store.day(r.str("_DateStarted"));
        JsonObject row = new JsonObject();
        row.addProperty("_PatientID", patientId(r));
        row.addProperty("_TaskType", "Ailment");
        row.addProperty("_Task", s(ailment, "_Ailment1"));
        row.addProperty("_AilmentID", n(ailment, "_AilmentID"));
        row.addProperty("_AdditionalInfo", r.str("_AdditionalInfo"));
        row.addProperty("_TaskDate", started.isEmpty() ? Store.today() : started);
        row.addProperty("_TaskTime", "");
        row.addProperty("_DateEnded", "");
        insertLog(row, 0);
        return ok();
    }

    /** Ends the ailment today: it no longer shows from today on. */
    private JsonObject removeAilment(Req r) {
        JsonObject d = log(r);
        if (!s(d, "_TaskType").equals("Ailment")) throw new ApiError("Ailment not found");
        if (s(d, "_DateEnded").isEmpty()) d.addProperty("_DateEnded", Store.today());
        return ok();
    }

    /**
     * Clock in, or clock out. Clocking out is refused (_isStopClockOut) while today's planned
     * tasks due by now are still pending; they are listed. _OutZoneInM (metres outside the
     * patient's area) puts a warning on the clock row.
     */
    private JsonObject clockInOut(Req r) {
        JsonObject patient = st.need("patients", "_PatientID", r.id("_PatientID"), "Patient");
        long patientId = n(patient, "_PatientID");
        boolean in = r.flag("_isClockIn");
        JsonObject out = ok();
        String now = Store.now().format(HHMM);
        List<JsonObject> unactioned = in ? List.of() : logsOf(patientId, Store.today()).stream()
                .filter(d -> PLANNED.contains(s(d, "_TaskType")) && s(d, "_Status").isEmpty() && s(d, "_TaskTime").compareTo(now) <= 0)
                .map(d -> {
                    JsonObject u = new JsonObject();
                    u.addProperty("_Task", s(d, "_Task"));
                    u.addProperty("_TaskDate", Store.dayStamp(s(d, "_TaskDate")));
                    u.addProperty("_TaskTime", s(d, "_TaskTime"));
                    return u;
                }).collect(Collectors.toList());
        out.addProperty("_isStopClockOut", !unactioned.isEmpty());
        out.add("_UnactionedTaskList", array(unactioned));
        if (!unactioned.isEmpty()) return out;
        patient.addProperty("_ClockedIn", in);
        String who = r.str("_SupporterFirstName");
        JsonObject row = addEvent(patientId, "Clock", (who + (in ? " clocked in at " : " clocked out at ") + now).trim(), "");
        long metres = r.id("_OutZoneInM");
        if (metres > 0) {
            row.addProperty("_isWarning", true);
            row.addProperty("_WarningMsg", "Clocked " + (in ? "in " : "out ") + metres + " m outside the patient's area");
        }
        return out;
    }

    // ---- master schedule ----

    private JsonObject master(Req r) {
        List<JsonObject> tasks = st.where("masterTasks", "_PatientID", patientId(r)).stream().filter(m -> !b(m, "_isDeleted"))
                .map(this::masterView)
                .sorted(Comparator.comparing((JsonObject m) -> n(m, "_DisplayOrder")).thenComparing(m -> s(m, "_TaskTime").isEmpty() ? "99:99" : s(m, "_TaskTime")))
                .collect(Collectors.toList());
        JsonObject out = ok();
        out.add("_List_DAILYTASKS", array(tasks.stream().filter(m -> b(m, "_isDaily")).collect(Collectors.toList())));
        out.add("_List_WEEKLYTASKS", array(tasks.stream().filter(m -> !b(m, "_isDaily")).collect(Collectors.toList())));
        return out;
    }

    /** MDL_MasterTask; _DisplayOrder is the day of the week (1 Monday .. 7 Sunday), 0 for daily tasks. */
    private JsonObject masterView(JsonObject m) {
        JsonObject v = m.deepCopy();
        long id = n(m, "_MasterScheduleID");
        for (String k : List.of("_Task", "_AdditionalInfo", "_TaskTime", "_DayOfWeek")) v.addProperty(k, s(m, k));
        v.addProperty("_DisplayOrder", b(m, "_isDaily") ? 0 : DayOfWeek.valueOf(s(m, "_DayOfWeek").toUpperCase()).getValue());
        if (s(m, "_TaskType").equals("Appointment")) {
            JsonObject a = new JsonObject();
            a.addProperty("_MasterAppointmentID", id);
            a.addProperty("_MasterScheduleID", id);
            for (String k : List.of("_AppointmentWith", "_AppointmentAddress", "_AppointmentReason", "_AdditionalInfo")) a.addProperty(k, s(m, k));
            v.add("_MasterAppointment", a);
        }
        if (s(m, "_TaskType").equals("Medication")) {
            JsonObject med = new JsonObject();
            med.addProperty("_MasterMedicationID", id);
            med.addProperty("_MasterScheduleID", id);
            med.addProperty("_MedicationID", n(m, "_MedicationID"));
            med.addProperty("_Dosage", s(m, "_Dosage"));
            med.addProperty("_AdditionalInfo", s(m, "_AdditionalInfo"));
            med.add("_Medication", views.medication(n(m, "_MedicationID")));
            v.add("_MasterMedication", med);
        }
        return v;
    }

    /** Ends the master task; its occurrences still pending from today on go with it, the past stays. */
    private JsonObject deleteMaster(Req r) {
        JsonObject m = st.need("masterTasks", "_MasterScheduleID", r.id("_MasterScheduleID"), "Task");
        m.addProperty("_isDeleted", true);
        st.where("dailyLogs", "_MasterScheduleID", n(m, "_MasterScheduleID")).stream()
                .filter(d -> s(d, "_TaskDate").compareTo(Store.today()) >= 0 && s(d, "_Status").isEmpty())
                .forEach(d -> d.addProperty("_isDeleted", true));
        return ok();
    }
}
