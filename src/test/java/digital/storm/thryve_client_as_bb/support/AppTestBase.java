package digital.storm.thryve_client_as_bb.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.libraries.places.api.Places;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;

import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.Activities.Activity_Main;
import digital.storm.thryve_client_as_bb.feature_login.LoginActivity;
import digital.storm.thryve_client_as_bb.feature_schedule.Fragment_Schedule;
import digital.storm.thryve_client_as_bb.feature_schedule.MasterScheduleFragment;
import digital.storm.thryve_client_as_bb.network.RetrofitClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubs.backend.BackendServer;

/**
 * Base of the app's tests: the replacement backend (stubs/backend) runs in this JVM on a free
 * port, the app's base URL setting points at it, and every test starts from the seeded data.
 * Network answers reach the app on the main looper, so the waits below run that looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public static final String CARER = "carer@example.com";
    public static final String NEW_CARER = "newcarer@example.com";
    public static final String INVITED = "invited@example.com";
    public static final String PASSWORD = "Welcome123";

    private static BackendServer backend;

    protected static BackendServer backend() {
        return backend;
    }

    @Before
    public void startBackend() throws IOException {
        // Retrofit hands its answers to the main thread only on Android, which it recognises by
        // this property; the JVM running Robolectric says otherwise.
        System.setProperty("java.vm.name", "Dalvik");
        if (backend == null) {
            backend = BackendServer.start(0);
            System.setProperty("api.base.url", backend.url());
        }
        backend.reset();
    }

    /** What SplashScreenActivity does at the app's start, for tests that begin on a later screen. */
    protected static void initServices() {
        Places.initialize(RuntimeEnvironment.getApplication(), "test-key");
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper, letting 50 ms pass each round, until the condition holds (10 s at most). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("Timed out waiting for: " + what);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the main looper (screens that take a tap at most once a second, delayed work). */
    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until `from` starts another activity, checks which, and brings that one up. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        return followKeeping(from, expected).get();
    }

    /** As follow, with the controller of the activity brought up, so that a test can pause, recreate or destroy it. */
    protected static <T extends Activity> ActivityController<T> followKeeping(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, nextStartedIntent(from, expected)).setup();
    }

    /** Waits until the app's server calls have all been answered, and hands their answers to the app. */
    protected static void waitForAnswers() {
        Dispatcher calls = ((OkHttpClient) RetrofitClient.getInstance().callFactory()).dispatcher();
        waitUntil("the server's answers", () -> calls.runningCallsCount() == 0);
        idle();
    }

    /** Waits until `from` starts another activity and checks which; the intent that starts it. */
    private static Intent nextStartedIntent(Activity from, Class<? extends Activity> expected) {
        Intent[] next = new Intent[1];
        waitUntil("an activity started from " + from.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(next[0].getComponent());
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Logs in through LoginActivity and returns the screen it opens. */
    protected static <T extends Activity> T logIn(String email, String password, Class<T> expected) {
        return follow(submitLogin(email, password), expected);
    }

    private static LoginActivity submitLogin(String email, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.txt_Username, email);
        type(login, R.id.txt_Password, password);
        click(login, R.id.btn_Login);
        return login;
    }

    /** The seeded carer with one patient, on Activity_Main. */
    protected static Activity_Main logInAsCarer() {
        return logInAsCarerKeepingMain().get();
    }

    /** The seeded carer's login, with the controller of the Activity_Main it opens, so that a test can pause and resume it. */
    protected static ActivityController<Activity_Main> logInAsCarerKeepingMain() {
        initServices();
        Intent next = nextStartedIntent(submitLogin(CARER, PASSWORD), Activity_Main.class);
        return Robolectric.buildActivity(Activity_Main.class, next).setup();
    }

    /**
     * Selects a tab of Activity_Main's bottom navigation. While the Schedule tab (where login lands) shows, it first
     * waits until both its pages have loaded, as a user waits for the screen.
     */
    protected static Activity_Main openTab(Activity_Main main, int tabId) {
        BottomNavigationView navigation = main.findViewById(R.id.bottomNav_Main);
        if (navigation.getSelectedItemId() == R.id.action_Schedule) {
            waitUntil("the schedule's master and day pages", () -> schedulePageLoaded(main, MasterScheduleFragment.class, R.id.RV_Master_Tasks)
                    && schedulePageLoaded(main, Fragment_Schedule.class, R.id.RV_Schedule_Tasks));
        }
        navigation.setSelectedItemId(tabId);
        idle();
        return main;
    }

    /** True once the page's list is filled, or its no-items notice shows (no tasks, or the load failed). */
    private static boolean schedulePageLoaded(Activity_Main main, Class<? extends Fragment> type, int listId) {
        Fragment page = schedulePage(main, type);
        if (page == null) return false;
        RecyclerView list = page.getView().findViewById(listId);
        return list.getAdapter() != null || page.getView().findViewById(R.id.LL_Schedule_NoInfo).getVisibility() == View.VISIBLE;
    }

    /** A page of the Schedule tab's pager (Fragment_Schedule or MasterScheduleFragment) once its view is made, or null. */
    protected static <T extends Fragment> T schedulePage(Activity_Main main, Class<T> type) {
        Fragment holder = main.getSupportFragmentManager().findFragmentByTag("ScheduleHolderFragment");
        if (holder == null || !holder.isAdded()) return null;
        for (Fragment f : holder.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        return null;
    }

    /** Opens the More tab and returns its list once it is filled. */
    protected static RecyclerView openMoreMenu(Activity_Main main) {
        openTab(main, R.id.action_More);
        waitUntil("the More menu", () -> {
            RecyclerView list = main.findViewById(R.id.moreMenuRecyclerView);
            return list != null && list.getAdapter() != null;
        });
        return main.findViewById(R.id.moreMenuRecyclerView);
    }

    /** Opens the More tab and taps its row with this label, as the user does. */
    protected static void tapMoreMenuRow(Activity_Main main, String label) {
        RecyclerView list = openMoreMenu(main);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = boundViewHolder(list, i);
            if (label.equals(((TextView) row.itemView.findViewById(R.id.titleTextView)).getText().toString())) {
                row.itemView.findViewById(R.id.contentLayout).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("No menu row " + label);
    }

    /** A new view holder of the list's adapter, bound to the row at position (whether or not the list lays it out). */
    @SuppressWarnings("unchecked")
    protected static RecyclerView.ViewHolder boundViewHolder(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** The list once it is shown with this many rows laid out. */
    protected static RecyclerView waitForRows(Activity activity, int listId, int rows) {
        waitUntil(rows + " rows", () -> {
            RecyclerView list = activity.findViewById(listId);
            return list != null && list.isShown() && list.getChildCount() == rows;
        });
        return activity.findViewById(listId);
    }

    protected static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    /** Chooses an item of the activity's options menu. */
    protected static void clickMenu(Activity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    /** Chooses an item of a toolbar's own menu, as a tap on it does, once the item shows. */
    protected static void chooseToolbarMenuItem(Activity activity, int toolbarId, int item) {
        Toolbar toolbar = activity.findViewById(toolbarId);
        waitUntil("the menu item", () -> toolbar.getMenu().findItem(item) != null && toolbar.getMenu().findItem(item).isVisible());
        assertTrue(toolbar.getMenu().performIdentifierAction(item, 0));
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The error a TextInputLayout shows, or null. */
    protected static String error(Activity activity, int textInputLayout) {
        return error(activity.getWindow().getDecorView(), textInputLayout);
    }

    protected static String error(View root, int textInputLayout) {
        CharSequence error = ((TextInputLayout) root.findViewById(textInputLayout)).getError();
        return error == null ? null : error.toString();
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The dialog shown last, checked to be of this type and showing. */
    protected static <T extends Dialog> T latestDialog(Class<T> type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("a " + type.getSimpleName() + " is showing", type.isInstance(dialog) && dialog.isShowing());
        return type.cast(dialog);
    }

    /** Ticks the items at these indexes in the alert dialog shown last and presses its positive button. */
    protected static void pickInLatestAlertDialog(int... indexes) {
        AlertDialog dialog = latestDialog(AlertDialog.class);
        for (int index : indexes) shadowOf(dialog).clickOnItem(index);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Sets the date picker dialog shown last (month counted from 0, as DatePicker does) and presses its OK. */
    protected static void pickDateInLatestDialog(int year, int month, int dayOfMonth) {
        DatePickerDialog picker = latestDialog(DatePickerDialog.class);
        picker.updateDate(year, month, dayOfMonth);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps the view and sets the time picker dialog it opens. */
    protected static void pickTime(View opener, int hour, int minute) {
        opener.performClick();
        idle();
        TimePickerDialog picker = latestDialog(TimePickerDialog.class);
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A stored row, read under the store's lock. */
    protected static JsonObject storedRow(String table, String idKey, long id) {
        synchronized (backend().store()) {
            JsonObject row = backend().store().find(table, idKey, id);
            assertNotNull(table + " " + id, row);
            return row.deepCopy();
        }
    }

    protected static String storedField(String table, String idKey, long id, String key) {
        return storedRow(table, idKey, id).get(key).getAsString();
    }

    /** The stored rows of a table whose key holds this value, read under the store's lock. */
    protected static List<JsonObject> storedRows(String table, String key, long value) {
        synchronized (backend().store()) {
            return backend().store().where(table, key, value).stream().map(JsonObject::deepCopy).collect(Collectors.toList());
        }
    }

    protected static int storedCount(String table) {
        synchronized (backend().store()) {
            return backend().store().all(table).size();
        }
    }

    /** Changes a stored row before a test drives the screens. */
    protected static void setStoredField(String table, String idKey, long id, String key, String value) {
        synchronized (backend().store()) {
            backend().store().find(table, idKey, id).addProperty(key, value);
        }
    }

    protected static void setStoredField(String table, String idKey, long id, String key, boolean value) {
        synchronized (backend().store()) {
            backend().store().find(table, idKey, id).addProperty(key, value);
        }
    }
}
