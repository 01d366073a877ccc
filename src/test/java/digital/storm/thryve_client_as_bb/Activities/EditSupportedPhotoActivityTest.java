/*
 * Robolectric tests of changing the supported person's picture. The path runs from the Supported
 * tab's Information card and its photo button to the camera screen EditSupportedPhotoActivity,
 * then to UploadSupportedImageActivity. openCameraKeeping walks to the camera and returns its
 * controller; openCamera grants CAMERA_PERMISSIONS first. shoot and record take a photo or start a
 * video, and resultDialog waits for the upload's static result dialog. The tests cover these
 * cases: a photo becoming the picture, a video reaching the upload, the camera controls, a deleted
 * photo failing, refused and granted permissions, pausing while recording, and a recording whose
 * compression fails.
 */
package digital.storm.thryve_client_as_bb.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.Utility.CIS_Camera.AspectRatio;
import digital.storm.thryve_client_as_bb.Utility.CIS_Camera.CIS_Utility.camera_util.options.Commons;
import digital.storm.thryve_client_as_bb.Utility.CIS_Camera.Size;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Utilities;
import digital.storm.thryve_client_as_bb.support.AppTestBase;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/** The supported person's picture: Fragment_Patient's photo button, the camera screen, the upload. */
public class EditSupportedPhotoActivityTest extends AppTestBase {

    /**
     * Four entries, matching the four results the permission test passes to
     * onRequestPermissionsResult.
     */
    static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Supported tab, the Information card, then the photo button: the camera screen, its permissions granted. */
    private static EditSupportedPhotoActivity openCamera(Activity_Main main) {
        // Granting before the screen opens lets it set the camera up straight away. The permission
        // test shows photographer stays null without this.
        shadowOf(main.getApplication()).grantPermissions(CAMERA_PERMISSIONS);
        return openCameraKeeping(main).get();
    }

    /** As openCamera, granting nothing, with the screen's controller. */
    private static ActivityController<EditSupportedPhotoActivity> openCameraKeeping(Activity_Main main) {
        openTab(main, R.id.action_Supported);
        // A one-element array lets the lambda keep the list it finds. The wait ends once the first
        // card has a view holder to click.
        RecyclerView[] cards = new RecyclerView[1];
        waitUntil("the Supported cards", () -> (cards[0] = main.findViewById(R.id.supportedMainMenuRV)) != null
                && cards[0].findViewHolderForAdapterPosition(0) != null);
        cards[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardViewButton).performClick();
        // The Information page counts as loaded once the first-name field shows the seeded name.
        waitUntil("the patient's information", () -> main.findViewById(R.id.txtV_Patient_FirstName) != null
                && "Peter".equals(text(main, R.id.txtV_Patient_FirstName)));
        click(main, R.id.editPhotoButton);
        // The controller is kept so that tests can drive the camera screen's lifecycle, as the
        // pause test does.
        return followKeeping(main, EditSupportedPhotoActivity.class);
    }

    /** Takes a photo and brings up the upload screen once its preview shows. */
    private static UploadSupportedImageActivity shoot(EditSupportedPhotoActivity camera) {
        click(camera, R.id.action);
        UploadSupportedImageActivity upload = follow(camera, UploadSupportedImageActivity.class);
        ImageView preview = upload.findViewById(R.id.ImageV_Photos);
        // Waiting for the preview's drawable makes sure the photo is in place before the test goes
        // on.
        waitUntil("the photo's preview", () -> preview.getDrawable() != null);
        return upload;
    }

    private static AlertDialog resultDialog() {
        // The result dialog is a static field on the upload class, so it is read from the class
        // and must also be showing.
        waitUntil("the upload's result", () -> UploadSupportedImageActivity._Firebase_Result_AlertDialog != null
                && UploadSupportedImageActivity._Firebase_Result_AlertDialog.isShowing());
        return UploadSupportedImageActivity._Firebase_Result_AlertDialog;
    }

    private static JsonObject patient() {
        return storedRow("patients", "_PatientID", 1);
    }

