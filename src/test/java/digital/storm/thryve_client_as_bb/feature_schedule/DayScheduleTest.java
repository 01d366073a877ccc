/*
 * Exercises the Schedule tab's day page against the seeded backend: moving between days, deleting,
 * marking tasks done or not done, comments, notes, ailments, photos, clocking in and out, and
 * reloading after a return from the add screen. Results are read both from the views and from the
 * backend store. The tests lock the store object whenever they change its rows directly. The
 * helpers at the end build GPS fixes, read row ids, press a dialog's positive button, and
 * synthesise a swipe through the activity's touch dispatch.
 */
package digital.storm.thryve_client_as_bb.feature_schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import digital.storm.thryve_client_as_bb.Fragments.Fragment_Multimedia;
import digital.storm.thryve_client_as_bb.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

/** The Schedule tab's day (Fragment_Schedule) and what is done from its rows. */
public class DayScheduleTest extends ScheduleTestBase {

    @Test
    public void showsTodayThenAPickedDayThenTheNextBySwiping() {
        // Today's seeded tasks include a mood evaluation and a checklist.
        openDay();
        assertNotNull(task("Mood Evaluation"));
        assertNotNull(task("Pete's Checklist"));

        // The second argument names a task that the picked day should list.
        pickDay(SEED_DAY, "In the garden");
        // The header shows the day and a short month name.
        assertEquals("15 Jun", text(main, R.id.txtV_Schedule_SelectedDate));
        assertNotNull(task("Note by Carol"));
        // Ailments are listed separately in RV_Ailment, alongside the tasks.
        assertNotNull(row(day.getView().findViewById(R.id.RV_Ailment), "Pressure sore"));

        // A 150 px leftward swipe on a row moves forward one day, which must also drop the earlier
        // day's task.
        swipe(task("In the garden"), -150);
        waitUntil("the next day", () -> text(main, R.id.txtV_Schedule_SelectedDate).equals("16 Jun") && noTask("In the garden"));
        assertNotNull(task("Breakfast"));
        // A positive dx swipes back to the day before.
        swipe(task("Breakfast"), 150);
        waitUntil("the day before", () -> text(main, R.id.txtV_Schedule_SelectedDate).equals("15 Jun") && task("In the garden") != null);
        // After one swipe forward and one swipe back, the pager is at item 0 again.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.scheduleViewPager)).getCurrentItem());
    }

    @Test
    public void deletesATaskFromTheDay() {
        openDay();
        // Deleting asks for confirmation first, and nothing changes until the positive button is
        // pressed.
        tap(task("Breakfast"), R.id.Img_Btn_Delete);
        positive(latestDialog(AlertDialog.class));
        // The stored row and the list entry must both be gone.
        waitUntil("Breakfast gone", () -> log("Meal", today()) == null && noTask("Breakfast"));
        // Mood Evaluation is still listed, so only the one task was removed.
        assertNotNull(task("Mood Evaluation"));
    }

    @Test
    public void yesMarksATaskDoneOnlyWhenClockedIn() {
        openDay();
        tap(task("Breakfast"), R.id.Img_Btn_Schedule_Task_Yes);
        // Before clock-in the tap only shows a toast, and _Status stays empty.
        assertEquals("Please clock in before actioning a task.", latestToast());
        assertEquals("", log("Meal", today()).get("_Status").getAsString());

        clockedIn(true);
        tap(task("Breakfast"), R.id.Img_Btn_Schedule_Task_Yes);
        // Once the task is done, its No button is hidden while the row itself stays listed.
        waitUntil("Breakfast done", () -> task("Breakfast") != null
                && task("Breakfast").findViewById(R.id.Img_Btn_Schedule_Task_No).getVisibility() != View.VISIBLE);
        // "C" is the status stored after Yes.
        assertEquals("C", log("Meal", today()).get("_Status").getAsString());
    }

    @Test
    public void noAsksForAReasonAndKeepsIt() {
        openDay();
        clockedIn(true);
        idleFor(1000);
        tap(task("Breakfast"), R.id.Img_Btn_Schedule_Task_No);
        AlertDialog dialog = latestDialog(AlertDialog.class);
        // Pressing positive with no reason leaves an error on the field and stores nothing.
        positive(dialog);
        TextInputLayout reason = dialog.findViewById(R.id.textInput_Schedule_Comment_Reason);
        assertEquals("Please enter a reason", String.valueOf(reason.getError()));
        idleFor(1000);
        // The status is checked again after a second has passed, so a late save would also be
        // caught.
        assertEquals("", log("Meal", today()).get("_Status").getAsString());

        reason.getEditText().setText("Was asleep");
        positive(dialog);
        // "I" is the status stored after No with a reason, and the dialog closes once that reason
        // is accepted.
        waitUntil("Breakfast not done", () -> "I".equals(log("Meal", today()).get("_Status").getAsString()) && !dialog.isShowing());
        // The reason is saved as a comment row linked to the task by its _DailyLogID.
        assertEquals("Was asleep", storedRows("commentLogs", "_DailyLogID", id(log("Meal", today()))).get(0).get("_Comment").getAsString());
    }

