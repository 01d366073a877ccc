/*
 * Runs each task type through the add form end to end: fill it in, submit, wait for the screen to
 * finish, then read the rows the backend store holds for that type and check their fields. Most
 * tests then hand the screen's result back to Activity_Main through todayShows and wait for the
 * Today page to list the new task, so the return path and the reload that follows are covered too.
 * The checked keys are the store's underscore-prefixed fields. _TaskTime is stored as zero-padded
 * "HH:mm", and _TaskDate is stored in the form that LocalDate.toString produces.
 */
package digital.storm.thryve_client_as_bb.feature_schedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Switch;

import com.google.gson.JsonObject;

import digital.storm.thryve_client_as_bb.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;
import java.util.List;

/**
 * Each test logs in afresh through openAddTask, so the page the result returns to is the one whose
 * add button was tapped.
 */
public class AddTaskTest extends AddTaskTestBase {

    /** Hands the closed screen's result back to Activity_Main, as the system does; the Today page then shows the text on count rows. */
    private void todayShows(Activity_Schedule_AddTask screen, String text, int count) {
        // This is the request Activity_Main made when it started the add screen; its intent is
        // needed to route the result back.
        ShadowActivity.IntentForResult request = shadowOf(main.get()).getNextStartedActivityForResult();
        // The screen's own result code and intent are delivered, so whatever the add screen set is
        // what Activity_Main acts on.
        shadowOf(main.get()).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Fragment_Schedule today = page(Fragment_Schedule.class);
        // An exact count catches duplicates as well as absences; for example, medication at two
        // times must show its text twice.
        waitUntil("the Today page to show " + text, () -> shown(today.getView(), text) == count);
    }

    @Test
    public void addsAnActivityAtATimeAndTodayShowsIt() {
        Activity_Schedule_AddTask screen = openAddTask();
        chooseType(screen, "Activity");
        choose(screen, R.id.LIN_Schedule_AddTask_ActivityType, "Reading");
        // setTime switches the time on before picking 15:05.
        setTime(screen, 15, 5);
        fill(screen, R.id.textInput_Schedule_AddTask_AdditionalInfo, "Large print");
        submitAndWaitForClose(screen);

        JsonObject row = onlyAdded("dailyLogs", "Activity");
        assertEquals("Reading", row.get("_Task").getAsString());
        // Hour 15 and minute 5 are stored zero-padded as 15:05.
        assertEquals("15:05", row.get("_TaskTime").getAsString());
        assertEquals("Large print", row.get("_AdditionalInfo").getAsString());
        // No date was picked, so the task falls on today.
        assertEquals(LocalDate.now().toString(), row.get("_TaskDate").getAsString());
        todayShows(screen, "Reading", 1);
    }

    @Test
    public void addsAnAppointmentOnAPickedDateAndTodayMovesToThatDay() {
        LocalDate day = LocalDate.now().plusDays(2);
        Activity_Schedule_AddTask screen = openAddTask();
        // The date is two days ahead, so the Today page must move to that day to show the new row.
        pickDate(screen, day);
        chooseType(screen, "Appointment");
        fill(screen, R.id.textInput_Schedule_AddTask_AppointmentWith, "Dr Jones");
        fill(screen, R.id.textInput_Schedule_AddTask_AppointmentLocation, "High St Surgery");
        fill(screen, R.id.textInput_Schedule_AddTask_AppointmentReason, "Check-up");
        // The time row is tapped directly, because an appointment requires a time.
        pickTime(screen.findViewById(R.id.LIN_Schedule_AddTask_Time), 9, 30);
        submitAndWaitForClose(screen);

        JsonObject row = onlyAdded("dailyLogs", "Appointment");
        assertEquals(day.toString(), row.get("_TaskDate").getAsString());
        assertEquals("09:30", row.get("_TaskTime").getAsString());
        assertEquals("Dr Jones", row.get("_AppointmentWith").getAsString());
        // The location field is stored under _AppointmentAddress.
        assertEquals("High St Surgery", row.get("_AppointmentAddress").getAsString());
        assertEquals("Check-up", row.get("_AppointmentReason").getAsString());
        // An appointment is listed by its who-field followed by "Appointment".
        todayShows(screen, "Dr Jones Appointment", 1);
    }

    @Test
    public void addsAnIncidentEarlierToday() {
        Activity_Schedule_AddTask screen = openAddTask();
        chooseType(screen, "Incident");
        // Midnight today is never later than now, so the incident passes the past-only rule
        // whenever the test runs.
        pickTime(screen.findViewById(R.id.LIN_Schedule_AddTask_Time), 0, 0);
        fill(screen, R.id.textInput_Schedule_AddTask_AdditionalInfo, "Slipped in the hall");
        submitAndWaitForClose(screen);

        JsonObject row = onlyAdded("dailyLogs", "Incident");
        assertEquals("00:00", row.get("_TaskTime").getAsString());
        assertEquals("Slipped in the hall", row.get("_AdditionalInfo").getAsString());
        todayShows(screen, "Slipped in the hall", 1);
    }