    /** Hands the result of a finished activity back to the one that started it. */
    private static void returnResult(Activity from, Activity to) {
        // receiveResult matches the pending request by the intent that started it. The finished
        // activity's own intent, result code and result intent are therefore passed on.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void photoTakenOnTheCameraBecomesThePatientsPicture() {
        Activity_Main main = logInAsCarer();
        EditSupportedPhotoActivity camera = openCamera(main);
        ImageView picture = main.findViewById(R.id.cirImg_Patient_Image);
        Drawable before = picture.getDrawable();

        UploadSupportedImageActivity upload = shoot(camera);
        // The upload screen receives the media kind in the fileType extra; the video test expects
        // video here.
        assertEquals("photo", upload.getIntent().getStringExtra("fileType"));
        // Clicking the add menu item starts the upload.
        clickMenu(upload, R.id.action_Add);
        AlertDialog done = resultDialog();
        assertEquals("Upload successful", shadowOf(done).getTitle().toString());
        done.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        // The upload writes into the local storage folder for patient 1's photos, so counting
        // files there shows it was stored.
        File[] stored = new File(upload.getFilesDir(), "firebase-storage/1/photos").listFiles();
        assertEquals(3, stored.length); // the two seeded photos and this one
        // The patient row's picture is now a non-empty string. It is decoded below with
        // CL_Utilities to compare sizes with what the page shows.
        String thumbnail = patient().get("_PatientPicture").getAsString();
        assertFalse(thumbnail.isEmpty());

        // Results go back in order, from upload to camera and then from camera to main, so the
        // main page reloads the picture.
        returnResult(upload, camera);
        returnResult(camera, main);
        // A different drawable object shows that the picture view was set again.
        waitUntil("the new picture", () -> picture.getDrawable() != before);
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        Bitmap sent = CL_Utilities.PConvertString_To_BitMap(thumbnail);
        // Matching width and height tie the shown bitmap to the stored thumbnail.
        assertEquals(sent.getWidth(), shown.getWidth());
        assertEquals(sent.getHeight(), shown.getHeight());
    }

    @Test
    public void videoRecordedInVideoModeGoesToTheUploadAsAVideo() {
        // The app (targetSdk 30) adds the recording to MediaStore by its path (_data), which the
        // device's MediaStore takes from such apps; Robolectric's stricter fake one is set aside.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        EditSupportedPhotoActivity camera = record(openCamera(logInAsCarer()));
        click(camera, R.id.action);
        UploadSupportedImageActivity upload = follow(camera, UploadSupportedImageActivity.class);
        assertEquals("video", upload.getIntent().getStringExtra("fileType"));
        // The _Video.mp4 ending is the name the compressor gives its output, as the compression
        // test relies on.
        assertTrue(upload.getIntent().getStringExtra("path").endsWith("_Video.mp4"));
        // The play overlay is expected on the upload screen for a video.
        assertEquals(View.VISIBLE, upload.findViewById(R.id.ImgV_Play).getVisibility());
        // The camera's mode is expected to read 0 once the upload screen is open.
        assertEquals(0, camera.photographer.getMode());
    }

    @Test
    public void cameraControlsChangeTheCamerasSettings() {
        EditSupportedPhotoActivity camera = openCamera(logInAsCarer());
        View preview = camera.findViewById(R.id.preview);

        // Flash: auto, then off; the torch lights and goes out again, back to off.
        click(camera, R.id.flash);
        assertEquals("Off", text(camera, R.id.flash));
        assertEquals(0, camera.photographer.getFlash());
        click(camera, R.id.flash_torch);
        assertEquals(2, camera.photographer.getFlash());
        // While the torch is on, the flash button is disabled; turning the torch off enables it
        // again.
        assertFalse(camera.findViewById(R.id.flash).isEnabled());
        click(camera, R.id.flash_torch);
        assertEquals(0, camera.photographer.getFlash());
        assertTrue(camera.findViewById(R.id.flash).isEnabled());

        click(camera, R.id.flip);
        // The preview's content description reports which camera is facing, so it is checked after
        // the flip.
        assertTrue(preview.getContentDescription().toString().startsWith("Front camera"));

        clickText(camera, "Ratio");
        // Item 1 of the ratio dialog is expected to set 16:9.
        pickInLatestAlertDialog(1);
        assertEquals(new AspectRatio(16, 9), camera.photographer.getAspectRatio());

        switchMode(camera);
        // The size button's text changing to the video-size string marks that video mode is on.
        waitUntil("video mode", () -> camera.getString(R.string.video_size).equals(text(camera, R.id.chooseSize)));
        click(camera, R.id.chooseSize);
        // In video mode, item 2 of the size dialog is expected to set 1920 by 1080.
        pickInLatestAlertDialog(2);
        assertEquals(new Size(1920, 1080), camera.photographer.getVideoSize());
        // The preview's description is expected to mention video after the size change.
        assertTrue(preview.getContentDescription().toString().contains("video"));
    }

    @Test
    public void photoGoneBeforeTheUploadFailsAndLeavesThePictureAlone() {
        EditSupportedPhotoActivity camera = openCamera(logInAsCarer());
        // The seeded picture is kept so the test can check that a failed upload leaves it
        // unchanged.
        String seeded = patient().get("_PatientPicture").getAsString();
        UploadSupportedImageActivity upload = shoot(camera);
        // Deleting the file behind the upload's path makes the upload fail.
        assertTrue(new File(Uri.parse(upload.getIntent().getStringExtra("path")).getPath()).delete());

        clickMenu(upload, R.id.action_Add);
        AlertDialog failed = resultDialog();
        assertEquals("Upload Failed", shadowOf(failed).getTitle().toString());
        failed.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // On failure the upload screen stays open with its content visible, and the stored picture
        // is untouched.
        assertFalse(upload.isFinishing());
        assertEquals(View.VISIBLE, upload.findViewById(R.id.LIN_Content).getVisibility());
        assertEquals(seeded, patient().get("_PatientPicture").getAsString());
    }

