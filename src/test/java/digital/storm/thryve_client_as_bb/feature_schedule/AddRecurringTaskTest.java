/*
 * Adds recurring tasks of every type through Activity_Schedule_AddRecurringTask. It checks both
 * the stored masterTasks rows and how many rows the Master and Today pages show for each. Each
 * test opens the screen from the Master page with Activity_Main paused behind it and fills the
 * form with AddTaskTestBase helpers. It then turns on Daily or Weekly, submits and waits for the
 * screen to close. pagesShow then resumes main and counts matching rows, first on the Master page
 * and then on the Today page. The weekly days come from the current date, so the Today counts
 * depend on TODAY against TOMORROW.
 */
package digital.storm.thryve_client_as_bb.feature_schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import digital.storm.thryve_client_as_bb.R;

import org.junit.Test;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.List;
import java.util.Locale;

public class AddRecurringTaskTest extends AddTaskTestBase {

    /**
     * Full English day names, such as "Monday", the same form the tests compare against the stored
     * _DayOfWeek.
     */
    private static final String TODAY = LocalDate.now().getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
    /**
     * TOMORROW always differs from TODAY, so a task set only for TOMORROW must be absent from the
     * Today page.
     */
    private static final String TOMORROW = LocalDate.now().plusDays(1).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);

    /** Opens Activity_Schedule_AddRecurringTask from the Master page's add button; Activity_Main pauses behind it. */
    private Activity_Schedule_AddRecurringTask openAddRecurring() {
        main = logInAsCarerKeepingMain();
        // The add button used next belongs to the Master page, so that page is selected before
        // tapping it.
        showPage(1);
        Activity_Schedule_AddRecurringTask screen = tapAdd(page(MasterScheduleFragment.class), Activity_Schedule_AddRecurringTask.class);
        // Pauses main as it would be behind the new screen; pagesShow resumes it before reading
        // the pages, in that order.
        main.pause();
        return screen;
    }

    /** Taps the Schedule tab's page tab: 0 Today, 1 Master. */
    private void showPage(int index) {
        ((TabLayout) main.get().findViewById(R.id.scheduleTabLayout)).getTabAt(index).select();
        // Lets the tab change and the page switch finish before a page is looked up.
        idle();
    }

    private static void daily(Activity_Schedule_AddRecurringTask screen) {
        ((Switch) screen.findViewById(R.id.TGL_Schedule_AddTask_Daily_Switch)).setChecked(true);
    }

    private static void weekly(Activity_Schedule_AddRecurringTask screen, String... days) {
        ((Switch) screen.findViewById(R.id.TGL_Schedule_AddTask_Weekly_Switch)).setChecked(true);
        // Turns on the Weekly switch before choosing days, then picks the given day names from the
        // days button's list.
        choose(screen, R.id.LIN_Schedule_AddTask_Weekly_Days_Button, days);
    }

    /** Back on Activity_Main: the Master page lists the text on masterRows rows, the Today page on todayRows. */
    private void pagesShow(String text, int masterRows, int todayRows) {
        main.resume();
        MasterScheduleFragment master = page(MasterScheduleFragment.class);
        // The count must match exactly, so a duplicated row or a missing row both fail.
        waitUntil("the Master page to list " + text, () -> shown(master.getView(), text) == masterRows);
        // The Today page is checked only after switching to tab 0, since page looks up the
        // fragment that page shows.
        showPage(0);
        Fragment_Schedule today = page(Fragment_Schedule.class);
        waitUntil("the Today page to show " + text, () -> shown(today.getView(), text) == todayRows);
    }

    @Test
    public void addsADailyActivityThatTodayShows() {
        Activity_Schedule_AddRecurringTask screen = openAddRecurring();
        chooseType(screen, "Activity");
        choose(screen, R.id.LIN_Schedule_AddTask_ActivityType, "Exercise");
        setTime(screen, 7, 45);
        fill(screen, R.id.textInput_Schedule_AddTask_AdditionalInfo, "Stretches");
        daily(screen);
        submitAndWaitForClose(screen);

        JsonObject row = onlyAdded("masterTasks", "Activity");
        assertEquals("Exercise", row.get("_Task").getAsString());
        // The time picked as 7 and 45 is stored as zero-padded "07:45".
        assertEquals("07:45", row.get("_TaskTime").getAsString());
        assertTrue(row.get("_isDaily").getAsBoolean());
        pagesShow("Stretches", 1, 1);
    }

    @Test
    public void addsAWeeklyAppointmentShownOnTodayOnlyOnItsDays() {
        Activity_Schedule_AddRecurringTask screen = openAddRecurring();
        chooseType(screen, "Appointment");
        fill(screen, R.id.textInput_Schedule_AddTask_AppointmentWith, "Physio");
        fill(screen, R.id.textInput_Schedule_AddTask_AppointmentLocation, "Clinic");
        fill(screen, R.id.textInput_Schedule_AddTask_AppointmentReason, "Knee");
        pickTime(screen.findViewById(R.id.LIN_Schedule_AddTask_Time), 14, 0);
        // Weekly on TOMORROW only, so the Master page lists it once and the Today page not at all.
        weekly(screen, TOMORROW);
        submitAndWaitForClose(screen);

        JsonObject row = onlyAdded("masterTasks", "Appointment");
        assertFalse(row.get("_isDaily").getAsBoolean());
        assertEquals(TOMORROW, row.get("_DayOfWeek").getAsString());
        assertEquals("Physio", row.get("_AppointmentWith").getAsString());
        // Appointments are listed by the appointment-with text followed by "Appointment".
        pagesShow("Physio Appointment", 1, 0);
    }

    @Test
    public void addsADailyMealWithoutATime() {
        Activity_Schedule_AddRecurringTask screen = openAddRecurring();
        chooseType(screen, "Meal");
        choose(screen, R.id.LIN_Schedule_AddTask_Meal, "Lunch");
        fill(screen, R.id.textInput_Schedule_AddTask_AdditionalInfo, "Soup");
        daily(screen);
        submitAndWaitForClose(screen);

        // A meal added without a time is stored with an empty _TaskTime, not a missing field.
        assertEquals("", onlyAdded("masterTasks", "Meal").get("_TaskTime").getAsString());
        pagesShow("Soup", 1, 1);
    }

    @Test
    public void addsWeeklyMedicationOnTwoDaysAtTwoTimes() {
        Activity_Schedule_AddRecurringTask screen = openAddRecurring();
        chooseType(screen, "Medication");
        choose(screen, R.id.LIN_Schedule_AddTask_Medication, "Donepezil 10 mg tablet");
        // Two times on two days makes 2 × 2 = 4 stored rows, one for each day and time pair.
        setMedicationTimes(screen, "08:30", "19:30");
        weekly(screen, TODAY, TOMORROW);
        submitAndWaitForClose(screen);

        List<JsonObject> rows = added("masterTasks", "Medication");
        assertEquals(4, rows.size());
        assertEquals(2, rows.stream().filter(r -> r.get("_DayOfWeek").getAsString().equals(TODAY)).count());
        // Each day and each time accounts for two of the four rows. The Master page then lists 4 +
        // 1 seeded = 5 rows. The Today page lists TODAY's two new times plus the seeded daily one,
        // so 3 rows.
        assertEquals(2, rows.stream().filter(r -> r.get("_TaskTime").getAsString().equals("19:30")).count());
        // The seeded daily Donepezil task is the other row each page shows.
        pagesShow("Donepezil 10 mg tablet", 5, 3);
    }

    @Test
    public void addsADailyMoodEvaluation() {
        Activity_Schedule_AddRecurringTask screen = openAddRecurring();
        chooseType(screen, "Mood Evaluation");
        fill(screen, R.id.textInput_Schedule_AddTask_AdditionalInfo, "Before bed");
        daily(screen);
        submitAndWaitForClose(screen);

        assertTrue(onlyAdded("masterTasks", "Mood Evaluation").get("_isDaily").getAsBoolean());
        pagesShow("Before bed", 1, 1);
    }

    @Test
    public void addsAWeeklySupportedChecklist() {
        Activity_Schedule_AddRecurringTask screen = openAddRecurring();
        chooseType(screen, "Supported Checklist");
        fill(screen, R.id.textInput_Schedule_AddTask_AdditionalInfo, "Weekly review");
        weekly(screen, TODAY);
        submitAndWaitForClose(screen);

        // The type chosen as "Supported Checklist" is stored with the task type "Patient
        // Checklist".
        assertEquals(TODAY, onlyAdded("masterTasks", "Patient Checklist").get("_DayOfWeek").getAsString());
        pagesShow("Weekly review", 1, 1);
    }

    @Test
    public void addsADailyPersonalCare() {
        Activity_Schedule_AddRecurringTask screen = openAddRecurring();
        chooseType(screen, "Personal Care");
        choose(screen, R.id.LIN_Schedule_AddTask_PersonalCare, "Hair care");
        daily(screen);
        submitAndWaitForClose(screen);

        assertEquals("Hair care", onlyAdded("masterTasks", "Personal Care").get("_Task").getAsString());
        pagesShow("Hair care", 1, 1);
    }

    @Test
    public void dailyOrWeeklyIsRequiredAndWeeklyNeedsADay() {
        Activity_Schedule_AddRecurringTask screen = openAddRecurring();
        chooseType(screen, "Mood Evaluation");
        // Neither Daily nor Weekly is on, so submitting only shows a toast.
        submit(screen);
        assertEquals("Please indicate whether this is a weekly or daily task.", latestToast());

        ((Switch) screen.findViewById(R.id.TGL_Schedule_AddTask_Weekly_Switch)).setChecked(true);
        // Weekly is on but no day has been chosen, so a second toast asks for a day.
        submit(screen);
        assertEquals("Please select at least one day for the weekly task.", latestToast());
        // Waits 500 ms so that a delayed close or save would have happened. Then the screen is
        // still open and no Mood Evaluation row was added.
        idleFor(500);
        assertFalse(screen.isFinishing());
        assertTrue(added("masterTasks", "Mood Evaluation").isEmpty());
    }
}
