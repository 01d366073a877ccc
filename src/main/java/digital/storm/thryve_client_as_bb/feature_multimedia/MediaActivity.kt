/*
 * Shows one media item passed in the intent under "MEDIA", either a photo or a video held in
 * Firebase Storage. onCreate reads the item, sets up the toolbar and calls init, which branches on
 * the media type string to set view visibility and start loading. Photos go through Glide straight
 * from the storage reference. Videos first resolve a download URL, hand it to the video view, and
 * rely on this activity's onPrepared callback to hide the progress bar and reveal the play button.
 * Load failures show a toast and go back.
 */
package digital.storm.thryve_client_as_bb.feature_multimedia

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.devbrackets.android.exomedia.listener.OnPreparedListener
import com.google.firebase.storage.FirebaseStorage

import digital.storm.thryve_client_as_bb.Models.MDL_Media_V2
import digital.storm.thryve_client_as_bb.R
import kotlinx.android.synthetic.main.activity_media.*

class MediaActivity : AppCompatActivity(), OnPreparedListener {

    // Set once in onCreate; a missing or wrong-typed extra falls back to a freshly constructed
    // model, so later reads never hit an uninitialised property.
    private lateinit var mMedia: MDL_Media_V2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_media)

        // The as? cast turns an extra of another type into null, and the elvis operator then
        // supplies the default model.
        mMedia = intent.getSerializableExtra("MEDIA") as? MDL_Media_V2 ?: MDL_Media_V2()
        // A null or empty type means there is nothing to branch on, so the user is told and sent
        // back.
        if (mMedia._MediaType.isNullOrEmpty()) {
            Toast.makeText(
                this,
                "Unknown Error Occurred",
                Toast.LENGTH_LONG
            ).show()
            onBackPressed()
        }

        setSupportActionBar(mediaToolbar)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        init()
    }

    private fun init() {
        try {
            // Only the exact strings "photo" and "video" match; any other non-empty type leaves
            // every view as the layout defines it.
            when (mMedia._MediaType) {
                "photo" -> {
                    supportActionBar?.setTitle("View photo")
                    setupPhoto()
                    ImgV_Play.visibility = View.GONE
                    video_view.visibility = View.GONE
                    ImgV_Photo.visibility = View.VISIBLE
                    if (!mMedia._Title.isNullOrEmpty()) {
                        txtV_Title.text = mMedia._Title
                    }
                }

                "video" -> {
                    supportActionBar?.setTitle("View video")
                    setupVideo()
                    // The progress bar stays up until onPrepared or a download failure listener
                    // hides it.
                    progressBar.visibility = View.VISIBLE
                    ImgV_Photo.visibility = View.GONE
                    video_view.visibility = View.VISIBLE
                    // The play button stays hidden until onPrepared shows it, so playback cannot
                    // be started before a source is ready.
                    ImgV_Play.visibility = View.GONE
                    if (!mMedia._Title.isNullOrEmpty()) {
                        txtV_Title.text = mMedia._Title
                    }
                }
            }
        } catch (e: Exception) {
            // Reached when setup throws synchronously, for example when getReferenceFromUrl
            // rejects the stored URL.
            e.printStackTrace()
            progressBar.visibility = View.GONE
            Toast.makeText(
                this,
                "Unknown Error Occurred",
                Toast.LENGTH_LONG
            ).show()
            onBackPressed()
        }
    }

    // Invoked by the video view through the listener registered in setupVideo; seeking to 1 ms
    // positions playback at the start before the play button appears.
    override fun onPrepared() {
        progressBar.visibility = View.GONE
        video_view.seekTo(1)
        ImgV_Play.visibility = View.VISIBLE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow enabled in onCreate arrives as android.R.id.home; returning true marks the
        // event consumed.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun setupPhoto() {
        try {
            val firebaseStorage = FirebaseStorage.getInstance()
            // getReferenceFromUrl throws IllegalArgumentException for a URL that is not a storage
            // URL, which the catch below handles.
            val storageReference = firebaseStorage.getReferenceFromUrl(mMedia._DownloadURL)
            Glide.with(this).load(storageReference)
                .addListener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        progressBar.visibility = View.GONE
                        Toast.makeText(
                            this@MediaActivity,
                            "Acme Care Support has lost connection to it’s database",
                            Toast.LENGTH_LONG
                        ).show()
                        onBackPressed()
                        // Returning false leaves Glide to apply its own failure handling to the
                        // target.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        progressBar.visibility = View.GONE
                        // Returning false lets Glide go on to set the drawable into ImgV_Photo.
                        return false
                    }
                })
                .into(ImgV_Photo)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(
                this,
                "Acme Care Support has lost connection to it’s database",
                Toast.LENGTH_LONG
            ).show()
            onBackPressed()
        }
    }

    private fun setupVideo() {
        // Registered before any source exists; the button only becomes visible once onPrepared
        // runs.
        ImgV_Play.setOnClickListener {
            ImgV_Play.visibility = View.GONE
            video_view.requestFocus()
            video_view.start()
        }

        val firebaseStorage = FirebaseStorage.getInstance()
        val storageReference = firebaseStorage.getReferenceFromUrl(mMedia._DownloadURL)
        // downloadUrl resolves asynchronously to an https Uri, and these listeners run on the main
        // thread.
        storageReference.downloadUrl.addOnSuccessListener {
            try {
                video_view.setVideoURI(it)
            } catch (e: Exception) {
                progressBar.visibility = View.GONE
                Toast.makeText(
                    this@MediaActivity,
                    "Acme Care Support has lost connection to it’s database",
                    Toast.LENGTH_LONG
                ).show()
                e.printStackTrace()
            }
        }.addOnFailureListener {
            progressBar.visibility = View.GONE
            Toast.makeText(
                this@MediaActivity,
                "Acme Care Support has lost connection to it’s database",
                Toast.LENGTH_LONG
            ).show()
            onBackPressed()
        }

        // Task listeners are posted to the main thread, so this synchronous registration is in
        // place before setVideoURI can run.
        video_view.setOnPreparedListener(this)
        // Rewind to the start and hold there once playback finishes
        video_view.setOnCompletionListener {
            video_view.restart()
            video_view.pause()
        }
    }
}