    @Test
    public void addsTheFirstCommentInADialogAndShowsCommentsOfAnEarlierDay() {
        openDay();
        idleFor(1000);
        tap(task("Breakfast"), R.id.Img_Btn_Schedule_Task_Comment);
        AlertDialog dialog = latestDialog(AlertDialog.class);
        positive(dialog);
        TextInputLayout field = dialog.findViewById(R.id.textInput_Schedule_Comment_AddComment);
        // An empty comment is refused in place with a field error.
        assertEquals("Please enter a comment", String.valueOf(field.getError()));
        idleFor(1000);
        assertTrue(storedRows("commentLogs", "_DailyLogID", id(log("Meal", today()))).isEmpty());

        RecyclerView list = day.getView().findViewById(R.id.RV_Schedule_Tasks);
        // The adapter is captured so that a new adapter instance shows the list has been rebuilt.
        RecyclerView.Adapter<?> before = list.getAdapter();
        field.getEditText().setText("Ate half");
        positive(dialog);
        // The day reloads after the comment; a day picked before that answer would be shown over.
        waitUntil("comment stored and the day reloaded", () -> !dialog.isShowing() && list.getAdapter() != before
                && storedRows("commentLogs", "_DailyLogID", id(log("Meal", today()))).size() == 1);

        // On the seeded day, the comment button lists Breakfast's stored comments, so "Ate
        // everything." must appear.
        pickDay(SEED_DAY, "In the garden");
        tap(task("Breakfast"), R.id.Img_Btn_Schedule_Task_Comment);
        // This is read as a plain Dialog, because only its list is inspected.
        Dialog comments = ShadowDialog.getLatestDialog();
        waitUntil("the comment listed", () -> row(comments.findViewById(R.id.TBL_Schedule_Comment_ViewComments), "Ate everything.") != null);
    }

    @Test
    public void addsANoteFromTheAddMenu() {
        openDay();
        // The note option opens a dialog whose Add control is a text view.
        openAddMenu(R.id.LL_Fab_Option_Note);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txtV_Add).performClick();
        TextInputLayout note = dialog.findViewById(R.id.txtInput_Note);
        // An empty note is refused and the dialog stays open.
        assertEquals("Please enter a note", String.valueOf(note.getError()));
        assertTrue(dialog.isShowing());

