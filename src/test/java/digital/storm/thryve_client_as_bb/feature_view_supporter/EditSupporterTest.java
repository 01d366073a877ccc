/*
 * Edits the service link between the seeded supporter Sam Support and the carer's patient: its
 * dates, star rating and review. openEdit walks from the Supporters tab to Sam's profile and
 * starts the edit screen from the intent the profile sent for a result. The profile and editIntent
 * fields keep both, so a test can hand the edit's result back and watch the profile reload. The
 * other tests check that a bad date range or leaving unsaved stores nothing.
 */
package digital.storm.thryve_client_as_bb.feature_view_supporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import digital.storm.thryve_client_as_bb.Activities.Activity_Main;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.feature_my_supporters.MySupportersActivity;
import digital.storm.thryve_client_as_bb.support.PeopleTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

public class EditSupporterTest extends PeopleTestBase {

    private ViewSupporterActivity profile;
    private ShadowActivity.IntentForResult editIntent;

    /** Sam's profile, reached from the Supporters tab, then its edit screen. */
    private EditSupporterActivity openEdit() {
        Activity_Main main = openSupportersTab();
        tapInRow(main, "My Supporters", R.id.cardViewButton);
        MySupportersActivity list = follow(main, MySupportersActivity.class);
        tapInRow(list, "Sam Support", R.id.cardViewButton);
        profile = follow(list, ViewSupporterActivity.class);
        // The rating comes from the service link, which loads after the profile, so its seeded 4
        // stars show the link is loaded before editing starts.
        waitUntil("the service link", () -> text(profile, R.id.txtV_Supporter_Rating).equals("4 Stars"));
        clickMenu(profile, R.id.action_edit);
        // Taken together with its request so that the edit's result can later be returned to the
        // profile that asked for it.
        editIntent = shadowOf(profile).getNextStartedActivityForResult();
        return start(EditSupporterActivity.class, editIntent.intent);
    }

    private static void pickDate(Activity activity, int field, int year, int month, int day) {
        click(activity, field);
        pickDateInLatestDialog(year, month, day);
    }

    @Test
    public void editsTheServiceLink() {
        EditSupporterActivity edit = openEdit();
        // Calendar.MARCH is 2 because months count from 0, so 1 March is stored as 2024-03-01.
        pickDate(edit, R.id.txtStartDate, 2024, Calendar.MARCH, 1);
        pickDate(edit, R.id.txtEndDate, 2024, Calendar.JUNE, 30);
        click(edit, R.id.txtRating);
        Dialog rating = ShadowDialog.getLatestDialog();
        // The five-star choice is ticked in the rating dialog and its add button confirms it,
        // which gives the stored rating "5".
        rating.findViewById(R.id.fiveStarRadioBtn).performClick();
        rating.findViewById(R.id.add).performClick();
        type(edit, R.id.txtReview, "Always on time.");
        clickMenu(edit, R.id.action_save);

        waitUntil("the save", edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("2024-03-01", storedField("supporterPatients", "_SupporterPatientID", 1, "_StartDate"));
        assertEquals("2024-06-30", storedField("supporterPatients", "_SupporterPatientID", 1, "_EndDate"));
        assertEquals("5", storedField("supporterPatients", "_SupporterPatientID", 1, "_ReviewRating"));

        // Robolectric does not hand a finished activity's result to the one that started it, so
        // the test delivers RESULT_OK to the profile itself, and the profile then reloads the
        // link.
        shadowOf(profile).receiveResult(editIntent.intent, Activity.RESULT_OK, null);
        waitUntil("the service link reloaded", () -> text(profile, R.id.txtV_Supporter_Rating).equals("5 Stars"));
        assertEquals("01 Mar 2024", text(profile, R.id.txtV_Supporter_StartDate));
        assertEquals("30 Jun 2024", text(profile, R.id.txtV_Supporter_EndDate));
        assertEquals("Always on time.", text(profile, R.id.txtV_Supporter_Review));
    }

    @Test
    public void anEndDateBeforeTheStartShowsItsMessageAndSavesNothing() {
        EditSupporterActivity edit = openEdit();
        pickDate(edit, R.id.txtEndDate, 2024, Calendar.JANUARY, 15);
        clickMenu(edit, R.id.action_save);

        assertEquals("End date must be after start date.", error(edit, R.id.textInputEndDate));
        assertFalse(edit.isFinishing());
        // The link's end date is still the empty value it held before, so nothing was saved.
        assertEquals("", storedField("supporterPatients", "_SupporterPatientID", 1, "_EndDate"));
    }

    @Test
    public void leavingWithUnsavedChangesAsksFirst() {
        EditSupporterActivity edit = openEdit();
        type(edit, R.id.txtReview, "Changed my mind.");
        edit.onBackPressed();
        // Runs the looper so the confirmation dialog brought up by the back press is showing
        // before latestDialog checks for it.
        idle();
        AlertDialog ask = latestDialog(AlertDialog.class);
        assertFalse(edit.isFinishing());

        // The positive button leaves without saving: the screen finishes and the stored review
        // keeps its earlier text.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(edit.isFinishing());
        assertEquals("Reliable and kind.", storedField("supporterPatients", "_SupporterPatientID", 1, "_Review"));
    }
}
