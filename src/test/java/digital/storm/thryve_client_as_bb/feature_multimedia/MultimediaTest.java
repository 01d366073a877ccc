/*
 * Drives the multimedia screens reached from the More tab: the recent-files list with its photo
 * and video tiles on MultimediaActivity, the Photos album, and MediaActivity showing one item.
 * Each test first changes the backend data and only then opens the screens. It marks "media"
 * records deleted or changes their fields through setStoredField, or it stores a file with upload
 * and posts a new media record. Three seeded records fill the recent list, newest first. Record 3
 * is the one video, at position 0, and record 2 is a photo, at position 1.
 */
package digital.storm.thryve_client_as_bb.feature_multimedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.gson.JsonObject;

import digital.storm.thryve_client_as_bb.Activities.Activity_Main;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Retrofit_API_JsonObjects;
import digital.storm.thryve_client_as_bb.Utility.Reusable.INF_Retrofit_API_Interface;
import digital.storm.thryve_client_as_bb.network.RetrofitClient;
import digital.storm.thryve_client_as_bb.support.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

/** MultimediaActivity and the screens it opens, reached from the More tab. */
public class MultimediaTest extends AppTestBase {

    /** A 16x16 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mO4tVSBJMQwqmFUw/DVAABaVJ8QPjw+kwAAAABJRU5ErkJggg==";

    /** Log in, More tab, "Multimedia files". */
    private static MultimediaActivity openMultimedia() {
        Activity_Main main = logInAsCarer();
        tapMoreMenuRow(main, "Multimedia files");
        return follow(main, MultimediaActivity.class);
    }

    /** Stores a file at the path through the Firebase Storage stand-in, as the upload screens do; its download URL. */
    private static String upload(String path, byte[] content) throws IOException {
        // upload runs before any log-in in its test, so services are set up here first.
        initServices();
        // putFile takes a Uri, so the bytes are first written to a temporary file in the app's
        // cache directory.
        File file = File.createTempFile("upload", null, RuntimeEnvironment.getApplication().getCacheDir());
        Files.write(file.toPath(), content);
        StorageReference reference = FirebaseStorage.getInstance().getReference().child(path);
        reference.putFile(Uri.fromFile(file));
        // getResult is read at once, without a listener; a Task throws if it has not completed, so
        // this expects the upload and URL lookup to be finished already.
        return reference.getDownloadUrl().getResult().toString();
    }

    private static void deleteMedia(long id) {
        // Marks the record with this _PatientMediaID as _isDeleted instead of removing it, so the
        // screens are expected to leave it out.
        setStoredField("media", "_PatientMediaID", id, "_isDeleted", true);
    }

    private static MediaActivity openRecent(int position) {
        MultimediaActivity multimedia = openMultimedia();
        // Waits until the three seeded rows are laid out, so getChildAt(position) finds a view;
        // position 0 is the newest item.
        RecyclerView recent = waitForRows(multimedia, R.id.recentFilesRecyclerView, 3);
        recent.getChildAt(position).findViewById(R.id.multimediaImageView).performClick();
        return follow(multimedia, MediaActivity.class);
    }

    @Test
    public void recentFilesShowNewestFirstWithPhotoAndVideoTiles() {
        MultimediaActivity multimedia = openMultimedia();
        RecyclerView recent = waitForRows(multimedia, R.id.recentFilesRecyclerView, 3);
        // Row 0, the newest item, shows a play icon, so it is the video; row 1 has none, so it is
        // a photo.
        assertTrue(recent.getChildAt(0).findViewById(R.id.playImageView).isShown());
        assertFalse(recent.getChildAt(1).findViewById(R.id.playImageView).isShown());
        assertTrue(multimedia.findViewById(R.id.photoLayout).isShown());
        assertTrue(multimedia.findViewById(R.id.videoLayout).findViewById(R.id.playImageView).isShown());
    }

    @Test
    public void withoutVideosTheVideoTileIsHidden() {
        // Record 3 is the only video among the three seeded records. With it deleted, two rows
        // remain and the video tile should hide.
        deleteMedia(3);
        MultimediaActivity multimedia = openMultimedia();
        waitForRows(multimedia, R.id.recentFilesRecyclerView, 2);
        // The tile hides only after the media list has loaded, so the test waits instead of
        // asserting at once.
        waitUntil("video tile hidden", () -> !multimedia.findViewById(R.id.videoLayout).isShown());
        assertTrue(multimedia.findViewById(R.id.photoLayout).isShown());
    }

    @Test
    public void withoutMediaNoFilesShows() {
        // Deletes all three seeded records so the screen has nothing to list and shows its empty
        // state in place of the content.
        deleteMedia(1);
        deleteMedia(2);
        deleteMedia(3);
        MultimediaActivity multimedia = openMultimedia();
        waitUntil("no files", () -> multimedia.findViewById(R.id.noFilesTextView).isShown());
        assertFalse(multimedia.findViewById(R.id.contentLayout).isShown());
    }

