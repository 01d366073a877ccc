/*
 * Checks the Supporters tab's menu cards and its automatic invitation. By default the menu holds
 * three cards and no activity is started. With supporter link 1 made inactive, the tab starts the
 * invite screen and shows a toast saying no supporter is assigned. For a user whose role is set to
 * "V", the invite card is dropped and no invite screen is started, even after tapping My
 * Supporters.
 */
package digital.storm.thryve_client_as_bb.feature_supporters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import digital.storm.thryve_client_as_bb.Activities.Activity_Main;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.feature_supporters.invite.InviteSupporterActivity;
import digital.storm.thryve_client_as_bb.support.PeopleTestBase;

import org.junit.Test;

public class SupportersMenuTest extends PeopleTestBase {

    private static final String NO_SUPPORTERS = "There are no Supporters assigned to Peter. Please invite a Supporter.";

    @Test
    public void supportersTabShowsItsCards() {
        Activity_Main main = openSupportersTab();
        RecyclerView cards = main.findViewById(R.id.supportersMainMenuRV);
        assertEquals(3, cards.getAdapter().getItemCount());
        assertNotNull(withText(main, "My Supporters"));
        assertNotNull(withText(main, "Find a Supporter"));
        assertNotNull(withText(main, "Invite a Supporter"));
        // No activity is started while the seeded supporter link is active.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void withNoSupporterTheInvitationOpens() {
        // With supporter link 1 inactive, opening the tab must start the invite screen and show
        // the no-supporters toast.
        setStoredField("supporterPatients", "_SupporterPatientID", 1, "_isActive", false);
        Activity_Main main = openSupportersTab();
        follow(main, InviteSupporterActivity.class);
        assertEquals(NO_SUPPORTERS, latestToast());
    }

    @Test
    public void aViewUserGetsNoInviteCardAndNoInvitation() {
        setStoredField("clientPatients", "_ClientPatientID", 1, "_UserRole", "V");
        setStoredField("supporterPatients", "_SupporterPatientID", 1, "_isActive", false);
        Activity_Main main = openSupportersTab();
        RecyclerView cards = main.findViewById(R.id.supportersMainMenuRV);
        assertEquals(2, cards.getAdapter().getItemCount());
        assertNull(shadowOf(main).getNextStartedActivity());

        tapInRow(main, "My Supporters", R.id.cardViewButton);
        // Tapping My Supporters without an active supporter only shows the toast and starts
        // nothing.
        assertEquals(NO_SUPPORTERS, latestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
