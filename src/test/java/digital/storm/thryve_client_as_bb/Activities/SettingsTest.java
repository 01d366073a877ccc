/*
 * Checks the notification settings screen that More -> Settings opens. It covers the switches'
 * titles and states, saving toggled switches, and loading the list for a client made through the
 * first-load wizard. openSettings waits until the list's adapter has rows; switches reads every
 * row into a map that keeps the list's order, and toggle clicks the switch in the row with a given
 * title. Saved choices are checked twice: in the notificationPreferences rows for client-patient
 * link 1, and by reopening the screen.
 */
package digital.storm.thryve_client_as_bb.Activities;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import android.widget.TextView;

import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.feature_supported_first_load.FirstLoadActivity;
import digital.storm.thryve_client_as_bb.support.AppTestBase;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

public class SettingsTest extends AppTestBase {

    @Test
    public void savedSwitchesAreStoredAndShownOnReopening() {
        Activity_Main main = logInAsCarer();
        Activity_Settings settings = openSettings(main);
        // The map keeps list order, so its toString compares every title and state in one string.
        assertEquals("{Missed tasks=true, Incidents=true, Clock in and out=false, New photos and videos=true}",
                switches(settings).toString());
        toggle(settings, "Incidents");
        toggle(settings, "Clock in and out");
        chooseToolbarMenuItem(settings, R.id.settingsToolbar, R.id.action_save);
        // Save closes the screen, so isFinishing marks the save as done.
        waitUntil("the screen closed after saving", settings::isFinishing);
        for (JsonObject p : storedRows("notificationPreferences", "_ClientPatientID", 1)) {
            // After the two toggles only Incidents is off, and the store is expected to have every
            // preference received except type ID 2.
            assertEquals(p.get("_NotificationTypeID").getAsLong() != 2, p.get("_isReceive").getAsBoolean());
        }
        // Reopening from main loads the switches again, so the toggled states must come back.
        assertEquals("{Missed tasks=true, Incidents=false, Clock in and out=true, New photos and videos=true}",
                switches(openSettings(main)).toString());
    }

    @Test
    public void settingsLoadForAClientWhoCameThroughTheFirstLoadWizard() {
        initServices();
        FirstLoadActivity wizard = logIn(NEW_CARER, PASSWORD, FirstLoadActivity.class);
        // Only some bio fields are filled before submit, and the wizard is then followed to
        // Activity_Main.
        wizard.setBioData("Wendy", "Walker", "", "2000-01-01", "60", "1", "1", null, null);
        wizard.submit();
        Activity_Main main = follow(wizard, Activity_Main.class);
        Activity_Settings settings = openSettings(main);
        assertEquals(4, switches(settings).size());
        // The new client's patient link is found under client ID 2, and it must hold four
        // preference rows, as many as there are switches.
        long link = storedRows("clientPatients", "_ClientID", 2).get(0).get("_ClientPatientID").getAsLong();
        assertEquals(4, storedRows("notificationPreferences", "_ClientPatientID", link).size());
    }

    private static Activity_Settings openSettings(Activity_Main main) {
        tapMoreMenuRow(main, "Settings");
        Activity_Settings settings = follow(main, Activity_Settings.class);
        waitUntil("the switches loaded", () -> {
            RecyclerView list = settings.findViewById(R.id.supporterSettingsRecyclerView);
            // The adapter can be null before the data arrives, so it is checked before its item
            // count.
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        return settings;
    }

    /** Each switch's title and state, in the list's order. */
    private static Map<String, Boolean> switches(Activity_Settings settings) {
        // LinkedHashMap keeps the insertion order, so the map lists the switches in the list's
        // order.
        Map<String, Boolean> states = new LinkedHashMap<>();
        RecyclerView list = settings.findViewById(R.id.supporterSettingsRecyclerView);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = boundViewHolder(list, i);
            states.put(((TextView) row.itemView.findViewById(R.id.titleTextView)).getText().toString(),
                    ((SwitchCompat) row.itemView.findViewById(R.id.switchNotificationItem)).isChecked());
        }
        return states;
    }

    private static void toggle(Activity_Settings settings, String title) {
        RecyclerView list = settings.findViewById(R.id.supporterSettingsRecyclerView);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = boundViewHolder(list, i);
            if (title.equals(((TextView) row.itemView.findViewById(R.id.titleTextView)).getText().toString())) {
                // Only the first row whose title matches is clicked.
                row.itemView.findViewById(R.id.switchNotificationItem).performClick();
                return;
            }
        }
        throw new AssertionError("no switch " + title);
    }
}
