/*
 * Runs a full-screen camera screen that takes a photo or records a video and passes the result on
 * to UploadSupportedImageActivity. onCreate reads the display size and checks four permissions.
 * Only when all four are granted does initInstance wire the views, build the Photographer and its
 * event listener, and start the preview. A photo reaches p_On_NewPicker_Selected through
 * onShotFinished after a 500 ms delay. A finished recording goes through saveFiles and a
 * background compression task first. p_On_NewPicker_Selected checks the size,
 * MOpenAddPhotoVideoActivity classifies the file and starts the upload screen, and an OK result
 * from that screen closes this one with OK.
 */
package digital.storm.thryve_client_as_bb.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.nagihong.videocompressor.VideoCompressor;

import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.Utility.CIS_Camera.AspectRatio;
import digital.storm.thryve_client_as_bb.Utility.CIS_Camera.CIS_Utility.RealPathUtil;
import digital.storm.thryve_client_as_bb.Utility.CIS_Camera.CIS_Utility.camera_util.Utils;
import digital.storm.thryve_client_as_bb.Utility.CIS_Camera.CIS_Utility.camera_util.dialog.PickerDialog;
import digital.storm.thryve_client_as_bb.Utility.CIS_Camera.CIS_Utility.camera_util.dialog.SimplePickerDialog;
import digital.storm.thryve_client_as_bb.Utility.CIS_Camera.CIS_Utility.camera_util.options.AspectRatioItem;
import digital.storm.thryve_client_as_bb.Utility.CIS_Camera.CIS_Utility.camera_util.options.Commons;
import digital.storm.thryve_client_as_bb.Utility.CIS_Camera.CIS_Utility.camera_util.options.SizeItem;
import digital.storm.thryve_client_as_bb.Utility.CIS_Camera.CameraView;
import digital.storm.thryve_client_as_bb.Utility.CIS_Camera.CanvasDrawer;
import digital.storm.thryve_client_as_bb.Utility.CIS_Camera.Photographer;
import digital.storm.thryve_client_as_bb.Utility.CIS_Camera.PhotographerFactory;
import digital.storm.thryve_client_as_bb.Utility.CIS_Camera.PhotographerHelper;
import digital.storm.thryve_client_as_bb.Utility.CIS_Camera.SimpleOnEventListener;
import digital.storm.thryve_client_as_bb.Utility.CIS_Camera.Size;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import top.defaults.view.TextButton;

/**
 * Most public methods taking a View are click handlers that the layout names, because nothing in
 * this class sets them as listeners. The exception is recordBtn, which forwards its clicks to
 * actionButton.
 */
public class EditSupportedPhotoActivity extends AppCompatActivity {

    // flash modes: auto, off, on
    private static final int[] FLASH_OPTIONS = {
            3,
            0,
            1,
    };

    /**
     * Indexed by currentFlash in step with FLASH_OPTIONS and FLASH_TITLES, so all three arrays
     * must keep the same length and the same order.
     */
    private static final int[] FLASH_ICONS = {
            R.drawable.ic_flash_auto,
            R.drawable.ic_flash_off,
            R.drawable.ic_flash_on,
    };

    private static final int[] FLASH_TITLES = {
            R.string.flash_auto,
            R.string.flash_off,
            R.string.flash_on,
    };

    /**
     * firstpath is the resolved path of the latest capture, set in saveFiles. newPath is the
     * compression target, or the same path for images. VideoCompressorAsync reads firstpath again
     * when it finishes.
     */
    private String firstpath, newPath;
    /**
     * Request code for the upload screen. onActivityResult closes this screen only when that
     * screen returns RESULT_OK under this code.
     */
    public static int UPLOAD_SUCCESS_REQUEST_CODE = 999;

    /**
     * These stay null until initInstance runs, and that happens only after permissions are
     * granted. This is why onResume and onPause check photographer for null.
     */
    Photographer photographer;
    PhotographerHelper photographerHelper;
    CameraView preview;
    LinearLayout statusTextView;
    TextButton chooseSizeButton;
    TextView zoomValueTextView;
    TextButton flashTextButton;
    ImageButton flashTorch;
    ImageButton actionButton;
    ImageButton flipButton;

    /**
     * recordBtn is the visible record control; its icon and tv_hint's visibility show whether a
     * recording is running.
     */
    private ImageView recordBtn;

