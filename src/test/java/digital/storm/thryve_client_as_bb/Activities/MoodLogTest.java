/*
 * Drives the mood log screen end to end. The first two tests call openMoodLog first: it clocks in
 * and returns the loaded screen for today's Mood Evaluation. They then add entries one at a time
 * with addMood, submit from the menu and read the stored moodLogs rows for that day's log. Entries
 * are expected in the store only after submit, not after each add. The third test instead opens
 * the view screen for a seeded day and looks for moods already stored there.
 */
package digital.storm.thryve_client_as_bb.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.feature_schedule.ScheduleTestBase;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

/** A Mood Evaluation task: logging moods (Activity_Schedule_Action_MoodLog) and viewing them. */
public class MoodLogTest extends ScheduleTestBase {

    @Test
    public void yesOnAMoodEvaluationLogsSeveralMoodsInOneSubmit() {
        Activity_Schedule_Action_MoodLog mood = openMoodLog();
        // The day's log ID is read before anything is submitted, so the stored rows can later be
        // filtered to this task's entries alone.
        long dailyLogId = log("Mood Evaluation", today()).get("_DailyLogID").getAsLong();

        // Nothing chosen: both fields say so; nothing added, and an empty submit is refused.
        mood.findViewById(R.id.BTN_Schedule_Action_MoodLog_AddMoodLog).performClick();
        assertEquals("Time is required", error(mood, R.id.textInput_Schedule_Action_MoodLog_Time));
        assertEquals("Mood is required", error(mood, R.id.textInput_Schedule_Action_MoodLog_Mood));
        clickMenu(mood, R.id.action_Submit);
        assertEquals("Please add a mood log.", latestToast());

        // Picks the list items at index 0 and 2, with an empty note and with a text note; the
        // assertion below expects them stored as mood IDs 1 and 3.
        addMood(mood, 0, "");
        addMood(mood, 2, "Missed a call");
        assertNotNull(row(mood, R.id.TBL_Schedule_Action_MoodLog_MoodLogList, "Missed a call"));
        // Adding only fills the on-screen table; the store stays empty for this log until submit.
        assertTrue(storedRows("moodLogs", "_DailyLogID", dailyLogId).isEmpty());

        clickMenu(mood, R.id.action_Submit);
        // Submit finishes the activity once the save completes, so isFinishing marks the point
        // where the rows can be read.
        waitUntil("the moods stored", mood::isFinishing);
        List<JsonObject> logs = storedRows("moodLogs", "_DailyLogID", dailyLogId);
        assertEquals(List.of(1L, 3L), logs.stream().map(l -> l.get("_MoodID").getAsLong()).collect(Collectors.toList()));
        // addMood sets the time picker to 0:00, so the stored time is today's date followed by
        // T00:00:00.
        assertEquals(today() + "T00:00:00", logs.get(1).get("_TimeOfMood").getAsString());
        assertEquals("Missed a call", logs.get(1).get("_AdditionalInfo").getAsString());
        // After a successful submit the day's log for this task is expected to carry status "C".
        assertEquals("C", log("Mood Evaluation", today()).get("_Status").getAsString());
    }

    @Test
    public void aHashInAMoodsNoteStaysWithThatMood() {
        Activity_Schedule_Action_MoodLog mood = openMoodLog();
        long dailyLogId = log("Mood Evaluation", today()).get("_DailyLogID").getAsLong();
        addMood(mood, 0, "Call #2");
        addMood(mood, 2, "Missed a call");
        clickMenu(mood, R.id.action_Submit);
        waitUntil("the moods stored", mood::isFinishing);
        List<JsonObject> logs = storedRows("moodLogs", "_DailyLogID", dailyLogId);
        // The "#" in the first note is expected back as the word "hash", while the second row's
        // note is unchanged, so each note stays on its own row.
        assertEquals("Call hash2", logs.get(0).get("_AdditionalInfo").getAsString());
        assertEquals("Missed a call", logs.get(1).get("_AdditionalInfo").getAsString());
    }

    @Test
    public void showsACompletedMoodEvaluation() {
        openDay();
        // Opens the seeded day rather than today, so the view shows moods that are already stored
        // instead of ones logged in this test.
        pickDay(SEED_DAY, "In the garden");
        // The task's mood icon opens the view screen; openMoodLog uses the yes icon, which opens
        // the logging screen instead.
        tap(task("Mood Evaluation"), R.id.Img_Btn_Schedule_Task_Mood);
        Activity_Schedule_View_MoodEvaluation view = follow(main, Activity_Schedule_View_MoodEvaluation.class);
        // The rows load asynchronously, so one is waited for and the other is then checked
        // directly.
        waitUntil("the logged moods", () -> row(view, R.id.RV_ViewMoodLog, "Calm") != null);
        assertNotNull(row(view, R.id.RV_ViewMoodLog, "Listening to music"));
    }

    /** Clocks in and taps yes on today's Mood Evaluation; the mood log, loaded. */
    private Activity_Schedule_Action_MoodLog openMoodLog() {
        openDay();
        clockedIn(true);
        tap(task("Mood Evaluation"), R.id.Img_Btn_Schedule_Task_Yes);
        Activity_Schedule_Action_MoodLog mood = follow(main, Activity_Schedule_Action_MoodLog.class);
        // LL_Content becoming shown is the signal that the mood list has loaded.
        waitUntil("the moods", () -> mood.findViewById(R.id.LL_Content).isShown());
        return mood;
    }

    /** Picks the mood at `index` of the list, midnight today, and adds the entry. */
    private static void addMood(Activity_Schedule_Action_MoodLog mood, int index, String info) {
        click(mood, R.id.LIN_Schedule_Action_MoodLog_Mood);
        // Selects item `index` in the dialog that the mood field's click opens.
        pickInLatestAlertDialog(index);
        pickTime(mood.findViewById(R.id.LIN_Schedule_Action_MoodLog_Time), 0, 0);
        ((TextInputLayout) mood.findViewById(R.id.textInput_Schedule_Action_MoodLog_AdditionalInfo)).getEditText().setText(info);
        mood.findViewById(R.id.BTN_Schedule_Action_MoodLog_AddMoodLog).performClick();
        // Lets the add click's work finish before the next entry or the submit.
        idle();
    }
}
