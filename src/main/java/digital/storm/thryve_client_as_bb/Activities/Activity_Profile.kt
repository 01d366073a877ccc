/*
 * Shows a client's profile read-only, lets the user switch to an edit form, pick dialing regions
 * from a list, change the password and save the changes. The screen has three states, chosen by
 * mIsEdit and mIsRegion: the read-only view, the edit form, and the region list laid over the edit
 * form. Toolbar items, region taps, setRegion and the back button move between these states, and
 * back steps out one level at a time. Network work is wrapped in runnables posted to the main
 * looper, while the load and save dialogs show that work is in progress. Country codes are
 * requested first because every region lookup, scroll and display scans mCountryCodes.
 */
package digital.storm.thryve_client_as_bb.Activities

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import digital.storm.thryve_client_as_bb.Adapters.ProfileRegionRecyclerViewAdapter
import digital.storm.thryve_client_as_bb.Dialog.ChangePasswordViewDialog
import digital.storm.thryve_client_as_bb.Globals.Global
import digital.storm.thryve_client_as_bb.Models.MDL_ClientRecord
import digital.storm.thryve_client_as_bb.Models.MDL_CountryPhoneCode
import digital.storm.thryve_client_as_bb.R
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Constants_Globals
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_SharedPreferences
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Utilities

/**
 * Implements the region adapter's listener so that a tapped region row reports back through
 * setRegion.
 */
class Activity_Profile : AppCompatActivity(), ProfileRegionRecyclerViewAdapter.ProfileRegionListener {
    //GLOBALS
    var _CONSTANTS = CL_Constants_Globals()
    /**
     * Created in onCreate and read for the user role and the client ID sent with updates.
     */
    var _SHAREDPREFERENCE: CL_SharedPreferences? = null
    /**
     * Read by onCreateOptionsMenu to decide whether the edit item stays visible; onCreate sets it
     * before the menu is built.
     */
    var mHasPermission = false
    private var mRole: String = ""
    /**
     * True while the edit form is active; setDisplayRegion reads it to pick which layout to return
     * to after the region list closes.
     */
    private var mIsEdit = false
    /**
     * True while the region list covers the form; onBackPressed checks it first so that back
     * closes the list before it leaves edit mode.
     */
    private var mIsRegion = false
    /**
     * Scanned by index for scrolling and by ID for display; while empty, every lookup finds
     * nothing and region fields stay unchanged.
     */
    var mCountryCodes: ArrayList<MDL_CountryPhoneCode> = ArrayList()
    /**
     * Zero means no cellphone code has been chosen, and updateClient then sends an empty string
     * instead of "0".
     */
    private var mCellphoneCountryID: Long = 0
    private var mTelephoneCountryID: Long = 0
    /**
     * Record whose fields fill both the read-only text views and the edit inputs.
     */
    var mClientInfo = MDL_ClientRecord()

    //DIALOGS
    var mPageLoadIndicator: Dialog? = null
    /**
     * Shown while a password reset or client update is being posted, and hidden again in the catch
     * blocks if posting throws.
     */
    var mPageSaveIndicator: Dialog? = null

    /**
     * Assigned in onCreateOptionsMenu; the edit and save handlers, setDisplayRegion and
     * onBackPressed all read it, so they must not run before the menu exists.
     */
    lateinit var mMenu: Menu

