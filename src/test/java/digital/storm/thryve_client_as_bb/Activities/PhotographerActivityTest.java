/*
 * Follows a photo from today's schedule into the store. The path runs through the + button's menu
 * and the add-photo option to a dialog, whose view tagged "camera" opens PhotographerActivity. A
 * shot there hands over to the add-photos screen, where a title is entered and the upload is
 * started. Camera permissions are granted before any of this. The result is checked in the
 * backend: the newest media row for patient 1, and the daily log that row points to, which should
 * be a Multimedia-photo task dated today.
 */
package digital.storm.thryve_client_as_bb.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ImageView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.support.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

/** The schedule's camera: the add-photo option's Camera choice, a shot, then the day's new photo. */
public class PhotographerActivityTest extends AppTestBase {

    @Test
    public void photoFromTheSchedulesCameraIsAddedToTheDay() {
        Activity_Main main = logInAsCarer();
        // Grants, on the application, the camera permission list that
        // EditSupportedPhotoActivityTest defines, before the camera screen is reached.
        shadowOf(main.getApplication()).grantPermissions(EditSupportedPhotoActivityTest.CAMERA_PERMISSIONS);
        // Today's schedule: the + button's menu, then its add-photo option.
        waitUntil("today's schedule", () -> main.findViewById(R.id.LL_Fab_Option_Photo_Video) != null);
        click(main, R.id.FAB_AddTask);
        click(main, R.id.LL_Fab_Option_Photo_Video);
        Dialog pick = ShadowDialog.getLatestDialog();
        // The choice dialog's camera option is found by its view tag, not by an ID.
        pick.getWindow().getDecorView().findViewWithTag("camera").performClick();
        idle();

        PhotographerActivity camera = follow(main, PhotographerActivity.class);
        click(camera, R.id.action);
        Activity_Schedule_Add_Photos_Video add = follow(camera, Activity_Schedule_Add_Photos_Video.class);
        // Taking the shot finishes the camera screen as it starts the add screen, which receives
        // "photo" as its fileType extra.
        assertTrue(camera.isFinishing());
        assertEquals("photo", add.getIntent().getStringExtra("fileType"));
        ImageView preview = add.findViewById(R.id.imageV_Schedule_Photos);
        waitUntil("the photo's preview", () -> preview.getDrawable() != null);

        ((TextInputLayout) add.findViewById(R.id.txtInput_File_Title)).getEditText().setText("Garden walk");
        clickMenu(add, R.id.action_Add);
        // The result dialog is a static field on the add screen, so it is polled until it is both
        // set and showing.
        waitUntil("the upload's result", () -> Activity_Schedule_Add_Photos_Video._Firebase_Result_AlertDialog != null
                && Activity_Schedule_Add_Photos_Video._Firebase_Result_AlertDialog.isShowing());
        // Dismissing the result dialog with its negative button is expected to finish the add
        // screen.
        Activity_Schedule_Add_Photos_Video._Firebase_Result_AlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(add.isFinishing());

        List<JsonObject> media = storedRows("media", "_PatientID", 1);
        // The last of patient 1's media rows is taken as the one just added, which relies on the
        // store returning rows in insertion order.
        JsonObject added = media.get(media.size() - 1);
        assertEquals("Garden walk", added.get("_Title").getAsString());
        assertEquals("photo", added.get("_MediaType").getAsString());
        JsonObject day = storedRow("dailyLogs", "_DailyLogID", added.get("_DailyLogID").getAsLong());
        assertEquals("Multimedia-photo", day.get("_TaskType").getAsString());
        assertEquals(LocalDate.now().toString(), day.get("_TaskDate").getAsString());
    }
}
