/*
 * Drives the checklist screen opened from card 3 of the Supported tab, whose choices are stored as
 * patientChecklist rows for patient 1. stored renders those rows as question IDs in store order,
 * with "*" on mandatory ones, so the seed reads "1*,2,5". In edit mode each row has one switch
 * that includes the question and one that makes it mandatory. The save menu item writes them, and
 * reopening the screen lists only the saved questions.
 */
package digital.storm.thryve_client_as_bb.feature_supported_checklist;

import static digital.storm.thryve_client_as_bb.feature_supported.SupportedMenuTest.openCard;
import static digital.storm.thryve_client_as_bb.feature_supported.SupportedMenuTest.openSupportedTab;
import static digital.storm.thryve_client_as_bb.feature_supported.SupportedMenuTest.row;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import digital.storm.thryve_client_as_bb.Activities.Activity_Main;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.support.AppTestBase;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.stream.Collectors;

import stubs.backend.Store;

public class ChecklistTest extends AppTestBase {

    private static SupportedCheckListActivity open(Activity_Main main) {
        openCard(main, 3);
        SupportedCheckListActivity screen = follow(main, SupportedCheckListActivity.class);
        // Waits for the list's adapter, the options menu and the full question list, which all
        // load asynchronously.
        waitUntil("checklist and questions loaded", () -> list(screen).getAdapter() != null
                && ReflectionHelpers.getField(screen, "mMenu") != null
                && !((List<?>) ReflectionHelpers.getField(screen, "mAllQuestions")).isEmpty());
        return screen;
    }

    private static RecyclerView list(SupportedCheckListActivity screen) {
        return screen.findViewById(R.id.checklistRecyclerView);
    }

    /** Question titles of the rows, "|"-joined. */
    private static String titles(SupportedCheckListActivity screen) {
        StringBuilder out = new StringBuilder();
        // Counts adapter items rather than children, because row lays the list out and fetches the
        // holder at each position.
        for (int i = 0; i < list(screen).getAdapter().getItemCount(); i++) {
            out.append(((TextView) row(list(screen), i).findViewById(R.id.checkListTitleTextView)).getText()).append('|');
        }
        return out.toString();
    }

    private static void tap(SupportedCheckListActivity screen, int position, int switchId) {
        row(list(screen), position).findViewById(switchId).performClick();
        idle();
    }

    private static String stored() {
        return storedRows("patientChecklist", "_PatientID", 1).stream()
                .map(r -> r.get("_QuestionID").getAsString() + (r.get("_isMandatory").getAsBoolean() ? "*" : ""))
                .collect(Collectors.joining(","));
    }

    @Test
    public void carerChoosesQuestionsAndReopeningShowsThem() {
        Activity_Main main = openSupportedTab();
        SupportedCheckListActivity screen = open(main);
        assertEquals("Pete's checklist", screen.getSupportActionBar().getTitle());
        assertEquals("How did the patient sleep?|Was enough fluid taken today?|Any observations?|", titles(screen));

        clickMenu(screen, R.id.action_edit);
        // saved questions first (1, 2, 5), then the others (3, 4, 6, 7)
        tap(screen, 1, R.id.switchCheckListItem);
        // Position 1 is question 2, switched off; position 3 is question 3, switched on and made
        // mandatory. Saved questions keep their order and the new one follows, giving "1*,5,3*".
        tap(screen, 3, R.id.switchCheckListItem);
        tap(screen, 3, R.id.switchMandatory);
        clickMenu(screen, R.id.action_save);
        waitUntil("saved", () -> stored().equals("1*,5,3*"));

        screen.finish();
        SupportedCheckListActivity again = open(main);
        // Reopening lists questions 1, 5 and 3, in that stored order.
        assertEquals("How did the patient sleep?|Any observations?|Blood sugar reading (mmol/L)|", titles(again));
    }

    @Test
    public void withNoChecklistItOpensReadyToChoose() {
        Store store = backend().store();
        synchronized (store) {
            // Empties the patient's checklist while holding the store's lock, as the other store
            // accesses in these tests do.
            store.all("patientChecklist").clear();
        }
        SupportedCheckListActivity screen = open(openSupportedTab());
        // With nothing saved, all seven questions are listed and can be switched without the edit
        // item; the last row is question 7, saved as "7*".
        assertEquals(7, list(screen).getAdapter().getItemCount());
        tap(screen, 6, R.id.switchCheckListItem);
        tap(screen, 6, R.id.switchMandatory);
        clickMenu(screen, R.id.action_save);
        waitUntil("saved", () -> stored().equals("7*"));
    }

    @Test
    public void saveNeedsASelectedMandatoryQuestion() {
        SupportedCheckListActivity screen = open(openSupportedTab());
        clickMenu(screen, R.id.action_edit);
        tap(screen, 0, R.id.switchCheckListItem); // the only mandatory one, still flagged
        clickMenu(screen, R.id.action_save);
        // The save is refused with a toast, and the stored rows stay as seeded.
        assertEquals("At least 1 mandatory question must be selected.", latestToast());
        assertEquals("1*,2,5", stored());
    }
}