    private TextView tv_hint, tv_clock;

    /**
     * Screen size in pixels, read once in onCreate and used as the requested image size, video
     * size and aspect ratio.
     */
    public int deviceHeight;
    public int deviceWidth;

    /**
     * Created in initInstance and used by the clock runnable; stopClock checks it for null because
     * onPause can run before it exists.
     */
    Handler handler;
    /**
     * Only UpdateTime has an explicit initializer here; startClock resets all of these before each
     * recording, and TimeBuff is zeroed there and never added to in this class.
     */
    long MillisecondTime, StartTime, TimeBuff, UpdateTime = 0L;

    int Seconds, Minutes, MilliSeconds;

    /**
     * True from the tap that starts recording until finishRecordingIfNeeded or onFinishRecording
     * clears it; actionClick uses it to choose between start and stop.
     */
    private boolean isRecordingVideo;

    /**
     * Elapsed time is uptime since StartTime plus TimeBuff. For example, 75250 ms gives Minutes 1
     * and Seconds 15, shown as "1:15". The runnable reposts itself every second, so it keeps
     * running until stopClock removes it from the handler.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            MillisecondTime = SystemClock.uptimeMillis() - StartTime;
            UpdateTime = TimeBuff + MillisecondTime;
            Seconds = (int) (UpdateTime / 1000);
            Minutes = Seconds / 60;
            Seconds = Seconds % 60;
            MilliSeconds = (int) (UpdateTime % 1000);

            // Minutes are unpadded and seconds padded to two digits, so 65 seconds shows as
            // "1:05".
            tv_clock.setText("" + Minutes + ":" + String.format("%02d", Seconds));
            handler.postDelayed(this, 1000);
        }
    };
    /**
     * An index into the three flash arrays, always reduced modulo their length before use. From
     * the start value 3, the first flash() tap gives (3+1)%3 = 1, the off entry, and
     * toggleFlashTorch reads 3%3 = 0, the auto mode.
     */
    private int currentFlash = 3;