    @Test
    public void addsAnOtherMealWithoutATime() {
        Activity_Schedule_AddTask screen = openAddTask();
        chooseType(screen, "Meal");
        // Choosing Other makes additional info required; that text is also what the Today page
        // shows for the row.
        choose(screen, R.id.LIN_Schedule_AddTask_Meal, "Other");
        fill(screen, R.id.textInput_Schedule_AddTask_AdditionalInfo, "Picnic");
        submitAndWaitForClose(screen);

        JsonObject row = onlyAdded("dailyLogs", "Meal");
        assertEquals("Other", row.get("_Task").getAsString());
        // No time was set, so _TaskTime is stored as an empty string rather than left out.
        assertEquals("", row.get("_TaskTime").getAsString());
        todayShows(screen, "Picnic", 1);
    }

    @Test
    public void addsMedicationAtTwoTimes() {
        Activity_Schedule_AddTask screen = openAddTask();
        chooseType(screen, "Medication");
        choose(screen, R.id.LIN_Schedule_AddTask_Medication, "Donepezil 10 mg tablet");
        fill(screen, R.id.textInput_Schedule_AddTask_TimeslotDosage, "5 mg");
        fill(screen, R.id.textInput_Schedule_AddTask_AdditionalInfo, "With water");
        // Two times produce two rows that share the dosage, the medicine and the additional info.
        setMedicationTimes(screen, "07:15", "21:45");
        submitAndWaitForClose(screen);

        List<JsonObject> rows = added("dailyLogs", "Medication");
        assertEquals(2, rows.size());
        // The rows are stored in the order in which the times were given.
        assertEquals("07:15", rows.get(0).get("_TaskTime").getAsString());
        assertEquals("21:45", rows.get(1).get("_TaskTime").getAsString());
        assertEquals("5 mg", rows.get(0).get("_Dosage").getAsString());
        // The chosen medicine's id is copied into each row as _MedicationID.
        assertEquals(3, rows.get(0).get("_MedicationID").getAsLong());
        // Both rows carry "With water", so it is shown twice.
        todayShows(screen, "With water", 2);
    }

    @Test
    public void medicationTimesSwitchedOffAgainAreNotSent() {
        Activity_Schedule_AddTask screen = openAddTask();
        chooseType(screen, "Medication");
        choose(screen, R.id.LIN_Schedule_AddTask_Medication, "Donepezil 10 mg tablet");
        fill(screen, R.id.textInput_Schedule_AddTask_TimeslotDosage, "5 mg");
        setMedicationTimes(screen, "07:15", "21:45");
        ((Switch) screen.findViewById(R.id.TGL_Schedule_AddTask_SetTime)).setChecked(false);
        submitAndWaitForClose(screen);

        List<JsonObject> rows = added("dailyLogs", "Medication");
        assertEquals(1, rows.size());
        assertEquals("", rows.get(0).get("_TaskTime").getAsString());
    }

    @Test
    public void addsAMoodEvaluationForTomorrow() {
        LocalDate day = LocalDate.now().plusDays(1);
        Activity_Schedule_AddTask screen = openAddTask();
        pickDate(screen, day);
        chooseType(screen, "Mood Evaluation");
        // Tomorrow satisfies the rule that a mood evaluation must be in the future.
        fill(screen, R.id.textInput_Schedule_AddTask_AdditionalInfo, "After lunch");
        submitAndWaitForClose(screen);

        assertEquals(day.toString(), onlyAdded("dailyLogs", "Mood Evaluation").get("_TaskDate").getAsString());
        todayShows(screen, "After lunch", 1);
    }

    @Test
    public void addsASupportedChecklistForTomorrow() {
        LocalDate day = LocalDate.now().plusDays(1);
        Activity_Schedule_AddTask screen = openAddTask();
        pickDate(screen, day);
        chooseType(screen, "Supported Checklist");
        setTime(screen, 11, 0);
        fill(screen, R.id.textInput_Schedule_AddTask_AdditionalInfo, "Morning check");
        submitAndWaitForClose(screen);

        // A Supported Checklist is stored with _TaskType "Patient Checklist", so that is the type
        // searched for.
        JsonObject row = onlyAdded("dailyLogs", "Patient Checklist");
        assertEquals(day.toString(), row.get("_TaskDate").getAsString());
        assertEquals("11:00", row.get("_TaskTime").getAsString());
        todayShows(screen, "Morning check", 1);
    }

    @Test
    public void addsPersonalCare() {
        Activity_Schedule_AddTask screen = openAddTask();
        chooseType(screen, "Personal Care");
        choose(screen, R.id.LIN_Schedule_AddTask_PersonalCare, "Shower");
        submitAndWaitForClose(screen);

        // Personal care needs only the chosen item; no time or extra info is given.
        assertEquals("Shower", onlyAdded("dailyLogs", "Personal Care").get("_Task").getAsString());
        todayShows(screen, "Shower", 1);
    }
}