    @Test
    public void photoTileOpensAllPhotos() {
        MultimediaActivity multimedia = openMultimedia();
        waitForRows(multimedia, R.id.recentFilesRecyclerView, 3);
        multimedia.findViewById(R.id.photoLayout).performClick();
        MediaAlbumActivity album = follow(multimedia, MediaAlbumActivity.class);
        assertEquals("Photos", album.getSupportActionBar().getTitle());
        // Only the two seeded photos are in the album, since the album is for photos and the video
        // is left out.
        RecyclerView photos = waitForRows(album, R.id.mediaAlbumRecyclerView, 2);
        assertFalse(photos.getChildAt(0).findViewById(R.id.playImageView).isShown());
        photos.getChildAt(0).findViewById(R.id.multimediaImageView).performClick();
        MediaActivity media = follow(album, MediaActivity.class);
        assertEquals("Birthday lunch", text(media, R.id.txtV_Title));
    }

    @Test
    public void photoAddedToTheScheduleIsListedFirstAndOpens() throws IOException {
        // What the schedule's add-photo screen does: store the file, then add the media record.
        String url = upload("1/photos/new-photo", Base64.getDecoder().decode(PNG));
        // The new record points at the uploaded file through its download URL and the file name
        // used in the storage path.
        JsonObject body = new CL_Retrofit_API_JsonObjects().PPost_Schedule_Add_Photos_Videos_Json(
                "1", "Carol", "At the window", "photo", url, "new-photo", "75", PNG);
        // The API call runs synchronously and must report _isSuccess. The new record plus the
        // three seeded ones makes four rows, and being newest it sits at position 0.
        assertTrue(RetrofitClient.getInstance().create(INF_Retrofit_API_Interface.class)
                .postAddPhotosVideos(body).execute().body()._isSuccess);
        MultimediaActivity multimedia = openMultimedia();
        RecyclerView recent = waitForRows(multimedia, R.id.recentFilesRecyclerView, 4);
        recent.getChildAt(0).findViewById(R.id.multimediaImageView).performClick();
        MediaActivity media = follow(multimedia, MediaActivity.class);
        assertEquals("View photo", media.getSupportActionBar().getTitle());
        assertEquals("At the window", text(media, R.id.txtV_Title));
        ImageView photo = media.findViewById(R.id.ImgV_Photo);
        // The photo is loaded asynchronously; a non-null drawable marks it loaded, after which the
        // progress bar should be hidden and the screen still open.
        waitUntil("photo loaded", () -> photo.getDrawable() != null);
        assertFalse(media.findViewById(R.id.progressBar).isShown());
        assertFalse(media.isFinishing());
    }

    @Test
    public void everyListedItemOpensOnAFreshStart() {
        MultimediaActivity multimedia = openMultimedia();
        RecyclerView recent = waitForRows(multimedia, R.id.recentFilesRecyclerView, 3);
        // Clicks each of the three rows in turn from the same MultimediaActivity, so every item
        // must open without depending on an earlier one.
        for (int i = 0; i < 3; i++) {
            recent.getChildAt(i).findViewById(R.id.multimediaImageView).performClick();
            MediaActivity media = follow(multimedia, MediaActivity.class);
            // getTitle returns a CharSequence, so contentEquals compares its text instead of using
            // equals.
            boolean photo = "View photo".contentEquals(media.getSupportActionBar().getTitle());
            // Photos count as shown once their drawable is set, videos once the play button is
            // visible.
            waitUntil("item " + i + " shown", () -> photo ? ((ImageView) media.findViewById(R.id.ImgV_Photo)).getDrawable() != null
                    : media.findViewById(R.id.ImgV_Play).isShown());
            assertFalse(media.isFinishing());
        }
    }

    @Test
    public void photoWhoseFileIsMissingClosesWithMessage() {
        // Points record 2, recent position 1, at a storage path where no file was stored, so
        // loading the photo fails.
        setStoredField("media", "_PatientMediaID", 2, "_DownloadURL", "gs://backend-stub.appspot.com/1/photos/missing");
        MediaActivity media = openRecent(1);
        // The screen closes itself once the failed load reports back, so the test waits for
        // isFinishing.
        waitUntil("closed", media::isFinishing);
        assertEquals("Acme Care Support has lost connection to it\u2019s database", latestToast());
    }

    @Test
    public void viewVideoPreparesTheStoredFileThenPlaysOnTap() {
        MediaActivity media = openRecent(0);
        assertEquals("View video", media.getSupportActionBar().getTitle());
        assertEquals("Singing along", text(media, R.id.txtV_Title));
        VideoView video = media.findViewById(R.id.video_view);
        assertTrue(video.isShown());
        View play = media.findViewById(R.id.ImgV_Play);
        // Treats a current position of 1 together with a visible play button as the prepared
        // state.
        waitUntil("video prepared", () -> video.getCurrentPosition() == 1 && play.isShown());
        play.performClick();
        // Tapping play hides the button and starts playback right away, with no wait needed.
        assertFalse(play.isShown());
        assertTrue(video.isPlaying());
    }

    @Test
    public void mediaScreenWithoutMediaClosesWithMessage() {
        initServices();
        // Started directly with no extras, so there is no media to show; it finishes during
        // start-up, and isFinishing is already true.
        MediaActivity media = start(MediaActivity.class);
        assertTrue(media.isFinishing());
        assertEquals("Unknown Error Occurred", latestToast());
    }
}
