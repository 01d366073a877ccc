/*
 * Shows the patient's photos or videos in a three-column grid, picked by the MEDIA_TYPE intent
 * extra. onCreate sets the toolbar title from that type, creates the preferences helper and the
 * loading dialog, and then calls getAllMediaByType. That method sends a Retrofit request with the
 * stored patient ID. A successful, non-empty result replaces mMedia, and only then does
 * setupRecycler build the adapter, so the adapter always receives the fetched list. Tapping a tile
 * calls back into navigate, which opens MediaActivity for that item. Every outcome, and leaving
 * the screen, hides or dismisses the one shared loading dialog.
 */
package digital.storm.thryve_client_as_bb.feature_multimedia

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import digital.storm.thryve_client_as_bb.Models.MDL_Media_V2
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetMedia_Result
import digital.storm.thryve_client_as_bb.R
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_API_ServerError_Dialog
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Constants_Globals
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_SharedPreferences
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Utilities
import digital.storm.thryve_client_as_bb.Utility.Reusable.INF_Retrofit_API_Interface
import digital.storm.thryve_client_as_bb.network.RetrofitClient

import java.io.Serializable

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements the adapter's listener so that a tap on a grid tile comes back to navigate here.
 */
class MediaAlbumActivity : AppCompatActivity(), MediaAlbumRecyclerAdapter.MediaAlbumListener {

    private var _SHAREDPREFERENCE: CL_SharedPreferences? = null
    private var mPageLoadIndicator: Dialog? = null
    /**
     * Starts empty and is replaced as a whole, never appended to. The adapter gets this reference
     * only when it is created, so a later reassignment would not reach an existing adapter.
     */
    private var mMedia = arrayListOf<MDL_Media_V2>()
    /**
     * Sent to the server as the type filter. A missing extra becomes an empty string, and the
     * request is still made.
     */
    private var mMediaType = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_media_album)

        mMediaType = intent.getStringExtra("MEDIA_TYPE") ?: ""

        setSupportActionBar(findViewById<Toolbar>(R.id.mediaAlbumToolbar))
        // Values other than "photo" or "video" leave the title the toolbar already has.
        if (mMediaType == "photo") {
            supportActionBar?.title = "Photos"
        } else if (mMediaType == "video") {
            supportActionBar?.title = "Videos"
        }
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        _SHAREDPREFERENCE = CL_SharedPreferences(this)
        mPageLoadIndicator = CL_Utilities.PPageloadIdicatorDialog(this)

        getAllMediaByType()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up arrow dismisses the loading dialog before going back, in case a request is still
        // showing it.
        return if (item.itemId == android.R.id.home) {
            mPageLoadIndicator?.dismiss()
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun setupRecycler() {
        findViewById<RecyclerView>(R.id.mediaAlbumRecyclerView).also {
            // Three columns scrolling vertically. For example, 7 items fill rows of 3, 3 and 1.
            it.layoutManager = GridLayoutManager(it.context, 3, GridLayoutManager.VERTICAL, false)
            it.adapter = MediaAlbumRecyclerAdapter(mMedia, this, it.context)
        }
    }

    override fun navigate(media: MDL_Media_V2) {
        Intent(this, MediaActivity::class.java).also {
            // MediaActivity receives the item under the "MEDIA" key. The cast is needed so
            // putExtra stores it as a Serializable.
            it.putExtra("MEDIA", media as Serializable)
            startActivity(it)
        }
    }

    private fun getAllMediaByType() {
        mPageLoadIndicator?.show()
        try {
            val mainHandler = Handler(Looper.getMainLooper())
            // Posting to the main looper runs the block on the main thread after the current
            // message, here after onCreate has returned.
            mainHandler.post(object : Runnable {
                override fun run() {
                    try {
                        val mService = RetrofitClient.getInstance().create(INF_Retrofit_API_Interface::class.java)
                        // The ID is put into a string template, so a null preferences helper or a
                        // null ID would be sent as the text "null".
                        mService.postGetMediaByType("${_SHAREDPREFERENCE?.get_PatientID()}", mMediaType).enqueue(object : Callback<MDL_GetMedia_Result> {
                            override fun onResponse(call: Call<MDL_GetMedia_Result>, response: Response<MDL_GetMedia_Result>) {
                                if (response.isSuccessful) {
                                    val res = response.body()
                                    // Three outcomes follow: an HTTP success with a success flag,
                                    // a body that is null or flagged as failed, and a non-2xx
                                    // response.
                                    if (res != null && res._isSuccess) {
                                        // A response flagged as successful that still carries a
                                        // non-empty _ErrorMsg is treated as an error, and the grid
                                        // is not shown.
                                        if (!res._ErrorMsg.equals("")) {
                                            mPageLoadIndicator?.hide()
                                            showAPIError(res._ErrorMsg)
                                        } else {
                                            // An empty list shows the no-files text and hides the
                                            // content layout in place of an empty grid.
                                            if (res._mediaList.size > 0) {
                                                mMedia = res._mediaList
                                                setupRecycler()
                                            } else {
                                                findViewById<TextView>(R.id.noFilesTextView).visibility = View.VISIBLE
                                                findViewById<LinearLayoutCompat>(R.id.contentLayout).visibility = View.GONE
                                            }
                                            mPageLoadIndicator?.hide()
                                        }
                                    } else {
                                        mPageLoadIndicator?.hide()
                                        // When the body is null, an empty message goes through the
                                        // same error mapping as any other message.
                                        showAPIError(response.body()?._ErrorMsg ?: "")
                                    }
                                } else {
                                    mPageLoadIndicator?.hide()
                                    // Only 500 and 404 open the server-error dialog. Any other
                                    // non-2xx code just closes the indicator and shows nothing.
                                    if (response.code() == 500 || response.code() == 404) {
                                        CL_API_ServerError_Dialog.POpenAlertDialog(this@MediaAlbumActivity)
                                    }
                                }
                            }

                            // A failure at the transport level, with no HTTP response, always
                            // shows the server-error dialog.
                            override fun onFailure(call: Call<MDL_GetMedia_Result>, t: Throwable) {
                                mPageLoadIndicator?.hide()
                                CL_API_ServerError_Dialog.POpenAlertDialog(this@MediaAlbumActivity)
                            }
                        })
                    } catch (e: Exception) {
                        // Covers exceptions thrown while building the service or enqueueing the
                        // call inside the posted block.
                        mPageLoadIndicator?.hide()
                        Toast.makeText(this@MediaAlbumActivity, "Viva Viv Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show()
                    }
                }
            })
        } catch (e: Exception) {
            // Covers exceptions thrown while posting, which happens before the request exists.
            mPageLoadIndicator?.hide()
            e.printStackTrace()
            Toast.makeText(this, "Viva Viv Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show()
        }
    }

    private fun showAPIError(msg: String) {
        // The raw server message is mapped to display text by PDetermineErrorMsg before it is
        // shown.
        Toast.makeText(this, CL_Constants_Globals.PDetermineErrorMsg(msg), Toast.LENGTH_LONG).show()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Dismisses the dialog so its window does not outlive the activity.
        mPageLoadIndicator?.dismiss()
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy so the dialog is torn down while the activity still
        // exists.
        mPageLoadIndicator?.dismiss()
        super.onDestroy()
    }
}
