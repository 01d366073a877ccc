/*
 * Shows a patient's recent photos and videos. On creation it fetches every media item for the
 * patient ID held in shared preferences and lists the items in a three-column grid. It also puts
 * the first photo thumbnail and the first video thumbnail on two tiles that open
 * MediaAlbumActivity. If the full list has no photo or no video, a second request by type fills
 * that tile or hides it. All three requests share one loading dialog, and their callbacks leave
 * early once the activity is destroyed, so views are never touched after that point.
 */
package digital.storm.thryve_client_as_bb.feature_multimedia

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import digital.storm.thryve_client_as_bb.Models.MDL_Media_V2
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetMedia_Result
import digital.storm.thryve_client_as_bb.R
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_API_ServerError_Dialog
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Constants_Globals
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_SharedPreferences
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Utilities
import digital.storm.thryve_client_as_bb.Utility.Reusable.INF_Retrofit_API_Interface
import digital.storm.thryve_client_as_bb.network.RetrofitClient

import java.util.ArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements the adapter's listener so that a tap on a grid item comes back to this activity
 * through navigate.
 */
class MultimediaActivity : AppCompatActivity(), RecentMultimediaRecyclerAdapter.RecentMultimediaListener {

    /**
     * Created in onCreate before any request runs; each request reads the patient ID from it.
     */
    private var _SHAREDPREFERENCE: CL_SharedPreferences? = null
    /**
     * One dialog shared by getMedia and both fallback requests; they show and hide it between
     * requests, and only onDestroy dismisses it.
     */
    private var mPageLoadIndicator: Dialog? = null
    /**
     * getMedia replaces this list with the server's list before setupRecycler runs. The adapter
     * keeps the list object it was given, so assigning the field again later would not change what
     * the grid shows.
     */
    private var mMedia: ArrayList<MDL_Media_V2> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_multimedia)

        val toolbar = findViewById<Toolbar>(R.id.multimediaToolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.run {
            setHomeButtonEnabled(true)
        }
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
        }

        // Both helpers must exist before getMedia runs at the end of onCreate, because its
        // callbacks use them.
        _SHAREDPREFERENCE = CL_SharedPreferences(this)
        mPageLoadIndicator = CL_Utilities.PPageloadIdicatorDialog(this)

        // Both tiles open the same album screen; only the MEDIA_TYPE extra, "photo" or "video",
        // differs.
        findViewById<LinearLayoutCompat>(R.id.photoLayout).setOnClickListener {
            val i = Intent(this, MediaAlbumActivity::class.java)
            i.putExtra("MEDIA_TYPE", "photo")
            startActivity(i)
        }

        findViewById<LinearLayoutCompat>(R.id.videoLayout).setOnClickListener {
            val i = Intent(this, MediaAlbumActivity::class.java)
            i.putExtra("MEDIA_TYPE", "video")
            startActivity(i)
        }

        // Runs last so that the preferences, the dialog and the content view are ready when the
        // request starts.
        getMedia()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {

            // The toolbar's up arrow behaves like the back button.
            android.R.id.home -> {
                onBackPressed()
                return true
            }

            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Dismisses rather than hides the dialog so that it does not outlive the window it is attached
     * to.
     */
    override fun onDestroy() {
        mPageLoadIndicator?.dismiss()
        super.onDestroy()
    }

    /**
     * Builds the grid from mMedia and then fills each tile from the first matching item. For
     * example, with the list [video A, photo B, photo C], the photo tile gets B, the video tile
     * gets A and no further request is made. With the list [photo B], the video tile stays empty
     * and getVideosIfNone is called.
     */
    private fun setupRecycler() {
        findViewById<RecyclerView>(R.id.recentFilesRecyclerView).layoutManager =
            GridLayoutManager(findViewById<RecyclerView>(R.id.recentFilesRecyclerView).context, 3, RecyclerView.VERTICAL, false)
        val recentMultimediaRecyclerAdapter = RecentMultimediaRecyclerAdapter(mMedia, this, findViewById<RecyclerView>(R.id.recentFilesRecyclerView).context)
        findViewById<RecyclerView>(R.id.recentFilesRecyclerView).adapter = recentMultimediaRecyclerAdapter

        var photoFound = false
        // The break stops the scan at the first photo, so later photos never replace the tile
        // image.
        for ((index, _) in mMedia.withIndex()) {
            if (mMedia[index]._MediaType == "photo") {
                // Thumbnails arrive as Base64 text; Glide is given the decoded bytes and asked for
                // a bitmap.
                val imageBytes = Base64.decode(mMedia[index]._Thumbnail, Base64.DEFAULT)
                Glide.with(this)
                    .asBitmap()
                    .load(imageBytes)
                    .into(findViewById<AppCompatImageView>(R.id.photosImageView))

                photoFound = true
                break
            }
        }
        // The photo tile falls back to a type-specific request only when the general list has no
        // item typed "photo".
        if (!photoFound) {
            getPhotosIfNone()
        }

        var videoFound = false
        for ((index, _) in mMedia.withIndex()) {
            if (mMedia[index]._MediaType == "video") {
                val imageBytes = Base64.decode(mMedia[index]._Thumbnail, Base64.DEFAULT)
                Glide.with(this)
                    .asBitmap()
                    .load(imageBytes)
                    .into(findViewById<AppCompatImageView>(R.id.videosImageView))
                // The play overlay appears only after a video thumbnail has been placed.
                findViewById<AppCompatImageView>(R.id.playImageView).visibility = View.VISIBLE
                videoFound = true
                break
            }
        }
        // Both fallbacks can run in the same pass. They share one dialog, so whichever response
        // arrives first hides it while the other request may still be pending.
        if (!videoFound) {
            getVideosIfNone()
        }
    }

    /**
     * Called by the adapter when an item is tapped. The media object travels as an Intent extra,
     * so it must be one of the types putExtra accepts, such as Parcelable or Serializable.
     */
    override fun navigate(media: MDL_Media_V2) {
        val i = Intent(this, MediaActivity::class.java)
        i.putExtra("MEDIA", media)
        startActivity(i)
    }

    /**
     * Loads the patient's full media list. It decides between showing the grid, showing the "no
     * files" message or reporting an error, and setupRecycler takes over only when the list is
     * non-empty.
     */
    private fun getMedia() {
        mPageLoadIndicator?.show()
        try {
            // Posting to the main looper starts the request after onCreate returns. Retrofit on
            // Android delivers enqueue callbacks on the main thread, so the view updates below run
            // there.
            Handler(Looper.getMainLooper()).post {
                try {
                    val apiInterface = RetrofitClient.getInstance().create(INF_Retrofit_API_Interface::class.java)
                    apiInterface.postGetMedia(_SHAREDPREFERENCE?.get_PatientID().toString()).enqueue(object :
                        Callback<MDL_GetMedia_Result> {
                        override fun onResponse(call: Call<MDL_GetMedia_Result>, response: Response<MDL_GetMedia_Result>) {
                            // A response can arrive after the activity is destroyed; returning
                            // here keeps it from touching views or showing dialogs then.
                            if (lifecycle.currentState == Lifecycle.State.DESTROYED) return
                            if (response.isSuccessful) {
                                val GETRESULT = response.body()
                                // A call counts as successful only when the body is present and
                                // _isSuccess is set. Even then, a non-empty _ErrorMsg is treated
                                // as an error.
                                if (GETRESULT != null && GETRESULT._isSuccess) {
                                    if (GETRESULT._ErrorMsg != "") {
                                        mPageLoadIndicator?.hide()
                                        //                                            Api Return 'Error' Message, Display To UI
                                        showAPIError(GETRESULT._ErrorMsg)
                                    } else {
                                        // An empty list hides the whole content area and shows the
                                        // "no files" text. No fallback requests run in that case.
                                        if (GETRESULT._mediaList.isNotEmpty()) {
                                            mMedia = GETRESULT._mediaList
                                            setupRecycler()
                                        } else {
                                            findViewById<TextView>(R.id.noFilesTextView).visibility = View.VISIBLE
                                            findViewById<LinearLayoutCompat>(R.id.contentLayout).visibility = View.GONE
                                        }

                                        mPageLoadIndicator?.hide()
                                    }
                                } else {
                                    mPageLoadIndicator?.hide()
                                    //                                        Api Return 'NoSuccess' Message, Display To UI
                                    showAPIError(GETRESULT?._ErrorMsg ?: "")
                                }
                            } else {
                                mPageLoadIndicator?.hide()
                                // Only 500 and 404 open the server error dialog; any other
                                // unsuccessful code just hides the indicator and shows nothing.
                                if (response.code() == 500 || response.code() == 404) {
                                    CL_API_ServerError_Dialog.POpenAlertDialog(this@MultimediaActivity)
                                }
                            }
                        }

                        // Reached when the call itself fails, for example on a network error or a
                        // body that cannot be converted. The user sees the same server error
                        // dialog.
                        override fun onFailure(call: Call<MDL_GetMedia_Result>, t: Throwable) {
                            if (lifecycle.currentState == Lifecycle.State.DESTROYED) return
                            mPageLoadIndicator?.hide()
                            CL_API_ServerError_Dialog.POpenAlertDialog(this@MultimediaActivity)
                        }
                    })
                } catch (e: Exception) {
                    mPageLoadIndicator?.hide()
                    Toast.makeText(
                        this,
                        "Viva Viv Support has lost connection to it’s database",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        } catch (e: Exception) {
            mPageLoadIndicator?.hide()
            e.printStackTrace()
            Toast.makeText(
                this,
                "Viva Viv Support has lost connection to it’s database",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Asks the server for this patient's videos only, and is used when the general list held none.
     * A non-empty result gives the video tile its thumbnail; an empty result hides the video tile.
     */
    private fun getVideosIfNone() {
        mPageLoadIndicator?.show()
        try {
            Handler(Looper.getMainLooper()).post {
                try {
                    val apiInterface = RetrofitClient.getInstance().create(INF_Retrofit_API_Interface::class.java)
                    apiInterface.postGetMediaByType(_SHAREDPREFERENCE?.get_PatientID().toString(), "video").enqueue(object :
                        Callback<MDL_GetMedia_Result> {
                        override fun onResponse(call: Call<MDL_GetMedia_Result>, response: Response<MDL_GetMedia_Result>) {
                            if (lifecycle.currentState == Lifecycle.State.DESTROYED) return
                            if (response.isSuccessful) {
                                val GETRESULT = response.body()
                                if (GETRESULT != null && GETRESULT._isSuccess) {
                                    if (GETRESULT._ErrorMsg != "") {
                                        mPageLoadIndicator?.hide()
                                        //                                            Api Return 'Error' Message, Display To UI
                                        showAPIError(GETRESULT._ErrorMsg)
                                    } else {
                                        if (GETRESULT._mediaList.isNotEmpty()) {
                                            // Only the first returned item is used; any other
                                            // items are ignored.
                                            val imageBytes = Base64.decode(GETRESULT._mediaList[0]._Thumbnail, Base64.DEFAULT)
                                            Glide.with(this@MultimediaActivity)
                                                .asBitmap()
                                                .load(imageBytes)
                                                .into(findViewById<AppCompatImageView>(R.id.videosImageView))

                                            findViewById<AppCompatImageView>(R.id.playImageView).visibility = View.VISIBLE
                                        } else {
                                            // Hiding the tile also removes its click target, so
                                            // the album screen cannot be opened for videos from
                                            // here.
                                            findViewById<LinearLayoutCompat>(R.id.videoLayout).visibility = View.GONE
                                        }

                                        mPageLoadIndicator?.hide()
                                    }
                                } else {
                                    mPageLoadIndicator?.hide()
                                    //                                        Api Return 'NoSuccess' Message, Display To UI
                                    showAPIError(GETRESULT?._ErrorMsg ?: "")
                                }
                            } else {
                                mPageLoadIndicator?.hide()
                                if (response.code() == 500 || response.code() == 404) {
                                    CL_API_ServerError_Dialog.POpenAlertDialog(this@MultimediaActivity)
                                }
                            }
                        }

                        override fun onFailure(call: Call<MDL_GetMedia_Result>, t: Throwable) {
                            if (lifecycle.currentState == Lifecycle.State.DESTROYED) return
                            mPageLoadIndicator?.hide()
                            CL_API_ServerError_Dialog.POpenAlertDialog(this@MultimediaActivity)
                        }
                    })
                } catch (e: Exception) {
                    mPageLoadIndicator?.hide()
                    Toast.makeText(
                        this,
                        "Viva Viv Support has lost connection to it’s database",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        } catch (e: Exception) {
            mPageLoadIndicator?.hide()
            e.printStackTrace()
            Toast.makeText(
                this,
                "Viva Viv Support has lost connection to it’s database",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Same flow as getVideosIfNone, but for photos, and with no play overlay to show.
     */
    private fun getPhotosIfNone() {
        mPageLoadIndicator?.show()
        try {
            Handler(Looper.getMainLooper()).post {
                try {
                    val apiInterface = RetrofitClient.getInstance().create(INF_Retrofit_API_Interface::class.java)
                    apiInterface.postGetMediaByType(_SHAREDPREFERENCE?.get_PatientID().toString(), "photo").enqueue(object :
                        Callback<MDL_GetMedia_Result> {
                        override fun onResponse(call: Call<MDL_GetMedia_Result>, response: Response<MDL_GetMedia_Result>) {
                            if (lifecycle.currentState == Lifecycle.State.DESTROYED) return
                            if (response.isSuccessful) {
                                val GETRESULT = response.body()
                                if (GETRESULT != null && GETRESULT._isSuccess) {
                                    if (GETRESULT._ErrorMsg != "") {
                                        mPageLoadIndicator?.hide()
                                        //                                            Api Return 'Error' Message, Display To UI
                                        showAPIError(GETRESULT._ErrorMsg)
                                    } else {
                                        if (GETRESULT._mediaList.isNotEmpty()) {
                                            val imageBytes = Base64.decode(GETRESULT._mediaList[0]._Thumbnail, Base64.DEFAULT)
                                            Glide.with(this@MultimediaActivity)
                                                .asBitmap()
                                                .load(imageBytes)
                                                .into(findViewById<AppCompatImageView>(R.id.photosImageView))
                                        } else {
                                            // With no photos anywhere, the photo tile and its link
                                            // to the album screen disappear.
                                            findViewById<LinearLayoutCompat>(R.id.photoLayout).visibility = View.GONE
                                        }

                                        mPageLoadIndicator?.hide()
                                    }
                                } else {
                                    mPageLoadIndicator?.hide()
                                    //                                        Api Return 'NoSuccess' Message, Display To UI
                                    showAPIError(GETRESULT?._ErrorMsg ?: "")
                                }
                            } else {
                                mPageLoadIndicator?.hide()
                                if (response.code() == 500 || response.code() == 404) {
                                    CL_API_ServerError_Dialog.POpenAlertDialog(this@MultimediaActivity)
                                }
                            }
                        }

                        override fun onFailure(call: Call<MDL_GetMedia_Result>, t: Throwable) {
                            if (lifecycle.currentState == Lifecycle.State.DESTROYED) return
                            mPageLoadIndicator?.hide()
                            CL_API_ServerError_Dialog.POpenAlertDialog(this@MultimediaActivity)
                        }
                    })
                } catch (e: Exception) {
                    mPageLoadIndicator?.hide()
                    Toast.makeText(
                        this,
                        "Viva Viv Support has lost connection to it’s database",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        } catch (e: Exception) {
            mPageLoadIndicator?.hide()
            e.printStackTrace()
            Toast.makeText(
                this,
                "Viva Viv Support has lost connection to it’s database",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Turns a server message into user-facing text through PDetermineErrorMsg. It is called with
     * an empty string when the response body was missing.
     */
    fun showAPIError(msg: String) {
        Toast.makeText(this, CL_Constants_Globals.PDetermineErrorMsg(msg), Toast.LENGTH_LONG)
            .show()
    }
}
