/*
 * Drives the medication screens reached from the Supported tab's card: the menu cards per role,
 * the present and past lists, finding and adding a medication, editing one, deleting one, and
 * screens recreated after a turn. The helpers chain: openMedication opens the menu, clickCard
 * picks a card, and searchIbuprofen and addIbuprofen walk the find screen, with addIbuprofen
 * public for PatientInfoTest. Results are checked against patient 1's patientMedications rows in
 * the backend store through stored().
 */
package digital.storm.thryve_client_as_bb.feature_medication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import digital.storm.thryve_client_as_bb.Activities.Activity_Main;
import digital.storm.thryve_client_as_bb.Activities.Activity_Medication;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.support.AppTestBase;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Activity_Medication and the screens it opens, reached from the Supported tab. */
public class MedicationTest extends AppTestBase {

    /** Log in, Supported tab, Medication card. */
    private static Activity_Medication openMedication() {
        Activity_Main main = openTab(logInAsCarer(), R.id.action_Supported);
        // Waits for the four Supported cards and opens the second one, the Medication card.
        RecyclerView cards = waitForRows(main, R.id.supportedMainMenuRV, 4);
        cards.getChildAt(1).findViewById(R.id.cardViewButton).performClick();
        return follow(main, Activity_Medication.class);
    }

    private static void clickCard(Activity_Medication menu, int position) {
        RecyclerView cards = menu.findViewById(R.id.medicationMenuRV);
        // position is a child index, so only a card that is laid out can be clicked.
        cards.getChildAt(position).findViewById(R.id.cardViewButton).performClick();
    }

    private static SupportedViewMedicationActivity openRecords() {
        Activity_Medication menu = openMedication();
        clickCard(menu, 0);
        return follow(menu, SupportedViewMedicationActivity.class);
    }

    private static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static List<JsonObject> stored() {
        // Rows come back in store order, and the tests index into it: 0 is the seeded current
        // medication, 1 the past one, then any added row.
        return storedRows("patientMedications", "_PatientID", 1);
    }

    @Test
    public void cardsShowRecordsAndAddForCarer() {
        Activity_Medication menu = openMedication();
        RecyclerView cards = waitForRows(menu, R.id.medicationMenuRV, 2);
        assertEquals("Medication records", rowText(cards, 0, R.id.titleTextView));
        // A carer gets both cards, and the second one opens the find screen.
        assertEquals("Add medication", rowText(cards, 1, R.id.titleTextView));
        clickCard(menu, 1);
        follow(menu, FindAddMedicationActivity.class);
    }

    @Test
    public void roleVSeesOnlyRecords() {
        logInAsCarer();
        // Overwrites the role in the _PatientProfile preferences after login. commit writes
        // synchronously, so the value is in place before the screen is started directly.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("_PatientProfile", 0)
                .edit().putString("_UserRole", "v").commit();
        Activity_Medication menu = start(Activity_Medication.class);
        // With that role only the records card is listed.
        RecyclerView cards = waitForRows(menu, R.id.medicationMenuRV, 1);
        assertEquals("Medication records", rowText(cards, 0, R.id.titleTextView));
    }

    @Test
    public void presentAndPastTabsListMedication() {
        SupportedViewMedicationActivity records = openRecords();
        RecyclerView present = waitForRows(records, R.id.presentMedicationRecyclerView, 1);
        assertEquals("Donepezil 10 mg tablet", rowText(present, 0, R.id.medicationTitleTextView));
        assertEquals("10 mg at breakfast", rowText(present, 0, R.id.dosageDescriptionTextView));
        ((ViewPager) records.findViewById(R.id.medicationViewPager)).setCurrentItem(1);
        RecyclerView past = waitForRows(records, R.id.pastMedicationRecyclerView, 1);
        assertEquals("Paracetamol 500 mg tablet", rowText(past, 0, R.id.medicationTitleTextView));
    }

    /** The find screen, searched for "ibu" in the category "Over the counter". */
    private static FindAddMedicationActivity searchIbuprofen() {
        Activity_Medication menu = openMedication();
        clickCard(menu, 1);
        return searchIbuprofen(follow(menu, FindAddMedicationActivity.class));
    }

