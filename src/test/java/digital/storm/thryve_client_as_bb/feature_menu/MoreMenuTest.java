/*
 * Checks the More tab's menu. It checks which rows a carer account and the INVITED account see,
 * and that the Terms and Privacy rows start ACTION_VIEW intents. It also checks that confirming
 * Logout starts LoginActivity on a cleared task and resets the stored login state, so that a new
 * splash start ends on login. Each test logs in through AppTestBase helpers, opens the menu with
 * openMoreMenu and reads the row titles through labels.
 */
package digital.storm.thryve_client_as_bb.feature_menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import digital.storm.thryve_client_as_bb.Activities.Activity_Main;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_SharedPreferences;
import digital.storm.thryve_client_as_bb.feature_login.LoginActivity;
import digital.storm.thryve_client_as_bb.feature_splash.SplashScreenActivity;
import digital.storm.thryve_client_as_bb.support.AppTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MoreMenuTest extends AppTestBase {

    @Test
    public void carerSeesTheFullMenu() {
        Activity_Main main = logInAsCarer();
        // assertEquals on two lists compares them element by element, so a menu with the same rows
        // in another order fails here as well.
        assertEquals(Arrays.asList("Profile", "Multimedia files", "Users", "Settings",
                "Terms and Conditions", "Privacy", "Logout"), labels(openMoreMenu(main)));
    }

    @Test
    public void roleEGetsTheMenuWithoutUsersAndSettings() {
        initServices();
        // Logs in with the INVITED account instead of logInAsCarer. Its menu has five rows against
        // the carer's seven, with Users and Settings left out.
        Activity_Main main = logIn(INVITED, PASSWORD, Activity_Main.class);
        assertEquals(Arrays.asList("Profile", "Multimedia files", "Terms and Conditions", "Privacy", "Logout"),
                labels(openMoreMenu(main)));
    }

    @Test
    public void termsAndPrivacyOpenTheBrowser() {
        Activity_Main main = logInAsCarer();
        tapMoreMenuRow(main, "Terms and Conditions");
        // getNextStartedActivity takes the oldest started intent off Robolectric's queue, so
        // reading it right after each tap pairs each intent with the row that was tapped.
        Intent terms = shadowOf(main).getNextStartedActivity();
        tapMoreMenuRow(main, "Privacy");
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(Uri.parse("https://wellness-portal.example/terms"), terms.getData());
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(Uri.parse("https://wellness-portal.example/privacy"), privacy.getData());
    }

    @Test
    public void logOutClearsTheSessionAndTheNextStartGoesToLogin() {
        Activity_Main main = logInAsCarer();
        tapMoreMenuRow(main, "Logout");
        // Logout does not leave at once: it opens a confirmation AlertDialog, and the test presses
        // that dialog's positive button.
        AlertDialog prompt = latestDialog(AlertDialog.class);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click queued before the test reads the started intent and the
        // preferences.
        idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Tests only the CLEAR_TASK bit of the flags, so other flags set on the intent do not
        // affect the result.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        CL_SharedPreferences prefs = new CL_SharedPreferences(main);
        assertFalse(prefs.is_IsLogin());
        assertEquals(0, prefs.get_ClientID());
        // Starts a new SplashScreenActivity, which must go on to LoginActivity, so the cleared
        // login state also decides the next launch.
        follow(start(SplashScreenActivity.class), LoginActivity.class);
    }

    private static List<String> labels(RecyclerView list) {
        List<String> labels = new ArrayList<>();
        // Counts rows from the adapter, not from the list's children, and asks boundViewHolder for
        // a bound holder at each position. The titles are read from titleTextView in adapter
        // order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            labels.add(((TextView) boundViewHolder(list, i).itemView.findViewById(R.id.titleTextView)).getText().toString());
        }
        return labels;
    }
}
