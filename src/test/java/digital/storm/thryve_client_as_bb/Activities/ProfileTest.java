/*
 * Exercises the profile screen that More -> Profile opens for the carer. It covers showing the
 * client's details, editing and saving them, validation errors, the region picker and the
 * change-password dialog. Each test starts from openProfile, which waits until the loaded first
 * name shows, and every edit starts from the toolbar's edit item. Saved values are checked against
 * the backend's clients row 1 through client(), and screen state through views and the page's save
 * indicator. passwordDialog and pickRegion find their targets by scanning shown dialogs or bound
 * list rows, and throw an AssertionError when nothing matches.
 */
package digital.storm.thryve_client_as_bb.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import digital.storm.thryve_client_as_bb.Dialog.ChangePasswordViewDialog;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Utilities;
import digital.storm.thryve_client_as_bb.support.AppTestBase;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ProfileTest extends AppTestBase {

    @Test
    public void profileShowsTheClientFromTheBackend() {
        Activity_Profile profile = openProfile();
        assertEquals("Carer", text(profile, R.id.surnameTextView));
        assertEquals("carer@example.com", text(profile, R.id.emailTextView));
        assertEquals("821234567", text(profile, R.id.cellNumberTextView));
        // The cell and telephone numbers are shown without their region code, which has a field of
        // its own.
        assertEquals("+27", text(profile, R.id.regionCellNumberTextView));
        assertEquals("214567890", text(profile, R.id.telephoneNumberTextView));
        assertEquals("+27", text(profile, R.id.regionTelephoneNumberTextView));
    }

    @Test
    public void editedProfileIsStoredAndShownAgain() {
        Activity_Profile profile = openProfile();
        chooseToolbarMenuItem(profile, R.id.profileToolbar, R.id.action_edit);
        type(profile, R.id.textEditName, "Caroline");
        type(profile, R.id.textEditEmail, "caroline@example.com");
        profile.findViewById(R.id.textEditCellRegion).performClick();
        // The region field's click shows the region list that pickRegion asserts is visible before
        // it scans it.
        pickRegion(profile, "+44");
        type(profile, R.id.textEditCell, "7700900123");
        type(profile, R.id.textEditTelephone, "0211234567");
        chooseToolbarMenuItem(profile, R.id.profileToolbar, R.id.action_save);

        // Saving is asynchronous; the region code changing to +44 on screen marks the save's
        // completion before the other fields are checked.
        waitUntil("the new code shown", () -> text(profile, R.id.regionCellNumberTextView).equals("+44"));
        assertEquals("Caroline", text(profile, R.id.nameTextView));
        assertEquals("caroline@example.com", text(profile, R.id.emailTextView));
        JsonObject client = client();
        assertEquals("Caroline", client.get("_FirstName").getAsString());
        // The picked +44 is stored as phone code ID 2, not as its text.
        assertEquals(2, client.get("_MobilePhoneCodeID").getAsLong());
        assertEquals("7700900123", client.get("_Mobile").getAsString());
        // The landline was typed as "0211234567" under +27 and is expected stored as "211234567".
        assertEquals("a +27 number is kept without its leading 0", "211234567", client.get("_Landline").getAsString());
    }

    @Test
    public void aRegionPickedThenLeftUnsavedIsNotSentWithTheNextSave() {
        Activity_Profile profile = openProfile();
        // Keeps the stored cell code so it can be compared after a save that should not touch it.
        long storedCode = client().get("_MobilePhoneCodeID").getAsLong();
        chooseToolbarMenuItem(profile, R.id.profileToolbar, R.id.action_edit);
        profile.findViewById(R.id.textEditCellRegion).performClick();
        pickRegion(profile, "+44");
        // Back leaves edit mode without saving, so the next edit must show the stored +27 again
        // rather than the abandoned +44.
        profile.onBackPressed();
        chooseToolbarMenuItem(profile, R.id.profileToolbar, R.id.action_edit);
        assertEquals("+27", text(profile, R.id.textEditCellRegion));
        type(profile, R.id.textEditName, "Caroline");
        chooseToolbarMenuItem(profile, R.id.profileToolbar, R.id.action_save);

        // Waits on the store rather than the screen, since the region shown does not change in
        // this save.
        waitUntil("the save", () -> "Caroline".equals(client().get("_FirstName").getAsString()));
        // The abandoned +44 pick must not travel with the name change.
        assertEquals(storedCode, client().get("_MobilePhoneCodeID").getAsLong());
    }

    @Test
    public void emptyNameAndMalformedEmailShowTheirErrorsAndSaveNothing() {
        Activity_Profile profile = openProfile();
        chooseToolbarMenuItem(profile, R.id.profileToolbar, R.id.action_edit);
        type(profile, R.id.textEditName, "");
        type(profile, R.id.textEditEmail, "carer.example.com");
        chooseToolbarMenuItem(profile, R.id.profileToolbar, R.id.action_save);
        assertEquals("First name is required", error(profile, R.id.textInputName));
        assertEquals("Invalid Email Address", error(profile, R.id.textInputEmail));
        // With the indicator hidden and the edit layout still visible, the save was refused before
        // any request went out.
        assertFalse("nothing is being saved", profile.getMPageSaveIndicator().isShowing());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.editContentLayout).getVisibility());
    }

    @Test
    public void changedPasswordIsNeededForTheNextLogin() {
        Activity_Profile profile = openProfile();
        ChangePasswordViewDialog dialog = passwordDialog(profile);
        ((EditText) dialog.findViewById(R.id.textNewPassword)).setText("Renewed456");
        ((EditText) dialog.findViewById(R.id.textRetypeNewPassword)).setText("Renewed456");
        dialog.findViewById(R.id.reset).performClick();
        assertFalse(dialog.isShowing());
        // The store keeps the password's hash, so the test compares CL_Utilities.PComputeHash of
        // the new password with the stored _HashPassword.
        waitUntil("the new password stored", () -> CL_Utilities.PComputeHash("Renewed456").equals(client().get("_HashPassword").getAsString()));
        // A login with the new password is expected to reach Activity_Main.
        logIn(CARER, "Renewed456", Activity_Main.class);
    }

    @Test
    public void passwordDialogRefusesWeakOrMismatchedPasswords() {
        Activity_Profile profile = openProfile();
        ChangePasswordViewDialog dialog = passwordDialog(profile);
        ((EditText) dialog.findViewById(R.id.textNewPassword)).setText("short");
        ((EditText) dialog.findViewById(R.id.textRetypeNewPassword)).setText("Renewed456");
        dialog.findViewById(R.id.reset).performClick();
        // "short" fails the strength check, and its error is set on the new-password field.
        assertEquals("Password needs to meet criteria", ((TextInputLayout) dialog.findViewById(R.id.textInputNewPassword)).getError().toString());

        ((EditText) dialog.findViewById(R.id.textNewPassword)).setText("Renewed457");
        dialog.findViewById(R.id.reset).performClick();
        assertEquals("Passwords need to match", ((TextInputLayout) dialog.findViewById(R.id.textInputRetypeNewPassword)).getError().toString());
        // After either failure the dialog stays open and no save is in progress.
        assertTrue(dialog.isShowing());
        assertFalse("nothing is being sent", profile.getMPageSaveIndicator().isShowing());
    }

    /** Logs in as the carer and opens More -> Profile, loaded. */
    private static Activity_Profile openProfile() {
        Activity_Main main = logInAsCarer();
        tapMoreMenuRow(main, "Profile");
        Activity_Profile profile = follow(main, Activity_Profile.class);
        // The first name appearing marks the point where the backend data has been shown.
        waitUntil("the profile loaded", () -> text(profile, R.id.nameTextView).equals("Carol"));
        return profile;
    }

    private static ChangePasswordViewDialog passwordDialog(Activity_Profile profile) {
        chooseToolbarMenuItem(profile, R.id.profileToolbar, R.id.action_edit);
        profile.findViewById(R.id.textEditPassword).performClick();
        // Every dialog shown so far is scanned, and the first ChangePasswordViewDialog that is
        // still showing is returned, so dialogs that were shown earlier and have closed are
        // skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ChangePasswordViewDialog && d.isShowing()) return (ChangePasswordViewDialog) d;
        }
        throw new AssertionError("no password dialog");
    }

    private static void pickRegion(Activity_Profile profile, String code) {
        RecyclerView list = profile.findViewById(R.id.regionRecyclerView);
        assertEquals(View.VISIBLE, list.getVisibility());
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is bound through boundViewHolder and matched on its code text;
            // clicking that row's contentLayout picks the region.
            RecyclerView.ViewHolder row = boundViewHolder(list, i);
            if (code.equals(((TextView) row.itemView.findViewById(R.id.regionCodeTextView)).getText().toString())) {
                row.itemView.findViewById(R.id.contentLayout).performClick();
                return;
            }
        }
        throw new AssertionError("no region " + code);
    }

    private static JsonObject client() {
        // Every store check in these tests reads clients row 1, the row that the carer's profile
        // edits.
        return storedRow("clients", "_ClientID", 1);
    }
}
