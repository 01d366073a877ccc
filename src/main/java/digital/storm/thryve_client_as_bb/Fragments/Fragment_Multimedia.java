/*
 * Shows one media item with an optional title, either a still image or a video held in Firebase
 * Storage, and a cancel button that backs out through the hosting activity. Callers build it with
 * newInstance, which packs the title, storage URL and photo flag into the argument bundle.
 * onCreate unpacks them into fields, and onCreateView inflates the layout and hands it to MInit.
 * MInit binds the views and branches on the flag: images are loaded by Glide straight from a
 * StorageReference, while videos first have their download URI resolved and are then given to the
 * player, whose onPrepared callback shows the play button. Every failure path shows a toast, and
 * most of them also click the cancel button so the screen closes.
 */
package digital.storm.thryve_client_as_bb.Fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Constants_Globals;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_SharedPreferences;
import digital.storm.thryve_client_as_bb.Utility.Reusable.GlideApp;

/**
 * Implements the player's prepared callback; MInit registers this fragment on the video view, so
 * onPrepared runs when the URI set in MDownloadVideo is ready.
 */
public class Fragment_Multimedia extends Fragment implements OnPreparedListener
{
    //region OBJECT
    CL_Constants_Globals _CONSTANTS;
    CL_SharedPreferences _SHAREDPREFERENCE;
    //---------------------------------------VARIABLES---------------------------->
    private String _Title, _DownloadURL;
    /**
     * Boxed flag read from the arguments; it stays null when the fragment is built without
     * arguments, and MInit unboxes it, so newInstance is the expected way to create this fragment.
     */
    private Boolean _isPhoto;
    //region UI
    ImageView _ImgV_Play, _ImgV_Photo, _ImgV_Cancel;
    TextView _TxtV_Title;
    ProgressBar _ProgressBar;
    /**
     * Taken from getContext in MInit and reused by every toast and Glide call, so those calls only
     * work while the fragment is attached.
     */
    Context _CONTEXT;
    private VideoView _Player_View;
    //endregion
    //endregion

    public Fragment_Multimedia() {
        // Required empty public constructor
    }

    /**
     * The keys written here must match the ones read back in onCreate; arguments are kept by the
     * fragment manager across recreation, unlike values passed to a constructor.
     */
    public static Fragment_Multimedia newInstance(String Title, String DownloadURL, boolean isPhoto)
    {
        Fragment_Multimedia fragment = new Fragment_Multimedia();
        Bundle args = new Bundle();
        args.putString("_Title", Title);
        args.putString("_DownloadURL", DownloadURL);
        args.putBoolean("_isPhoto", isPhoto);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all three fields keep their defaults: no title, no URL and a null
        // photo flag.
        if (getArguments() != null)
        {
            _Title = getArguments().getString("_Title");
            _DownloadURL = getArguments().getString("_DownloadURL");
            _isPhoto = getArguments().getBoolean("_isPhoto");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_multimedia, container, false);
        MInit(view);
        return view;
    }

