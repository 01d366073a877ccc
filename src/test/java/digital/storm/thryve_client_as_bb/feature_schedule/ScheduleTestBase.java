package digital.storm.thryve_client_as_bb.feature_schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import digital.storm.thryve_client_as_bb.Activities.Activity_Main;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_SharedPreferences;
import digital.storm.thryve_client_as_bb.support.AppTestBase;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

/** Helpers of the schedule tests: the Schedule tab's pages and the rows of their lists. */
@Config(qualifiers = "w400dp-h2400dp")
public abstract class ScheduleTestBase extends AppTestBase {

    /** The day the seed holds actioned tasks, comments, mood and checklist logs, a note and media. */
    protected static final String SEED_DAY = "2024-06-15";

    protected Activity_Main main;
    protected ActivityController<Activity_Main> mainScreen;
    protected Fragment_Schedule day;

    /** Logs in as the seeded carer and waits for today's schedule (its daily Breakfast). */
    protected void openDay() {
        mainScreen = logInAsCarerKeepingMain();
        main = mainScreen.get();
        waitUntil("the day's schedule", () -> (day = page(Fragment_Schedule.class)) != null && task("Breakfast") != null);
    }

    /** Leaves the main screen for another and comes back to it (as when that one finishes). */
    protected void backToMain() {
        mainScreen.pause().stop().restart().start().resume();
        idle();
    }

    /** Opens the add menu of the day (its button) and taps one of its options. */
    protected void openAddMenu(int option) {
        day.getView().findViewById(R.id.FAB_AddTask).performClick();
        waitUntil("the add options", () -> day.getView().findViewById(option).isShown());
        day.getView().findViewById(option).performClick();
        idle();
    }

    /** A page of the Schedule tab's pager, once its view is made. */
    protected <T extends Fragment> T page(Class<T> type) {
        return schedulePage(main, type);
    }

    /** The clock state the task buttons check (kept by the app after a clock in or out). */
    protected void clockedIn(boolean in) {
        new CL_SharedPreferences(main).set_Last_Clock_Value(in);
    }

    /** Picks a day (yyyy-MM-dd) with the day picker and waits for a row of its list. */
    protected void pickDay(String date, String rowShown) {
        day.getView().findViewById(R.id.LL_Schedule_DayPicker).performClick();
        idle();
        String[] p = date.split("-");
        pickDateInLatestDialog(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
        waitUntil("the list of " + date, () -> task(rowShown) != null);
    }

    /** The shown row of the day's task list with this heading, or null. */
    protected View task(String heading) {
        return row(day.getView().findViewById(R.id.RV_Schedule_Tasks), heading);
    }

    /** True once the day's list is loaded and shown without the task with this heading. */
    protected boolean noTask(String heading) {
        return day.getView().findViewById(R.id.RV_Schedule_Tasks).isShown() && task(heading) == null;
    }

    /** The shown row of a list (RecyclerView `id` in the activity) showing this text, or null. */
    protected static View row(Activity activity, int id, String text) {
        return row(activity.findViewById(id), text);
    }

    protected static View row(RecyclerView list, String text) {
        if (list == null || !list.isShown()) return null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    private static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView) return text.equals(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Taps a (shown) button of a row. */
    protected static void tap(View row, int buttonId) {
        View button = row.findViewById(buttonId);
        assertNotNull(button);
        assertEquals("button shown", View.VISIBLE, button.getVisibility());
        button.performClick();
        idle();
    }

    /** The stored daily log of the patient's task of this type on a day. */
    protected static JsonObject log(String type, String date) {
        synchronized (backend().store()) {
            return backend().store().all("dailyLogs").stream()
                    .filter(d -> d.get("_TaskType").getAsString().equals(type) && d.get("_TaskDate").getAsString().equals(date)
                            && !d.get("_isDeleted").getAsBoolean())
                    .findFirst().orElse(null);
        }
    }

    protected static String today() {
        return LocalDate.now().toString();
    }
}
