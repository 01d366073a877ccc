/*
 * Follows the path from the Supporters tab through "My Supporters" to one supporter's profile,
 * then checks the text of each profile field.
 */
package digital.storm.thryve_client_as_bb.feature_my_supporters;

import static org.junit.Assert.assertEquals;

import digital.storm.thryve_client_as_bb.Activities.Activity_Main;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.feature_view_supporter.ViewSupporterActivity;
import digital.storm.thryve_client_as_bb.support.PeopleTestBase;

import org.junit.Test;

public class MySupportersTest extends PeopleTestBase {

    @Test
    public void listsThePatientsSupportersAndShowsAProfile() {
        Activity_Main main = openSupportersTab();
        tapInRow(main, "My Supporters", R.id.cardViewButton);
        MySupportersActivity list = follow(main, MySupportersActivity.class);
        tapInRow(list, "Sam Support", R.id.cardViewButton);
        ViewSupporterActivity profile = follow(list, ViewSupporterActivity.class);

        // The rating is waited for first, and the other fields are checked only after it appears,
        // so they are expected to be filled by then.
        waitUntil("the service link", () -> text(profile, R.id.txtV_Supporter_Rating).equals("4 Stars"));
        // The first-name field shows the first name followed by the same name in parentheses.
        assertEquals("Sam (Sam)", text(profile, R.id.txtV_Supporter_FirstName));
        assertEquals("Support", text(profile, R.id.txtV_Supporter_Surname));
        assertEquals("14 Mar 1985", text(profile, R.id.txtV_Supporter_BirthDate));
        assertEquals("8503140123085", text(profile, R.id.txtV_Supporter_ID_Number));
        assertEquals("Ten years of home care for elderly people.", text(profile, R.id.txtV_Supporter_About));
        // Dates are shown as two-digit day, short month and year.
        assertEquals("01 Feb 2024", text(profile, R.id.txtV_Supporter_StartDate));
        // A supporter with no end date shows "None entered" instead of an empty field.
        assertEquals("None entered", text(profile, R.id.txtV_Supporter_EndDate));
        assertEquals("Reliable and kind.", text(profile, R.id.txtV_Supporter_Review));
    }
}
