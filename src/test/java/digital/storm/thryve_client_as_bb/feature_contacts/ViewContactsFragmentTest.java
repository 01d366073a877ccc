/*
 * Drives the Contacts tab: the emergency list, whose first row is the helpline, the other-contacts
 * list, calling a contact, edit mode, and deleting a contact after confirming. Tests change the
 * backend store's contacts rows before or during a run, then check both the lists on screen and
 * the store, including a delete that the server refuses.
 */
package digital.storm.thryve_client_as_bb.feature_contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import digital.storm.thryve_client_as_bb.Activities.Activity_Main;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.support.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** The Contacts tab: the lists, dialling, edit mode and deleting a contact. */
public class ViewContactsFragmentTest extends AppTestBase {

    /** Logs in as the carer and opens the Contacts tab, waiting for its lists to load. */
    public static Activity_Main openContacts() {
        Activity_Main main = openTab(logInAsCarer(), R.id.action_Contacts);
        // Waits for at least one emergency row, and the null check covers the time before the
        // tab's layout exists.
        waitUntil("the contacts", () -> main.findViewById(R.id.emergency_contacts) != null
                && ((RecyclerView) main.findViewById(R.id.emergency_contacts)).getChildCount() > 0);
        return main;
    }

    /** The row of `list` whose name line starts with `name`, or null. */
    public static View row(Activity_Main main, int list, String name) {
        RecyclerView rv = main.findViewById(list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // startsWith is used because the name line can carry the relation after a line break,
            // so an exact match would miss it. Only laid-out rows are searched, and no match
            // returns null, which callers then dereference.
            if (((TextView) row.findViewById(R.id.contact_name)).getText().toString().startsWith(name)) return row;
        }
        return null;
    }

    private static String shown(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheHelplineThenEmergencyAndOtherContacts() {
        Activity_Main main = openContacts();
        RecyclerView emergency = main.findViewById(R.id.emergency_contacts);
        assertEquals("Carelink Helpline", shown(emergency.getChildAt(0), R.id.contact_name));
        assertEquals("+27 86 100 0111", shown(emergency.getChildAt(0), R.id.contact_number));
        // The emergency contact's row shows its relation on a second line under the name.
        assertEquals("Mary Patient\nDaughter", shown(emergency.getChildAt(1), R.id.contact_name));
        assertEquals("Dr. Smith\nGP", shown(row(main, R.id.other_contacts, "Dr. Smith"), R.id.contact_name));
        // With own contacts present, both the notice and the no-other-contacts text stay hidden.
        assertEquals(View.GONE, main.findViewById(R.id.notice).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.no_other_contacts).getVisibility());
    }

