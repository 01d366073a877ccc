/*
 * Robolectric test that adds a gallery photo to the day. It opens the add menu's photo option,
 * picks the gallery in the pick dialog, and answers the chooser with a small JPEG file. Then it
 * checks two things on Activity_Schedule_Add_Photos_Video: a missing title blocks the upload, and
 * a titled upload stores a photo media row whose download URL points at a real file. The media
 * helper reads the backend store under its lock, and the jpeg helper writes the image the chooser
 * returns.
 */
package digital.storm.thryve_client_as_bb.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.feature_schedule.ScheduleTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/** A photo for the day from the gallery: the pick dialog, then Activity_Schedule_Add_Photos_Video. */
public class AddPhotoVideoTest extends ScheduleTestBase {

    @Test
    public void addsAPhotoFromTheGallery() throws IOException {
        openDay();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        openAddMenu(R.id.LL_Fab_Option_Photo_Video);
        Dialog pick = ShadowDialog.getLatestDialog();
        // The gallery choice is found by its view tag in the dialog's window. idle() lets the
        // click's work run before the started activity is read.
        pick.getWindow().getDecorView().findViewWithTag("gallery").performClick();
        idle();
        Intent gallery = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, gallery.getAction());
        // The chooser's result carries a file URI to the JPEG that jpeg() wrote. The main activity
        // passes it on to the add screen, which is followed next.
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg())));
        Activity_Schedule_Add_Photos_Video add = follow(main, Activity_Schedule_Add_Photos_Video.class);

        // No title: the field says so and nothing is uploaded.
        clickMenu(add, R.id.action_Add);
        TextInputLayout title = add.findViewById(R.id.txtInput_File_Title);
        assertEquals("File title is required", error(add, R.id.txtInput_File_Title));
        assertTrue(media().isEmpty());

        title.getEditText().setText("At the window");
        clickMenu(add, R.id.action_Add);
        // The upload's progress dialog is an AlertDialog too: the wait is for the result dialog.
        waitUntil("the upload confirmed", () -> Activity_Schedule_Add_Photos_Video._Firebase_Result_AlertDialog != null
                && Activity_Schedule_Add_Photos_Video._Firebase_Result_AlertDialog.isShowing() && !media().isEmpty());
        JsonObject photo = media().get(0);
        assertEquals("photo", photo.get("_MediaType").getAsString());
        // The download URL is parsed as a URI, and its path must name an existing file. This shows
        // the upload wrote its copy to disk.
        assertTrue(new File(Uri.parse(photo.get("_DownloadURL").getAsString()).getPath()).isFile());
        // Tapping the result dialog's negative button is expected to finish the add screen.
        latestDialog(AlertDialog.class).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(add.isFinishing());
    }

    /**
     * Filters the media rows by this test's title and deep-copies them while holding the store's
     * lock. The returned rows are therefore detached from the objects the backend keeps changing.
     */
    private static List<JsonObject> media() {
        synchronized (backend().store()) {
            return backend().store().all("media").stream().filter(m -> m.get("_Title").getAsString().equals("At the window"))
                    .map(JsonObject::deepCopy).collect(java.util.stream.Collectors.toList());
        }
    }

    private static File jpeg() throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "window.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // An 8 by 8 ARGB bitmap compressed as JPEG at quality 90 gives a small but valid image
            // file for the upload to read.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }
}
