package digital.storm.thryve_client_as_bb.support;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import digital.storm.thryve_client_as_bb.Activities.Activity_Main;
import digital.storm.thryve_client_as_bb.R;

/** Steps shared by the supporters and users tests: tabs, cards, rows and stored rows. */
public abstract class PeopleTestBase extends AppTestBase {

    /** The carer on Activity_Main with the given tab selected, once the Schedule tab it opens on has loaded. */
    protected static Activity_Main openTab(int tab) {
        Activity_Main main = logInAsCarer();
        waitUntil("the schedule lists", () -> loaded(main, R.id.RV_Master_Tasks) && loaded(main, R.id.RV_Schedule_Tasks));
        ((BottomNavigationView) main.findViewById(R.id.bottomNav_Main)).setSelectedItemId(tab);
        idle();
        return main;
    }

    private static boolean loaded(Activity activity, int list) {
        RecyclerView view = activity.findViewById(list);
        return view != null && view.getAdapter() != null;
    }

    /** The carer on the Supporters tab, once its cards show. */
    protected static Activity_Main openSupportersTab() {
        Activity_Main main = openTab(R.id.action_Supporters);
        waitUntil("the supporter cards", () -> {
            RecyclerView cards = main.findViewById(R.id.supportersMainMenuRV);
            return cards != null && cards.getChildCount() > 0;
        });
        return main;
    }

    /** The first TextView under root showing exactly this text, or null. */
    protected static TextView withText(View root, String text) {
        if (root instanceof TextView && !(root instanceof EditText) && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = withText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static TextView withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the view with this id in the row (card) that shows the text. */
    protected static void tapInRow(Activity activity, String text, int id) {
        waitUntil("a row showing " + text, () -> withText(activity, text) != null);
        View view = withText(activity, text);
        while (view.findViewById(id) == null) view = (View) view.getParent();
        view.findViewById(id).performClick();
        idle();
    }

    protected static void clickMenu(Activity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    /** A stored row, read under the store's lock. */
    protected static JsonObject row(String table, String idKey, long id) {
        synchronized (backend().store()) {
            JsonObject row = backend().store().find(table, idKey, id);
            assertNotNull(table + " " + id, row);
            return row.deepCopy();
        }
    }

    /** Changes a stored row before a test drives the screens. */
    protected static void set(String table, String idKey, long id, String key, String value) {
        synchronized (backend().store()) {
            backend().store().find(table, idKey, id).addProperty(key, value);
        }
    }

    protected static void set(String table, String idKey, long id, String key, boolean value) {
        synchronized (backend().store()) {
            backend().store().find(table, idKey, id).addProperty(key, value);
        }
    }

    protected static String field(String table, String idKey, long id, String key) {
        return row(table, idKey, id).get(key).getAsString();
    }
}