    /**
     * Works on a given find screen, so the turn test can search a recreated instance.
     */
    private static FindAddMedicationActivity searchIbuprofen(FindAddMedicationActivity find) {
        RadioGroup categories = find.findViewById(R.id.medicationRadioGroup);
        // The categories load into the radio group, so the search waits for both buttons before
        // reading the default, Prescription.
        waitUntil("categories", () -> categories.getChildCount() == 2);
        assertEquals("Prescription", ((RadioButton) categories.findViewById(categories.getCheckedRadioButtonId())).getText());
        ((RadioButton) categories.getChildAt(1)).performClick();
        type(find, R.id.txtMedicationName, "ibu");
        click(find, R.id.searchBtn);
        RecyclerView results = waitForRows(find, R.id.medSearchRecyclerView, 1);
        assertEquals("Ibuprofen 200 mg tablet", rowText(results, 0, R.id.medTitleTextView));
        // Adding the first result fills the form but saves nothing, as the no-dosage test's store
        // count shows; idle lets the form fill before the caller checks it.
        results.getChildAt(0).findViewById(R.id.addButton).performClick();
        idle();
        return find;
    }

    private static boolean addShown(FindAddMedicationActivity find) {
        return ((Toolbar) find.findViewById(R.id.supportedMedAddToolbar)).getMenu().findItem(R.id.action_add).isVisible();
    }

    /** Medication → Add medication: Ibuprofen, "1 tablet at night" from 5 March 2024, sent. */
    public static FindAddMedicationActivity addIbuprofen() {
        FindAddMedicationActivity find = searchIbuprofen();
        assertTrue(addShown(find));
        assertEquals("Ibuprofen 200 mg tablet", text(find, R.id.medicationTitleTextView));
        type(find, R.id.txtDosage, "1 tablet at night");
        click(find, R.id.txtMedStartDate);
        // The month argument is zero-based, so month 2 is stored as the third month, as the start
        // date check on the added row shows.
        pickDateInLatestDialog(2024, 2, 5);
        clickMenu(find, R.id.action_add);
        // Returns as soon as add is pressed, so callers follow to the records screen to wait for
        // the save.
        return find;
    }

    @Test
    public void findAndAddMedicationThenPresentListShowsIt() {
        FindAddMedicationActivity find = addIbuprofen();
        SupportedViewMedicationActivity records = follow(find, SupportedViewMedicationActivity.class);
        // Saving finishes the find screen and opens the records screen.
        assertTrue(find.isFinishing());
        RecyclerView present = waitForRows(records, R.id.presentMedicationRecyclerView, 2);
        assertEquals("Ibuprofen 200 mg tablet", rowText(present, 1, R.id.medicationTitleTextView));
        // Index 2 is the new row after the two seeded ones, and its _MedicationID of 5 is the
        // searched medication's.
        JsonObject added = stored().get(2);
        assertEquals(5, added.get("_MedicationID").getAsLong());
        assertEquals("2024-03-05", added.get("_StartDate").getAsString());
        assertEquals("1 tablet at night", added.get("_Dosage").getAsString());
    }

    @Test
    public void screensTurnedWithTheDeviceComeBack() {
        Activity_Medication menu = openMedication();
        clickCard(menu, 0);
        ActivityController<SupportedViewMedicationActivity> records = followKeeping(menu, SupportedViewMedicationActivity.class);
        waitForRows(records.get(), R.id.presentMedicationRecyclerView, 1);
        // recreate rebuilds the activity as a configuration change would, and the list must load
        // again on the new instance fetched through get().
        records.recreate();
        waitForRows(records.get(), R.id.presentMedicationRecyclerView, 1);

        clickCard(menu, 1);
        ActivityController<FindAddMedicationActivity> find = followKeeping(menu, FindAddMedicationActivity.class);
        waitUntil("categories", () -> ((RadioGroup) find.get().findViewById(R.id.medicationRadioGroup)).getChildCount() == 2);
        find.recreate();
        // The search runs on the rebuilt find screen, and a second recreate after picking checks
        // that the categories load again with a medication already chosen.
        searchIbuprofen(find.get());
        find.recreate();
        waitUntil("categories", () -> ((RadioGroup) find.get().findViewById(R.id.medicationRadioGroup)).getChildCount() == 2);
    }

    @Test
    public void addWithoutDosageOrDateShowsErrorsAndSendsNothing() {
        FindAddMedicationActivity find = searchIbuprofen();
        // Pressing add with a medication chosen but no dosage or date sets both field errors.
        clickMenu(find, R.id.action_add);
        assertEquals("Dosage is required", error(find, R.id.textInputDosage));
        assertEquals("Start date is required", error(find, R.id.textInputMedStartDate));
        // The store still holds only the two seeded rows, so nothing was sent.
        assertEquals(2, stored().size());
        click(find, R.id.txtMedStartDate);
        pickDateInLatestDialog(2024, 2, 5);
        // Picking a date clears its error without another add.
        assertNull(((TextInputLayout) find.findViewById(R.id.textInputMedStartDate)).getError());
    }

