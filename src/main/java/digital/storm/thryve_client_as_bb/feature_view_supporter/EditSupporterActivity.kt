/*
 * Lets a user edit one supporter record's start date, end date, star rating and review text, then
 * posts the changes to the server. onCreate reads the record from the intent's "SERVICE" extra and
 * keeps a copy of its original dates, rating and review for change detection. It also uses the
 * stored user role to decide whether the save action is shown. The date pickers and the rating
 * dialog write into the working record and into mStartDate, mEndDate and mRating, which track what
 * was picked in this session. Saving runs isValid, which fills in any unpicked date from the
 * record, checks the date order and then calls updateSupporterPatient; back or up runs
 * checkForChanges, which asks before discarding edits.
 */
package digital.storm.thryve_client_as_bb.feature_view_supporter

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import android.widget.DatePicker
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import digital.storm.thryve_client_as_bb.Models.MDL_SupporterPatients
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GeneralResult
import digital.storm.thryve_client_as_bb.R
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_API_ServerError_Dialog
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Constants_Globals
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_SharedPreferences
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Utilities
import digital.storm.thryve_client_as_bb.Utility.Reusable.INF_Retrofit_API_Interface
import digital.storm.thryve_client_as_bb.network.RetrofitClient
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.activity_edit_supporter.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements RatingListener so that the rating dialog can call setRating back on this activity.
 */
class EditSupporterActivity : AppCompatActivity(), RatingListViewDialog.RatingListener {

    /**
     * Working copy of the record: the date pickers and setRating overwrite its fields, and its ID
     * and rating are sent on save.
     */
    private var mSupporterService = MDL_SupporterPatients()
    /**
     * Only its dates, rating and review are filled, from the incoming record, and checkForChanges
     * compares them against the working copy.
     */
    private var mOriginalSupporterService = MDL_SupporterPatients()
    private var mPageLoadIndicator: Dialog? = null
    private var mPageSaveIndicator: Dialog? = null
    private var _SHAREDPREFERENCE: CL_SharedPreferences?=null

    private var mRole : String = ""
    private var mHasPermission : Boolean = false
    private var mMenu : Menu? = null

    private lateinit var mRatingDialog: RatingListViewDialog

    /**
     * Dates in yyyy-MM-dd form. They stay empty until the user picks a date or isValid fills them
     * from the record, so a non-empty value also marks a pick in checkForChanges.
     */
    private var mStartDate : String = ""
    private var mEndDate : String = ""
    /**
     * Stays 0 until setRating runs; checkForChanges treats any positive value as a change.
     */
    private var mRating : Short = 0

