/*
 * Checks that the add-task form refuses invalid input. Each test opens the form through the base
 * class's login-and-tap path, fills only part of it, submits, and reads the inline field error or
 * toast that results. submitRefused waits half a second after submitting, so that an empty search
 * of the store reflects a refusal and not a save still in progress. Two tests then correct the
 * input on the same screen and submit again, showing that a refusal leaves the form usable.
 */
package digital.storm.thryve_client_as_bb.feature_schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import digital.storm.thryve_client_as_bb.R;

import org.junit.Test;

import java.time.LocalDate;

/** The add-task screen's checks: each shows its message and sends nothing. */
public class AddTaskRulesTest extends AddTaskTestBase {

    /** Submits and checks that the screen stays open with nothing stored. */
    private static void submitRefused(Activity_Schedule_AddTask screen, String type) {
        submit(screen);
        // Waiting half a second gives an accepted submit time to reach the store before the store
        // is checked for new rows.
        idleFor(500);
        // An accepted submit closes the screen, so a screen still not finishing is the visible
        // sign of a refusal.
        assertFalse(screen.isFinishing());
        assertTrue(added("dailyLogs", type).isEmpty());
    }

    @Test
    public void aTaskTypeIsRequired() {
        Activity_Schedule_AddTask screen = openAddTask();
        // No type is chosen and nothing is filled in before submitting.
        submit(screen);
        assertEquals("Task type is required", error(screen, R.id.textInput_Schedule_AddTask_TaskTypeError));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void anOtherActivityNeedsAdditionalInfo() {
        Activity_Schedule_AddTask screen = openAddTask();
        chooseType(screen, "Activity");
        // With Other as the activity, the additional-info field becomes required; it is left empty
        // here.
        choose(screen, R.id.LIN_Schedule_AddTask_ActivityType, "Other");
        submitRefused(screen, "Activity");
        assertEquals("Additional information is required", error(screen, R.id.textInput_Schedule_AddTask_AdditionalInfo));
    }

    @Test
    public void anAppointmentNeedsWhoWhereWhyAndATime() {
        Activity_Schedule_AddTask screen = openAddTask();
        chooseType(screen, "Appointment");
        // Only the type is set, so a single submit must flag who, location and time together.
        submitRefused(screen, "Appointment");
        assertEquals("Appointment with is required", error(screen, R.id.textInput_Schedule_AddTask_AppointmentWith));
        assertEquals("Appointment location is required", error(screen, R.id.textInput_Schedule_AddTask_AppointmentLocation));
        assertEquals("Time is required", error(screen, R.id.textInput_Schedule_AddTask_TimeError));
    }

    @Test
    public void anEmptyMedicationTimeRowIsFlaggedUntilRemoved() {
        Activity_Schedule_AddTask screen = openAddTask();
        chooseType(screen, "Medication");
        choose(screen, R.id.LIN_Schedule_AddTask_Medication, "Donepezil 10 mg tablet");
        // One row gets 10:00, and the tap on the times section below adds a second row that is
        // left without a time.
        setMedicationTimes(screen, "10:00");
        click(screen, R.id.LIN_Schedule_AddTask_Section_MedicationTimes);
        submitRefused(screen, "Medication");
        RecyclerView rows = screen.findViewById(R.id.TBL_Schedule_AddTask_MedicationTimes);
        // Child 1 is the row added by the tap, and child 0 is the 10:00 row, which must carry no
        // error.
        View empty = rows.getChildAt(1);
        assertEquals("Please select a time", error(empty, R.id.textInput_Schedule_AddTask_MedicationTimeRow_Error));
        assertNull(error(rows.getChildAt(0), R.id.textInput_Schedule_AddTask_MedicationTimeRow_Error));

        // Removing the empty row leaves only 10:00, so the same screen now saves exactly one
        // Medication row.
        empty.findViewById(R.id.BTN_Schedule_AddTask_MedicationTimeRow_Remove).performClick();
        submitAndWaitForClose(screen);
        assertEquals("10:00", onlyAdded("dailyLogs", "Medication").get("_TaskTime").getAsString());
    }

    @Test
    public void anIncidentCannotBeInTheFuture() {
        Activity_Schedule_AddTask screen = openAddTask();
        // Tomorrow is picked and everything else the incident needs is filled in, so the date is
        // the only reason left for a refusal.
        pickDate(screen, LocalDate.now().plusDays(1));
        chooseType(screen, "Incident");
        pickTime(screen.findViewById(R.id.LIN_Schedule_AddTask_Time), 12, 0);
        fill(screen, R.id.textInput_Schedule_AddTask_AdditionalInfo, "Fall");
        submitRefused(screen, "Incident");
        assertEquals("An incident can only be added for a past date", error(screen, R.id.textInput_Schedule_Action_AddTask_Date));
    }

    @Test
    public void aTaskMoreThanADayBackIsRefused() {
        Activity_Schedule_AddTask screen = openAddTask();
        // Two days back is beyond the 24-hour limit; this refusal comes as a toast, not as a field
        // error.
        pickDate(screen, LocalDate.now().minusDays(2));
        chooseType(screen, "Personal Care");
        choose(screen, R.id.LIN_Schedule_AddTask_PersonalCare, "Bath");
        submitRefused(screen, "Personal Care");
        assertEquals("It is not possible to add a task for more than 24 hours back", latestToast());
    }

    /** A refused mood evaluation's date message goes with its type, so another type can still be added. */
    @Test
    public void aMoodEvaluationCannotBeInThePastAndAnotherTypeThenGoesThrough() {
        Activity_Schedule_AddTask screen = openAddTask();
        // Yesterday breaks the mood-evaluation rule but is within the 24-hour window for other
        // types.
        pickDate(screen, LocalDate.now().minusDays(1));
        chooseType(screen, "Mood Evaluation");
        submitRefused(screen, "Mood Evaluation");
        assertEquals("A mood evaluation can only be added for a future date", error(screen, R.id.textInput_Schedule_Action_AddTask_Date));

        // The date picked earlier is kept when the type changes, as the stored _TaskDate shows.
        chooseType(screen, "Meal");
        choose(screen, R.id.LIN_Schedule_AddTask_Meal, "Dinner");
        submitAndWaitForClose(screen);
        assertEquals(LocalDate.now().minusDays(1).toString(), onlyAdded("dailyLogs", "Meal").get("_TaskDate").getAsString());
    }
}
