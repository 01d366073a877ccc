/*
 * Lets the user type a name, search the server for matching supporters and list them; tapping a
 * row opens that supporter's detail screen. The search menu action sets the search flag and calls
 * getSearchResults. That method posts the encoded text and patient id. On success it swaps the
 * toolbar from search to invite (invite only when the role allows it) and shows either the list or
 * an empty message. Typing again restores the search action. Back while in search mode resets the
 * text, menu and result views instead of leaving. These paths share the menu reference, the
 * permission flag and the search flag.
 */
package digital.storm.thryve_client_as_bb.feature_supporters.find

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputEditText

import digital.storm.thryve_client_as_bb.Models.MDL_Supporter
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetSupporters_Result
import digital.storm.thryve_client_as_bb.R
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_API_ServerError_Dialog
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Constants_Globals
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_SharedPreferences
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Utilities
import digital.storm.thryve_client_as_bb.Utility.Reusable.INF_Retrofit_API_Interface
import digital.storm.thryve_client_as_bb.feature_supporters.invite.InviteSupporterActivity
import digital.storm.thryve_client_as_bb.feature_view_supporter.ViewSupporterActivity
import digital.storm.thryve_client_as_bb.network.RetrofitClient

import java.net.URLEncoder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FindSupporterActivity : AppCompatActivity(), FindSupporterRecyclerViewAdapter.FindSupporterListener {
    /**
     * Built in onCreate; supplies the user role and the patient id sent with each search.
     */
    private var _SHAREDPREFERENCE: CL_SharedPreferences? = null
    private var mRole = ""
    /**
     * True for any role except "V" (case-insensitive); decides whether invite appears after a
     * successful search.
     */
    private var mHasPermission = false
    /**
     * Set only in onCreateOptionsMenu; the text watcher checks isInitialized because text can
     * change before the menu exists.
     */
    private lateinit var mMenu: Menu
    /**
     * Set when the search action runs, so the next back press resets the screen once instead of
     * finishing.
     */
    private var isSearch = false
    /**
     * Created in onCreate, hidden on every result branch below and dismissed in onDestroy.
     */
    private var mPageLoadIndicator: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_supporter)

        _SHAREDPREFERENCE = CL_SharedPreferences(this)
        mPageLoadIndicator = CL_Utilities.PPageloadIdicatorDialog(this)
        mRole = _SHAREDPREFERENCE?.get_UserRole() ?: ""
        // For example, role "v" leaves permission false, while an empty role (null from
        // preferences) grants it.
        if (!mRole.equals("V", true)) {
            mHasPermission = true
        }

        setSupportActionBar(findViewById(R.id.supporterFindToolbar))
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The adapter must exist before a search result casts the recycler's adapter and fills it.
        setupRecycler()
        findViewById<TextInputEditText>(R.id.textEditSupporterName).addTextChangedListener(textWatcher)

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_search_invite, menu)
        if(menu != null) {
            mMenu = menu
            // Starting state: only search is offered until a search succeeds.
            mMenu.findItem(R.id.action_search).isVisible = true
            mMenu.findItem(R.id.action_invite).isVisible = false
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var handled = true
        when {
            item.itemId == R.id.action_search -> {
                isSearch = true
                getSearchResults()
            }
            item.itemId == R.id.action_invite -> {
                startActivity(Intent(this, InviteSupporterActivity::class.java))
            }
            item.itemId == android.R.id.home -> {
                onBackPressed()
            }
            else -> {
                handled = super.onOptionsItemSelected(item)
            }
        }

        return handled
    }

    private fun setupRecycler() {
        val recycler = findViewById<RecyclerView>(R.id.supportersRecyclerView)
        with(recycler) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false )
            // Starts with an empty list; getSearchResults later replaces the items through the
            // adapter's setter.
            adapter = FindSupporterRecyclerViewAdapter(arrayListOf(), this@FindSupporterActivity, context)
        }
    }

    override fun navigate(item: MDL_Supporter) {
        val intent = Intent(this, ViewSupporterActivity::class.java)
        // The supporter id and a true FIND flag are the only extras passed.
        intent.putExtra("SUPPORTER_ID", item._SupporterID)
        intent.putExtra("FIND", true)
        startActivity(intent)
    }

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        // Any edit puts the toolbar back to search, so changed text has to be searched again
        // before invite shows.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (!this@FindSupporterActivity::mMenu.isInitialized) return
            mMenu.findItem(R.id.action_search).isVisible = true
            mMenu.findItem(R.id.action_invite).isVisible = false
        }
    }

    private fun getSearchResults() {
        // Shown before the request; each exit path below hides it.
        mPageLoadIndicator?.show()

        try {
            val retro = RetrofitClient.getInstance().create(INF_Retrofit_API_Interface::class.java)
            val searchString = findViewById<TextInputEditText>(R.id.textEditSupporterName).text.toString()
            // Percent-encodes the query. For example, "Ann Lee" becomes "Ann+Lee", because
            // URLEncoder writes spaces as plus signs.
            val encodedSearchString = URLEncoder.encode(searchString, "UTF-8" )
            // The patient id is converted with toString even if the preferences object is null,
            // then sent with the encoded query as a map.
            retro.postGetSupporters(
                mapOf("_PatientID" to _SHAREDPREFERENCE?.get_PatientID().toString(),
                "_InputString" to encodedSearchString)
            ).enqueue(object : Callback<MDL_GetSupporters_Result> {
                override fun onResponse(call: Call<MDL_GetSupporters_Result>, response: Response<MDL_GetSupporters_Result>) {
                    if(response.isSuccessful) {
                        val result = response.body()
                        if(result != null && result._isSuccess) {
                            // A success flag with a non-empty error message still counts as an
                            // error, and the list keeps its previous contents.
                            if (result._ErrorMsg != "") {
                                mPageLoadIndicator?.hide()
                                showAPIError(result._ErrorMsg)
                            } else {
                                // With permission, invite replaces search; without it, both
                                // actions are hidden, so only back or editing the text restores
                                // search.
                                if(mHasPermission) {
                                    mMenu.findItem(R.id.action_search).isVisible = false
                                    mMenu.findItem(R.id.action_invite).isVisible = true
                                }
                                else {
                                    mMenu.findItem(R.id.action_search).isVisible = false
                                    mMenu.findItem(R.id.action_invite).isVisible = false
                                }
                                // An empty list shows the message and hides the recycler;
                                // otherwise it does the reverse and hands the items to the
                                // adapter.
                                if (result._List_SUPPORTERS.isEmpty()) {
                                    findViewById<TextView>(R.id.noSupportersTextView).visibility = View.VISIBLE
                                    findViewById<RecyclerView>(R.id.supportersRecyclerView).visibility = View.GONE
                                } else {
                                    findViewById<TextView>(R.id.noSupportersTextView).visibility = View.GONE
                                    findViewById<RecyclerView>(R.id.supportersRecyclerView).visibility = View.VISIBLE
                                    val adapter = findViewById<RecyclerView>(R.id.supportersRecyclerView)?.adapter as? FindSupporterRecyclerViewAdapter
                                    // The adapter's setter calls notifyDataSetChanged, so the rows
                                    // redraw here.
                                    adapter?.items = result._List_SUPPORTERS
                                }
                                mPageLoadIndicator?.hide()
                            }
                        } else{
                            // Reached for a null body or a false success flag; a null body gives
                            // the error mapper an empty message.
                            mPageLoadIndicator?.hide()
                            showAPIError(result?._ErrorMsg ?: "")
                        }
                    } else{
                        mPageLoadIndicator?.hide()
                        // Only 500 and 404 open the server-error dialog; other HTTP codes just
                        // hide the indicator. The isDestroyed check avoids opening a dialog on an
                        // activity that is gone.
                        if (!isDestroyed && (response.code() == 500 || response.code() == 404)) {
                            CL_API_ServerError_Dialog.POpenAlertDialog(this@FindSupporterActivity)
                        }
                    }
                }

                override fun onFailure(call: Call<MDL_GetSupporters_Result>, t: Throwable) {
                    mPageLoadIndicator?.hide()
                    // Covers network or response-parsing failures, again only while the activity
                    // is alive.
                    if (!isDestroyed) CL_API_ServerError_Dialog.POpenAlertDialog(this@FindSupporterActivity)
                }
            })
        }
        catch (ex: Exception) {
            // Catches exceptions thrown while building or enqueueing the call, not errors inside
            // the callbacks, which run later.
            mPageLoadIndicator?.hide()
            Toast.makeText(this, "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_LONG).show()
        }
    }

    private fun showAPIError(msg: String) {
        // The raw server message is mapped through PDetermineErrorMsg before it is shown.
        Toast.makeText(this, CL_Constants_Globals.PDetermineErrorMsg(msg), Toast.LENGTH_LONG).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps the dialog window from outliving the activity.
        mPageLoadIndicator?.dismiss()
    }

    override fun onBackPressed() {
        // The first back after a search clears the query and hides both result views. Setting
        // empty text also fires the text watcher, which applies the same menu state.
        if(isSearch) {
            isSearch = false
            mMenu.findItem(R.id.action_search).isVisible = true
            mMenu.findItem(R.id.action_invite).isVisible = false
            findViewById<TextInputEditText>(R.id.textEditSupporterName).setText("")
            findViewById<TextView>(R.id.noSupportersTextView).visibility = View.GONE
            findViewById<RecyclerView>(R.id.supportersRecyclerView).visibility = View.GONE
        } else {
            super.onBackPressed()
        }
    }


}