    /**
     * Runs once the video view has prepared the URI; hides the spinner, moves the player to 1 ms
     * into the clip, and only then shows the play button, so playback cannot be started before the
     * media is ready.
     */
    @Override
    public void onPrepared() {
        _ProgressBar.setVisibility(View.GONE);
        _Player_View.seekTo(1);
        _ImgV_Play.setVisibility(View.VISIBLE);
    }
    //region CUSTOM FUNCTION
    private void MInit(View view)
    {
        //region INIT
        _CONTEXT = this.getContext();
        // Context and helpers must exist before the try block, because the catch below uses
        // _CONTEXT for its toast.
        _CONSTANTS = new CL_Constants_Globals();
        _SHAREDPREFERENCE = new CL_SharedPreferences(_CONTEXT);
        //endregion
        try
        {
            //region UI
            _ImgV_Photo = view.findViewById(R.id.ImgV_photo);
            _ImgV_Play = view.findViewById(R.id.ImgV_play);
            _ImgV_Cancel = view.findViewById(R.id.ImgV_cancel);
            _TxtV_Title = view.findViewById(R.id.TxtV_Title);
            _ProgressBar = view.findViewById(R.id.progressBar);
            _Player_View = view.findViewById(R.id.player_view);
            //endregion
            _ProgressBar.setVisibility(View.GONE);
            // Registered before any URI is set, so the prepared event from MDownloadVideo cannot
            // arrive before a listener is in place.
            _Player_View.setOnPreparedListener(this);
            //region EVENTS
            _ImgV_Play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //hide the play button and start playback
                    _ImgV_Play.setVisibility(View.GONE);
                    _Player_View.requestFocus();
                    _Player_View.start();
                }
            });
            _ImgV_Cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel reuses the activity's back handling; the failure paths call
                    // performClick on this button to close the screen the same way.
                    getActivity().onBackPressed();
                }
            });
            //endregion
            MSetTitle();
            // Photo mode hides the player and play button and shows the image view; video mode
            // shows the spinner and keeps the play button hidden until onPrepared reveals it.
            if (_isPhoto)
            {
                _ImgV_Play.setVisibility(View.GONE);
                _Player_View.setVisibility(View.GONE);
                _ImgV_Photo.setVisibility(View.VISIBLE);
                MSetPhoto(_DownloadURL);
            }
            else
            {
                _ProgressBar.setVisibility(View.VISIBLE);
                _ImgV_Play.setVisibility(View.GONE);
                _Player_View.setVisibility(View.VISIBLE);
                _ImgV_Play.setVisibility(View.GONE);
                MDownloadVideo(_DownloadURL);
            }

        }
        catch(Exception e)
        {
            // Any exception thrown while binding views or starting the first load ends here: the
            // spinner is hidden, a generic toast is shown and the screen closes through the cancel
            // button.
            _ProgressBar.setVisibility(View.GONE);
            e.printStackTrace();
            Toast.makeText
                    (
                            _CONTEXT,
                            "Unknown Error Occurred",
                            Toast.LENGTH_LONG
                    ).show();
            _ImgV_Cancel.performClick();
        }
    }
    private void MSetTitle()
    {
        if (_Title != null)
        {
            _TxtV_Title.setText(_Title);
        }
        else
        {
            _TxtV_Title.setText(" ");
        }
    }
    /**
     * Shows the spinner, builds a Storage reference from the URL and lets GlideApp load that
     * reference directly, with no separate download-URL lookup as in the video path; whichever
     * listener callback fires hides the spinner again.
     */
    private void MSetPhoto(String _DownloadURL)
    {

        try
        {
            _ProgressBar.setVisibility(View.VISIBLE);
            int imageHeight = _ImgV_Photo.getHeight();
            // getReferenceFromUrl throws for a URL that is not a Firebase Storage location, and
            // the catch below turns that into the toast and close.
            StorageReference gsReference = FirebaseStorage.getInstance().getReferenceFromUrl(_DownloadURL);

            GlideApp.with(_CONTEXT)
                    .load(gsReference)
                    .addListener(new RequestListener<Drawable>()
                    {
                        @Override
                        public boolean onLoadFailed
                        (
                                @Nullable GlideException e,
                                Object model,
                                Target<Drawable> target,
                                boolean isFirstResource
                        )
                        {
                            _ProgressBar.setVisibility(View.GONE);
                            Toast.makeText(_CONTEXT,
                                    "Acme Care Support has lost connection to it\u2019s database",
                                    Toast.LENGTH_LONG).show();
                            _ImgV_Cancel.performClick();
                            // Returning false lets Glide go on with its normal failure handling
                            // for the target after the toast.
                            return false;
                        }
                        @Override
                        public boolean onResourceReady
                        (
                                Drawable resource,
                                Object model,
                                Target<Drawable> target,
                                DataSource dataSource,
                                boolean isFirstResource
                        )
                        {
                            _ProgressBar.setVisibility(View.GONE);
                            // Returning false lets Glide place the drawable into _ImgV_Photo as
                            // usual.
                            return false;
                        }
                    }).into(_ImgV_Photo);
        }
        catch(Exception e)
        {
            Toast.makeText(_CONTEXT,
                    "Acme Care Support has lost connection to it\u2019s database",
                    Toast.LENGTH_LONG).show();
            e.printStackTrace();
            _ImgV_Cancel.performClick();
        }
    }
    /**
     * The video view needs a playable URI, so getDownloadUrl asks Firebase Storage for one
     * asynchronously; success hands it to the player, and failure shows a toast and closes the
     * screen.
     */
    private void MDownloadVideo(String _DownloadURL)
    {
        _ImgV_Play.setVisibility(View.GONE);
        FirebaseStorage.getInstance().getReferenceFromUrl(_DownloadURL).getDownloadUrl()
        .addOnSuccessListener(new OnSuccessListener<Uri>() {
            @Override
            public void onSuccess(Uri uri)
            {
                try
                {
                    // Setting the URI starts preparation; the flow continues in onPrepared, which
                    // hides the spinner.
                    _Player_View.setVideoURI(uri);
                }
                catch (Exception e)
                {
                    // An error here hides the spinner and shows the toast but leaves the screen
                    // open.
                    _ProgressBar.setVisibility(View.GONE);
                    Toast.makeText(_CONTEXT,
                            "Acme Care Support has lost connection to it\u2019s database",
                            Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        })
        .addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // A failed URL lookup closes the screen, as the photo load errors do.
                _ProgressBar.setVisibility(View.GONE);
                Toast.makeText(_CONTEXT,
                        "Acme Care Support has lost connection to it\u2019s database",
                        Toast.LENGTH_LONG).show();
                _ImgV_Cancel.performClick();
            }
        });
    }
    private void MScaleImage(int MaxHeightDP, Drawable imgDrawable)
    {
        float XScale;
        float YScale;
        float FinalScale;
        if (MaxHeightDP == 0) MaxHeightDP = 250;

        Bitmap bitmap = ((BitmapDrawable) imgDrawable).getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float MaxSize = (float) dpToPx(MaxHeightDP);

        XScale = MaxSize/width;
        YScale = MaxSize/height;

        if (XScale <= YScale)
        {
            FinalScale = XScale;
        }
        else
        {
            FinalScale = YScale;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(FinalScale, FinalScale);

        Bitmap R_bitmap = Bitmap.createBitmap(
                bitmap,0,0,width,height, matrix, true
        );

        Drawable R_Drawable = new BitmapDrawable(R_bitmap);

        _ImgV_Photo.setImageDrawable(R_Drawable);
    }
    private int dpToPx(int dp)
    {
        float density = _CONTEXT.getResources().getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }
    //endregion

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
