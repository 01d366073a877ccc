/*
 * Drives the Support Required screen, opened from card 2 of the Supported tab, against the backend
 * store's patientCareTypes and patientServices rows for patient 1. open reads the screen's private
 * menu and both lists through reflection and waits until they are filled, because they load
 * asynchronously and later menu clicks and row lookups need them. Edits go through each row's
 * remove button and the add buttons' pick dialogs, and reach the store only after the save menu
 * item. A viewer role and a back press with unsaved edits are checked too.
 */
package digital.storm.thryve_client_as_bb.feature_supported_care_service;

import static digital.storm.thryve_client_as_bb.feature_supported.SupportedMenuTest.openCard;
import static digital.storm.thryve_client_as_bb.feature_supported.SupportedMenuTest.openSupportedTab;
import static digital.storm.thryve_client_as_bb.feature_supported.SupportedMenuTest.row;
import static digital.storm.thryve_client_as_bb.feature_supported.SupportedMenuTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import digital.storm.thryve_client_as_bb.Activities.Activity_Main;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.support.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.stream.Collectors;

public class SupportRequiredTest extends AppTestBase {

    private SupportedCareServiceActivity open() {
        Activity_Main main = openSupportedTab();
        openCard(main, 2);
        SupportedCareServiceActivity screen = follow(main, SupportedCareServiceActivity.class);
        // All three must hold: mMenu is set once the options menu exists, and the two lists are
        // non-empty once their answers have arrived.
        waitUntil("lists loaded", () -> ReflectionHelpers.getField(screen, "mMenu") != null
                && ((List<?>) ReflectionHelpers.getField(screen, "mCareTypesList")).size() > 0
                && ((List<?>) ReflectionHelpers.getField(screen, "mServicesList")).size() > 0);
        return screen;
    }

    private static String list(SupportedCareServiceActivity screen, int id) {
        return texts(screen.findViewById(id));
    }

    /** Ticks rows in the list dialog the add button opens, then presses its add button. */
    private static void addFromDialog(SupportedCareServiceActivity screen, int addButton, int dialogList, int... rows) {
        click(screen, addButton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // row lays the dialog's list out first, so a holder exists at position r; clicking that
        // row ticks it, and several positions may be ticked before adding.
        for (int r : rows) row(dialog.findViewById(dialogList), r).performClick();
        dialog.findViewById(R.id.add).performClick();
        idle();
    }

    private static String stored(String table, String key) {
        // Joins the key of each stored row in store order, for example "3,4" for two care types.
        return storedRows(table, "_PatientID", 1).stream().map(r -> r.get(key).getAsString()).collect(Collectors.joining(","));
    }

    @Test
    public void carerEditsCareTypesAndServicesAndSaves() {
        SupportedCareServiceActivity screen = open();
        assertEquals("Companion care|Dementia care|", list(screen, R.id.careTypeRecyclerView));
        assertEquals("Cooking|Medication reminders|", list(screen, R.id.serviceRecyclerView));

        clickMenu(screen, R.id.action_edit);
        // In edit mode the first care type, stored ID 1 of "1,3", is removed; then one care type
        // and one service are ticked in the dialogs.
        row(screen.findViewById(R.id.careTypeRecyclerView), 0).findViewById(R.id.removeButton).performClick();
        addFromDialog(screen, R.id.careAddBtn, R.id.caretype_recyclerview, 3);
        addFromDialog(screen, R.id.serviceAddBtn, R.id.service_recyclerview, 2);
        clickMenu(screen, R.id.action_save);

        // Saving is asynchronous, so the test waits: ID 1 is gone, 3 stays and the ticked type
        // adds 4.
        waitUntil("saved", () -> stored("patientCareTypes", "_CareTypeID").equals("3,4"));
        assertEquals("1,3,5", stored("patientServices", "_ServiceID"));
        // After the save the lists reload, and the added service appears between the two old ones,
        // in the same order as the stored IDs 1,3,5.
        waitUntil("reloaded", () -> list(screen, R.id.serviceRecyclerView).equals("Cooking|Transport|Medication reminders|"));
        assertEquals("Dementia care|Respite care|", list(screen, R.id.careTypeRecyclerView));
    }

    @Test
    public void viewerRoleCannotEdit() {
        // With the client-patient link's role set to "V" before opening, the screen must hide the
        // edit menu item, the add button and each row's remove button.
        setStoredField("clientPatients", "_ClientPatientID", 1, "_UserRole", "V");
        SupportedCareServiceActivity screen = open();
        assertFalse(((Menu) ReflectionHelpers.getField(screen, "mMenu")).findItem(R.id.action_edit).isVisible());
        assertEquals(View.GONE, screen.findViewById(R.id.careAddBtn).getVisibility());
        assertEquals(View.GONE, row(screen.findViewById(R.id.careTypeRecyclerView), 0).findViewById(R.id.removeButton).getVisibility());
    }

    @Test
    public void backWithUnsavedChangesAsksAndDiscards() {
        SupportedCareServiceActivity screen = open();
        clickMenu(screen, R.id.action_edit);
        row(screen.findViewById(R.id.careTypeRecyclerView), 0).findViewById(R.id.removeButton).performClick();
        screen.onBackPressed();
        AlertDialog ask = latestDialog(AlertDialog.class);
        // Back with a pending removal asks first; the positive button discards the edit, reloads
        // the original list, keeps the screen open and leaves the store at "1,3".
        assertEquals("You have unsaved changes, continue?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("reloaded", () -> list(screen, R.id.careTypeRecyclerView).equals("Companion care|Dementia care|"));
        assertFalse(screen.isFinishing());
        assertEquals("1,3", stored("patientCareTypes", "_CareTypeID"));
    }
}
