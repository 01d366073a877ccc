package digital.storm.thryve_client_as_bb.Activities;

import android.content.Intent;

/**
 * The schedule's camera screen (Fragment_Schedule's "camera" choice): the camera of
 * EditSupportedPhotoActivity, but a photo or video goes on to Activity_Schedule_Add_Photos_Video
 * with the same "path" and "fileType" extras a gallery file gets, and the camera closes.
 */
public class PhotographerActivity extends EditSupportedPhotoActivity {

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (requestCode == UPLOAD_SUCCESS_REQUEST_CODE) {
            startActivity(intent.setClass(this, Activity_Schedule_Add_Photos_Video.class));
            finish();
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }
}
