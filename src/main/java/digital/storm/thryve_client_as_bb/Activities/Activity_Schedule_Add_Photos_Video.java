/*
 * Lets a user give a title to a photo or video chosen elsewhere, uploads that file to Firebase
 * Storage, then registers it with the app's server through Retrofit. The launching Intent supplies
 * the file Uri and a type of "photo" or "video". onCreate reads them, previews the file with Glide
 * and picks the storage folder. Tapping the add action validates the title, takes a thumbnail from
 * the preview, uploads the file and fetches its download URL, and only then posts the record to
 * the server. On failure the form comes back, the upload dialog closes and a result dialog is
 * shown; that dialog is held in a static field that onDestroy clears.
 */
package digital.storm.thryve_client_as_bb.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import digital.storm.thryve_client_as_bb.Models.Result.MDL_GeneralResult;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_APIClient;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_API_ServerError_Dialog;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Constants_Globals;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_NetworkReceiver;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Retrofit_API_JsonObjects;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_SharedPreferences;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Utilities;
import digital.storm.thryve_client_as_bb.Utility.Reusable.INF_Retrofit_API_Interface;

import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Keeps the chosen file, its type and folder, and the latest download URL as fields, because the
 * nested upload and network callbacks read them after uploadImage has returned.
 */
public class Activity_Schedule_Add_Photos_Video extends AppCompatActivity {
    Retrofit _Retrofit;
    INF_Retrofit_API_Interface _APIInterface;
    CL_Retrofit_API_JsonObjects _JsonObjectClass;
    CL_SharedPreferences _SHAREDPREFERENCE;
    CL_Constants_Globals _CONSTANTS;
    CL_NetworkReceiver _NetworkReceiver;
    Context _CONTEXT;

    LinearLayout _LIN_Loader,_LIN_Content;
    TextInputLayout _txtInput_File_Title;
    /**
     * Static, so it is shared by every instance of this screen; MOpenAlertDialog replaces it each
     * time and its OK button dismisses whichever dialog it holds at that moment.
     */
    public static AlertDialog _Firebase_Result_AlertDialog;
    FirebaseStorage storage;
    StorageReference storageReference;
    ProgressDialog progressDialog_to_Upload_file;

    /**
     * Overwritten in MInit with the Uri parsed from the "path" extra; it is the source handed to
     * both Glide and putFile.
     */
    Uri _File_Path = Uri.EMPTY;
    ImageView _ImageV_Photos;
    ImageView _ImgV_Play;
    Bitmap _Bitmap;

