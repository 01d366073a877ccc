/*
 * Robolectric tests of a checklist task on the day's schedule. openChecklist clocks in, taps yes
 * on the checklist task and waits for the question rows; choose clicks a radio option by its
 * label. The first test checks that an unanswered mandatory question blocks the submit. It then
 * checks that a full submit stores one log per question, the chosen option and a finished status.
 * The second test marks the daily log deleted so the backend refuses the submit. The third opens
 * the view of an already completed checklist.
 */
package digital.storm.thryve_client_as_bb.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.feature_schedule.ScheduleTestBase;

import org.junit.Test;

import java.util.List;

/** A Patient Checklist task: filling it in (Activity_Schedule_Action_CheckListLog) and viewing it. */
public class ChecklistLogTest extends ScheduleTestBase {

    /**
     * Question rows are looked up by their text inside this table.
     */
    private static final int QUESTIONS = R.id.TBL_Schedule_Action_Checklist_Questions;

    @Test
    public void yesOnAPatientChecklistFillsItIn() {
        Activity_Schedule_Action_CheckListLog checklist = openChecklist();
        // The daily log's id is read first so that stored checklist rows can be matched to today's
        // task.
        long dailyLogId = log("Patient Checklist", today()).get("_DailyLogID").getAsLong();

        // The mandatory question left open: its row says so and nothing is stored.
        clickMenu(checklist, R.id.action_Submit);
        waitUntil("the error", () -> row(checklist, QUESTIONS, "Answer is required") != null);
        // An empty result shows that the refused submit stored nothing for this daily log.
        assertTrue(storedRows("checklistLogs", "_DailyLogID", dailyLogId).isEmpty());

        choose(row(checklist, QUESTIONS, "How did the patient sleep? *"), "Restless");
        choose(row(checklist, QUESTIONS, "Was enough fluid taken today?"), "Yes");
        View notes = row(checklist, QUESTIONS, "Any observations?");
        ((TextInputLayout) notes.findViewById(R.id.textInput_Checklist_Answer)).getEditText().setText("Calm evening");
        clickMenu(checklist, R.id.action_Submit);
        waitUntil("the checklist stored", checklist::isFinishing);

        List<JsonObject> logs = storedRows("checklistLogs", "_DailyLogID", dailyLogId);
        // One log for each of the three questions: the radio choice, the yes answer and the free
        // text.
        assertEquals(3, logs.size());
        assertTrue(logs.stream().anyMatch(l -> l.get("_isTrueInput").getAsBoolean()));
        assertTrue(logs.stream().anyMatch(l -> l.get("_MultiLineInput").getAsString().equals("Calm evening")));
        // The log for question 1 is expected to carry the chosen option. That option is stored in
        // checklistOptionsSelected with _OptionID 2.
        long restless = logs.stream().filter(l -> l.get("_QuestionID").getAsLong() == 1).findFirst().get().get("_ChecklistLogID").getAsLong();
        assertEquals(2, storedRows("checklistOptionsSelected", "_ChecklistLogID", restless).get(0).get("_OptionID").getAsLong());
        // After a full submit the day's log is expected to carry status C.
        assertEquals("C", log("Patient Checklist", today()).get("_Status").getAsString());
    }

    @Test
    public void aSubmitTheServerRefusesClosesItsDialog() {
        Activity_Schedule_Action_CheckListLog checklist = openChecklist();
        choose(row(checklist, QUESTIONS, "How did the patient sleep? *"), "Restless");
        // Flagging the daily log as deleted in the backend makes the following submit fail.
        setStoredField("dailyLogs", "_DailyLogID", log("Patient Checklist", today()).get("_DailyLogID").getAsLong(), "_isDeleted", true);
        clickMenu(checklist, R.id.action_Submit);
        waitUntil("the refusal", () -> latestToast() != null);
        // After the refusal the submitting dialog must be dismissed while the checklist screen
        // stays open.
        assertFalse(checklist._SubmittingDialog.isShowing());
        assertFalse(checklist.isFinishing());
    }

    @Test
    public void showsACompletedChecklist() {
        openDay();
        pickDay(SEED_DAY, "In the garden");
        // On a task whose checklist is already filled, the mood button is expected to open the
        // evaluation view.
        tap(task("Pete's Checklist"), R.id.Img_Btn_Schedule_Task_Mood);
        Activity_Schedule_View_Checklist_Evaluation view = follow(main, Activity_Schedule_View_Checklist_Evaluation.class);
        waitUntil("the answers", () -> row(view, R.id.RV_ViewChecklistLog, "How did the patient sleep?") != null);
    }

    /** Clocks in and taps yes on today's checklist; the checklist log, its questions loaded. */
    private Activity_Schedule_Action_CheckListLog openChecklist() {
        openDay();
        clockedIn(true);
        tap(task("Pete's Checklist"), R.id.Img_Btn_Schedule_Task_Yes);
        Activity_Schedule_Action_CheckListLog checklist = follow(main, Activity_Schedule_Action_CheckListLog.class);
        // The screen is treated as ready once the mandatory question's row exists; the asterisk in
        // its label marks it as mandatory.
        waitUntil("the questions", () -> row(checklist, QUESTIONS, "How did the patient sleep? *") != null);
        return checklist;
    }

    private static void choose(View row, String option) {
        RadioGroup group = row.findViewById(R.id.RG_Checklist_Options);
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton b = (RadioButton) group.getChildAt(i);
            // Every button whose text matches is clicked. The cast assumes the group holds only
            // RadioButton children.
            if (b.getText().toString().equals(option)) b.performClick();
        }
        // idle() lets the click's listeners run before the caller moves on.
        idle();
    }
}
