package digital.storm.thryve_client_as_bb.feature_menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import digital.storm.thryve_client_as_bb.Activities.Activity_Main;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_SharedPreferences;
import digital.storm.thryve_client_as_bb.feature_login.LoginActivity;
import digital.storm.thryve_client_as_bb.feature_splash.SplashScreenActivity;
import digital.storm.thryve_client_as_bb.network.RetrofitClient;
import digital.storm.thryve_client_as_bb.support.AppTestBase;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MoreMenuTest extends AppTestBase {

    @Test
    public void carerSeesTheFullMenu() {
        Activity_Main main = logInAsCarer();
        assertEquals(Arrays.asList("Profile", "Multimedia files", "Users", "Settings",
                "Terms and Conditions", "Privacy", "Logout"), labels(moreMenu(main)));
    }

    @Test
    public void roleEGetsTheMenuWithoutUsersAndSettings() {
        initServices();
        Activity_Main main = logIn(INVITED, PASSWORD, Activity_Main.class);
        assertEquals(Arrays.asList("Profile", "Multimedia files", "Terms and Conditions", "Privacy", "Logout"),
                labels(moreMenu(main)));
    }

    @Test
    public void termsAndPrivacyOpenTheBrowser() {
        Activity_Main main = logInAsCarer();
        tap(main, "Terms and Conditions");
        Intent terms = shadowOf(main).getNextStartedActivity();
        tap(main, "Privacy");
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(Uri.parse("https://wellness-portal.example/terms"), terms.getData());
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(Uri.parse("https://wellness-portal.example/privacy"), privacy.getData());
    }

    @Test
    public void logOutClearsTheSessionAndTheNextStartGoesToLogin() {
        Activity_Main main = logInAsCarer();
        tap(main, "Logout");
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        CL_SharedPreferences prefs = new CL_SharedPreferences(main);
        assertFalse(prefs.is_IsLogin());
        assertEquals(0, prefs.get_ClientID());
        follow(start(SplashScreenActivity.class), LoginActivity.class);
    }

    /** Opens the More tab and returns its list once it is filled. */
    public static RecyclerView moreMenu(Activity_Main main) {
        settle();
        ((BottomNavigationView) main.findViewById(R.id.bottomNav_Main)).setSelectedItemId(R.id.action_More);
        waitUntil("the More menu", () -> {
            RecyclerView list = main.findViewById(R.id.moreMenuRecyclerView);
            return list != null && list.getAdapter() != null;
        });
        return main.findViewById(R.id.moreMenuRecyclerView);
    }

    /** Waits until every backend call made so far is answered and handled, as a user waits for a screen to load. */
    public static void settle() {
        Dispatcher calls = ((OkHttpClient) RetrofitClient.getInstance().callFactory()).dispatcher();
        waitUntil("the calls answered", () -> calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Taps the More menu's row with this label, as the user does. */
    public static void tap(Activity_Main main, String label) {
        RecyclerView list = moreMenu(main);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = row(list, i);
            if (label.equals(((TextView) row.itemView.findViewById(R.id.titleTextView)).getText().toString())) {
                row.itemView.findViewById(R.id.contentLayout).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("No menu row " + label);
    }

    private static List<String> labels(RecyclerView list) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            labels.add(((TextView) row(list, i).itemView.findViewById(R.id.titleTextView)).getText().toString());
        }
        return labels;
    }

    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }
}
