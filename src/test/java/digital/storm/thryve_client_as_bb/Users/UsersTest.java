/*
 * Drives the Users screen reached from the More tab: the role-grouped list, inviting a user,
 * changing a user's role, removing a user, and replies that arrive after the screen is gone. The
 * tests read names from each group's RecyclerView and check the backend store's clientPatients
 * rows: an invite adds a row, a role change rewrites _UserRole and a removal clears _isActive.
 */
package digital.storm.thryve_client_as_bb.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import digital.storm.thryve_client_as_bb.Activities.Activity_Main;
import digital.storm.thryve_client_as_bb.Activities.Activity_Users;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.support.PeopleTestBase;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class UsersTest extends PeopleTestBase {

    /** More tab -> Users, once the list shows. */
    private static Activity_Users openUsers() {
        // Discards the controller, so tests that must destroy the screen use openUsersKeeping
        // instead.
        return openUsersKeeping(logInAsCarer()).get();
    }

    /** As openUsers, from a main screen already logged in, with the screen's controller. */
    private static ActivityController<Activity_Users> openUsersKeeping(Activity_Main main) {
        tapMoreMenuRow(main, "Users");
        // Keeping the controller lets a caller pause, stop and destroy this screen while a request
        // is still being answered.
        ActivityController<Activity_Users> screen = followKeeping(main, Activity_Users.class);
        // The admin user's name is used as the sign that the list has loaded.
        waitUntil("the users", () -> withText(screen.get(), "Carol Carer") != null);
        return screen;
    }

    /** The names listed in one role group ("Admin Users", "Edit Users", "View Users"). */
    private static List<String> namesUnder(Activity_Users users, String group) {
        // The group title's parent is taken as the card that holds that group's list, and the call
        // throws if the title isn't found.
        ViewGroup card = (ViewGroup) withText(users, group).getParent();
        RecyclerView list = card.findViewById(R.id.TBL_Users);
        List<String> names = new ArrayList<>();
        // Only rows the RecyclerView has laid out are its children, so a longer list would be read
        // only as far as it is laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id._TXT_ClientPatient_name)).getText().toString());
        }
        return names;
    }

    /** Opens the role picker from the field, ticks the role (unless 0) and assigns it. */
    private static void assignRole(Activity_Users users, int field, int role) {
        click(users, field);
        Dialog picker = ShadowDialog.getLatestDialog();
        // With role 0 nothing is ticked, so Assign confirms whatever the picker already had
        // ticked.
        if (role != 0) picker.findViewById(role).performClick();
        picker.findViewById(R.id.SPN_BTN_Assign).performClick();
        // Lets pending work run so the assigned role is in the field before the caller reads it.
        idle();
    }

    @Test
    public void listsThePatientsUsersByRole() {
        Activity_Users users = openUsers();
        assertEquals(List.of("Carol Carer"), namesUnder(users, "Admin Users"));
        assertEquals(List.of("Ivan Invited"), namesUnder(users, "Edit Users"));
        // The View Users group is present but empty in the seed, so namesUnder returns an empty
        // list rather than throwing.
        assertEquals(List.of(), namesUnder(users, "View Users"));
    }

    @Test
    public void invitesAUserWithARole() {
        Activity_Users users = openUsers();
        clickMenu(users, R.id.MNU_InviteUser);
        type(users, R.id.TXT_NameEditText, "Vera");
        type(users, R.id.TXT_SurnameEditText, "Viewer");
        type(users, R.id.TXT_EmailEditText, "vera@example.com");
        assignRole(users, R.id.SPN_UserRole_Invite, R.id.SPN_Role_View);
        assertEquals("View user", text(users, R.id.SPN_UserRole_Invite));
        clickMenu(users, R.id.MNU_SendInvite);

        waitUntil("the invited user listed", () -> withText(users, "Vera Viewer") != null);
        assertEquals("The user invitation email has been sent", latestToast());
        assertEquals(List.of("Vera Viewer"), namesUnder(users, "View Users"));
    }

    @Test
    public void anInvitationWithoutARoleShowsItsErrorAndSendsNothing() {
        Activity_Users users = openUsers();
        clickMenu(users, R.id.MNU_InviteUser);
        type(users, R.id.TXT_NameEditText, "Vera");
        type(users, R.id.TXT_SurnameEditText, "Viewer");
        type(users, R.id.TXT_EmailEditText, "vera@example.com");
        clickMenu(users, R.id.MNU_SendInvite);

        assertEquals("User role is required", text(users, R.id.TXT_UserRole_Error));
        // Idling before the count gives any request time to reach the store, so a count of 2 shows
        // that nothing was sent.
        idle();
        assertEquals(2, storedCount("clientPatients"));
    }

    @Test
    public void changesAUsersRole() {
        Activity_Users users = openUsers();
        tapInRow(users, "Ivan Invited", R.id._BTN_edit);
        assertEquals("invited@example.com", text(users, R.id.TXT_Email));
        assertEquals("Edit user", text(users, R.id.SPN_Edit_User));
        assignRole(users, R.id.SPN_Edit_User, R.id.SPN_Role_View);
        clickMenu(users, R.id.MNU_UpdateUserRole);

        // The title check comes first because namesUnder throws while the View Users title isn't
        // found.
        waitUntil("the role changed", () -> withText(users, "View Users") != null
                && namesUnder(users, "View Users").contains("Ivan Invited"));
        assertEquals("User updated", latestToast());
        // Link 2 belongs to the invited user, and "V" is what the View role stores.
        assertEquals("V", storedField("clientPatients", "_ClientPatientID", 2, "_UserRole"));
    }

    @Test
    public void assigningTheTickedRoleKeepsIt() {
        Activity_Users users = openUsers();
        tapInRow(users, "Ivan Invited", R.id._BTN_edit);
        // Assigns with nothing newly ticked: the picker must close and the field must keep the
        // current role.
        assignRole(users, R.id.SPN_Edit_User, 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Edit user", text(users, R.id.SPN_Edit_User));
    }

    @Test
    public void answersThatComeAfterTheScreenClosedAreDropped() {
        Activity_Main main = logInAsCarer();
        ActivityController<Activity_Users> screen = openUsersKeeping(main);
        Activity_Users invite = screen.get();
        clickMenu(invite, R.id.MNU_InviteUser);
        type(invite, R.id.TXT_NameEditText, "Vera");
        type(invite, R.id.TXT_SurnameEditText, "Viewer");
        type(invite, R.id.TXT_EmailEditText, "vera@example.com");
        assignRole(invite, R.id.SPN_UserRole_Invite, R.id.SPN_Role_View);
        // The menu item is fired through the shadow and the screen is destroyed straight after, so
        // the backend's reply reaches a destroyed screen, and the test fails if handling that
        // reply throws.
        shadowOf(invite).clickMenuItem(R.id.MNU_SendInvite);
        screen.pause().stop().destroy();
        waitForAnswers();
        // The backend still applied the invite, which adds a third row.
        assertEquals(3, storedCount("clientPatients"));

        screen = openUsersKeeping(main);
        tapInRow(screen.get(), "Ivan Invited", R.id._BTN_edit);
        assignRole(screen.get(), R.id.SPN_Edit_User, R.id.SPN_Role_View);
        shadowOf(screen.get()).clickMenuItem(R.id.MNU_UpdateUserRole);
        screen.pause().stop().destroy();
        waitForAnswers();
        assertEquals("V", storedField("clientPatients", "_ClientPatientID", 2, "_UserRole"));

        screen = openUsersKeeping(main);
        tapInRow(screen.get(), "Ivan Invited", R.id._BTN_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.DLG_Delete_Confirm).performClick();
        screen.pause().stop().destroy();
        waitForAnswers();
        // Removal marks the link inactive rather than deleting its row.
        assertFalse(storedRow("clientPatients", "_ClientPatientID", 2).get("_isActive").getAsBoolean());
    }

    @Test
    public void removesAUser() {
        Activity_Users users = openUsers();
        tapInRow(users, "Ivan Invited", R.id._BTN_delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to remove Ivan Invited as a user?",
                ((TextView) confirm.findViewById(R.id.DLG_Delete_Message)).getText().toString());
        confirm.findViewById(R.id.DLG_Delete_Confirm).performClick();

        waitUntil("the user removed", () -> "User Removed".equals(latestToast()));
        // Waits for a reloaded list that lacks the removed user but still shows the admin user, so
        // a list that is empty or not yet loaded can't pass.
        waitUntil("the list reloaded", () -> withText(users, "Ivan Invited") == null && withText(users, "Carol Carer") != null);
        assertFalse(storedRow("clientPatients", "_ClientPatientID", 2).get("_isActive").getAsBoolean());
        // The only edit user is gone, so that group's list is empty.
        assertTrue(namesUnder(users, "Edit Users").isEmpty());
    }
}