        note.getEditText().setText("Slept after lunch");
        dialog.findViewById(R.id.txtV_Add).performClick();
        // The new note appears in the day list under a heading with the carer's name.
        waitUntil("the note in the list", () -> task("Note by Carol") != null);
        assertEquals("Note added successfully", latestToast());
        // The listed note text ends with a newline.
        assertNotNull(task("Slept after lunch\n"));
    }

    @Test
    public void endsAnAilmentAndTheDayNoLongerShowsIt() {
        openDay();
        RecyclerView ailments = day.getView().findViewById(R.id.RV_Ailment);
        waitUntil("the ailment", () -> row(ailments, "Pressure sore") != null);
        // Resolving asks for confirmation before anything is stored.
        tap(row(ailments, "Pressure sore"), R.id.Img_Btn_Ailment_Resolve);
        positive(latestDialog(AlertDialog.class));
        // The seeded ailment row, _DailyLogID 8, gets today as _DateEnded, and it must leave both
        // the task list and the ailment list.
        waitUntil("the ailment gone", () -> today().equals(storedRows("dailyLogs", "_DailyLogID", 8).get(0).get("_DateEnded").getAsString())
                && noTask("Pressure sore") && row(ailments, "Pressure sore") == null);
    }

    @Test
    public void showsAPhotoOfTheDay() {
        openDay();
        pickDay(SEED_DAY, "In the garden");
        // On the seeded day, the mood button of this row opens the media fragment under the tag
        // FragmentMedia.
        tap(task("In the garden"), R.id.Img_Btn_Schedule_Task_Mood);
        waitUntil("the photo", () -> main.getSupportFragmentManager().findFragmentByTag("FragmentMedia") != null);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("FragmentMedia") instanceof Fragment_Multimedia);
    }

    @Test
    public void clocksInAtThePatientsThenRefusesToClockOutWithUnactionedTasks() {
        openDay();
        Button clock = day.getView().findViewById(R.id.btn_Schedule_ClockInOut);
        // The button's label reflects the clock state, so it serves as the check for clocking in
        // and out.
        assertEquals("Clock In", clock.getText().toString());
        LocationManager locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager gps = shadowOf(locations);
        // The GPS provider must be on before a simulated fix can be delivered.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // No location permission yet: the screen asks for it, and goes on once it is granted.
        clock.performClick();
        idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        // Robolectric does not answer permission requests by itself, so the grant is set and the
        // activity's callback is called with it; 0 is PackageManager.PERMISSION_GRANTED.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0});
        idle();
        // The clock-in goes ahead only once this simulated fix arrives.
        gps.simulateLocation(at(-33.9250, 18.4242));
        waitUntil("clocked in", () -> clock.getText().toString().equals("Clock Out"));
        JsonObject clockRow = log("Clock", today());
        // Only the first 19 characters are compared, because the task text continues after
        // "clocked in at".
        assertEquals("Carol clocked in at", clockRow.get("_Task").getAsString().substring(0, 19));

        // A task due at midnight is still pending: clocking out is refused and the task is listed.
        JsonObject due = new JsonObject();
        // A task at 00:00 today with an empty status is already due, so it counts as unactioned.
        for (String[] kv : new String[][] {{"_TaskType", "Activity"}, {"_Task", "Exercises"}, {"_TaskDate", today()},
                {"_TaskTime", "00:00"}, {"_Status", ""}, {"_AdditionalInfo", ""}}) due.addProperty(kv[0], kv[1]);
        due.addProperty("_DailyLogID", 900);
        due.addProperty("_PatientID", 1);
        due.addProperty("_isDeleted", false);
        // The store is locked while this row is added, as it is everywhere the test changes rows.
        synchronized (backend().store()) {
            backend().store().all("dailyLogs").add(due);
        }
        clock.performClick();
        idle();
        // Clocking out also waits for a location fix.
        gps.simulateLocation(at(-33.9250, 18.4242));
        waitUntil("the unactioned tasks", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && row(ShadowDialog.getLatestDialog().findViewById(R.id.RV_Unactioned_List), "Exercises") != null);
        // The clock-out was refused: the button still reads Clock Out and the patient row stays
        // clocked in.
        assertEquals("Clock Out", clock.getText().toString());
        assertTrue(storedRow("patients", "_PatientID", 1).get("_ClockedIn").getAsBoolean());
    }

    @Test
    public void reloadsOnReturnAfterACancelledAddTask() {
        openDay();
        openAddMenu(R.id.LL_Fab_Option_Task);
        // The task option starts the add screen for a result.
        Intent addTask = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Activity_Schedule_AddTask.class.getName(), addTask.getComponent().getClassName());
        // Pausing and stopping before delivering the cancelled result, then resuming, follows the
        // lifecycle of a real return.
        mainScreen.pause().stop();
        shadowOf(main).receiveResult(addTask, Activity.RESULT_CANCELED, null);
        mainScreen.restart().start().resume();

        // Changed elsewhere meanwhile: the next return shows it.
        synchronized (backend().store()) {
            // The row is marked deleted directly in the store, as if another device had changed
            // it.
            log("Meal", today()).addProperty("_isDeleted", true);
        }
        backToMain();
        // Breakfast disappears only if the return triggers a fresh load from the store.
        waitUntil("Breakfast gone", () -> noTask("Breakfast"));
    }

    // ---- helpers ----

    private static Location at(double latitude, double longitude) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        // Both the wall-clock time and the elapsed realtime are set from now; a fix missing either
        // is not complete.
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    private static long id(JsonObject row) {
        return row.get("_DailyLogID").getAsLong();
    }

    private static void positive(AlertDialog dialog) {
        // performClick runs the button's handler synchronously, and idle then lets any posted work
        // finish.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * A quick horizontal swipe of a finger from the heading of a row of the task list, dispatched to the main
     * screen's window: negative dx moves right to left (next day).
     */
    private void swipe(View row, float dx) {
        View heading = row.findViewById(R.id.txtV_Schedule_Task_Heading);
        int[] at = new int[2];
        // Window coordinates are used because the events go to the activity's window.
        heading.getLocationInWindow(at);
        // The touch starts at the centre of the heading.
        float x = at[0] + heading.getWidth() / 2f, y = at[1] + heading.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // All events share the down time t, and each later event is 10 ms after the one before.
        main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The moves reach 10%, 90% and then all of dx within 30 ms; with a dx of -150, the finger
        // ends 150 px left of where it began.
        main.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx * 0.1f, y, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx * 0.9f, y, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, y, 0));
        // idle lets the pager and list react to the gesture before the test reads the screen.
        idle();
    }
}
