/*
 * Tests the add and edit contact form that the Contacts tab opens in edit mode. openForm goes
 * through openContacts, the toolbar's edit item and a caller-supplied lookup of the button to tap.
 * It then finds the fragment by its tag and returns its view once the region list has an adapter,
 * keeping the main activity in a field for later steps. The tests fill the form with type and
 * pickRegion, and saveAndWaitForTheList submits and waits for the form to close and the list to
 * reload. Stored values are read back from the backend by name or by contact ID.
 */
package digital.storm.thryve_client_as_bb.Fragments;

import static digital.storm.thryve_client_as_bb.feature_contacts.ViewContactsFragmentTest.openContacts;
import static digital.storm.thryve_client_as_bb.feature_contacts.ViewContactsFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import digital.storm.thryve_client_as_bb.Activities.Activity_Main;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.support.AppTestBase;

import org.junit.Test;

/** The add/edit contact form, opened from the Contacts tab in edit mode. */
public class Fragment_ContactTest extends AppTestBase {

    /**
     * Set by openForm and read by saveAndWaitForTheList and the tests, so openForm must run first
     * in every test.
     */
    private Activity_Main main;

    /** Opens Contacts, switches to edit mode and taps the view `opener` finds; returns the form. */
    private View openForm(String tag, java.util.function.Function<Activity_Main, View> opener) {
        main = openContacts();
        chooseToolbarMenuItem(main, R.id.myContactsToolbar, R.id.action_edit);
        // The opener may return null until the view it looks for exists, so null is checked before
        // visibility, and the opener is applied again on each check.
        waitUntil("edit mode", () -> opener.apply(main) != null && opener.apply(main).getVisibility() == View.VISIBLE);
        opener.apply(main).performClick();
        idle();
        // The tag passed in, "Add Contact" or "Edit Contact", is how the open form is found.
        Fragment form = main.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(form);
        RecyclerView regions = form.getView().findViewById(R.id.region_recycler);
        waitUntil("the region list", () -> regions.getAdapter() != null);
        return form.getView();
    }

    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private static void pickRegion(View form, String code) {
        form.findViewById(R.id.region).performClick();
        RecyclerView regions = form.findViewById(R.id.region_recycler);
        // A one-element array lets the lambda record the matching row, since a lambda can only
        // capture effectively final locals.
        View[] hit = new View[1];
        waitUntil("the region row " + code, () -> {
            // Only rows attached as children of the list are scanned, so the wanted code must be
            // among the rows laid out.
            for (int i = 0; i < regions.getChildCount(); i++) {
                View r = regions.getChildAt(i);
                if (((TextView) r.findViewById(R.id.regionCodeTextView)).getText().toString().equals(code)) hit[0] = r;
            }
            return hit[0] != null;
        });
        hit[0].performClick();
        idle();
    }

    private void saveAndWaitForTheList() {
        main.findViewById(R.id.save).performClick();
        // The form counts as closed only when the back stack is empty and the save button is no
        // longer found in the activity.
        waitUntil("the form to close", () -> main.getSupportFragmentManager().getBackStackEntryCount() == 0
                && main.findViewById(R.id.save) == null);
        RecyclerView emergency = main.findViewById(R.id.emergency_contacts);
        // The emergency list having rows again marks the reload after the save.
        waitUntil("the reloaded list", () -> emergency.getChildCount() > 0);
    }

    private static JsonObject contactNamed(String name) {
        // Synchronizes on the store while scanning every contact, so the read cannot overlap other
        // code that also synchronizes on it; the first match by name is returned, or null.
        synchronized (backend().store()) {
            return backend().store().all("contacts").stream()
                    .filter(c -> c.get("_Name").getAsString().equals(name)).findFirst().orElse(null);
        }
    }

    @Test
    public void addsAContactWithARegionFromTheList() {
        View form = openForm("Add Contact", m -> m.findViewById(R.id.other_add));
        type(form, R.id.contact_name, "Uncle Bob");
        type(form, R.id.relationship, "Uncle");
        type(form, R.id.contact_number, "2079460000");
        pickRegion(form, "+44");
        assertEquals(View.VISIBLE, form.findViewById(R.id.layout).getVisibility());
        assertEquals("+44", ((TextView) form.findViewById(R.id.region)).getText().toString());
        saveAndWaitForTheList();

        JsonObject stored = contactNamed("Uncle Bob");
        // The picked +44 is stored as phone code ID 2.
        assertEquals(2, stored.get("_PhoneCodeID").getAsLong());
        assertEquals("2079460000", stored.get("_ContactNumber").getAsString());
        // A contact added through other_add is stored as not an emergency contact.
        assertFalse(stored.get("_isEmergency").getAsBoolean());
        waitUntil("the new row", () -> row(main, R.id.other_contacts, "Uncle Bob") != null);
        // The list shows the number with its region code and spaced out, not as it was typed.
        assertEquals("+44 20 794 60000", ((TextView) row(main, R.id.other_contacts, "Uncle Bob")
                .findViewById(R.id.contact_number)).getText().toString());
        // Once the form closes, the bottom navigation and the contacts toolbar are visible again.
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottomNav_Main).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.myContactsToolbar).getVisibility());
    }

    @Test
    public void missingNameNumberAndRegionShowErrorsAndNothingIsSent() {
        View form = openForm("Add Contact", m -> m.findViewById(R.id.emergency_add));
        form.findViewById(R.id.save).performClick();
        idle();
        assertEquals("Contact name is required", ((TextInputLayout) form.findViewById(R.id.name_layout)).getError().toString());
        assertEquals("Telephone number is required", ((TextInputLayout) form.findViewById(R.id.number_layout)).getError().toString());
        assertEquals("Region is required", ((TextInputLayout) form.findViewById(R.id.region_layout)).getError().toString());
        // Only the two seeded contacts remain, so nothing was sent.
        assertEquals(2, storedCount("contacts"));
        // The form stays open after the refused save.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("Add Contact"));
    }

    @Test
    public void editsAContactKeepingItsRegionAndDroppingTheSouthAfricanLeadingZero() {
        // Returns null until Mary's row exists, then that row's edit button.
        View form = openForm("Edit Contact", m -> row(m, R.id.emergency_contacts, "Mary") == null ? null
                : row(m, R.id.emergency_contacts, "Mary").findViewById(R.id.edit));
        // The form opens filled with the stored full name, not the shorter text the row was
        // matched on.
        assertEquals("Mary Patient", ((TextView) form.findViewById(R.id.contact_name)).getText().toString());
        // The region fills in after the form opens, so it is waited for.
        waitUntil("the region", () -> "+27".equals(((TextView) form.findViewById(R.id.region)).getText().toString()));
        type(form, R.id.contact_name, "Mary Smith");
        // Typed with a leading 0 under +27; the stored number is expected without it.
        type(form, R.id.contact_number, "0827770009");
        saveAndWaitForTheList();

        JsonObject stored = storedRow("contacts", "_ContactID", 11);
        assertEquals("Mary Smith", stored.get("_Name").getAsString());
        assertEquals("827770009", stored.get("_ContactNumber").getAsString());
        // The region was left alone, so the stored code ID stays 1.
        assertEquals(1, stored.get("_PhoneCodeID").getAsLong());
        waitUntil("the changed row", () -> row(main, R.id.emergency_contacts, "Mary Smith") != null);
        // The old name's row is gone, so the save updated the contact rather than adding a second
        // one.
        assertNull(row(main, R.id.emergency_contacts, "Mary Patient"));
    }
}
