/*
 * Robolectric test of commenting twice on a task. The first comment goes through a dialog on the
 * day list. After that, the task's comment button opens Activity_Schedule_Comment_Add with the
 * earlier comment listed. The test checks that an empty comment is refused with nothing sent, and
 * that a second comment is stored after the first with a timestamp.
 */
package digital.storm.thryve_client_as_bb.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.feature_schedule.ScheduleTestBase;

import org.junit.Test;

/** A further comment on a task that has some (Activity_Schedule_Comment_Add). */
public class CommentAddTest extends ScheduleTestBase {

    @Test
    public void aTaskWithCommentsOpensTheCommentPage() {
        openDay();
        // Lets the day list settle for a second before its task row is tapped.
        idleFor(1000);
        tap(task("Breakfast"), R.id.Img_Btn_Schedule_Task_Comment);
        AlertDialog first = latestDialog(AlertDialog.class);
        // The current adapter is kept so that the wait below can tell when the day list has been
        // rebuilt with a new adapter after saving.
        RecyclerView.Adapter<?> before = ((RecyclerView) day.getView().findViewById(R.id.RV_Schedule_Tasks)).getAdapter();
        ((TextInputLayout) first.findViewById(R.id.textInput_Schedule_Comment_AddComment)).getEditText().setText("Ate half");
        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The daily log id ties the stored comment rows to this task.
        long dailyLogId = log("Meal", today()).get("_DailyLogID").getAsLong();
        waitUntil("the day reloaded", () -> !first.isShowing() && task("Breakfast") != null
                && ((RecyclerView) day.getView().findViewById(R.id.RV_Schedule_Tasks)).getAdapter() != before);

        tap(task("Breakfast"), R.id.Img_Btn_Schedule_Task_Comment);
        Activity_Schedule_Comment_Add page = follow(main, Activity_Schedule_Comment_Add.class);
        waitUntil("the earlier comment", () -> row(page, R.id.TBL_PreviousComments, "Ate half") != null);

        // An empty comment: the field says so and nothing is sent.
        clickMenu(page, R.id.action_Add);
        TextInputLayout field = page.findViewById(R.id.textInput_Schedule_Comment_Add);
        assertEquals("Please enter a comment", error(page, R.id.textInput_Schedule_Comment_Add));
        // Only the dialog's comment is stored so far, so the empty comment added nothing.
        assertEquals(1, storedRows("commentLogs", "_DailyLogID", dailyLogId).size());

        field.getEditText().setText("Had tea later");
        clickMenu(page, R.id.action_Add);
        waitUntil("the comment stored", page::isFinishing);
        // Index 1 is the second comment row for this daily log, after the one from the dialog.
        assertEquals("Had tea later", storedRows("commentLogs", "_DailyLogID", dailyLogId).get(1).get("_Comment").getAsString());
        // The comment's date and time must be set when it is stored.
        assertNotNull(storedRows("commentLogs", "_DailyLogID", dailyLogId).get(1).get("_CommentDateTime"));
    }
}