    @Test
    public void refusedPermissionsCloseTheCameraAndGrantedOnesSetItUp() {
        Activity_Main main = logInAsCarer();
        EditSupportedPhotoActivity refused = openCameraKeeping(main).get();
        ShadowActivity.PermissionsRequest asked = shadowOf(refused).getLastRequestedPermission();
        // Two permissions are denied and two granted. The screen must finish without asking again.
        refused.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The same request object still being the last one proves no new permission request was
        // made.
        assertSame(asked, shadowOf(refused).getLastRequestedPermission());
        assertTrue(refused.isFinishing());

        EditSupportedPhotoActivity granted = openCameraKeeping(main).get();
        // Before permissions are granted there is no photographer. It is expected after the
        // all-granted result below.
        assertNull(granted.photographer);
        // Granting on the application as well makes any check the screen runs itself agree with
        // the result array.
        shadowOf(main.getApplication()).grantPermissions(CAMERA_PERMISSIONS);
        asked = shadowOf(granted).getLastRequestedPermission();
        granted.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertFalse(granted.isFinishing());
        assertNotNull(granted.photographer);
    }

    @Test
    public void leavingWhileRecordingStopsTheClockAndResetsTheControls() {
        // The recording is added to MediaStore by path, so the stricter provider is set aside here
        // as in the video test.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        Activity_Main main = logInAsCarer();
        shadowOf(main.getApplication()).grantPermissions(CAMERA_PERMISSIONS);
        ActivityController<EditSupportedPhotoActivity> screen = openCameraKeeping(main);
        EditSupportedPhotoActivity camera = record(screen.get());
        // Two seconds of recording let the clock show a running time before the pause.
        idleFor(2000);

        // After the pause, the clock text must be the same three seconds later, which shows the
        // timer stopped, and the hint is shown again.
        screen.pause();
        String shown = text(camera, R.id.tv_clock);
        idleFor(3000);
        assertEquals(shown, text(camera, R.id.tv_clock));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.tv_hint).getVisibility());
    }

    @Test
    public void aRecordingThatFailsToCompressIsUploadedAsRecorded() throws Exception {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        EditSupportedPhotoActivity camera = record(openCamera(logInAsCarer()));
        // The recording is taken to be the file without _Video in its name whose name sorts last
        // in the media folder.
        File recording = Arrays.stream(new File(Commons.MEDIA_DIR).listFiles((dir, name) -> !name.contains("_Video")))
                .max(Comparator.comparing(File::getName)).get();
        // The compressor's output path is already taken, by a folder that holds a file.
        File taken = new File(recording.getPath().replace(".mp4", "_Video.mp4"), "clip.mp4");
        // Both mkdirs and createNewFile must succeed for the blocking folder to be in place.
        assertTrue(taken.getParentFile().mkdirs() && taken.createNewFile());

        click(camera, R.id.action);
        UploadSupportedImageActivity upload = follow(camera, UploadSupportedImageActivity.class);
        String path = Uri.parse(upload.getIntent().getStringExtra("path")).getPath();
        // The blocking folder and its file are removed once the upload screen is up, freeing the
        // path again.
        assertTrue(taken.delete() && taken.getParentFile().delete());
        // After the failed compression, the upload receives the original recording's path, and
        // that file still exists.
        assertEquals(recording.getPath(), path);
        assertTrue(new File(path).isFile());
    }

    /** Switches to video mode and starts a recording. */
    private static EditSupportedPhotoActivity record(EditSupportedPhotoActivity camera) {
        switchMode(camera);
        // The size button's text switching to the video-size string marks the change to video
        // mode.
        waitUntil("video mode", () -> camera.getString(R.string.video_size).equals(text(camera, R.id.chooseSize)));
        click(camera, R.id.action);
        // The status view becoming visible marks the recording as started.
        waitUntil("the recording", () -> camera.findViewById(R.id.status).getVisibility() == View.VISIBLE);
        return camera;
    }

    private static void switchMode(Activity camera) {
        // The mode switch is found by its label text.
        clickText(camera, "Photo / Video");
    }

    private static void clickText(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view must carry the label, so the click cannot land on another control; the
        // label also serves as the assertion message.
        assertEquals(label, 1, found.size());
        found.get(0).performClick();
        // idle() lets the click's work run before the caller checks its effect.
        idle();
    }
}
