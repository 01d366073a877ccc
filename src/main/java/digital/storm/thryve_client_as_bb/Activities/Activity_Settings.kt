/*
 * Loads a client's notification preferences from a server, shows them in a list, and sends the
 * edited choices back when the save action is picked. onCreate sets up the toolbar, the
 * shared-preference wrapper and a loading dialog, then calls getClientNotifications, which on
 * success stores the returned list and builds the RecyclerView through setupRecycler.
 * prepareUpload reads the items back from the adapter and flattens IDs and receive flags into two
 * "#"-joined strings for updateNotificationPreferences, which closes the screen when the server
 * confirms. Both requests share one loading dialog and the same error handling: a toast for
 * server-reported messages, and a dialog for HTTP 500 or 404 or a transport failure.
 */
package digital.storm.thryve_client_as_bb.Activities

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import digital.storm.thryve_client_as_bb.Adapters.NotificationPreferencesRecyclerAdapter
import digital.storm.thryve_client_as_bb.Models.MDL_ClientNotificationPreference
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GeneralResult
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetClientNotificationPreferences_Result
import digital.storm.thryve_client_as_bb.R
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_API_ServerError_Dialog
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Constants_Globals
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_SharedPreferences
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Utilities
import digital.storm.thryve_client_as_bb.Utility.Reusable.INF_Retrofit_API_Interface
import digital.storm.thryve_client_as_bb.network.RetrofitClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Activity_Settings : AppCompatActivity() {

    /**
     * Created in onCreate and read by both requests for the client ID; if it were null, Kotlin's
     * toString on the null result would send the text "null".
     */
    var _SHAREDPREFERENCE: CL_SharedPreferences? = null

    /**
     * One dialog shared by both requests: shown before each call and hidden on every outcome path.
     */
    var mPageLoadIndicator: Dialog? = null

    /**
     * Starts empty and is replaced only by a non-empty server list, so a null or empty response
     * still leaves an empty list for the adapter.
     */
    var mNotifications: ArrayList<MDL_ClientNotificationPreference> = ArrayList<MDL_ClientNotificationPreference>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity__settings)

        setSupportActionBar(findViewById(R.id.settingsToolbar))
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        _SHAREDPREFERENCE = CL_SharedPreferences(this)
        mPageLoadIndicator = CL_Utilities.PPageloadIdicatorDialog(this)

        // The recycler has no adapter until this response arrives, so saving before then finds no
        // items and sends two empty strings.
        getClientNotifications()
    }

    override fun onDestroy() {
        // Dismissed before super so the dialog does not outlive the activity's window.
        mPageLoadIndicator?.dismiss()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // This menu supplies action_save, which is handled in onOptionsItemSelected.
        menuInflater.inflate(R.menu.menu_save, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            // The Up arrow acts like Back, leaving without saving.
            item.itemId == android.R.id.home -> {
                onBackPressed()
                true
            }

            item.itemId == R.id.action_save -> {
                // Saving is asynchronous; the screen closes only after the server confirms the
                // update.
                prepareUpload()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Runs after each successful load and builds a new adapter bound to the list held at that
     * moment; prepareUpload later reads values through this adapter's items, not through
     * mNotifications.
     */
    fun setupRecycler() {
        (findViewById<RecyclerView>(R.id.supporterSettingsRecyclerView)).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

            adapter = NotificationPreferencesRecyclerAdapter(mNotifications)
        }
    }

    private fun prepareUpload() {
        // Hidden again by updateNotificationPreferences' callbacks, or by the catch below if
        // building the strings throws.
        mPageLoadIndicator?.show()
        try {
            val recycler: RecyclerView? = findViewById(R.id.supporterSettingsRecyclerView)
            // If the adapter is missing or of another type, the safe cast yields null and both
            // lists stay empty.
            val preferences = (recycler?.adapter as? NotificationPreferencesRecyclerAdapter)?.items

            var preferenceIdList: List<String> = ArrayList()
            var receiveList: List<String> = ArrayList()

            // Both lists are mapped from the same items in the same order, so position i in each
            // string is the same preference; IDs 3 and 7 with flags true and false give "3#7" and
            // "true#false".
            preferences?.let { preference ->
                preferenceIdList = preference.map { it._NotificationPreferenceID.toString() }
                receiveList = preference.map { it._isReceive.toString() }
            }

            this.updateNotificationPreferences(preferenceIdList.joinToString("#"), receiveList.joinToString("#"))

        } catch (e: Exception) {
            e.printStackTrace()
            mPageLoadIndicator?.hide()
        }
    }

    private fun getClientNotifications() {
        try {
            Handler(Looper.getMainLooper()).post(object : Runnable {
                override fun run() {
                    // Shown inside the posted runnable, so it appears once the main looper runs
                    // this work rather than during onCreate.
                    mPageLoadIndicator?.show()
                    try {
                        val apiCall = RetrofitClient.getInstance().create(INF_Retrofit_API_Interface::class.java)
                        // enqueue returns at once; the surrounding try only catches errors in
                        // building or enqueueing the call, while response outcomes arrive in
                        // onResponse or onFailure.
                        apiCall.postGetClientNotificationsPreferences(_SHAREDPREFERENCE?._ClientPatientID.toString()).enqueue(object : Callback<MDL_GetClientNotificationPreferences_Result> {
                            override fun onResponse(
                                call: Call<MDL_GetClientNotificationPreferences_Result>,
                                response: Response<MDL_GetClientNotificationPreferences_Result>
                            ) {
                                if (response.isSuccessful) {
                                    val result = response.body()
                                    if (result != null && result._isSuccess) {
                                        // A non-empty _ErrorMsg counts as failure even when
                                        // _isSuccess is true.
                                        if (result._ErrorMsg != "") {
                                            mPageLoadIndicator?.hide()
                                            showAPIError(result._ErrorMsg)
                                        } else {
                                            result._List_CLIENTPREFERENCES?.let {
                                                // An empty list keeps the current one, yet the
                                                // recycler is still built below.
                                                if (it.isNotEmpty()) {
                                                    mNotifications = it
                                                }
                                            }
                                            setupRecycler()
                                            mPageLoadIndicator?.hide()
                                        }
                                    } else {
                                        mPageLoadIndicator?.hide()
                                        // A null body passes an empty message, leaving the wording
                                        // to PDetermineErrorMsg.
                                        showAPIError(result?._ErrorMsg ?: "")
                                    }
                                } else {
                                    mPageLoadIndicator?.hide()
                                    // Any other failing status, such as 401, only hides the dialog
                                    // and shows nothing.
                                    if (response.code() == 500 || response.code() == 404) {
                                        CL_API_ServerError_Dialog.POpenAlertDialog(this@Activity_Settings)
                                    }
                                }
                            }

                            // Network or parsing failure: no response object exists, so the
                            // generic server error dialog is shown.
                            override fun onFailure(call: Call<MDL_GetClientNotificationPreferences_Result>, t: Throwable) {
                                mPageLoadIndicator?.hide()
                                CL_API_ServerError_Dialog.POpenAlertDialog(this@Activity_Settings)
                            }
                        })

                    } catch (e: Exception) {
                        mPageLoadIndicator?.hide()
                        // Reached only if creating the service or enqueueing the call throws.
                        Toast.makeText(this@Activity_Settings, "Acme Care Support has lost connection to it’s database", Toast.LENGTH_LONG).show()
                    }
                }
            })
        } catch (e: Exception) {
            // Covers failures in creating the Handler or posting the runnable; the runnable
            // catches its own errors.
            mPageLoadIndicator?.hide()
            e.printStackTrace()
            Toast.makeText(this, "Acme Care Support has lost connection to it’s database", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Same flow as getClientNotifications, except it does not show the dialog itself, relying on
     * prepareUpload having shown it.
     */
    private fun updateNotificationPreferences(preferenceIDList: String, receiveList: String) {
        try {
            Handler(Looper.getMainLooper()).post(object : Runnable {
                override fun run() {
                    try {
                        val apiCall = RetrofitClient.getInstance().create(INF_Retrofit_API_Interface::class.java)
                        // The two "#"-joined strings are sent as parallel lists alongside the
                        // client ID.
                        apiCall.postUpdateNotificationPreferences(_SHAREDPREFERENCE?._ClientPatientID.toString(), preferenceIDList, receiveList).enqueue(object : Callback<MDL_GeneralResult> {
                            override fun onResponse(call: Call<MDL_GeneralResult>, response: Response<MDL_GeneralResult>) {
                                if (response.isSuccessful) {
                                    val result = response.body()
                                    if (result != null && result._isSuccess) {
                                        if (result._ErrorMsg != "") {
                                            mPageLoadIndicator?.hide()
                                            showAPIError(result._ErrorMsg)
                                        } else {
                                            // A confirmed save closes the screen; onDestroy also
                                            // dismisses the dialog.
                                            onBackPressed()
                                            mPageLoadIndicator?.hide()
                                        }
                                    } else {
                                        mPageLoadIndicator?.hide()
                                        showAPIError(result?._ErrorMsg ?: "")
                                    }
                                } else {
                                    mPageLoadIndicator?.hide()

                                    // As in the fetch, only 500 and 404 open the error dialog;
                                    // other codes fail silently.
                                    if (response.code() == 500 || response.code() == 404) {
                                        CL_API_ServerError_Dialog.POpenAlertDialog(this@Activity_Settings)
                                    }
                                }
                            }

                            override fun onFailure(call: Call<MDL_GeneralResult>, t: Throwable) {
                                mPageLoadIndicator?.hide()

                                CL_API_ServerError_Dialog.POpenAlertDialog(this@Activity_Settings)
                            }
                        })
                    } catch (e: Exception) {
                        mPageLoadIndicator?.hide()
                        Toast.makeText(this@Activity_Settings, "Acme Care Support has lost connection to it’s database", Toast.LENGTH_LONG).show()
                    }
                }
            })
        } catch (e: Exception) {
            mPageLoadIndicator?.hide()
            e.printStackTrace()
            Toast.makeText(this, "Acme Care Support has lost connection to it’s database", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Used by both requests; raw server text passes through PDetermineErrorMsg before it is shown.
     */
    fun showAPIError(msg: String) {
        Toast.makeText(this, CL_Constants_Globals.PDetermineErrorMsg(msg), Toast.LENGTH_LONG).show()
    }
}