    var mStart : Boolean = true;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_supporter)

        setSupportActionBar(supporterEditToolbar)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Falls back to an empty record when the extra is missing or of another type, so later
        // code always has a record to read.
        mSupporterService = intent.getSerializableExtra("SERVICE") as? MDL_SupporterPatients ?: MDL_SupporterPatients()
        mOriginalSupporterService._StartDate = mSupporterService._StartDate
        mOriginalSupporterService._EndDate = mSupporterService._EndDate
        mOriginalSupporterService._ReviewRating = mSupporterService._ReviewRating
        mOriginalSupporterService._Review = mSupporterService._Review
        // Normalised to "" because checkForChanges compares it with the review box text; a null
        // original would count as changed even when the box is empty.
        if (mOriginalSupporterService._Review.isNullOrEmpty()) mOriginalSupporterService._Review = ""

        //Set up shared prefz and err dialog and page load indicator
        _SHAREDPREFERENCE = CL_SharedPreferences(this)
        mPageLoadIndicator = CL_Utilities.PPageloadIdicatorDialog(this)
        mPageSaveIndicator =  CL_Utilities.PSavingDialog(this)

        //Set the permission of the user
        mRole = _SHAREDPREFERENCE?.get_UserRole() ?: ""
        // Every role except "V", compared ignoring case, may save, including an empty role when
        // none is stored.
        if(!mRole.equals("V",true)) mHasPermission = true

        // init needs both the views from setContentView and the record read above.
        init()
    }

    //Fun to hide keybaord
    private fun hideKeyboard() {
        val inputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(txtReview.windowToken, 0)
    }

    //Override method to display the save menu item
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        if(menu != null){
            mMenu = menu

            // The save item is hidden, not removed, so users without permission have no toolbar
            // route into isValid.
            val item = mMenu!!.findItem(R.id.action_save)
            item.isVisible = mHasPermission
        }
        return true
    }

    //Override fun to deal with toolbar events
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_save -> {
                // isValid reports date errors itself and starts the request only when the dates
                // pass.
                isValid()
                true
            }
            android.R.id.home -> {
                // Routes the up arrow through onBackPressed, so it gets the same unsaved-changes
                // check.
                onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Fills a box only when its field has a value, so empty fields keep their hint; for example, a
     * rating of 3 shows "3 Stars".
     */
    private fun init(){
        //Set start date textbox
        if (!mSupporterService._StartDate.isNullOrEmpty()) {
            txtStartDate.setText(toDate(mSupporterService._StartDate))
        }

        //Set end date textbox
        if (!mSupporterService._EndDate.isNullOrEmpty()) {
            txtEndDate.setText(toDate(mSupporterService._EndDate))
        }

        //Set Rating
        if (mSupporterService._ReviewRating > 0) {
            txtRating.setText("${mSupporterService._ReviewRating}"+" Stars")
        }

        //Set Review
        if (!mSupporterService._Review.isNullOrEmpty()) {
            txtReview.setText(mSupporterService._Review)
        }

        txtStartDate.setOnClickListener {
            showDatePicker(true)
        }

        txtEndDate.setOnClickListener {
            showDatePicker(false)
        }

        txtRating.setOnClickListener {
            ratingDialog()
        }
    }

    //Check for changes
    private fun checkForChanges(){
        // A picked date counts as a change only when it differs from the original, so re-picking
        // the same day with the same time is ignored. Any rating chosen through the dialog counts
        // as a change.
        var hasChanged = false
        if (mStartDate.isNotEmpty() && mOriginalSupporterService._StartDate != mSupporterService._StartDate) hasChanged = true
        if (mEndDate.isNotEmpty() && mOriginalSupporterService._EndDate != mSupporterService._EndDate) hasChanged = true
        if (mRating > 0) hasChanged = true
        // If only the review was edited, or any flag above is set, the confirm dialog appears; if
        // nothing changed, the activity closes at once.
        if (txtReview.text.toString()  != mOriginalSupporterService._Review || hasChanged) displaySaveDialog() else finish()
    }

    //Custom list dialog
    private fun ratingDialog() {
        // A new dialog is built on each tap and seeded with the current rating, so reopening it
        // shows the last choice.
        mRatingDialog = RatingListViewDialog(this@EditSupporterActivity, rating = mSupporterService._ReviewRating, mListener = this)
        mRatingDialog.show()
        mRatingDialog.setCanceledOnTouchOutside(false)
    }

    /**
     * Called by the rating dialog. It writes the working copy, whose rating is sent on save, and
     * mRating, which checkForChanges reads.
     */
    override fun setRating(rating: Short) {
        //Set Rating
        mSupporterService._ReviewRating = rating
        mRating = rating
        txtRating.setText(rating.toInt().toString() + " Stars")
    }

    //Convert Date to readable date
    private fun toDate(date: String):String?{
        // Turns a server timestamp of the form yyyy-MM-ddTHH:mm:ss into day, short month and year
        // for display. A parse failure returns "", which leaves the box blank.
        try {
            val dt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(date)
            return SimpleDateFormat("dd MMM yyyy").format(dt)
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    //Parse server date for the calendar, falling back to today
    fun toDateForCalendar(date: String):Date{
        // Falling back to the current time means the picker opens on today for an unparsable
        // value, and toDateForSaving yields today's date.
        try {
            val dt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(date)
            return dt
        } catch (e: Exception) {
            e.printStackTrace()
            return  Date()
        }
    }

    //Convert server date to the saving format
    fun toDateForSaving(date: String):String{
        // Keeps only the date part of the server timestamp, in US-locale yyyy-MM-dd, which is the
        // form the update call and toDateValidation expect.
        try {
            val saveDate = toDateForCalendar(date)
            return SimpleDateFormat("yyyy-MM-dd", Locale.US).format(saveDate)
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    //Check that the end date is after the start date
    fun toDateValidation(startDate: String, endDate: String):Boolean{
        // The check is strict: an end date equal to the start fails, and any parse error also
        // fails, so isValid shows the end-date error in both cases.
        try {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            val start = dateFormat.parse(startDate)
            val end = dateFormat.parse(endDate)
            if (end.after(start)) return true
            return false
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    //Date picker
    private fun showDatePicker(start: Boolean) {
        //Init vars
        val calender = Calendar.getInstance()
        // Declared var because the picker callback reassigns it to the chosen day in yyyy-MM-dd.
        var date = if (start) mSupporterService._StartDate else mSupporterService._EndDate

        // With no stored date, the picker opens on today.
        if (!date.isNullOrEmpty()) {
            val myDate = toDateForCalendar(date)
            calender.setTime(myDate)
        }

        val year = calender.get(Calendar.YEAR)
        val month = calender.get(Calendar.MONTH)
        val day = calender[Calendar.DAY_OF_MONTH]

        // The callback changes the same Calendar, so it keeps the time of day from the stored
        // date, or from now.
        val datePickerDialog = DatePickerDialog(
            this@EditSupporterActivity, R.style.style_date_picker_dialog,
            DatePickerDialog.OnDateSetListener
            { _: DatePicker?, year: Int, month: Int, dayOfMonth: Int ->
                calender[Calendar.YEAR] = year
                calender[Calendar.MONTH] = month
                calender[Calendar.DAY_OF_MONTH] = dayOfMonth

                val chosenDate = calender.time
                val spf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                // The server-form string keeps that time of day and goes into the record.
                // mStartDate and mEndDate get only the date part, and that is what the API call
                // sends.
                val saveSpf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)

                val  dateInserverFormat=saveSpf.format(chosenDate)
                date = spf.format(chosenDate)
                if (date != null) {
                    if (start) {
                        //Display date in textbox
                        mSupporterService._StartDate = dateInserverFormat
                        mStartDate = date!!
                        // Built by hand from the default-locale short month name in day, month,
                        // year order to match toDate's display; the day is not zero-padded.
                        val chosenDate =  dayOfMonth.toString() + " " + calender.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()).toString() + " " + year.toString()
                        txtStartDate.setText(chosenDate)

                        //Clear error
                        textInputStartDate.error = null
                    } else {
                        //Display date in textbox
                        mSupporterService._EndDate = dateInserverFormat
                        mEndDate = date!!
                        val chosenDate =  dayOfMonth.toString() + " " + calender.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()).toString() + " " + year.toString()
                        txtEndDate.setText(chosenDate)

                        //Clear error
                        textInputEndDate.error = null
                    }
                }
            }, year, month, day
        )

        //Handling calendar appearance
        datePickerDialog.datePicker.spinnersShown = true
        datePickerDialog.datePicker.calendarViewShown = false
        datePickerDialog.show()

        // The dialog buttons exist only after show(), so relabelling and recolouring must come
        // after that call.
        datePickerDialog.getButton(AlertDialog.BUTTON_POSITIVE).text = "DONE"
        datePickerDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(resources.getColor(R.color.colour_Model_BtnText));
        datePickerDialog.getButton(AlertDialog.BUTTON_NEGATIVE).text = "CANCEL"
        datePickerDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(resources.getColor(R.color.colour_Model_CancelBtnText));
    }

    //Is Valid
    private fun isValid() {
        // Clears a previous order error before checking again.
        textInputEndDate.error = null

        // Unpicked dates take the record's stored value, converted to yyyy-MM-dd, so the request
        // always carries any date the record already had.
        if(mStartDate.isEmpty() && !mSupporterService._StartDate.isNullOrEmpty()){
            mStartDate = toDateForSaving(mSupporterService._StartDate)
        }

        if(mEndDate.isEmpty() && !mSupporterService._EndDate.isNullOrEmpty()){
            mEndDate = toDateForSaving(mSupporterService._EndDate)
        }

        var dateIsValid = true

        // The order is checked only when both dates are present; if either is missing, the check
        // passes.
        if(mStartDate.isNotEmpty() && mEndDate.isNotEmpty()){
           dateIsValid = toDateValidation(mStartDate,mEndDate)
        }

        if(dateIsValid)
            updateSupporterPatient() else textInputEndDate.error = "End date must be after start date."
    }

    //Update Supporter Patient
    private fun updateSupporterPatient() {
        // The indicator is shown before the request, and every outcome below hides it, including
        // the catch block.
        mPageSaveIndicator?.show()

        try {
            //INIT API
            val _API = RetrofitClient.getInstance().create(INF_Retrofit_API_Interface::class.java)

            //API CALL
            val _call = _API!!.postUpdateSupporterPatient(
                "${mSupporterService._SupporterPatientID}",
                mStartDate,
                mEndDate,
                "${mSupporterService._ReviewRating}",
                txtReview.text.toString()
            )

            //CALLBACK
            _call!!.enqueue(object : Callback<MDL_GeneralResult> {
                // Only a successful HTTP response with a body whose success flag is set and whose
                // error message is "" returns RESULT_OK and closes the screen. A set flag with a
                // message, a cleared flag, or an empty body shows a toast instead.
                override fun onResponse(
                        call: Call<MDL_GeneralResult>,
                        response: Response<MDL_GeneralResult>
                ) {
                    //If api was successful
                    if (response.isSuccessful) {
                        val _responseBody = response.body()
                        if (_responseBody != null) {
                            //Returned good response
                            if (_responseBody!!._isSuccess) {
                                //Status Error check
                                if (_responseBody!!._ErrorMsg != "") {
                                    mPageSaveIndicator?.hide()
                                    showAPIError(_responseBody!!._ErrorMsg)
                                } else{
                                    mPageSaveIndicator?.hide()
                                    setResult(RESULT_OK)
                                    finish()
                                }
                            } else {
                                mPageSaveIndicator?.hide()
                                showAPIError(_responseBody._ErrorMsg ?: "")
                            }
                        } else {
                            mPageSaveIndicator?.hide()
                            showAPIError("")
                        }
                    } else {
                        mPageSaveIndicator?.hide()
                        // Only 500 and 404 open the server error dialog; other failing codes just
                        // hide the indicator without a message.
                        if (response.code() == 500 || response.code() == 404)
                            CL_API_ServerError_Dialog.POpenAlertDialog(this@EditSupporterActivity)
                    }
                }

                // Retrofit calls this when the request cannot complete or its response cannot be
                // converted.
                override fun onFailure(call: Call<MDL_GeneralResult>, t: Throwable) {
                    mPageSaveIndicator?.hide()
                    CL_API_ServerError_Dialog.POpenAlertDialog(this@EditSupporterActivity)
                }
            })
        } catch (ex: java.lang.Exception) {
            // Covers exceptions thrown while creating the API or the call. Errors from the request
            // itself arrive in onFailure instead.
            mPageSaveIndicator?.hide()
            Toast.makeText(
                    this, "Viva Viv Support has lost connection to it’s database",
                    Toast.LENGTH_LONG
            ).show()
        }
    }

    //API Err fun
    private fun showAPIError(msg: String) {
        // The raw server message, or "" when there is none, is mapped by PDetermineErrorMsg before
        // it is shown.
        Toast.makeText(
                this@EditSupporterActivity,
                CL_Constants_Globals.PDetermineErrorMsg(msg),
                Toast.LENGTH_LONG
        ).show()
    }

    //Display the dialog box
    private fun displaySaveDialog() {
        // "yes" closes without saving, and "no" only dismisses the dialog so the user stays on the
        // screen.
        val builder = AlertDialog.Builder(this@EditSupporterActivity)
        //set title for alert dialog
        builder.setTitle("")
        //set message for alert dialog
        builder.setMessage("You have unsaved changes, continue?")

        //performing positive action
        builder.setPositiveButton("yes") { _, _ ->
            finish()
        }

        //performing cancel action
        builder.setNegativeButton("no") { _, _ ->
            return@setNegativeButton
        }

        // Create the AlertDialog
        builder.show()
    }

    //Override the back btn
    override fun onBackPressed() {
        // super is not called, so the screen closes only through finish in checkForChanges or in
        // the dialog.
        checkForChanges()
    }

    override fun onDestroy() {
        // Dismisses both progress dialogs so that neither is left attached to the destroyed
        // activity's window.
        mPageLoadIndicator?.dismiss()
        mPageSaveIndicator?.dismiss()
        super.onDestroy()
    }
}
