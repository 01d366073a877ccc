/*
 * Previews a photo or video whose URI and type arrive as the intent extras "path" and "fileType",
 * and uploads it when the Add menu item is tapped. The upload runs in steps: a thumbnail string is
 * read from the ImageView, and the file is stored in Firebase Storage at
 * <patientID>/<photos|videos>/<random UUID>. The code then fetches the file's download URL and
 * finally calls postUpdateSupportedProfileImage with the patient ID and the thumbnail. While this
 * runs, the loader layout replaces the content and a non-cancelable progress dialog is shown. Each
 * failure path restores the content, dismisses that dialog and opens an alert. The success alert's
 * OK button sets RESULT_OK and finishes. The static alert field is shared between
 * MOpenAlertDialog, its OK handler and onDestroy.
 */
package digital.storm.thryve_client_as_bb.Activities;

import android.app.Activity;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import digital.storm.thryve_client_as_bb.Models.Result.MDL_GeneralResult;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_API_ServerError_Dialog;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Constants_Globals;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_NetworkReceiver;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Retrofit_API_JsonObjects;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_SharedPreferences;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Utilities;
import digital.storm.thryve_client_as_bb.Utility.Reusable.INF_Retrofit_API_Interface;
import digital.storm.thryve_client_as_bb.network.RetrofitClient;

