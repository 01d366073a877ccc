// Stand-in for the device camera (a camera library kept in the app's tree, missing from it): a
// device is not rebuilt. It keeps the settings it is given (mode 0 image / 1 video, flash 0 off,
// 1 on, 2 torch, 3 auto, sizes, aspect ratio, facing). takePicture writes a small solid-colour
// JPEG of the image size's shape, and a recording writes a small MP4-headed file, both in the file
// dir; events reach the listener on the main thread.
package digital.storm.thryve_client_as_bb.Utility.CIS_Camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The camera settings here reach no hardware: flash changes only the status text, zoom only
 * reaches onZoomChanged, and facing changes only the status text and the JPEG's colour. A real
 * camera applies flash, zoom and facing to the shot it takes.
 */
public class Photographer {

    private static final Set<AspectRatio> ASPECT_RATIOS = Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(
            new AspectRatio(4, 3), new AspectRatio(16, 9), new AspectRatio(1, 1))));
    private static final Set<Size> IMAGE_SIZES = Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(
            new Size(640, 480), new Size(1280, 960), new Size(1280, 720), new Size(1920, 1080), new Size(1080, 1080))));
    private static final Set<Size> VIDEO_SIZES = Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(
            new Size(640, 480), new Size(1280, 720), new Size(1920, 1080))));
    private static final String[] FLASH_NAMES = {"flash off", "flash on", "torch", "flash auto"};

    private final Activity mActivity;
    private final CameraView mPreview;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private SimpleOnEventListener mListener = new SimpleOnEventListener();
    private int mMode;
    private int mFlash = 3;
    private boolean mFrontFacing;
    private boolean mPreviewing;
    private AspectRatio mAspectRatio = new AspectRatio(4, 3);
    private Size mImageSize = new Size(1280, 960);
    private Size mVideoSize = new Size(1280, 720);
    private String mFileDir;
    private File mRecording;

    Photographer(Activity activity, CameraView preview) {
        mActivity = activity;
        mPreview = preview;
        mPreview.attach(this);
        showState();
    }

    public void setOnEventListener(SimpleOnEventListener listener) {
        mListener = listener != null ? listener : new SimpleOnEventListener();
    }

    public void startPreview() {
        if (!mPreviewing) {
            mPreviewing = true;
            configured();
        }
    }

    public void stopPreview() {
        mPreviewing = false;
        showState();
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        if (mode != 0 && mode != 1) {
            throw new IllegalArgumentException("mode must be 0 (image) or 1 (video)");
        }
        if (mode != mMode && mRecording == null) {
            mMode = mode;
            configured();
        }
    }

    public int getFlash() {
        return mFlash;
    }

    public void setFlash(int flash) {
        if (flash >= 0 && flash < FLASH_NAMES.length) {
            mFlash = flash;
            showState();
        }
    }

    public Set<AspectRatio> getSupportedAspectRatios() {
        return ASPECT_RATIOS;
    }

    public AspectRatio getAspectRatio() {
        return mAspectRatio;
    }

    public void setAspectRatio(AspectRatio ratio) {
        if (ratio != null && ratio.getX() > 0 && ratio.getY() > 0) {
            mAspectRatio = ratio;
            mPreview.setAspectRatio(ratio);
            showState();
        }
    }

    public Set<Size> getSupportedImageSizes() {
        return IMAGE_SIZES;
    }

    public Size getImageSize() {
        return mImageSize;
    }

    public void setImageSize(Size size) {
        if (size != null && size.getWidth() > 0 && size.getHeight() > 0) {
            mImageSize = size;
        }
    }

    public Set<Size> getSupportedVideoSizes() {
        return VIDEO_SIZES;
    }

    public Size getVideoSize() {
        return mVideoSize;
    }

    public void setVideoSize(Size size) {
        if (size != null && size.getWidth() > 0 && size.getHeight() > 0) {
            mVideoSize = size;
        }
    }

    /** Writes the shot as a JPEG in the file dir and reports onShotFinished(path). */
    public void takePicture() {
        if (!mPreviewing || mMode != 0) {
            error(new Error(mPreviewing ? "Not in image mode" : "The preview is not running"));
            return;
        }
        try {
            File file = newFile("IMG_", ".jpg");
            float scale = 64f / Math.max(mImageSize.getWidth(), mImageSize.getHeight());
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(mImageSize.getWidth() * scale)),
                    Math.max(1, Math.round(mImageSize.getHeight() * scale)), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(mFrontFacing ? Color.rgb(0xC0, 0x70, 0x40) : Color.rgb(0x40, 0x80, 0xC0));
            try (OutputStream out = new FileOutputStream(file)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    throw new IOException("Could not encode the picture");
                }
            } finally {
                bitmap.recycle();
            }
            String path = file.getAbsolutePath();
            mMain.post(() -> mListener.onShotFinished(path));
        } catch (IOException e) {
            error(new Error("Could not save the picture", e));
        }
    }

    /** Starts a recording in the file dir (under name if given) and reports onStartRecording. */
    public void startRecording(String name) {
        if (!mPreviewing || mMode != 1 || mRecording != null) {
            error(new Error(mRecording != null ? "Already recording" : mPreviewing ? "Not in video mode" : "The preview is not running"));
            return;
        }
        try {
            File file = name != null ? new File(dir(), name) : newFile("VID_", ".mp4");
            if (!file.createNewFile() && !file.isFile()) {
                throw new IOException("Could not create " + file);
            }
            mRecording = file;
            showState();
            mMain.post(() -> mListener.onStartRecording());
        } catch (IOException e) {
            error(new Error("Could not start recording", e));
        }
    }

    /** Ends the recording and reports onFinishRecording(path). */
    public void finishRecording() {
        File file = mRecording;
        if (file == null) {
            return;
        }
        mRecording = null;
        showState();
        // An MP4 file-type box only: no frames are recorded.
        byte[] header = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(header);
        } catch (IOException e) {
            error(new Error("Could not save the recording", e));
            return;
        }
        String path = file.getAbsolutePath();
        mMain.post(() -> mListener.onFinishRecording(path));
    }

    void setFileDir(String fileDir) {
        mFileDir = fileDir;
    }

    boolean isFrontFacing() {
        return mFrontFacing;
    }

    void setFrontFacing(boolean front) {
        if (front != mFrontFacing && mRecording == null) {
            mFrontFacing = front;
            configured();
        }
    }

    void zoomChanged(float zoom) {
        mListener.onZoomChanged(zoom);
    }

    private File dir() throws IOException {
        File dir = mFileDir != null ? new File(mFileDir) : mActivity.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        if (dir == null) {
            dir = mActivity.getFilesDir();
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        return dir;
    }

    private File newFile(String prefix, String suffix) throws IOException {
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return new File(dir(), prefix + stamp + suffix);
    }

    private void configured() {
        showState();
        if (mPreviewing) {
            mMain.post(() -> mListener.onDeviceConfigured());
        }
    }

    private void error(Error error) {
        mMain.post(() -> mListener.onError(error));
    }

    private void showState() {
        mPreview.setStatus(!mPreviewing ? "Camera off" : String.format(Locale.US, "%s camera, %s, %s, %s%s",
                mFrontFacing ? "Front" : "Back", mMode == 1 ? "video" : "photo", mAspectRatio,
                FLASH_NAMES[mFlash], mRecording != null ? "\nRecording" : ""));
    }
}
