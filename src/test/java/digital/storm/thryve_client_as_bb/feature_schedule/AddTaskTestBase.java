package digital.storm.thryve_client_as_bb.feature_schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import digital.storm.thryve_client_as_bb.Activities.Activity_Main;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.support.AppTestBase;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Drives the add-task screens as a carer does: log in, Schedule tab, a page's add button, the form.
 * The screen is tall enough for a day's whole list to be laid out.
 */
@Config(qualifiers = "h2000dp")
abstract class AddTaskTestBase extends AppTestBase {

    /** Activity_Main after the carer's login, kept with its controller so it can pause and resume. */
    protected ActivityController<Activity_Main> main;

    /** Opens Activity_Schedule_AddTask from the Today page's add button. */
    protected Activity_Schedule_AddTask openAddTask() {
        main = logInAsCarerKeepingMain();
        return tapAdd(page(Fragment_Schedule.class), Activity_Schedule_AddTask.class);
    }

    /** A page of the Schedule tab (Fragment_Schedule or MasterScheduleFragment), once its view is up. */
    protected <T extends Fragment> T page(Class<T> type) {
        Object[] found = new Object[1];
        waitUntil(type.getSimpleName(), () -> (found[0] = schedulePage(main.get(), type)) != null);
        return type.cast(found[0]);
    }

    /** Taps the page's add button (on the day page, then "task" in its menu) and brings up the screen it starts. */
    protected <T extends Activity> T tapAdd(Fragment page, Class<T> screen) {
        page.getView().findViewById(R.id.FAB_AddTask).performClick();
        idle();
        if (page instanceof Fragment_Schedule) {
            page.getView().findViewById(R.id.LL_Fab_Option_Task).performClick();
            idle();
        }
        Intent[] next = new Intent[1];
        waitUntil("the add screen", () -> (next[0] = shadowOf(main.get()).peekNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        T activity = start(screen, next[0]);
        waitUntil("the form", () -> activity.findViewById(R.id.LIN_Content).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Taps the row, ticks the named items in the dialog it opens and taps the dialog's positive button. */
    protected static void choose(Activity activity, int row, String... items) {
        click(activity, row);
        AlertDialog dialog = latestDialog(AlertDialog.class);
        ListAdapter adapter = dialog.getListView().getAdapter();
        for (String item : items) {
            int at = -1;
            for (int i = 0; i < adapter.getCount(); i++) if (item.equals(String.valueOf(adapter.getItem(i)))) at = i;
            assertTrue("dialog offers " + item, at >= 0);
            shadowOf(dialog).clickOnItem(at);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Chooses the task type and waits for its section to load. */
    protected static void chooseType(Activity activity, String type) {
        choose(activity, R.id.LIN_Schedule_AddTask_TaskType, type);
        waitUntil("the " + type + " section", () -> text(activity, R.id.TBV_Schedule_AddTask_TaskType).equals(type)
                && activity.findViewById(R.id.LIN_Content).getVisibility() == View.VISIBLE);
    }

    protected static void pickDate(Activity activity, LocalDate day) {
        click(activity, R.id.LIN_Schedule_AddTask_Date);
        pickDateInLatestDialog(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
    }

    protected static void setTime(Activity activity, int hour, int minute) {
        ((Switch) activity.findViewById(R.id.TGL_Schedule_AddTask_SetTime)).setChecked(true);
        pickTime(activity.findViewById(R.id.LIN_Schedule_AddTask_Time), hour, minute);
    }

    protected static void fill(Activity activity, int textInput, String text) {
        ((TextInputLayout) activity.findViewById(textInput)).getEditText().setText(text);
    }

    /** Taps the toolbar's add item; the 1 s double-tap guard is let pass first. */
    protected static void submit(Activity activity) {
        idleFor(1100);
        clickMenu(activity, R.id.action_Add);
    }

    protected static void submitAndWaitForClose(Activity activity) {
        submit(activity);
        waitUntil("the screen to close", activity::isFinishing);
    }

    /** Rows of a schedule table of that type added by the app (not the seed, nor a master task's occurrence). */
    protected static List<JsonObject> added(String table, String type) {
        synchronized (backend().store()) {
            return backend().store().all(table).stream()
                    .filter(r -> r.get("_TaskType").getAsString().equals(type) && r.get("_DateCreated").getAsString().startsWith(LocalDate.now().toString())
                            && (!r.has("_DailyLogID") || r.get("_MasterScheduleID").getAsLong() == 0))
                    .collect(Collectors.toList());
        }
    }

    protected static JsonObject onlyAdded(String table, String type) {
        List<JsonObject> rows = added(table, type);
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    /** How many shown TextViews under root show the text. */
    protected static int shown(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return 0;
        if (root instanceof TextView) return ((TextView) root).getText().toString().equals(text) ? 1 : 0;
        int n = 0;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) n += shown(g.getChildAt(i), text);
        }
        return n;
    }

    /** Turns the time switch on, adds rows up to the times given (a tap on the times section adds one) and picks each row's time. */
    protected static void setMedicationTimes(Activity activity, String... times) {
        ((Switch) activity.findViewById(R.id.TGL_Schedule_AddTask_SetTime)).setChecked(true);
        RecyclerView rows = activity.findViewById(R.id.TBL_Schedule_AddTask_MedicationTimes);
        for (int i = 1; i < times.length; i++) click(activity, R.id.LIN_Schedule_AddTask_Section_MedicationTimes);
        idleFor(100);
        assertEquals(times.length, rows.getChildCount());
        for (int i = 0; i < times.length; i++) {
            String[] hm = times[i].split(":");
            pickTime(rows.getChildAt(i).findViewById(R.id.LIN_Schedule_AddTask_MedicationTimeRow_Time), Integer.parseInt(hm[0]), Integer.parseInt(hm[1]));
        }
    }
}