import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class UploadSupportedImageActivity extends AppCompatActivity {

    FirebaseStorage storage;
    StorageReference storageReference;
    /**
     * The field is static so onDestroy can dismiss it. The OK handler also dismisses the dialog
     * through this field, so it must point at the dialog currently showing. Each MOpenAlertDialog
     * call overwrites it.
     */
    public static AlertDialog _Firebase_Result_AlertDialog;
    /**
     * Starts as Uri.EMPTY and is replaced in MInit by the parsed "path" extra.
     */
    Uri _File_Path = Uri.EMPTY;
    ProgressDialog progressDialog_to_Upload_file;
    String _Str_File_Type="";
    CL_Retrofit_API_JsonObjects _JsonObjectClass;
    CL_SharedPreferences _SHAREDPREFERENCE;
    /**
     * Set to "videos" or "photos" in MInit; for any other fileType it stays empty and becomes the
     * middle segment of the storage path.
     */
    String _Str_Folder_Name_to_Save_File="";
    String _Firebase_DownloadURL ="";
    ProgressDialog _ProgressDialog;
    CL_Constants_Globals _CONSTANTS;
    CL_NetworkReceiver _NetworkReceiver;
    LinearLayout _LIN_Loader, _LIN_Content;
    Retrofit _Retrofit;
    INF_Retrofit_API_Interface _APIInterface;

    ImageView _ImageV_Photos, _ImgV_Play;

    /**
     * The thumbnail string for the request. MInit resets it to "", and uploadImage fills it only
     * when the ImageView holds a BitmapDrawable.
     */
    String LC_ImageString;
    Bitmap _Bitmap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_supported_image);

        MInit();
    }


    private void  MInit()
    {
        _CONSTANTS =  new CL_Constants_Globals();
        _JsonObjectClass =  new CL_Retrofit_API_JsonObjects();
        _SHAREDPREFERENCE =  new CL_SharedPreferences(this);

        storage =  FirebaseStorage.getInstance();
        storageReference =  storage.getReference();
        _LIN_Loader =  findViewById(R.id.LIN_Loader);
        _LIN_Content =  findViewById(R.id.LIN_Content);
        _ImageV_Photos = findViewById(R.id.ImageV_Photos);
        _ImgV_Play = findViewById(R.id.ImgV_Play);

        Toolbar tb_Schedule_AddPhoto_Video_Tab = findViewById(R.id.tb_Schedule_AddPhoto_Video_Tab);
        setSupportActionBar(tb_Schedule_AddPhoto_Video_Tab);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.cancel);
        getSupportActionBar().setTitle(R.string.add_photo);


        Intent agr_Intent= getIntent();
        // getStringExtra returns null when the extra is missing. "fileType" is read the same way
        // and is then compared with equals.
        _File_Path = Uri.parse(agr_Intent.getStringExtra("path"));
        _Str_File_Type = agr_Intent.getStringExtra("fileType");

        LC_ImageString ="";

        // Glide loads asynchronously, so uploadImage reads whatever drawable has been placed in
        // the ImageView by the time Add is tapped.
        Glide.with(this).load(_File_Path).into(_ImageV_Photos);

        // This match is case-sensitive, while the check after upload lowercases the type first.
        if (_Str_File_Type.equals("video")) {
            _ImgV_Play.setVisibility(View.VISIBLE);
            _Str_Folder_Name_to_Save_File = "videos";
        }
        else if (_Str_File_Type.equals("photo")) {
            _ImgV_Play.setVisibility(View.GONE);
            _Str_Folder_Name_to_Save_File = "photos";
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates mrf_add_item, which supplies the action_Add item handled below.
        getMenuInflater().inflate(R.menu.mrf_add_item, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()== android.R.id.home)
        {
            this.finish();
        }

        // Each tap starts a new upload under a new UUID name, so tapping twice stores two separate
        // objects.
        if(item.getItemId() == R.id.action_Add)
        {
            CL_Utilities.PHideKeyboard(getWindow().getDecorView().getRootView(),UploadSupportedImageActivity.this );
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
        // The static field is cleared so it does not keep holding this activity's dialog after the
        // activity is destroyed.
        if (_Firebase_Result_AlertDialog != null) {
            _Firebase_Result_AlertDialog.dismiss();
            _Firebase_Result_AlertDialog = null;
        }
        super.onDestroy();
    }

    private void uploadImage() {
        // The thumbnail comes from the drawable currently shown, read as a BitmapDrawable. If
        // nothing is shown, or it is not a BitmapDrawable, LC_ImageString keeps the empty value set in MInit.
        if(_ImageV_Photos.getDrawable() instanceof BitmapDrawable){
            // The thumbnail is read here, before the upload starts, so it reflects the preview at
            // the moment of the tap.
            _ImageV_Photos.invalidate();
            BitmapDrawable drawable = (BitmapDrawable) _ImageV_Photos.getDrawable();
            _Bitmap = drawable.getBitmap();
            LC_ImageString = CL_Utilities.PConvertBitmap_To_String(_Bitmap);
        }

        if (_File_Path != null) {

            /// Set visibilities
            _LIN_Content.setVisibility(View.GONE);
            // The loader replaces the content until a callback restores it.
            _LIN_Loader.setVisibility(View.VISIBLE);

            // A random UUID serves as the object name, so uploads never overwrite one another.
            final String LC_File_Name_To_Upload = UUID.randomUUID().toString();
             progressDialog_to_Upload_file =  new ProgressDialog(this, R.style.GenericDialogTheme);
            progressDialog_to_Upload_file.setTitle(getString(R.string.uploading));
            progressDialog_to_Upload_file.setMessage("File upload in progress");
            // The dialog cannot be cancelled, so only the callbacks below can close it.
            progressDialog_to_Upload_file.setCancelable(false);
            progressDialog_to_Upload_file.show();
            // For example, patient ID 42 and a photo give the path 42/photos/<uuid>.
            final StorageReference LC_Reference = storageReference.child(String.valueOf(_SHAREDPREFERENCE.get_PatientID())).child(_Str_Folder_Name_to_Save_File).child(LC_File_Name_To_Upload);
            LC_Reference.putFile(_File_Path)
                    .addOnSuccessListener(
                            new OnSuccessListener<UploadTask.TaskSnapshot>() {
                                @SuppressWarnings("VisibleForTests")
                                @Override
                                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                    // Get the file size
                                    final String LC_FileSize = String.valueOf(taskSnapshot.getMetadata().getSizeBytes());
                                    // The download URL is a second asynchronous step, taken only
                                    // after putFile has succeeded.
                                    LC_Reference.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                        @Override
                                        public void onSuccess(Uri uri) {
                                            _Firebase_DownloadURL = uri.toString();

                                            // Lowercased here, so "Photo" passes this check even
                                            // though it matched neither branch in MInit.
                                            if(_Str_File_Type.toLowerCase().equals("photo")|| _Str_File_Type.toLowerCase().equals("video")) {
                                                MPictureSubmitApi(LC_File_Name_To_Upload, LC_FileSize, LC_ImageString);
                                            }else{
                                                // For any other type no request is sent; the
                                                // progress dialog is dismissed and the content is
                                                // shown again.
                                                Toast.makeText(UploadSupportedImageActivity.this, "Incorrect File Category", Toast.LENGTH_SHORT).show();
                                                progressDialog_to_Upload_file.dismiss();
                                                _LIN_Content.setVisibility(View.VISIBLE);
                                                _LIN_Loader.setVisibility(View.GONE);
                                            }

                                        }
                                    }).addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e) {
                                            // Upload succeeded but the URL lookup failed; the
                                            // screen is restored the same way as for an upload
                                            // failure.
                                            progressDialog_to_Upload_file.dismiss();
                                            _LIN_Content.setVisibility(View.VISIBLE);
                                            _LIN_Loader.setVisibility(View.GONE);
                                            MOpenAlertDialog(UploadSupportedImageActivity.this,"Upload Failed", "The File could not be uploaded", false);
                                        }
                                    });
                                }
                            })

                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // An upload failure shows both the alert and a toast carrying the
                            // exception message.
                            progressDialog_to_Upload_file.dismiss();

                            //set visibilities
                            _LIN_Content.setVisibility(View.VISIBLE);
                            _LIN_Loader.setVisibility(View.GONE);

                            MOpenAlertDialog(UploadSupportedImageActivity.this,"Upload Failed", "The File could not be uploaded", false);
                            Toast.makeText(UploadSupportedImageActivity.this, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    })
                    .addOnProgressListener(
                            new OnProgressListener<UploadTask.TaskSnapshot>() {

                                @Override
                                public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                                }
                            });
        }
    }

    /**
     * Builds and shows a non-cancelable alert whose single button is labelled OK. When
     * PR_Is_Finish is true, OK sets RESULT_OK and finishes the activity; otherwise it only closes
     * the dialog.
     */
    public void MOpenAlertDialog(Context context,String PR_Title, String PR_Body, boolean PR_Is_Finish)
    {
        AlertDialog.Builder _Builder = new AlertDialog.Builder(context,R.style.GenericDialogTheme);
        _Builder.setTitle(PR_Title);
        _Builder.setMessage(PR_Body);

        _Builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses through the static field, which at this point holds the dialog created
                // below.
                _Firebase_Result_AlertDialog.dismiss();

                if(PR_Is_Finish)
                {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });
        _Builder.setCancelable(false);
        _Firebase_Result_AlertDialog = _Builder.create();
        _Firebase_Result_AlertDialog.show();
    }


    private void MPictureSubmitApi(final String PR_FileName, final String PR_FileSize, final String PR_Thumbnail)
    {
        try
        {
            // Handler() binds to the calling thread's looper. This method is reached from a
            // Firebase Task success listener, which runs on the main thread by default.
            Handler _MainHandler = new Handler();
            final Runnable LC_Runnable = new Runnable()
            {
                public void run()
                {
                    // The request carries only the patient ID and PR_Thumbnail.
                    RetrofitClient.getInstance().create(INF_Retrofit_API_Interface.class)
                            .postUpdateSupportedProfileImage(Long.toString(_SHAREDPREFERENCE.get_PatientID()), PR_Thumbnail)
                            .enqueue(new Callback<MDL_GeneralResult>() {
                                @Override
                                public void onResponse(Call<MDL_GeneralResult> call, Response<MDL_GeneralResult> response) {
                                    if (response.isSuccessful()) {
                                        if (response.body()._isSuccess == true) {
                                            // Same three-step check as for the mood log: HTTP
                                            // status, then _isSuccess, then an empty _ErrorMsg.
                                            if (!response.body()._ErrorMsg.equals("")) {
                                                _LIN_Loader.setVisibility(View.GONE);
                                                _LIN_Content.setVisibility(View.VISIBLE);
                                                progressDialog_to_Upload_file.dismiss();
                                                MShowAPIProgressError(response.body()._ErrorMsg);
                                            } else {
                                                progressDialog_to_Upload_file.dismiss();
                                                // On success the loader is left visible, because OK
                                                // on this alert finishes the activity.
                                                MOpenAlertDialog(UploadSupportedImageActivity.this, "Upload successful", "The file was successfully uploaded", true);
                                            }
                                        } else {

                                            //set visibilities
                                            _LIN_Loader.setVisibility(View.GONE);
                                            _LIN_Content.setVisibility(View.VISIBLE);

                                            progressDialog_to_Upload_file.dismiss();
                                            // When _isSuccess is false, the alert opens first and
                                            // then the server's _ErrorMsg goes to the shared API
                                            // error handler.
                                            MOpenAlertDialog(UploadSupportedImageActivity.this,"Upload Failed", "The File could not be uploaded", false);
                                            MShowAPIProgressError(response.body()._ErrorMsg);
                                        }
                                    } else {
                                        //set visibilities
                                        _LIN_Loader.setVisibility(View.GONE);
                                        _LIN_Content.setVisibility(View.VISIBLE);

                                        progressDialog_to_Upload_file.dismiss();
                                        MOpenAlertDialog(UploadSupportedImageActivity.this,"Upload Failed", "The File could not be uploaded", false);
                                        // A non-successful HTTP status shows the upload alert and
                                        // the server-error dialog.
                                        MServerErrorSubmitting();
                                    }
                                }

                                @Override
                                public void onFailure(Call<MDL_GeneralResult> call, Throwable t) {
                                    //set visibilities
                                    _LIN_Loader.setVisibility(View.GONE);
                                    _LIN_Content.setVisibility(View.VISIBLE);

                                    progressDialog_to_Upload_file.dismiss();
                                    MOpenAlertDialog(UploadSupportedImageActivity.this,"Upload Failed", "The File could not be uploaded", false);
                                    // Transport failures are handled the same way as a
                                    // non-successful status.
                                    MServerErrorSubmitting();
                                }
                            });
                }
            };

            _MainHandler.post(LC_Runnable);
        } catch (Exception e) {
            // Reached only if building or posting the Runnable throws, not from errors inside the
            // callbacks.
            MErrorSubmitting();
        }
    }
    /**
     * Stores the "Adding" dialog in _ProgressDialog so MDismissProgressDialog can close it.
     */
    private void MShowProgressDialog() {

        _ProgressDialog = CL_Utilities.PAnyGeneralProgressDialog(this, "Adding");
        _ProgressDialog.show();

    }

    private void MDismissProgressDialog() {
        // _ProgressDialog is set only by MShowProgressDialog, so the null check turns the dismiss
        // into a no-op otherwise.
        if (_ProgressDialog != null)
            _ProgressDialog.dismiss();
    }

    /**
     * The three error helpers each close _ProgressDialog first. They do not touch
     * progressDialog_to_Upload_file, which their callers dismiss themselves.
     */
    private void MShowAPIProgressError(String PR_APIError) {
        MDismissProgressDialog();
        CL_Utilities.PGeneralAPIError(PR_APIError, UploadSupportedImageActivity.this, _CONSTANTS);
    }

    private void MErrorSubmitting(){
        MDismissProgressDialog();
        Toast.makeText(UploadSupportedImageActivity.this, "Care Hub Support has lost connection to it\u2019s database", Toast.LENGTH_SHORT).show();
    }

    private void MServerErrorSubmitting() {
        MDismissProgressDialog();
        // Opens the shared server-error dialog on top of any upload alert that is already showing.
        CL_API_ServerError_Dialog.POpenAlertDialog(UploadSupportedImageActivity.this);
    }
}