    @Test
    public void editPresentMedicationThenListReloads() {
        SupportedViewMedicationActivity records = openRecords();
        RecyclerView present = waitForRows(records, R.id.presentMedicationRecyclerView, 1);
        present.getChildAt(0).findViewById(R.id.btnEditMedicalCondition).performClick();
        Intent[] request = new Intent[1];
        // peekNextStartedActivity reads the edit intent without consuming it, so follow can still
        // open the edit screen. The one-element array lets the lambda keep that intent for the
        // result delivered later.
        waitUntil("edit started", () -> (request[0] = shadowOf(records).peekNextStartedActivity()) != null);
        EditMedicationActivity edit = follow(records, EditMedicationActivity.class);
        assertEquals("Donepezil 10 mg tablet", text(edit, R.id.medicationTitleTextView));
        assertEquals("10 mg at breakfast", text(edit, R.id.txtDosage));
        type(edit, R.id.txtDosage, "5 mg at breakfast");
        click(edit, R.id.txtMedStartDate);
        // Month 1 is zero-based, so the stored start date falls in the second month.
        pickDateInLatestDialog(2024, 1, 1);
        ((SwitchCompat) edit.findViewById(R.id.switchScheduleSupporter)).setChecked(false);
        clickMenu(edit, R.id.action_save);
        waitUntil("saved", edit::isFinishing);
        // The edit screen sets RESULT_OK before finishing, and the store already holds the new
        // dosage, date and schedule flag.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        JsonObject row = stored().get(0);
        assertEquals("5 mg at breakfast", row.get("_Dosage").getAsString());
        assertEquals("2024-02-01", row.get("_StartDate").getAsString());
        assertFalse(row.get("_isSupporterScheduled").getAsBoolean());
        // The result is delivered to the records screen by hand with the original intent, and the
        // list must then reload to show the new dosage.
        shadowOf(records).receiveResult(request[0], Activity.RESULT_OK, null);
        waitUntil("list reloaded", () -> {
            RecyclerView list = records.findViewById(R.id.presentMedicationRecyclerView);
            return list.getChildCount() == 1 && rowText(list, 0, R.id.dosageDescriptionTextView).equals("5 mg at breakfast");
        });
    }

    @Test
    public void editRequiresDosageAndStartDate() {
        SupportedViewMedicationActivity records = openRecords();
        RecyclerView present = waitForRows(records, R.id.presentMedicationRecyclerView, 1);
        present.getChildAt(0).findViewById(R.id.btnEditMedicalCondition).performClick();
        EditMedicationActivity edit = follow(records, EditMedicationActivity.class);
        type(edit, R.id.txtDosage, "");
        // Both fields are emptied so that saving fails validation.
        type(edit, R.id.txtMedStartDate, "");
        clickMenu(edit, R.id.action_save);
        TextInputLayout start = edit.findViewById(R.id.textInputMedStartDate);
        assertEquals("Dosage is required", error(edit, R.id.textInputDosage));
        assertEquals("Start date is required", error(edit, R.id.textInputMedStartDate));
        assertFalse(edit.isFinishing());
        // The edit screen stays open and the stored dosage is unchanged.
        assertEquals("10 mg at breakfast", stored().get(0).get("_Dosage").getAsString());
        click(edit, R.id.txtMedStartDate);
        pickDateInLatestDialog(2024, 0, 12);
        assertNull(start.getError());
    }

    @Test
    public void deletePresentMedicationAfterConfirming() {
        SupportedViewMedicationActivity records = openRecords();
        RecyclerView present = waitForRows(records, R.id.presentMedicationRecyclerView, 1);
        present.getChildAt(0).findViewById(R.id.btnRemoveMedicalCondition).performClick();
        idle();
        AlertDialog dialog = latestDialog(AlertDialog.class);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The present list shows its empty text once the only current medication is gone.
        waitUntil("empty list", () -> records.findViewById(R.id.noMedsTextView).isShown());
        assertEquals(1, stored().size());
        // The remaining row is 2, the past one.
        assertEquals(2, stored().get(0).get("_PatientMedicationID").getAsLong());
    }

    @Test
    public void refusedDeleteShowsItsErrorAndFreesTheScreen() {
        SupportedViewMedicationActivity records = openRecords();
        RecyclerView present = waitForRows(records, R.id.presentMedicationRecyclerView, 1);
        synchronized (backend().store()) {
            // Removing row 1 from the store while it is still listed makes the server refuse the
            // delete.
            backend().store().all("patientMedications").removeIf(row -> row.get("_PatientMedicationID").getAsLong() == 1);
        }
        present.getChildAt(0).findViewById(R.id.btnRemoveMedicalCondition).performClick();
        idle();
        latestDialog(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the refusal", () -> "Patient medication not found".equals(latestToast()));
        // The latest dialog, the one shown for the request, must be closed after the refusal so
        // the screen can be used again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
