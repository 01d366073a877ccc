/*
 * Shows the current patient's supporters in a two-column grid and opens a detail screen when one
 * is chosen. onCreate sets up the toolbar, preferences and a loading dialog, then getSupporters
 * sends a Retrofit request carrying the stored patient ID. The callback either fills mSupporters
 * and builds the adapter through setupRecycler, or reports an error by toast or server-error
 * dialog. mCall holds the in-flight request so onDestroy can cancel it, and the cancelled callback
 * then returns without touching the UI. The adapter calls back into navigate, which starts
 * ViewSupporterActivity with the chosen supporter ID.
 */
package digital.storm.thryve_client_as_bb.feature_my_supporters

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import digital.storm.thryve_client_as_bb.Models.MDL_SupporterPatients
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetSupportersByPatientID_Result
import digital.storm.thryve_client_as_bb.R
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_API_ServerError_Dialog
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Constants_Globals
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_SharedPreferences
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Utilities
import digital.storm.thryve_client_as_bb.Utility.Reusable.INF_Retrofit_API_Interface
import digital.storm.thryve_client_as_bb.feature_view_supporter.ViewSupporterActivity
import digital.storm.thryve_client_as_bb.network.RetrofitClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MySupportersActivity : AppCompatActivity(), MySupportersRecyclerAdapter.MySupportersListener {
    private var _SHAREDPREFERENCE: CL_SharedPreferences? = null
    private var mPageLoadIndicator: Dialog? = null
    /**
     * Held so onDestroy can cancel the request; it stays null until getSupporters has built the
     * call.
     */
    private var mCall: Call<MDL_GetSupportersByPatientID_Result>? = null
    var mHasPermission = false
    /**
     * Starts empty and is replaced by the server list only when that list has at least one entry,
     * so a null or empty list from the server still yields an empty grid.
     */
    private var mSupporters: ArrayList<MDL_SupporterPatients> = ArrayList()
    var mRole = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_supporters)
        val toolbar = findViewById<Toolbar>(R.id.mySupportersToolbar)
        setSupportActionBar(toolbar)

        // With home-as-up enabled, the toolbar's back arrow raises android.R.id.home, which
        // onOptionsItemSelected turns into onBackPressed.
        if (supportActionBar != null) {
            supportActionBar!!.setHomeButtonEnabled(true)
        }

        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        _SHAREDPREFERENCE = CL_SharedPreferences(this)
        // Created before getSupporters so the posted runnable finds it; it is shown when the
        // request starts and hidden on each outcome except a cancelled call.
        mPageLoadIndicator = CL_Utilities.PPageloadIdicatorDialog(this)

        getSupporters()
    }

    override fun onDestroy() {
        // Cancelling makes Retrofit report onFailure with isCanceled true, which returns early, so
        // no dialog is opened on a destroyed activity. Dismissing the loading dialog keeps its
        // window from staying attached to the finished activity.
        mCall?.cancel()
        if (mPageLoadIndicator != null) {
            mPageLoadIndicator!!.dismiss()
        }
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    internal fun setupRecycler() {
        val recyclerView = findViewById<RecyclerView>(R.id.supportersMainMenuRecyclerView)
        // Two columns, vertical scrolling, not reversed.
        val lm = GridLayoutManager(recyclerView.context, 2, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = lm
        // A new adapter is built over the current mSupporters on each call, so this must run after
        // the list has been taken from the response.
        recyclerView.adapter = MySupportersRecyclerAdapter(mSupporters, this, recyclerView.context)
    }

    private fun getSupporters() {
        try {
            // Posting to the main looper defers the request until after onCreate returns and keeps
            // the dialog and Toast calls on the UI thread.
            Handler(Looper.getMainLooper()).post(object : Runnable {
                override fun run() {
                    if (mPageLoadIndicator != null) {
                        mPageLoadIndicator!!.show()
                    }
                    try {
                        val infrapii = RetrofitClient.getInstance()
                            .create(INF_Retrofit_API_Interface::class.java)

                        // Sends "null" when no preferences are available
                        val call = infrapii
                            .postGetSupportersByPatientID(
                                _SHAREDPREFERENCE?.get_PatientID().toString())

                        // Stored before enqueue so that a destroy during the request can still
                        // cancel it.
                        mCall = call
                        call.enqueue(object : Callback<MDL_GetSupportersByPatientID_Result> {
                            override fun onResponse(
                                PR_Call: Call<MDL_GetSupportersByPatientID_Result>,
                                PR_Response: Response<MDL_GetSupportersByPatientID_Result>
                            ) {
                                if (PR_Response.isSuccessful) {
                                    val result = PR_Response.body()

                                    // A body with _isSuccess true can still carry an error; a
                                    // non-empty _ErrorMsg hides the loader, shows a toast and
                                    // returns without building the grid.
                                    if (result != null && result!!._isSuccess) {
                                        if (!result!!._ErrorMsg.equals("")) {
                                            if (mPageLoadIndicator != null) {
                                                mPageLoadIndicator!!.hide()
                                            }
                                            showAPIError(result._ErrorMsg)
                                            return
                                        }

                                        if (result!!._List_PATIENTSUPPORTERS != null && result!!._List_PATIENTSUPPORTERS!!.size > 0) {
                                            mSupporters = result!!._List_PATIENTSUPPORTERS!!
                                        }

                                        // Runs even when the server list was empty, giving a grid
                                        // with no cards.
                                        setupRecycler()

                                        if (mPageLoadIndicator != null) {
                                            mPageLoadIndicator!!.hide()
                                        }
                                    } else {
                                        if (mPageLoadIndicator != null) {
                                            mPageLoadIndicator!!.hide()
                                        }

                                        // Both a null body and _isSuccess false land here; a null
                                        // body passes an empty message on to showAPIError.
                                        showAPIError((result?._ErrorMsg) ?: "")
                                    }
                                } else {
                                    if (mPageLoadIndicator != null) {
                                        mPageLoadIndicator!!.hide()
                                    }

                                    // Only 500 and 404 open the server-error dialog; any other
                                    // failing code, such as 401, just hides the loader and shows
                                    // nothing.
                                    if (PR_Response.code() == 500 || PR_Response.code() == 404) {
                                        CL_API_ServerError_Dialog
                                            .POpenAlertDialog(this@MySupportersActivity)
                                    }
                                }
                            }

                            override fun onFailure(
                                PR_Call: Call<MDL_GetSupportersByPatientID_Result>,
                                t: Throwable
                            ) {
                                // A cancelled call comes from onDestroy, so the activity is going
                                // away and no dialog is opened.
                                if (PR_Call.isCanceled) {
                                    return
                                }
                                if (mPageLoadIndicator != null) {
                                    mPageLoadIndicator!!.hide()
                                }
                                CL_API_ServerError_Dialog.POpenAlertDialog(this@MySupportersActivity)
                            }
                        })
                    } catch (e: Exception) {
                        // Catches exceptions thrown while the runnable builds or enqueues the
                        // call, for example from RetrofitClient or the service creation.
                        if (mPageLoadIndicator != null) {
                            mPageLoadIndicator!!.hide()
                        }

                        Toast.makeText(
                            this@MySupportersActivity,
                            "Brightleaf Support has lost connection to it’s database",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            })
        } catch (e: Exception) {
            // This outer catch covers only failures in creating the Handler or posting the
            // runnable; failures while the runnable runs are caught by the inner block.
            if (mPageLoadIndicator != null) {
                mPageLoadIndicator!!.hide()
            }

            e.printStackTrace()

            Toast.makeText(
                this,
                "Brightleaf Support has lost connection to it’s database",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * The raw server message goes through CL_Constants_Globals.PDetermineErrorMsg before being
     * shown as a long toast.
     */
    internal fun showAPIError(msg: String) {
        Toast.makeText(
            this,
            CL_Constants_Globals.PDetermineErrorMsg(msg),
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Called from the adapter's VIEW button; the ID is passed as a Long extra under the key
     * "SUPPORTER_ID".
     */
    override fun navigate(supporterID: Long) {
        val intent = Intent(this, ViewSupporterActivity::class.java)
        intent.putExtra("SUPPORTER_ID", supporterID)
        startActivity(intent)
    }
}