    @Test
    public void withoutOwnContactsTheNoticeAndEmptyTextShow() {
        // Holds the store's monitor, as every direct store edit in these tests does, so the change
        // can't interleave with other code that synchronizes on the store.
        synchronized (backend().store()) {
            backend().store().all("contacts").clear();
        }
        Activity_Main main = openContacts();
        // With every contacts row cleared the helpline still shows, so it doesn't come from those
        // rows.
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.emergency_contacts)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.notice).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_other_contacts).getVisibility());
        // Outside edit mode the add buttons show when there are no own contacts, while the
        // edit-mode test expects other_add hidden in view mode when contacts exist.
        assertEquals(View.VISIBLE, main.findViewById(R.id.emergency_add).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.other_add).getVisibility());
    }

    @Test
    public void callIconDialsTheShownNumber() {
        Activity_Main main = openContacts();
        // The permission is granted first, so the tap can dial straight away instead of asking.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row(main, R.id.emergency_contacts, "Mary").findViewById(R.id.call).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());
        // The dial intent carries the row's number as a tel URI.
        assertEquals("+27 82 777 0001", dial.getData().getSchemeSpecificPart());
    }

    @Test
    public void grantingTheCallPermissionDials() {
        Activity_Main main = openContacts();
        row(main, R.id.other_contacts, "Dr. Smith").findViewById(R.id.call).performClick();
        idle();
        // Without the permission the tap doesn't dial. It asks for CALL_PHONE instead, which is
        // read back from the last permission request.
        assertNotEquals(Intent.ACTION_DIAL, shadowOf(main).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        // The grant is set on the application before the result is delivered, so a permission
        // check made while handling the result also passes.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The answer is delivered by hand with the request's own code, because no permission
        // dialog runs in the test.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialled number is the other contact's, so the call tapped before the grant is the
        // one that goes through.
        assertEquals("+27 21 444 0000", dial.getData().getSchemeSpecificPart());
    }

    @Test
    public void editModeShowsRowControlsAndUpLeavesIt() {
        Activity_Main main = openContacts();
        chooseToolbarMenuItem(main, R.id.myContactsToolbar, R.id.action_edit);
        waitUntil("edit icons", () -> row(main, R.id.emergency_contacts, "Mary").findViewById(R.id.edit).getVisibility() == View.VISIBLE);
        Toolbar toolbar = main.findViewById(R.id.myContactsToolbar);
        assertEquals("Edit Contacts", toolbar.getTitle().toString());
        View helpline = row(main, R.id.emergency_contacts, "Carelink Helpline");
        // The helpline row gets no edit or delete controls in edit mode.
        assertEquals(View.GONE, helpline.findViewById(R.id.edit).getVisibility());
        assertEquals(View.GONE, helpline.findViewById(R.id.delete).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.emergency_add).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.other_add).getVisibility());

        // The up button is found by type as the toolbar's ImageButton child, and each such child
        // is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        waitUntil("call icons", () -> row(main, R.id.emergency_contacts, "Mary").findViewById(R.id.call).getVisibility() == View.VISIBLE);
        assertEquals("Contacts", toolbar.getTitle().toString());
        assertEquals(View.GONE, row(main, R.id.emergency_contacts, "Mary").findViewById(R.id.edit).getVisibility());
        // Back in view mode the row shows its call icon again, and other_add is hidden because
        // other contacts exist.
        assertEquals(View.GONE, main.findViewById(R.id.other_add).getVisibility());
    }

    @Test
    public void deleteRemovesTheContactAfterConfirming() {
        Activity_Main main = openContacts();
        chooseToolbarMenuItem(main, R.id.myContactsToolbar, R.id.action_edit);
        waitUntil("edit icons", () -> row(main, R.id.other_contacts, "Dr. Smith").findViewById(R.id.delete).getVisibility() == View.VISIBLE);
        row(main, R.id.other_contacts, "Dr. Smith").findViewById(R.id.delete).performClick();
        AlertDialog dialog = latestDialog(AlertDialog.class);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the empty text", () -> main.findViewById(R.id.no_other_contacts).getVisibility() == View.VISIBLE);
        // Contact 12 is the only other contact, so the empty text shows and its row is gone from
        // both the store and the adapter, while emergency contact 11 stays.
        assertNull(backend().store().find("contacts", "_ContactID", 12));
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.other_contacts)).getAdapter().getItemCount());
        assertNotNull(backend().store().find("contacts", "_ContactID", 11));
    }

    @Test
    public void deletingAContactWithTheHelplinesOldIdKeepsTheHelpline() {
        // Gives the emergency contact the id 1, which the test name ties to the helpline, before
        // the tab loads. Deleting that contact must leave the helpline row in place.
        synchronized (backend().store()) {
            backend().store().find("contacts", "_ContactID", 11).addProperty("_ContactID", 1);
        }
        Activity_Main main = openContacts();
        chooseToolbarMenuItem(main, R.id.myContactsToolbar, R.id.action_edit);
        waitUntil("edit icons", () -> row(main, R.id.emergency_contacts, "Mary").findViewById(R.id.delete).getVisibility() == View.VISIBLE);
        row(main, R.id.emergency_contacts, "Mary").findViewById(R.id.delete).performClick();
        latestDialog(AlertDialog.class).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the notice", () -> main.findViewById(R.id.notice).getVisibility() == View.VISIBLE);
        RecyclerView emergency = main.findViewById(R.id.emergency_contacts);
        assertEquals(1, emergency.getAdapter().getItemCount());
        assertEquals("Carelink Helpline", shown(emergency.getChildAt(0), R.id.contact_name));
        assertNull(backend().store().find("contacts", "_ContactID", 1));
    }

    @Test
    public void aDeleteTheServerRefusesKeepsTheRow() {
        Activity_Main main = openContacts();
        chooseToolbarMenuItem(main, R.id.myContactsToolbar, R.id.action_edit);
        waitUntil("edit icons", () -> row(main, R.id.other_contacts, "Dr. Smith").findViewById(R.id.delete).getVisibility() == View.VISIBLE);
        // Removes the contact from the store after the list has loaded, so its row is still on
        // screen but the server can no longer find it.
        synchronized (backend().store()) {
            backend().store().all("contacts").removeIf(c -> c.get("_ContactID").getAsLong() == 12);
        }
        row(main, R.id.other_contacts, "Dr. Smith").findViewById(R.id.delete).performClick();
        latestDialog(AlertDialog.class).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the error", () -> "Contact not found".equals(latestToast()));
        // After the refusal the row stays in the adapter and the empty text stays hidden.
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.other_contacts)).getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.no_other_contacts).getVisibility());
    }
}