    /**
     * Set from the "fileType" extra; MInit compares it case-sensitively, while the download-URL
     * callback lowercases it first.
     */
    String _Str_File_Type = "";
    /**
     * Becomes "videos" or "photos" in MInit and forms the middle segment of the storage path; any
     * other file type leaves it empty.
     */
    String _Str_Folder_Name_to_Save_File = "";
    /**
     * Filled only after a successful upload and read by the server request, so it must be set
     * before MAilmentSubmitApi runs.
     */
    String _Firebase_DownloadURL = "";
    /**
     * Thumbnail text sent with the server record; MInit resets it to empty and uploadImage fills
     * it from the preview bitmap.
     */
    String LC_ImageString;
    ProgressDialog _ProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_add_photos_video);
        MInit();
    }

    /**
     * Sets up helpers, the Firebase Storage root reference, the views and the toolbar, then reads
     * the Intent extras; it runs from onCreate after setContentView, since findViewById needs the
     * inflated layout.
     */
    private void MInit(){

        _CONTEXT = this;
        _CONSTANTS = new CL_Constants_Globals();
        _JsonObjectClass = new CL_Retrofit_API_JsonObjects();
        _SHAREDPREFERENCE = new CL_SharedPreferences(_CONTEXT);

        storage = FirebaseStorage.getInstance();
        storageReference = storage.getReference();

        _LIN_Loader = (LinearLayout) findViewById(R.id.LIN_Loader);
        _LIN_Content = (LinearLayout) findViewById(R.id.LIN_Content);
        _txtInput_File_Title = (TextInputLayout) findViewById(R.id.txtInput_File_Title);
        _ImageV_Photos = (ImageView) findViewById(R.id.imageV_Schedule_Photos);
        _ImgV_Play = (ImageView) findViewById(R.id.imgV_Play);

        Toolbar TL_AddItem = (Toolbar) findViewById(R.id.tb_Schedule_AddPhoto_Video_Tab);
        setSupportActionBar(TL_AddItem);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The home-as-up button shows a cancel icon, and onOptionsItemSelected maps that press to
        // finish without uploading.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.cancel);
        getSupportActionBar().setTitle(R.string.add_photo_video);

        Intent IN_Data = getIntent();
        // Uri.parse needs a non-null string, so whoever launches this screen must put a "path"
        // extra.
        _File_Path = Uri.parse(IN_Data.getStringExtra("path"));
        _Str_File_Type = IN_Data.getStringExtra("fileType");
        LC_ImageString = "";

        Glide.with(_CONTEXT).load(_File_Path).into(_ImageV_Photos);

        // For example, fileType "video" shows the play overlay and stores under
        // <patientId>/videos/<uuid>, while "photo" hides it and uses photos; "Photo" matches
        // neither branch here.
        if(_Str_File_Type.equals("video"))
        {
            _ImgV_Play.setVisibility(View.VISIBLE);
            _Str_Folder_Name_to_Save_File = "videos";
        }
        else if(_Str_File_Type.equals("photo"))
        {
            _ImgV_Play.setVisibility(View.GONE);
            _Str_Folder_Name_to_Save_File = "photos";
        }

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mrf_add_item, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes the screen, and the add action hides the keyboard before
        // starting the upload; both paths still fall through to the superclass.
        if(item.getItemId() == android.R.id.home)  //Go Back
        {
            finish();
        }
        else if (item.getItemId() == R.id.action_Add)
        {
            CL_Utilities.PHideKeyboard(this.getWindow().getDecorView().getRootView(), _CONTEXT);
            uploadImage();
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected void onDestroy() {
        if (_Firebase_Result_AlertDialog != null) {
            _Firebase_Result_AlertDialog.dismiss();
            _Firebase_Result_AlertDialog = null;
        }
        super.onDestroy();
    }


    //AddPhoto/Video
    private boolean MAddPhotoVideoValidation()
    {
        // Runs the title check for its side effect of setting or clearing the error, then reports
        // whether an error is now shown: true means the title is blank, so callers proceed only on
        // false.
        MAddPhotoVideoTitleValidation();

        return !TextUtils.isEmpty(_txtInput_File_Title.getError());
    }
    /**
     * A title of only spaces counts as empty because of trim; clearing the error with null is what
     * lets the next validation pass.
     */
    private void MAddPhotoVideoTitleValidation()
    {
        if(_txtInput_File_Title.getEditText().getText().toString().trim().isEmpty())
            _txtInput_File_Title.setError("File title is required");
        else
            _txtInput_File_Title.setError(null);
    }
    /**
     * Drives the whole submit: thumbnail capture, validation, the Firebase upload chain and, on
     * success, MAilmentSubmitApi. With a blank title nothing is uploaded, and the error under the
     * field is the only feedback.
     */
    private void uploadImage() {

        // The thumbnail comes from whatever the ImageView currently shows; if nothing has been
        // drawn yet or it is not a bitmap, LC_ImageString stays at the empty string set in MInit
        // and is sent as is.
        if(_ImageV_Photos.getDrawable() instanceof BitmapDrawable)
        {
            _ImageV_Photos.invalidate();
            _Bitmap = ((BitmapDrawable) _ImageV_Photos.getDrawable()).getBitmap();
            LC_ImageString = CL_Utilities.PConvertBitmap_To_String(_Bitmap);
        }

            if (!MAddPhotoVideoValidation()) {

                if (_File_Path != null)
                {
                    // Hides the form behind the loader; each failure branch below restores these
                    // two visibilities.
                    _LIN_Content.setVisibility(View.GONE);
                    _LIN_Loader.setVisibility(View.VISIBLE);

                    // A random UUID names the stored object, so each upload gets its own object
                    // name; the same value is later sent to the server as the file name.
                    String LC_File_Name_To_Upload = UUID.randomUUID().toString();
                    progressDialog_to_Upload_file = new ProgressDialog(this,R.style.GenericDialogTheme);
                    progressDialog_to_Upload_file.setTitle(getString(R.string.uploading));
                    progressDialog_to_Upload_file.setMessage("File upload in progress");
                    // Non-cancelable, so the user cannot close it; the callback paths below
                    // dismiss it explicitly.
                    progressDialog_to_Upload_file.setCancelable(false);
                    progressDialog_to_Upload_file.show();
                    // Builds the path <patientId>/<folder>/<uuid>, for example 42/photos/<uuid>;
                    // LC_Reference is final so the nested listeners can reuse it to ask for the
                    // download URL.
                    final StorageReference LC_Reference = storageReference.child(String.valueOf(_SHAREDPREFERENCE.get_PatientID())).child(_Str_Folder_Name_to_Save_File).child(LC_File_Name_To_Upload);

                    LC_Reference.putFile(_File_Path).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                            // The size comes from the stored object's metadata after upload, as a
                            // decimal byte count string such as "204800".
                            final String LC_FileSize = String.valueOf(taskSnapshot.getMetadata().getSizeBytes());

                            // The download URL can be requested only once the object exists, which
                            // is why this call sits inside the upload success listener.
                            LC_Reference.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                @Override
                                public void onSuccess(Uri uri) {

                                    _Firebase_DownloadURL = uri.toString();

                                    // Only "photo" or "video", in any letter case, reach the
                                    // server; any other type gets a toast and the upload dialog is
                                    // closed.
                                    if(_Str_File_Type.toLowerCase().equals("photo") || _Str_File_Type.toLowerCase().equals("video"))
                                    {
                                        MAilmentSubmitApi(LC_File_Name_To_Upload, LC_FileSize, LC_ImageString);
                                    }
                                    else
                                    {
                                        Toast.makeText(_CONTEXT,"Incorrect File Category",Toast.LENGTH_SHORT).show();
                                        progressDialog_to_Upload_file.dismiss();
                                    }
                                }
                            }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    // The file was stored but getting its download URL failed; the
                                    // form is restored and an alert that does not close the screen
                                    // is shown.
                                    progressDialog_to_Upload_file.dismiss();
                                    _LIN_Content.setVisibility(View.VISIBLE);
                                    _LIN_Loader.setVisibility(View.GONE);
                                    MOpenAlertDialog(_CONTEXT,"Upload Failed","The File could not be uploaded",false);
                                }
                            });

                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // The upload itself failed; besides the alert, a toast shows the
                            // exception message.
                            progressDialog_to_Upload_file.dismiss();

                            _LIN_Content.setVisibility(View.VISIBLE);
                            _LIN_Loader.setVisibility(View.GONE);
                            MOpenAlertDialog(_CONTEXT,"Upload Failed","The File could not be uploaded",false);
                            Toast.makeText(_CONTEXT, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }).addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {

                        @Override
                        public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {

                        }
                    });
                }
            }
    }

    /**
     * Builds a non-cancelable dialog with a single OK button, stores it in the static field and
     * shows it. When PR_Is_Finish is true, OK also finishes the activity, which is how a
     * successful upload leaves this screen. The _CONTEXT parameter shadows the field of the same
     * name.
     */
    public void MOpenAlertDialog(Context _CONTEXT, String Header, String Message,final boolean PR_Is_Finish) {
        AlertDialog.Builder AB_Dialog = new AlertDialog.Builder(_CONTEXT,R.style.GenericDialogTheme);
        AB_Dialog.setTitle(Header);
        AB_Dialog.setMessage(Message);
        AB_Dialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Dismisses through the static field rather than the dialog argument, so it closes
                // the result dialog created most recently.
                _Firebase_Result_AlertDialog.dismiss();
                if(PR_Is_Finish)
                    finish();
            }
        });
        AB_Dialog.setCancelable(false);
        _Firebase_Result_AlertDialog = AB_Dialog.create();
        _Firebase_Result_AlertDialog.show();
    }

    /**
     * Sends the upload record to the server: patient id and first name from shared preferences,
     * the trimmed title, the file type, the download URL, the UUID file name, the byte size and
     * the thumbnail string.
     */
    private void MAilmentSubmitApi(final String PR_FileName,final String PR_FileSize,final String PR_Thumbnail)
    {

        try {
        // The request is built inside a Runnable posted to the current thread's looper through a
        // new Handler. The surrounding try covers only creating and posting that Runnable, and its
        // catch shows a toast through MErrorSubmitting.
        new Handler().post(new Runnable() {
            @Override
            public void run() {

                _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
                _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);

                Call<MDL_GeneralResult> _call = _APIInterface.postAddPhotosVideos(_JsonObjectClass.PPost_Schedule_Add_Photos_Videos_Json(Long.toString(_SHAREDPREFERENCE.get_PatientID()), _SHAREDPREFERENCE.get_FirstName(), _txtInput_File_Title.getEditText().getText().toString().trim(), _Str_File_Type, _Firebase_DownloadURL, PR_FileName, PR_FileSize, PR_Thumbnail));
                _call.enqueue(new Callback<MDL_GeneralResult>() {
                    @Override
                    public void onResponse(Call<MDL_GeneralResult> call, Response<MDL_GeneralResult> response) {
                         // An HTTP success with _isSuccess true and an empty _ErrorMsg is a full
                         // success. _isSuccess true with a message shows that message. _isSuccess
                         // false shows the failure alert plus the message. A non-2xx response
                         // shows the alert and the shared server-error dialog.
                         if(response.isSuccessful())
                        {
                            if (response.body()._isSuccess) {
                                if(response.body()._ErrorMsg.equals(""))
                                {
                                    // The loader stays visible here, since OK on the success
                                    // dialog finishes the activity.
                                    progressDialog_to_Upload_file.dismiss();
                                    MOpenAlertDialog(_CONTEXT,"Upload successful","The file was successfully uploaded",true);
                                }
                                else
                                {
                                    _LIN_Loader.setVisibility(View.GONE);
                                    _LIN_Content.setVisibility(View.VISIBLE);
                                    progressDialog_to_Upload_file.dismiss();
                                    MShowAPIProgressError(response.body()._ErrorMsg);
                                }
                            } else {
                                _LIN_Loader.setVisibility(View.GONE);
                                _LIN_Content.setVisibility(View.VISIBLE);
                                progressDialog_to_Upload_file.dismiss();
                                MOpenAlertDialog(_CONTEXT,"Upload Failed","The File could not be uploaded",false);
                                MShowAPIProgressError(response.body()._ErrorMsg);
                            }
                        }

                        else
                        {
                             _LIN_Loader.setVisibility(View.GONE);
                             _LIN_Content.setVisibility(View.VISIBLE);
                             progressDialog_to_Upload_file.dismiss();
                             MOpenAlertDialog(_CONTEXT,"Upload Failed","The File could not be uploaded",false);
                             MServerErrorSubmitting();
                        }

                    }

                    @Override
                    public void onFailure(Call<MDL_GeneralResult> call, Throwable t)
                    {
                        // Reached when the call fails or the response cannot be converted. The
                        // form is restored so the user can tap add again, which uploads the file
                        // once more under a new UUID.
                        _LIN_Loader.setVisibility(View.GONE);
                        _LIN_Content.setVisibility(View.VISIBLE);
                        progressDialog_to_Upload_file.dismiss();
                        MOpenAlertDialog(_CONTEXT,"Upload Failed","The File could not be uploaded",false);
                        MServerErrorSubmitting();
                    }
                });
            }
        });
    }
    catch(Exception e){MErrorSubmitting();}
    }


    private void MShowProgressDialog() {
        _ProgressDialog = CL_Utilities.PAnyGeneralProgressDialog(_CONTEXT, "Adding");
        _ProgressDialog.show();
    }
    /**
     * Does nothing when _ProgressDialog was never created.
     */
    private void MDismissProgressDialog() {
        if (_ProgressDialog != null)
            _ProgressDialog.dismiss();
    }

    /**
     * Closes the general progress dialog if there is one, then passes the server's message to
     * CL_Utilities together with the constants for display.
     */
    private void MShowAPIProgressError(String PR_ErrorMsg) {
        MDismissProgressDialog();
        CL_Utilities.PGeneralAPIError(PR_ErrorMsg, _CONTEXT, _CONSTANTS);
    }

    /**
     * Runs when building or posting the request throws; shows a fixed connection-lost toast.
     */
    private void MErrorSubmitting() {
        MDismissProgressDialog();
        Toast.makeText(_CONTEXT, "Sample Care Support has lost connection to it\u2019s database", Toast.LENGTH_SHORT).show();
    }

    /**
     * Closes any general progress dialog, then opens the shared server-error dialog.
     */
    private void MServerErrorSubmitting() {
        MDismissProgressDialog();
        CL_API_ServerError_Dialog.POpenAlertDialog(_CONTEXT);
    }

}
