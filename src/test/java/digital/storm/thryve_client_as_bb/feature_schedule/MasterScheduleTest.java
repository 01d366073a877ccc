/*
 * Checks the master (recurring) page of the Schedule tab, reached as tab 1 after openDay shows the
 * day's list, and a login that switches straight to the Supported tab. Rows are found by their
 * shown text, so each check waits until a list is laid out and visible.
 */
package digital.storm.thryve_client_as_bb.feature_schedule;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import digital.storm.thryve_client_as_bb.R;

import org.junit.Test;

/** The Schedule tab's master (recurring) schedule. */
public class MasterScheduleTest extends ScheduleTestBase {

    @Test
    public void showsDailyAndWeeklyTasksAndDeletesOne() {
        openDay();
        ((TabLayout) main.findViewById(R.id.scheduleTabLayout)).getTabAt(1).select();
        RecyclerView master = page(MasterScheduleFragment.class).getView().findViewById(R.id.RV_Master_Tasks);
        waitUntil("the master schedule", () -> row(master, "Weekly") != null);
        assertNotNull(row(master, "Daily"));
        assertNotNull(row(master, "Dr. Smith Appointment"));
        assertNotNull(row(master, "Walk"));

        tap(row(master, "Breakfast"), R.id.Img_Btn_Delete);
        latestDialog(AlertDialog.class).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Weekly must still show, because row returns null on a hidden list, so Breakfast's
        // absence alone would also hold while the list reloads.
        waitUntil("Breakfast gone", () -> master.isShown() && row(master, "Weekly") != null && row(master, "Breakfast") == null);
        // The stored master task with ID 1 is kept, with its _isDeleted flag set.
        assertTrue(storedRows("masterTasks", "_MasterScheduleID", 1).get(0).get("_isDeleted").getAsBoolean());
        assertNotNull(row(master, "Mood Evaluation"));
    }

    @Test
    public void anAnswerThatComesAfterTheTabWasLeftIsDropped() {
        // Selects Supported right after login and lets pending answers arrive; the Supported menu
        // must still reach four cards.
        main = logInAsCarer();
        ((BottomNavigationView) main.findViewById(R.id.bottomNav_Main)).setSelectedItemId(R.id.action_Supported);
        waitForAnswers();
        assertNotNull(waitForRows(main, R.id.supportedMainMenuRV, 4));
    }
}