    int _PERMISSION_STORAGE_REQUEST_CODE = 1003;
    int _PERMISSION_G_PHOTOS_REQUEST_CODE = 1004;
    int CAMERA_IMAGE_VIDEO_REQUEST_CODE = 1005;
    /**
     * Ties the requestPermissions call in checkPermissions to the branch in
     * onRequestPermissionsResult.
     */
    int PERMISSION_CODE = 1006;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_supported_photo);


        // Physical pixel metrics of the default display, taken from the window service rather than
        // from this activity's own window.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((WindowManager) this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displaymetrics);
        deviceWidth = displaymetrics.widthPixels;
        deviceHeight = displaymetrics.heightPixels;


        // Either builds the camera now or defers that until the permission result comes back.
        checkPermissions();
    }

    /**
     * All four permissions must be granted before initInstance runs; if any is missing, all four
     * are requested together. onRequestPermissionsResult calls this again after a full grant, so
     * the second pass reaches initInstance.
     */
    void checkPermissions() {


        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED)) {
            initInstance();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO}, PERMISSION_CODE);
        }
    }

    /**
     * Must run after permissions are granted, since it creates the camera. It is called once per
     * grant path, from checkPermissions.
     */
    private void initInstance() {
        preview = findViewById(R.id.preview);
        statusTextView = findViewById(R.id.status);
        chooseSizeButton = findViewById(R.id.chooseSize);
        flashTextButton = findViewById(R.id.flash);
        flashTorch = findViewById(R.id.flash_torch);
        actionButton = findViewById(R.id.action);
        flipButton = findViewById(R.id.flip);
        zoomValueTextView = findViewById(R.id.zoomValue);


        // Draws four corner brackets around the focus point instead of a full rectangle.
        preview.setFocusIndicatorDrawer(new CanvasDrawer() {

            private static final int SIZE = 300;
            private static final int LINE_LENGTH = 50;

            @Override
            public Paint[] initPaints() {
                Paint focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                focusPaint.setStyle(Paint.Style.STROKE);
                focusPaint.setStrokeWidth(2);
                focusPaint.setColor(Color.WHITE);
                return new Paint[]{focusPaint};
            }

            @Override
            public void draw(Canvas canvas, Point targetSize, Paint[] paints) {
                // Without the paint from initPaints, nothing is drawn.
                if (paints == null || paints.length == 0) {
                    return;
                }
                // A box of SIZE centered on the point. For a touch at (500, 800), the box runs
                // from 350 to 650 horizontally and from 650 to 950 vertically, and each corner
                // gets two 50-pixel strokes.
                int left = targetSize.x - SIZE / 2;
                int top = targetSize.y - SIZE / 2;
                int right = targetSize.x + SIZE / 2;
                int bottom = targetSize.y + SIZE / 2;
                Paint focusPaint = paints[0];
                canvas.drawLine(left, top + LINE_LENGTH, left, top, focusPaint);
                canvas.drawLine(left, top, left + LINE_LENGTH, top, focusPaint);
                canvas.drawLine(right - LINE_LENGTH, top, right, top, focusPaint);
                canvas.drawLine(right, top, right, top + LINE_LENGTH, focusPaint);
                canvas.drawLine(right, bottom - LINE_LENGTH, right, bottom, focusPaint);
                canvas.drawLine(right, bottom, right - LINE_LENGTH, bottom, focusPaint);
                canvas.drawLine(left + LINE_LENGTH, bottom, left, bottom, focusPaint);
                canvas.drawLine(left, bottom, left, bottom - LINE_LENGTH, focusPaint);
            }

        });

        // The photographer renders into preview, so preview must be found and configured before
        // this call.
        photographer = PhotographerFactory.createPhotographerWithCamera2(this, preview);


        photographerHelper = new PhotographerHelper(photographer);
        // Files captured through the helper go under Commons.MEDIA_DIR.
        photographerHelper.setFileDir(Commons.MEDIA_DIR);
        photographer.setOnEventListener(new SimpleOnEventListener() {
            @Override
            public void onDeviceConfigured() {
                // mode 1 is video
                if (photographer.getMode() == 1) {
                    actionButton.setImageResource(R.drawable.record);
                    chooseSizeButton.setText(R.string.video_size);
                } else {
                    actionButton.setImageResource(R.drawable.ic_camera);
                    chooseSizeButton.setText(R.string.image_size);
                }
            }

            @Override
            public void onZoomChanged(float zoom) {
                zoomValueTextView.setText(String.format(Locale.getDefault(), "%.1fX", zoom));
            }

            @Override
            public void onStartRecording() {

                // wrapItems can return null, so the first supported ratio is applied only when a
                // list comes back.
                List<AspectRatioItem> aspectRatioItems = Commons.wrapItems(photographer.getSupportedAspectRatios(), AspectRatioItem::new);
                if (aspectRatioItems != null) {
                    AspectRatioItem aspectRatioItem = aspectRatioItems.get(0);
                    photographer.setAspectRatio(aspectRatioItem.get());
                }

                // Hiding flip keeps the camera from being switched mid-recording. actionButton was
                // disabled in actionClick and is enabled again here, now as a stop button.
                flipButton.setVisibility(View.INVISIBLE);
                actionButton.setEnabled(true);
                actionButton.setImageResource(R.drawable.stop);
                statusTextView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinishRecording(String filePath) {

                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                ContentValues content = new ContentValues(2);
                content.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                content.put(MediaStore.Video.Media.DATA, filePath);
                // Adds a MediaStore video row for the new file with its MIME type and path, so
                // media queries can find it.
                getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, content);

                Uri fileUri = Uri.parse("file://" + filePath);
                // Asks the media scanner to index the recorded file.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                intent.setData(fileUri);

                isRecordingVideo = false;
                // back to image mode
                photographer.setMode(0);
                flipButton.setVisibility(View.INVISIBLE);

                // Passes the file URI on, so compression and the upload hand-off start from here.
                saveFiles(fileUri);
            }

            @Override
            public void onShotFinished(String filePath) {

                flipButton.setVisibility(View.INVISIBLE);
                // Asks the media scanner to index the photo before it is handed on.
                Intent intent1 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                final File file = new File(filePath);
                Uri contentUri1 = Uri.fromFile(file);
                intent1.setData(contentUri1);
                sendBroadcast(intent1);
                Handler mHandler = new Handler();
                // The hand-off runs 500 ms later on a Handler bound to the calling thread's
                // looper.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        p_On_NewPicker_Selected(Uri.parse("file://" + filePath));
                    }
                }, 500);
            }


            @Override
            public void onError(digital.storm.thryve_client_as_bb.Utility.CIS_Camera.Error error) {
                super.onError(error);
                Log.e("Error happens: %s", error.getMessage());
            }

        });

        recordBtn = findViewById(R.id.btn_record);
        tv_hint = findViewById(R.id.tv_hint);
        tv_clock = findViewById(R.id.tv_clock);

        handler = new Handler();


        // Lets the record button run the same handling as actionButton, so both stay in sync with
        // isRecordingVideo.
        recordBtn.setOnClickListener((View view) -> {

            actionButton.performClick();
        });

        // Requests capture sizes equal to the screen in pixels, for example 1080 by 2340 on such a
        // display.
        photographer.setVideoSize(new Size(deviceWidth, deviceHeight));
        photographer.setImageSize(new Size(deviceWidth, deviceHeight));
        // The first aspect ratio applied is the screen's own width to height.
        AspectRatioItem aspectRatioItem = new AspectRatioItem(new AspectRatio(deviceWidth, deviceHeight));
        photographer.setAspectRatio(aspectRatioItem.get());


        // photographer was just assigned above, so this branch runs whenever the factory returned
        // an object.
        if (photographer != null) {
            enterFullscreen();
            photographer.startPreview();
        }



        // Once the preview has started, the screen ratio set earlier is replaced by the first
        // supported ratio, when a list is available.
        List<AspectRatioItem> aspectRatioItems = Commons.wrapItems(photographer.getSupportedAspectRatios(), AspectRatioItem::new);
        if (aspectRatioItems != null) {
            AspectRatioItem aspectRatioItem2 = aspectRatioItems.get(0);
            photographer.setAspectRatio(aspectRatioItem2.get());
        }
    }

    /**
     * Shows the supported aspect ratios with the current one preselected. Done applies the chosen
     * ratio and Cancel changes nothing; if there is no list, no dialog is shown.
     */
    public void chooseRatioClick(View view) {
        List<AspectRatioItem> aspectRatioItems = Commons.wrapItems(photographer.getSupportedAspectRatios(), AspectRatioItem::new);
        if (aspectRatioItems == null) {
            return;
        }
        SimplePickerDialog dialog = SimplePickerDialog.create(new PickerDialog.ActionListener<AspectRatioItem>() {
            @Override
            public void onDoneClick(PickerDialog<AspectRatioItem> dialog) {
                AspectRatioItem item = dialog.getSelectedItem(AspectRatioItem.class);
                photographer.setAspectRatio(item.get());
            }

            @Override
            public void onCancelClick(PickerDialog<AspectRatioItem> dialog) {
            }
        });
        dialog.setItems(aspectRatioItems);
        dialog.setInitialItem(Commons.findEqual(aspectRatioItems, photographer.getAspectRatio()));
        dialog.show(getFragmentManager(), "aspectRatio");
    }

    /**
     * The list depends on the current mode: video sizes in mode 1, image sizes in mode 0, and
     * nothing in any other mode. If there is no usable list, no dialog is shown.
     */
    public void chooseSize(View view) {
        int mode = photographer.getMode();
        List<SizeItem> sizeItems = null;
        Size size = null;
        // mode 1 is video, mode 0 is image
        if (mode == 1) {
            Set<Size> sizes = photographer.getSupportedVideoSizes();
            size = photographer.getVideoSize();
            if (sizes != null && sizes.size() > 0) {
                sizeItems = Commons.wrapItems(sizes, SizeItem::new);
                // Video sizes are cut to the first 12 in wrapItems order; with 20 sizes, the last
                // 8 are removed from the end.
                while (sizeItems.size() > 12) {
                    sizeItems.remove(sizeItems.size() - 1);
                }
            }
        } else if (mode == 0) {
            Set<Size> sizes = photographer.getSupportedImageSizes();
            size = photographer.getImageSize();
            if (sizes != null && sizes.size() > 0) {
                sizeItems = Commons.wrapItems(sizes, SizeItem::new);
            }
        }

        if (sizeItems == null) {
            return;
        }
        SimplePickerDialog dialog = SimplePickerDialog.create(new PickerDialog.ActionListener<SizeItem>() {
            @Override
            public void onDoneClick(PickerDialog<SizeItem> dialog) {
                SizeItem item = dialog.getSelectedItem(SizeItem.class);
                // mode was captured when the dialog opened, so Done sets the size for that mode
                // even if the mode changed while the dialog was up.
                if (mode == 1) {
                    photographer.setVideoSize(item.get());
                } else {
                    photographer.setImageSize(item.get());
                }
            }

            @Override
            public void onCancelClick(PickerDialog<SizeItem> dialog) {
            }
        });
        dialog.setItems(sizeItems);
        dialog.setInitialItem(Commons.findEqual(sizeItems, size));
        dialog.show(getFragmentManager(), "cameraOutputSize");
    }

    public void onFillSpaceChecked(boolean checked) {
        preview.setFillSpace(checked);
    }

    public void onEnableZoomChecked(boolean checked) {
        preview.setPinchToZoom(checked);
    }

    /**
     * Steps the index by one modulo three, cycling through auto, off and on, and updates the
     * label, icon and camera together so they stay matched.
     */
    public void flash(View view) {
        currentFlash = (currentFlash + 1) % FLASH_OPTIONS.length;
        flashTextButton.setText(FLASH_TITLES[currentFlash]);
        flashTextButton.setCompoundDrawablesWithIntrinsicBounds(FLASH_ICONS[currentFlash], 0, 0, 0);
        photographer.setFlash(FLASH_OPTIONS[currentFlash]);
    }

    /**
     * In mode 1 a tap starts or stops a recording depending on isRecordingVideo; in mode 0 it
     * takes a picture; any other mode does nothing.
     */
    public void actionClick(View view) {
        int mode = photographer.getMode();
        // mode 1 is video, mode 0 is image
        if (mode == 1) {
            if (isRecordingVideo) {
                recordBtn.setImageResource(R.drawable.circle);
                tv_hint.setVisibility(View.VISIBLE);
                stopClock();
                // isRecordingVideo is still true here, which finishRecordingIfNeeded needs in
                // order to do anything.
                finishRecordingIfNeeded();
            } else {
                isRecordingVideo = true;
                photographer.startRecording(null);
                // Stays disabled until onStartRecording re-enables it, which blocks a second tap
                // before recording has started.
                actionButton.setEnabled(false);
                recordBtn.setImageResource(R.drawable.stop_record);
                tv_hint.setVisibility(View.INVISIBLE);
                startClock();
            }

        } else if (mode == 0) {
            photographer.takePicture();
        }
    }

    /**
     * Turning the torch on disables the flash button so cycling cannot override the torch. Turning
     * it off restores the selected flash mode and re-enables that button.
     */
    public void toggleFlashTorch(View view) {
        // flash mode 2 is torch
        if (photographer.getFlash() == 2) {
            photographer.setFlash(FLASH_OPTIONS[currentFlash % FLASH_OPTIONS.length]);
            flashTextButton.setEnabled(true);
            flashTorch.setImageResource(R.drawable.light_off);
        } else {
            photographer.setFlash(2);
            flashTextButton.setEnabled(false);
            flashTorch.setImageResource(R.drawable.light_on);
        }
    }

    public void switchMode(View view) {
        photographerHelper.switchMode();
    }

    public void flip(View view) {
        photographerHelper.flip();
    }


    /**
     * Classifies by MIME type first and falls back to the file extension, then opens the upload
     * screen with the path and "photo" or "video". If the URI has no dot, substring(-1) throws,
     * the empty catch absorbs it, and no screen or dialog opens.
     */
    public void MOpenAddPhotoVideoActivity(Uri returnedPath) {
        String extension;
        try {


            //check if the file picked is a photo , video or unsupported file type
            String fileType;
            // Takes everything from the last dot of the whole URI string, so ".../clip.mp4" gives
            // ".mp4".
            extension = returnedPath.toString().substring(returnedPath.toString().lastIndexOf("."));

            // A null MIME type becomes an empty string, so neither contains check matches and the
            // extension decides.
            if (getContentResolver().getType(returnedPath) == null) {
                fileType = "";
            } else {
                fileType = getContentResolver().getType(returnedPath);
            }
            // Any MIME type containing "image", such as "image/jpeg", counts as a photo.
            if (fileType.contains("image")) {
                //a photo
                Intent intent = new Intent(this, UploadSupportedImageActivity.class);
                intent.putExtra("path", returnedPath.toString());
                intent.putExtra("fileType", "photo".toLowerCase());
                startActivityForResult(intent, UPLOAD_SUCCESS_REQUEST_CODE);
            } else if (fileType.contains("video")) {
                //a video
                Intent intent = new Intent(this, UploadSupportedImageActivity.class);
                intent.putExtra("path", returnedPath.toString());
                intent.putExtra("fileType", "video".toLowerCase());
                startActivityForResult(intent, UPLOAD_SUCCESS_REQUEST_CODE);
            } else if (extension.contains(".jpg")) {
                Intent intent = new Intent(this, UploadSupportedImageActivity.class);
                intent.putExtra("path", returnedPath.toString());
                intent.putExtra("fileType", "photo".toLowerCase());
                startActivityForResult(intent, UPLOAD_SUCCESS_REQUEST_CODE);
            } else if (extension.contains(".mp4")) {
                Intent intent = new Intent(this, UploadSupportedImageActivity.class);
                intent.putExtra("path", returnedPath.toString());
                intent.putExtra("fileType", "video".toLowerCase());
                startActivityForResult(intent, UPLOAD_SUCCESS_REQUEST_CODE);
            } else {
                //not a photo or video
                new AlertDialog.Builder(this)
                        .setTitle("Error")
                        .setMessage("The selected file type is not supported.")
                        .setPositiveButton("OK", null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }


        } catch (Exception ex) {
        }
    }

    /**
     * Size gate in front of MOpenAddPhotoVideoActivity; a null URI is ignored.
     */
    public void p_On_NewPicker_Selected(Uri selectedFileURI) {
        if (selectedFileURI != null) {
            //selectedFileURI contains the Uri to the file user selected.

            try {

                Uri returnUri = selectedFileURI;
                //the file size in KB must not exceed 500000
                if (Integer.parseInt(String.valueOf(new File(returnUri.getPath()).length() / 1024)) <= 500000) {
                    MOpenAddPhotoVideoActivity(selectedFileURI);
                } else {
                    new AlertDialog.Builder(this)
                            .setTitle("File Size Error")
                            .setMessage("The file you are trying to upload is greater than 500MB. Please choose a smaller file and try again.")
                            .setPositiveButton("OK", null)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();

                }

                // Logged after either branch, whether or not the file was passed on.
                Log.e("path G Photos", returnUri.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }


    /**
     * Resolves the capture to a real path and sends images straight on. Anything else is
     * compressed in the background before being passed on, so a video reaches
     * p_On_NewPicker_Selected only from onPostExecute.
     */
    void saveFiles(Uri contentUri) {
        firstpath = RealPathUtil.getRealPath(getApplicationContext(), contentUri);

        // Because && binds tighter than ||, an image MIME type, or a path containing ".png" or
        // ".jpg", is enough to take the image branch.
        if ((getContentResolver().getType(contentUri) != null) && getContentResolver().getType(contentUri).contains("image") || firstpath.contains(".png") || firstpath.contains(".jpg")) {

            newPath = firstpath;
            Uri returnedUriData = Uri.parse("file://" + newPath);
            p_On_NewPicker_Selected(returnedUriData);

        } else {
            if (firstpath.contains(".")) {
                //Insert "_Video" before the file extension.
                int i = firstpath.lastIndexOf(".");
                String name = firstpath.substring(0, i);
                String fileExtension = firstpath.substring(i);
                // For ".../clip.mp4" this gives ".../clip_Video.mp4"; a path with no dot keeps
                // input and output equal.
                newPath = String.format("%s%s%s",name, "_Video",fileExtension);
            } else {
                newPath = firstpath;
            }
            // Execution runs on an AsyncTask thread; the results come back to the main thread in
            // onPostExecute.
            new VideoCompressorAsync(firstpath, newPath).execute();
        }

    }

    /**
     * Compresses input into output on a background thread, then passes the result to
     * p_On_NewPicker_Selected on the main thread.
     */
    private class VideoCompressorAsync extends AsyncTask<Void, Void, Boolean> {
        String input, output;

        VideoCompressorAsync(String inputPath, String outputPath) {
            input = inputPath;
            output = outputPath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before doInBackground starts, anchored to the preview.
            Snackbar.make(preview, "Compressing...", Snackbar.LENGTH_LONG).show();
        }

        @Override
        protected Boolean doInBackground(Void... videos) {

            Log.e("VideoCompressor", "doInBackground");
            try {

                // The library's boolean result becomes the task result; an exception leads to
                // false, so the original file is used.
                return new VideoCompressor().compressVideo(input, output);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);

            Snackbar.make(preview, "Compressing...", Snackbar.LENGTH_LONG).show();
        }

        @Override
        protected void onPostExecute(Boolean compressed) {
            try {

                // Only after a successful compression is the MediaStore row for the original
                // recording removed. It reads the activity's firstpath field at this point, not a
                // copy taken when the task started. The second delete is tried only if the file
                // still exists after the first.
                if (compressed && firstpath != null) {
                    File file = new File(firstpath);
                    if (file.exists()) {
                        String[] deleteCmd = new String[]{file.getAbsolutePath()};
                        // Uses the application context's resolver for the MediaStore delete,
                        // matching rows by the file's absolute path.
                        ContentResolver contentResolver = EditSupportedPhotoActivity.this.getApplicationContext().getContentResolver();
                        Uri contentUri = MediaStore.Files.getContentUri("external");
                        contentResolver.delete(contentUri, MediaStore.Files.FileColumns.DATA + "=?", deleteCmd);
                        if (file.exists()) {
                            contentResolver.delete(contentUri, MediaStore.Files.FileColumns.DATA + "=?", deleteCmd);
                        }
                    }
                }

            } catch (Exception e) {
            }

            // When compression fails, the original recording is handed on instead.
            Uri returnedUriData = Uri.parse("file://" + (compressed ? output : input));
            p_On_NewPicker_Selected(returnedUriData);
            super.onPostExecute(compressed);
        }
    }


    /**
     * Re-enters fullscreen and restarts the preview after every pause; before permissions are
     * granted, photographer is null and nothing happens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (photographer != null) {
            enterFullscreen();
            photographer.startPreview();
        }
    }

    /**
     * Any running recording is finished before the preview stops, so the recorder is closed while
     * the camera is still open.
     */
    @Override
    protected void onPause() {
        if (photographer != null) {
            finishRecordingIfNeeded();
            photographer.stopPreview();
        }
        super.onPause();
    }

    /**
     * Immersive sticky mode hides the status and navigation bars; a swipe shows them briefly, and
     * then they hide again.
     */
    private void enterFullscreen() {
        View decorView = getWindow().getDecorView();
        decorView.setBackgroundColor(Color.BLACK);
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Does nothing unless a recording is flagged, so repeated calls from onPause and actionClick
     * are harmless. An exception from finishRecording is printed, and the UI reset still runs.
     */
    private void finishRecordingIfNeeded() {
        if (isRecordingVideo) {
            isRecordingVideo = false;
            stopClock();
            recordBtn.setImageResource(R.drawable.circle);
            tv_hint.setVisibility(View.VISIBLE);
            try {
                photographer.finishRecording();
            } catch (Exception e) {
                e.printStackTrace();
            }
            statusTextView.setVisibility(View.INVISIBLE);
            flipButton.setVisibility(View.INVISIBLE);
            actionButton.setEnabled(true);
            actionButton.setImageResource(R.drawable.record);
        }
    }

    /**
     * Shows the path in a toast and asks Utils to add the file to the gallery.
     */
    private void announcingNewFile(String filePath) {
        Toast.makeText(this, "File: " + filePath, Toast.LENGTH_SHORT).show();
        Utils.addMediaToGallery(this, filePath);
    }


    /**
     * Removing the callback breaks the runnable's self-reposting loop.
     */
    private void stopClock() {
        if (handler != null)
            handler.removeCallbacks(runnable);
    }

    /**
     * Resets all timer fields, records the start time and posts the runnable with no delay, so the
     * label updates right away and then once a second.
     */
    private void startClock() {

        MillisecondTime = 0L;
        StartTime = 0L;
        TimeBuff = 0L;
        UpdateTime = 0L;
        Seconds = 0;
        Minutes = 0;
        MilliSeconds = 0;

        tv_clock.setText("00:00:00");

        StartTime = SystemClock.uptimeMillis();
        handler.postDelayed(runnable, 0);

    }


    /**
     * Only an OK result from the upload screen closes this screen and forwards OK to its caller;
     * any other result leaves the camera open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);


        if ((resultCode == RESULT_OK) && (requestCode == UPLOAD_SUCCESS_REQUEST_CODE)) {
            setResult(RESULT_OK);
            finish();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_CODE) {
            // The check runs again once the user grants all four. A denial, or an interrupted
            // request, closes the screen instead of asking again.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted = granted && result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                checkPermissions();
            } else {
                finish();
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
