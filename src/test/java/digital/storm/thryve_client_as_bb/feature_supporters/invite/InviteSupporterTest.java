/*
 * Covers inviting a supporter from the Supporters tab. A complete form is sent, stored and then
 * listed under My Supporters. A missing or malformed form shows its errors and sends nothing, and
 * a refusal from the backend keeps the form open. Each test checks the backend's store as well as
 * the screens.
 */
package digital.storm.thryve_client_as_bb.feature_supporters.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import digital.storm.thryve_client_as_bb.Activities.Activity_Main;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.feature_my_supporters.MySupportersActivity;
import digital.storm.thryve_client_as_bb.support.PeopleTestBase;

import org.junit.Test;

import java.util.Calendar;

public class InviteSupporterTest extends PeopleTestBase {

    /**
     * Kept from openInvite so that, after the invite screen closes, the first test can go on from
     * the same main screen to My Supporters.
     */
    private Activity_Main main;

    private InviteSupporterActivity openInvite() {
        main = openSupportersTab();
        tapInRow(main, "Invite a Supporter", R.id.cardViewButton);
        return follow(main, InviteSupporterActivity.class);
    }

    @Test
    public void invitesASupporterWhoIsThenListed() {
        InviteSupporterActivity invite = openInvite();
        type(invite, R.id.txtName, "Nomsa");
        type(invite, R.id.txtSurname, "Dlamini");
        type(invite, R.id.txtEmail, "nomsa@example.com");
        click(invite, R.id.txtStartDate);
        // Calendar.JULY is 6 because months count from 0, and the stored date shows it as 07 in
        // 2024-07-01.
        pickDateInLatestDialog(2024, Calendar.JULY, 1);
        clickMenu(invite, R.id.action_send);

        // Sending is answered asynchronously, so waitUntil runs the main looper until the screen
        // closes itself on success.
        waitUntil("the invitation sent", invite::isFinishing);
        assertEquals("The supporter invitation email has been sent.", latestToast());
        assertEquals("2024-07-01", storedField("supporterPatients", "_SupporterPatientID", 2, "_StartDate"));

        tapInRow(main, "My Supporters", R.id.cardViewButton);
        MySupportersActivity list = follow(main, MySupportersActivity.class);
        waitUntil("the invited supporter listed", () -> withText(list, "Nomsa Dlamini") != null);
    }

    @Test
    public void aMissingNameOrAMalformedEmailShowsItsErrorAndSendsNothing() {
        InviteSupporterActivity invite = openInvite();
        type(invite, R.id.txtEmail, "nomsa.example.com");
        // The errors are read straight after the tap, with no wait on the server, and the empty
        // start date is expected to get none.
        clickMenu(invite, R.id.action_send);

        assertEquals("Name is required", error(invite, R.id.textInputName));
        assertEquals("Surname is required", error(invite, R.id.textInputSurname));
        assertEquals("Invalid email address", error(invite, R.id.textInputEmail));
        assertNull(error(invite, R.id.textInputStartDate));
        assertFalse(invite.isFinishing());
        assertEquals(3, storedCount("supporters"));
    }

    @Test
    public void theServerRefusingTheInvitationKeepsTheForm() {
        InviteSupporterActivity invite = openInvite();
        type(invite, R.id.txtName, "Sam");
        type(invite, R.id.txtSurname, "Support");
        type(invite, R.id.txtEmail, "sam.support@example.com");
        clickMenu(invite, R.id.action_send);

        // The backend answers a refusal as HTTP 200 with a failed envelope, and the test waits for
        // its message to appear as a toast.
        waitUntil("the refusal", () -> "This supporter already supports the patient".equals(latestToast()));
        assertFalse(invite.isFinishing());
        assertEquals(3, storedCount("supporters"));
    }
}