    //ON CREATE
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity__profile)

        // Preferences must exist before the role is read on the next lines.
        _SHAREDPREFERENCE = CL_SharedPreferences(this)
        // Both dialogs are created before getCountryCodes, which shows the load indicator right
        // away.
        mPageLoadIndicator = CL_Utilities.PPageloadIdicatorDialog(this)
        mPageSaveIndicator = CL_Utilities.PSavingDialog(this)
        mRole = _SHAREDPREFERENCE?.get_UserRole() ?: ""

        mHasPermission = true

        val mProfileToolbar = findViewById<Toolbar>(R.id.profileToolbar)
        setSupportActionBar(mProfileToolbar)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Starts loading the codes before init wires the listeners; the listeners only read
        // mCountryCodes when tapped, so they do not need the data yet.
        getCountryCodes()

        init()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_edit_save, menu)

        // The menu starts in the read-only state: save is hidden, and edit stays visible unless
        // permission is false.
        menu?.let {
            mMenu = it

            val mSaveItem: MenuItem = mMenu.findItem(R.id.action_save)
            mSaveItem.isVisible = false

            if (!mHasPermission) {
                val mEditItem: MenuItem = mMenu.findItem(R.id.action_edit)
                mEditItem.isVisible = false
            }
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var handled = true

        when {
            // Switches to the edit form and prefills it; the load indicator shown here is hidden
            // at the end of assignEditValues.
            item.itemId == R.id.action_edit -> {
                mPageLoadIndicator?.show()

                val mEditItem: MenuItem = mMenu.findItem(R.id.action_edit)
                mEditItem.isVisible = false

                val mSaveItem: MenuItem = mMenu.findItem(R.id.action_save)
                mSaveItem.isVisible = true

                mIsEdit = true

                val mViewLayout = findViewById<LinearLayout>(R.id.viewContentLayout)
                mViewLayout.visibility = View.GONE
                val mEditLayout = findViewById<LinearLayout>(R.id.editContentLayout)
                mEditLayout.visibility = View.VISIBLE

                assignEditValues()
            }

            item.itemId == R.id.action_save -> {
                // Runs every field check and posts the update only when all of them pass.
                validate()
            }

            item.itemId == android.R.id.home -> {
                // The toolbar up arrow goes through the same stepwise back handling as the device
                // back button.
                onBackPressed()
            }

            else -> {
                // Items not handled here go to the framework, whose result is returned.
                handled = super.onOptionsItemSelected(item)
            }
        }

        return handled
    }

    private fun init() {
        // The region fields act as buttons that open the list instead of taking typed text, and
        // tapping the password field opens the change dialog.
        findViewById<TextInputEditText>(R.id.textEditPassword).setOnClickListener {
            hideKeyboard()

            passwordDialog()
        }

        // Marks the list as choosing a cellphone code, scrolls to the current code or a default,
        // then shows the list.
        findViewById<TextInputEditText>(R.id.textEditCellRegion).setOnClickListener {
            hideKeyboard()

            mIsRegion = true

            // The cast depends on initRecycler having set this adapter; a null adapter or another
            // adapter type makes the cast throw.
            val adapter = findViewById<RecyclerView>(R.id.regionRecyclerView).adapter as ProfileRegionRecyclerViewAdapter
            adapter.setPhoneType(true)

            // With no code chosen yet, the list scrolls to the row named South Africa; every entry
            // scanned before that row needs a non-null name because of the !!.
            if (findViewById<TextInputEditText>(R.id.textEditCellRegion).text.isNullOrEmpty()) {
                for (i in 0 until mCountryCodes.size) {
                    if (mCountryCodes[i]._Country._CountryName?.equals("South Africa")!!) {
                        findViewById<RecyclerView>(R.id.regionRecyclerView).scrollToPosition(i)

                        break
                    }
                }
            } else {
                // The stored text has a leading plus, so for example "+44" becomes "44" and is
                // compared with each _PhoneCode as text; with no match the list keeps its
                // position.
                val mPhoneCode = findViewById<TextInputEditText>(R.id.textEditCellRegion).text.toString().replace("+", "")

                for (i in 0 until mCountryCodes.size) {
                    if (mPhoneCode == mCountryCodes[i]._PhoneCode.toString()) {
                        findViewById<RecyclerView>(R.id.regionRecyclerView).scrollToPosition(i)

                        break
                    }
                }
            }

            // mIsRegion is already true here, so this call shows the list and hides the form and
            // both menu items.
            setDisplayRegion()
        }

        // Same flow as the cellphone region, but the adapter is told the choice is for the
        // telephone field.
        findViewById<TextInputEditText>(R.id.textEditTelephoneRegion).setOnClickListener {
            hideKeyboard()

            mIsRegion = true

            val adapter = findViewById<RecyclerView>(R.id.regionRecyclerView).adapter as ProfileRegionRecyclerViewAdapter
            adapter.setPhoneType(false)

            if (findViewById<TextInputEditText>(R.id.textEditTelephoneRegion).text.isNullOrEmpty()) {
                for (i in 0 until mCountryCodes.size) {
                    if (mCountryCodes[i]._Country._CountryName?.equals("South Africa")!!) {
                        findViewById<RecyclerView>(R.id.regionRecyclerView).scrollToPosition(i)

                        break
                    }
                }
            } else {
                val mPhoneCode = findViewById<TextInputEditText>(R.id.textEditTelephoneRegion).text.toString().replace("+", "")

                for (i in 0 until mCountryCodes.size) {
                    if (mPhoneCode == mCountryCodes[i]._PhoneCode.toString()) {
                        findViewById<RecyclerView>(R.id.regionRecyclerView).scrollToPosition(i)

                        break
                    }
                }
            }

            setDisplayRegion()
        }

        // These checks run only when a field loses focus. The old error is cleared first, so a
        // corrected field loses its message. They use the same rules as validate but only mark
        // fields and never block saving.
        findViewById<TextInputEditText>(R.id.textEditName).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                findViewById<TextInputLayout>(R.id.textInputName).error = null

                if (findViewById<TextInputEditText>(R.id.textEditName).text.isNullOrEmpty()) {
                    findViewById<TextInputLayout>(R.id.textInputName).error = "First name is required"
                }
            }
        }

        findViewById<TextInputEditText>(R.id.textEditSurname).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                findViewById<TextInputLayout>(R.id.textInputSurname).error = null

                if (findViewById<TextInputEditText>(R.id.textEditSurname).text.isNullOrEmpty()) {
                    findViewById<TextInputLayout>(R.id.textInputSurname).error = "Surname is required"
                }
            }
        }

        findViewById<TextInputEditText>(R.id.textEditEmail).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                findViewById<TextInputLayout>(R.id.textInputEmail).error = null

                // An empty email gets the required message; otherwise the text must match
                // _EMAILPATTERN in full.
                if (findViewById<TextInputEditText>(R.id.textEditEmail).text.isNullOrEmpty()) {
                    findViewById<TextInputLayout>(R.id.textInputEmail).error = "Email address is required"
                } else {
                    if (!CL_Constants_Globals._EMAILPATTERN.toRegex().matches(findViewById<TextInputEditText>(R.id.textEditEmail).text.toString())) {
                        findViewById<TextInputLayout>(R.id.textInputEmail).error = "Invalid Email Address"
                    }
                }
            }
        }

        findViewById<TextInputEditText>(R.id.textEditCell).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                findViewById<TextInputLayout>(R.id.textInputCell).error = null

                // A number and its region must be both empty or both filled; a number filled alone
                // or a region filled alone is an error.
                if (findViewById<TextInputEditText>(R.id.textEditCell).text.isNullOrEmpty()
                        && !findViewById<TextInputEditText>(R.id.textEditCellRegion).text.isNullOrEmpty()) {
                    findViewById<TextInputLayout>(R.id.textInputCell).error = "Both cellphone and country code are required"
                } else if (!findViewById<TextInputEditText>(R.id.textEditCell).text.isNullOrEmpty()
                        && findViewById<TextInputEditText>(R.id.textEditCellRegion).text.isNullOrEmpty()) {
                    findViewById<TextInputLayout>(R.id.textInputCell).error = "Both cellphone and country code are required"
                } else {
                    // When both are filled, the length counts characters as typed: "12345678" has
                    // 8 and fails, "123456789" passes.
                    if (!findViewById<TextInputEditText>(R.id.textEditCell).text.isNullOrEmpty()) {
                        if (findViewById<TextInputEditText>(R.id.textEditCell).text.toString().length < 9) {
                            findViewById<TextInputLayout>(R.id.textInputCell).error = "Cellphone number requires at least 9 characters"
                        }
                    }
                }
            }
        }

        findViewById<TextInputEditText>(R.id.textEditTelephone).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                findViewById<TextInputLayout>(R.id.textInputTelephone).error = null

                // Same pairing and minimum length rule as the cellphone field, using the telephone
                // inputs.
                if (findViewById<TextInputEditText>(R.id.textEditTelephone).text.isNullOrEmpty()
                        && !findViewById<TextInputEditText>(R.id.textEditTelephoneRegion).text.isNullOrEmpty()) {
                    findViewById<TextInputLayout>(R.id.textInputTelephone).error = "Both phone number and country code are required"
                } else if (!findViewById<TextInputEditText>(R.id.textEditTelephone).text.isNullOrEmpty()
                        && findViewById<TextInputEditText>(R.id.textEditTelephoneRegion).text.isNullOrEmpty()) {
                    findViewById<TextInputLayout>(R.id.textInputTelephone).error = "Both phone number and country code are required"
                } else {
                    if (!findViewById<TextInputEditText>(R.id.textEditTelephone).text.isNullOrEmpty()) {
                        if (findViewById<TextInputEditText>(R.id.textEditTelephone).text.toString().length < 9) {
                            findViewById<TextInputLayout>(R.id.textInputTelephone).error = "Telephone number requires at least 9 characters"
                        }
                    }
                }
            }
        }
    }

    internal fun initRecycler() {
        // Builds a vertical list over mCountryCodes and hands it this activity as the listener; it
        // must run before any region field is tapped, or the cast in the click handlers fails.
        with(findViewById<RecyclerView>(R.id.regionRecyclerView)) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

            adapter = ProfileRegionRecyclerViewAdapter(mCountryCodes, this@Activity_Profile)
        }
    }

    /**
     * Chooses the visible state from the flags: the region list hides the form and both menu
     * items, otherwise the form returns in edit or read-only mode with the matching menu item.
     */
    private fun setDisplayRegion() {
        if (mIsRegion) {
            supportActionBar?.title = "Region"
            val mSaveItem: MenuItem = mMenu.findItem(R.id.action_save)
            mSaveItem.isVisible = false
            val mEditItem: MenuItem = mMenu.findItem(R.id.action_edit)
            mEditItem.isVisible = false
            findViewById<ScrollView>(R.id.scrollContent).visibility = View.GONE
            findViewById<LinearLayout>(R.id.editContentLayout).visibility = View.GONE
            findViewById<RecyclerView>(R.id.regionRecyclerView).visibility = View.VISIBLE
        } else {
            findViewById<RecyclerView>(R.id.regionRecyclerView).visibility = View.GONE
            findViewById<ScrollView>(R.id.scrollContent).visibility = View.VISIBLE

            // In edit mode the edit layout and save item come back; otherwise the read-only layout
            // and edit item do.
            if (mIsEdit) {
                supportActionBar?.title = "Profile"
                val mSaveItem: MenuItem = mMenu.findItem(R.id.action_save)
                mSaveItem.isVisible = true
                val mEditItem: MenuItem = mMenu.findItem(R.id.action_edit)
                mEditItem.isVisible = false
                val mViewLayout = findViewById<LinearLayout>(R.id.viewContentLayout)
                mViewLayout.visibility = View.GONE
                val mEditLayout = findViewById<LinearLayout>(R.id.editContentLayout)
                mEditLayout.visibility = View.VISIBLE
            } else {
                supportActionBar?.title = "Profile"
                val mSaveItem: MenuItem = mMenu.findItem(R.id.action_save)
                mSaveItem.isVisible = false
                val mEditItem: MenuItem = mMenu.findItem(R.id.action_edit)
                mEditItem.isVisible = true
                val mViewLayout = findViewById<LinearLayout>(R.id.viewContentLayout)
                mViewLayout.visibility = View.VISIBLE
                val mEditLayout = findViewById<LinearLayout>(R.id.editContentLayout)
                mEditLayout.visibility = View.GONE
            }
        }
    }

    override fun setRegion(item: MDL_CountryPhoneCode, isCell: Boolean) {
        // isCell comes from the adapter's phone type set when the list was opened, and it picks
        // which field and which country ID the chosen row updates.
        if (isCell) {
            findViewById<TextInputEditText>(R.id.textEditCellRegion).setText("+" + item._PhoneCode)
            // The stored ID, not the displayed "+code" text, is what updateClient sends for the
            // region.
            mCellphoneCountryID = item._CountryPhoneCodeID
        } else {
            findViewById<TextInputEditText>(R.id.textEditTelephoneRegion).setText("+" + item._PhoneCode)
            mTelephoneCountryID = item._CountryPhoneCodeID
        }

        // Clearing the flag before setDisplayRegion makes it return to the edit form instead of
        // keeping the list open.
        mIsRegion = false

        setDisplayRegion()
    }

    private fun validate() {
        // Errors left from earlier checks are cleared, so only the problems found in this pass are
        // shown.
        findViewById<TextInputLayout>(R.id.textInputName).error = null
        findViewById<TextInputLayout>(R.id.textInputSurname).error = null
        findViewById<TextInputLayout>(R.id.textInputEmail).error = null
        findViewById<TextInputLayout>(R.id.textInputCell).error = null
        findViewById<TextInputLayout>(R.id.textInputTelephone).error = null

        // There is no early return, so every failing field gets its message in one pass before the
        // save is blocked.
        var isValid = true

        if (findViewById<TextInputEditText>(R.id.textEditName).text.isNullOrEmpty()) {
            findViewById<TextInputLayout>(R.id.textInputName).error = "First name is required"

            isValid = false
        }

        if (findViewById<TextInputEditText>(R.id.textEditSurname).text.isNullOrEmpty()) {
            findViewById<TextInputLayout>(R.id.textInputSurname).error = "Surname is required"

            isValid = false
        }

        if (findViewById<TextInputEditText>(R.id.textEditEmail).text.isNullOrEmpty()) {
            findViewById<TextInputLayout>(R.id.textInputEmail).error = "Email address is required"

            isValid = false
        } else {
            if (!CL_Constants_Globals._EMAILPATTERN.toRegex().matches(findViewById<TextInputEditText>(R.id.textEditEmail).text.toString())) {
                findViewById<TextInputLayout>(R.id.textInputEmail).error = "Invalid Email Address"

                isValid = false
            }
        }

        // For example, a cellphone of "123456789" with no region fails here, while both fields
        // empty passes because the cellphone is optional.
        if (findViewById<TextInputEditText>(R.id.textEditCell).text.isNullOrEmpty()
                && !findViewById<TextInputEditText>(R.id.textEditCellRegion).text.isNullOrEmpty()) {
            findViewById<TextInputLayout>(R.id.textInputCell).error = "Both cellphone and country code are required"

            isValid = false
        } else if (!findViewById<TextInputEditText>(R.id.textEditCell).text.isNullOrEmpty()
                && findViewById<TextInputEditText>(R.id.textEditCellRegion).text.isNullOrEmpty()) {
            findViewById<TextInputLayout>(R.id.textInputCell).error = "Both cellphone and country code are required"

            isValid = false
        } else {
            if (!findViewById<TextInputEditText>(R.id.textEditCell).text.isNullOrEmpty()) {
                if (findViewById<TextInputEditText>(R.id.textEditCell).text.toString().length < 9) {
                    findViewById<TextInputLayout>(R.id.textInputCell).error = "Cellphone number requires at least 9 characters"

                    isValid = false
                }
            }
        }

        if (findViewById<TextInputEditText>(R.id.textEditTelephone).text.isNullOrEmpty()
                && !findViewById<TextInputEditText>(R.id.textEditTelephoneRegion).text.isNullOrEmpty()) {
            findViewById<TextInputLayout>(R.id.textInputTelephone).error = "Both phone number and country code are required"

            isValid = false
        } else if (!findViewById<TextInputEditText>(R.id.textEditTelephone).text.isNullOrEmpty()
                && findViewById<TextInputEditText>(R.id.textEditTelephoneRegion).text.isNullOrEmpty()) {
            findViewById<TextInputLayout>(R.id.textInputTelephone).error = "Both phone number and country code are required"

            isValid = false
        } else {
            if (!findViewById<TextInputEditText>(R.id.textEditTelephone).text.isNullOrEmpty()) {
                if (findViewById<TextInputEditText>(R.id.textEditTelephone).text.toString().length < 9) {
                    findViewById<TextInputLayout>(R.id.textInputTelephone).error = "Telephone number requires at least 9 characters"

                    isValid = false
                }
            }
        }

        if (isValid) {
            // Only a fully valid form reaches the update; otherwise the save item stays and the
            // errors remain on screen.
            updateClient()
        }
    }

    //ASSIGN
    internal fun assignValues() {
        // A field is written only when the record has a value, so empty or null values leave
        // whatever the view already shows.
        if (!mClientInfo._FirstName.isNullOrEmpty()) {
            findViewById<TextView>(R.id.nameTextView).text = mClientInfo._FirstName
        }

        if (!mClientInfo._Surname.isNullOrEmpty()) {
            findViewById<TextView>(R.id.surnameTextView).text = mClientInfo._Surname
        }

        if (!mClientInfo._Email.isNullOrEmpty()) {
            findViewById<TextView>(R.id.emailTextView).text = mClientInfo._Email
        }

        // A phone number is shown only with a positive code ID. The matching code is found by a
        // linear scan; if no entry has that ID, the number is shown without a region. Setting the
        // country ID here means a save without picking a new region keeps the stored code.
        if (!mClientInfo._Mobile.isNullOrEmpty() && (mClientInfo._MobilePhoneCodeID > 0)) {
            findViewById<TextView>(R.id.cellNumberTextView).text = mClientInfo._Mobile

            for (i in 0 until mCountryCodes.size) {
                if (mCountryCodes[i]._CountryPhoneCodeID == mClientInfo._MobilePhoneCodeID) {
                    findViewById<TextView>(R.id.regionCellNumberTextView).text = "+" + mCountryCodes[i]._PhoneCode
                    mCellphoneCountryID = mCountryCodes[i]._CountryPhoneCodeID

                    break
                }
            }
        }

        if (!mClientInfo._Landline.isNullOrEmpty() && (mClientInfo._LandlinePhoneCodeID > 0)) {
            findViewById<TextView>(R.id.telephoneNumberTextView).text = mClientInfo._Landline

            for (i in 0 until mCountryCodes.size) {
                if (mCountryCodes[i]._CountryPhoneCodeID == mClientInfo._LandlinePhoneCodeID) {
                    findViewById<TextView>(R.id.regionTelephoneNumberTextView).text = "+" + mCountryCodes[i]._PhoneCode
                    mTelephoneCountryID = mCountryCodes[i]._CountryPhoneCodeID

                    break
                }
            }
        }
    }

    /**
     * Same rules as assignValues, but filling the edit fields. It also resets the country IDs to
     * the stored codes it shows, and setRegion changes them afterwards.
     */
    private fun assignEditValues() {
        // Clears error messages left from an earlier edit session before the fields are refilled.
        findViewById<TextInputLayout>(R.id.textInputName).error = null
        findViewById<TextInputLayout>(R.id.textInputSurname).error = null
        findViewById<TextInputLayout>(R.id.textInputEmail).error = null
        findViewById<TextInputLayout>(R.id.textInputCell).error = null
        findViewById<TextInputLayout>(R.id.textInputTelephone).error = null

        if (!mClientInfo._FirstName.isNullOrEmpty()) {
            findViewById<TextInputEditText>(R.id.textEditName).setText(mClientInfo._FirstName)
        }

        if (!mClientInfo._Surname.isNullOrEmpty()) {
            findViewById<TextInputEditText>(R.id.textEditSurname).setText(mClientInfo._Surname)
        }

        if (!mClientInfo._Email.isNullOrEmpty()) {
            findViewById<TextInputEditText>(R.id.textEditEmail).setText(mClientInfo._Email)
        }

        // The pairing and lookup rules match assignValues, here writing into the editable inputs.
        if (!mClientInfo._Mobile.isNullOrEmpty() && (mClientInfo._MobilePhoneCodeID > 0)) {
            findViewById<TextInputEditText>(R.id.textEditCell).setText(mClientInfo._Mobile)

            for (i in 0 until mCountryCodes.size) {
                if (mCountryCodes[i]._CountryPhoneCodeID == mClientInfo._MobilePhoneCodeID) {
                    findViewById<TextInputEditText>(R.id.textEditCellRegion).setText("+" + mCountryCodes[i]._PhoneCode)
                    mCellphoneCountryID = mCountryCodes[i]._CountryPhoneCodeID

                    break
                }
            }
        }

        if (!mClientInfo._Landline.isNullOrEmpty() && (mClientInfo._LandlinePhoneCodeID > 0)) {
            findViewById<TextInputEditText>(R.id.textEditTelephone).setText(mClientInfo._Landline)

            for (i in 0 until mCountryCodes.size) {
                if (mCountryCodes[i]._CountryPhoneCodeID == mClientInfo._LandlinePhoneCodeID) {
                    findViewById<TextInputEditText>(R.id.textEditTelephoneRegion).setText("+" + mCountryCodes[i]._PhoneCode)
                    mTelephoneCountryID = mCountryCodes[i]._CountryPhoneCodeID

                    break
                }
            }
        }

        //HIDE DIALOGS
        mPageLoadIndicator?.hide()
    }

    //API CALLS
    internal fun getClientInfo() {
        // The catch covers only creating and posting the runnable; the runnable itself runs later
        // on the main thread, outside this try.
        try {
            Handler(Looper.getMainLooper()).post(GetClientInfoRunnable(this))
        } catch (e: Exception) {
            mPageLoadIndicator?.hide()

            e.printStackTrace()

            Toast.makeText(this, "Example Support has lost connection to it’s database", Toast.LENGTH_LONG).show()
        }
    }

    private fun getCountryCodes() {
        // Shown before posting; the catch hides it again if posting fails.
        mPageLoadIndicator?.show()

        try {
            Handler(Looper.getMainLooper()).post(GetCountryCodesRunnable(this))
        } catch (e: Exception) {
            mPageLoadIndicator?.hide()

            e.printStackTrace()

            Toast.makeText(this, "Example Support has lost connection to it’s database", Toast.LENGTH_LONG).show()
        }
    }

    //ERROR HANDLER
    internal fun showAPIError(msg: String) {
        // Passes the raw message through PDetermineErrorMsg and shows the result as a long toast.
        Toast.makeText(this, CL_Constants_Globals.PDetermineErrorMsg(msg), Toast.LENGTH_LONG).show()
    }

    //PASSWORD
    fun initRestCall(newPassword: String, retypedNewPassword: String) {
        // Takes the two password entries, hides the keyboard and passes both on unchanged; this
        // method does not compare them.
        hideKeyboard()

        resetPassword(newPassword, retypedNewPassword)
    }

    private fun passwordDialog() {
        // The dialog is given this activity; tapping outside it does not close it, so it must be
        // closed from inside the dialog.
        val mChangePasswordDialog = ChangePasswordViewDialog(this, true)

        mChangePasswordDialog.show()
        mChangePasswordDialog.setCanceledOnTouchOutside(false)
    }

    private fun resetPassword(newPassword: String, retypedNewPassword: String) {
        // Shown before posting so the user sees progress; the catch hides it again if posting
        // fails.
        mPageSaveIndicator?.show()

        val mContext = this

        try {
            Handler(Looper.getMainLooper()).post(ResetPasswordRunnable(this, newPassword, retypedNewPassword, mContext))
        } catch (e: Exception) {
            mPageSaveIndicator?.hide()

            e.printStackTrace()

            Toast.makeText(mContext, "Example Support has lost connection to it’s database", Toast.LENGTH_LONG).show()
        }
    }

    private fun updateClient() {
        mPageSaveIndicator?.show()

        val mContext = this
        // The ID comes from shared preferences as text.
        val mClientID = _SHAREDPREFERENCE?.get_ClientID().toString()
        // Names and email are sent as typed, while both phone numbers are trimmed of surrounding
        // spaces.
        val mName = findViewById<TextInputEditText>(R.id.textEditName).text.toString()
        val mSurname = findViewById<TextInputEditText>(R.id.textEditSurname).text.toString()
        val mEmail = findViewById<TextInputEditText>(R.id.textEditEmail).text.toString()
        var mTelephone = findViewById<TextInputEditText>(R.id.textEditTelephone).text.toString().trim()
        val mTelephoneRegion = findViewById<TextInputEditText>(R.id.textEditTelephoneRegion).text.toString()

        // South African numbers are sent without the leading trunk zero
        if (mTelephoneRegion == Global.ZAR_PHONE_CODE && mTelephone[0] == '0') {
            // For example "0123456789" is sent as "123456789". Index 0 needs a non-empty number,
            // which validate ensures whenever a region is filled.
            mTelephone = mTelephone.substring(1)
        }

        var mCell = findViewById<TextInputEditText>(R.id.textEditCell).text.toString().trim()
        val mCellRegion = findViewById<TextInputEditText>(R.id.textEditCellRegion).text.toString()

        // Same trunk zero rule for the cellphone, based on its own region field.
        if (mCellRegion == Global.ZAR_PHONE_CODE && mCell[0] == '0') {
            mCell = mCell.substring(1)
        }

        var mCellphoneCountryIDTemp = mCellphoneCountryID.toString()
        var mTelephoneCountryIDTemp = mTelephoneCountryID.toString()

        // A zero ID means no region was ever chosen or loaded, so "0" becomes an empty string, for
        // example when only a landline is filled in.
        if (mCellphoneCountryIDTemp == "0") {
            mCellphoneCountryIDTemp = ""
        }

        if (mTelephoneCountryIDTemp == "0") {
            mTelephoneCountryIDTemp = ""
        }

        try {
            // Values are taken from the fields at the moment of saving; later edits do not affect
            // this request.
            Handler(Looper.getMainLooper()).post(UpdateClientRunnable(this, mClientID, mCellphoneCountryIDTemp, mTelephoneCountryIDTemp, mName, mSurname, mEmail, mTelephone, mCell, mContext))
        } catch (e: Exception) {
            mPageSaveIndicator?.hide()

            e.printStackTrace()

            Toast.makeText(mContext, "Example Support has lost connection to it’s database", Toast.LENGTH_LONG).show()
        }
    }

    //UTILITY
    private fun hideKeyboard() {
        // The window's decor view gives a root view, which is needed to hide the keyboard.
        val view: View? = this.window.decorView //We need a view to hide a keyboard.

        if (null != view) {
            CL_Utilities.PHideKeyboard(view.rootView, this)

            // Clearing focus on the root makes the focused input lose focus, which runs its
            // focus-change check before the dialog or list opens.
            view.rootView.clearFocus()
        }
    }

    override fun onBackPressed() {
        hideKeyboard()

        // Back first closes the region list and returns to the edit form with save visible.
        if (mIsRegion) {
            mIsRegion = false
            supportActionBar?.title = "Profile"
            val mSaveItem: MenuItem = mMenu.findItem(R.id.action_save)
            mSaveItem.isVisible = true
            findViewById<RecyclerView>(R.id.regionRecyclerView).visibility = View.GONE
            findViewById<LinearLayout>(R.id.editContentLayout).visibility = View.VISIBLE
            findViewById<ScrollView>(R.id.scrollContent).visibility = View.VISIBLE
        } else if (mIsEdit) {
            mIsEdit = false

            val mSaveItem: MenuItem = mMenu.findItem(R.id.action_save)
            mSaveItem.isVisible = false
            val mEditItem: MenuItem = mMenu.findItem(R.id.action_edit)
            mEditItem.isVisible = true
            val mViewLayout = findViewById<LinearLayout>(R.id.editContentLayout)
            mViewLayout.visibility = View.GONE
            val mEditLayout = findViewById<LinearLayout>(R.id.viewContentLayout)
            mEditLayout.visibility = View.VISIBLE
        } else {
            // Only from the read-only state does back leave the activity.
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Both dialogs are dismissed before the activity goes, so no dialog window outlives it.
        mPageLoadIndicator?.dismiss()
        mPageSaveIndicator?.dismiss()
        super.onDestroy()
    }
}
