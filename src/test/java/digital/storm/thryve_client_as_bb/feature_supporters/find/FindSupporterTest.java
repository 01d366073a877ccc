/*
 * Drives the carer's supporter search against the replacement backend. The search helper logs in,
 * opens the Find screen from the Supporters tab and submits a name. One test opens a found
 * person's profile; the other checks the empty result, its invitation link and what Back does.
 */
package digital.storm.thryve_client_as_bb.feature_supporters.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import digital.storm.thryve_client_as_bb.Activities.Activity_Main;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.feature_supporters.invite.InviteSupporterActivity;
import digital.storm.thryve_client_as_bb.feature_view_supporter.ViewSupporterActivity;
import digital.storm.thryve_client_as_bb.support.PeopleTestBase;

import org.junit.Test;

public class FindSupporterTest extends PeopleTestBase {

    /**
     * Each call logs in afresh, so every test gets its own Activity_Main and Find screen, and the
     * name is sent only when the toolbar's search item is chosen.
     */
    private static FindSupporterActivity search(String name) {
        Activity_Main main = openSupportersTab();
        tapInRow(main, "Find a Supporter", R.id.cardViewButton);
        FindSupporterActivity find = follow(main, FindSupporterActivity.class);
        type(find, R.id.textEditSupporterName, name);
        clickMenu(find, R.id.action_search);
        return find;
    }

    @Test
    public void findsASupporterByNameAndShowsTheProfile() {
        FindSupporterActivity find = search("Thandi Mokoena");
        // withText skips EditText, so the row found here is the search result rather than the
        // search field, which still holds the same name.
        tapInRow(find, "Thandi Mokoena", R.id.contentLayout);
        ViewSupporterActivity profile = follow(find, ViewSupporterActivity.class);

        // The profile fills in only after the server answers, so the test waits on the
        // qualification text before it reads any other field.
        waitUntil("the experience", () -> text(profile, R.id.txtV_Supporter_Qualification).contains("Nursing College"));
        assertEquals("Thandi", text(profile, R.id.txtV_Supporter_FirstName));
        // Someone found is no supporter of the patient yet: no service link, no ID number.
        assertEquals(View.GONE, profile.findViewById(R.id.RL_Supporter_Service).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.txtV_Supporter_ID_Number).getVisibility());
    }

    @Test
    public void aSearchWithNoMatchSaysSoAndOffersTheInvitation() {
        FindSupporterActivity find = search("Nobody");
        waitUntil("the no-match text", () -> find.findViewById(R.id.noSupportersTextView).getVisibility() == View.VISIBLE);
        Toolbar toolbar = find.findViewById(R.id.supporterFindToolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.action_invite).isVisible());

        clickMenu(find, R.id.action_invite);
        // The invite screen is only checked to have been started; the test carries on with the
        // Find screen, which stays in place.
        follow(find, InviteSupporterActivity.class);

        // Back first leaves the search, then the screen.
        find.onBackPressed();
        assertFalse(find.isFinishing());
        assertEquals("", text(find, R.id.textEditSupporterName));
        assertFalse(toolbar.getMenu().findItem(R.id.action_invite).isVisible());
        find.onBackPressed();
        assertTrue(find.isFinishing());
    }
}
