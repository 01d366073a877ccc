/*
 * Collects a supporter's name, surname, email and an optional start date, checks them on the form
 * and posts them as an invite through the Retrofit API. The toolbar send action runs validate.
 * validate clears old field errors, flags empty or badly formed entries, and calls
 * sendSupporterInvite only when all checks pass. sendSupporterInvite reads the patient and client
 * IDs from shared preferences, enqueues the request and shows a loading dialog until the callback
 * hides it. The date picker sets mStartDate, which is sent, and mStartDateFullFormat, which only
 * reseeds the picker the next time it opens; both stay empty until a date is chosen.
 */
package digital.storm.thryve_client_as_bb.feature_supporters.invite

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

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

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InviteSupporterActivity : AppCompatActivity() {
    private var mMenu: Menu? = null
    private var mPageLoadIndicator: Dialog? = null
    private var mPageSaveIndicator: Dialog? = null
    private var _SHAREDPREFERENCE: CL_SharedPreferences? = null
    private var mRole: String = ""
    private var mHasPermission: Boolean = false
    /**
     * Full timestamp of the last picked date, kept only so the picker reopens on it; while empty,
     * the picker starts on today.
     */
    private var mStartDateFullFormat: String = ""
    /**
     * Date-only form of the picked date that is sent with the invite; it stays empty if no date is
     * picked, and validate does not require it.
     */
    private var mStartDate: String = ""

    override fun onCreate(savedInstanceState: Bundle?){ //onCreate
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_supporter)
        setSupportActionBar(findViewById<Toolbar>(R.id.supporterInviteToolbar))
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        _SHAREDPREFERENCE = CL_SharedPreferences(this)
        // The loading dialog is built once here and reused for each send, so each show and hide
        // call acts on the same instance.
        mPageLoadIndicator = CL_Utilities.PPageloadIdicatorDialog(this)
        mPageSaveIndicator = CL_Utilities.PSavingDialog(this)
        // A missing role becomes an empty string, which differs from V, so mHasPermission ends up
        // true for every role except V, compared case-insensitively.
        mRole = _SHAREDPREFERENCE?.get_UserRole() ?: ""
        if (!mRole.equals("V", ignoreCase = true)) {
            mHasPermission = true
        }
        // Clicking the start date field opens the picker, which is the only place mStartDate is
        // set.
        findViewById<TextInputEditText>(R.id.txtStartDate).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                showDatePicker()
            }
        })
    } //onCreate

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_send, menu)
        menu?.let {
            mMenu = it
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Both send and home consume the event by returning true, so super is reached only for
        // other items.
        return when (item.itemId) {
            R.id.action_send -> {
                validate()
                true
            }
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> {
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Errors are reset first so a field fixed since the last tap loses its old message; every
     * check runs even after one fails, so all bad fields are flagged in one pass.
     */
    private fun validate() {
        //Reset all error messages
        findViewById<TextInputLayout>(R.id.textInputName).error = null
        findViewById<TextInputLayout>(R.id.textInputSurname).error = null
        findViewById<TextInputLayout>(R.id.textInputEmail).error = null

        //Assume valid unless can show different
        var isValid: Boolean = true

        //Check name and surname
        if(findViewById<TextInputEditText>(R.id.txtName).text.toString().length==0) {
            findViewById<TextInputLayout>(R.id.textInputName).error = "Name is required"
            isValid = false
        }
        if(findViewById<TextInputEditText>(R.id.txtSurname).text.toString().length==0) {
            findViewById<TextInputLayout>(R.id.textInputSurname).error = "Surname is required"
            isValid = false
        }

        //Check email
        if(findViewById<TextInputEditText>(R.id.txtEmail).text.toString().length==0) {
            findViewById<TextInputLayout>(R.id.textInputEmail).error = "Email is required"
            isValid = false
        } else {
            // matches needs the pattern to cover the whole text, so leading or trailing spaces
            // around an address make it fail.
            if ( !(findViewById<TextInputEditText>(R.id.txtEmail).text.toString()
                    .matches(Regex(CL_Constants_Globals._EMAILPATTERN)))!!) {
                findViewById<TextInputLayout>(R.id.textInputEmail).error = "Invalid email address"
                isValid = false
            }
        }

        //If isValid, send invite
        if (isValid) {
            sendSupporterInvite()
        }


    }

    private fun sendSupporterInvite() {
        // The indicator is shown before the request is built, and each exit path below hides it
        // again.
        mPageLoadIndicator?.show()
        try {
            val infrapii: INF_Retrofit_API_Interface =
                RetrofitClient.getInstance()
                    .create(INF_Retrofit_API_Interface::class.java)
            val call: Call<MDL_GeneralResult>
            // If the preferences object is null, the safe call yields null and toString turns it
            // into the text "null", which is then sent as the ID.
            call = infrapii.postInviteSupporter(_SHAREDPREFERENCE?.get_PatientID().toString(), _SHAREDPREFERENCE?.get_ClientID().toString(), findViewById<TextInputEditText>(R.id.txtName).text.toString(),findViewById<TextInputEditText>(R.id.txtSurname).text.toString(), findViewById<TextInputEditText>(R.id.txtEmail).text.toString(), mStartDate)

            // Retrofit runs the request off the main thread and delivers these callbacks on
            // Android's main thread, so they can touch views and show toasts.
            call.enqueue(object : Callback<MDL_GeneralResult> {
                override fun onResponse(
                    call: Call<MDL_GeneralResult>,
                    mResponse: Response<MDL_GeneralResult>
                ) {
                    if (mResponse.isSuccessful) {
                        val mResult = mResponse.body()
                        if (mResult != null && mResult._isSuccess) {
                            // A body flagged successful can still carry a message; any non-empty
                            // _ErrorMsg is shown as an error and the screen stays open.
                            if (!mResult._ErrorMsg.equals("")) {
                                mPageLoadIndicator?.hide()
                                showAPIError(mResult._ErrorMsg)
                            } else {
                                //Nothing wrong with result
                                mPageLoadIndicator?.hide()
                                Toast.makeText(this@InviteSupporterActivity,"The supporter invitation email has been sent.",Toast.LENGTH_LONG).show()
                                // Only a successful flag with an empty message counts as sent;
                                // finish closes this screen and returns to the previous one.
                                finish()
                            }
                        } else {
                            // Result is null or success was false, display error msg
                            mPageLoadIndicator?.hide()
                            // A null body and a false flag both land here; when there is no
                            // message, the empty string is passed on to PDetermineErrorMsg.
                            showAPIError(
                                if (mResult != null && mResult._ErrorMsg != null) {
                                    mResult._ErrorMsg
                                } else {
                                    ""
                                }
                            )
                        }
                    } else {
                        mPageLoadIndicator?.hide()
                        // Only 500 and 404 open the server error dialog; any other HTTP failure
                        // just hides the loading dialog and shows nothing.
                        if (mResponse.code() == 500 || mResponse.code() == 404) {
                            CL_API_ServerError_Dialog.POpenAlertDialog(this@InviteSupporterActivity)
                        }
                    }
                }

                // Network errors and responses that cannot be read end here, not in the catch
                // below.
                override fun onFailure(call: Call<MDL_GeneralResult>, t: Throwable) {
                    mPageLoadIndicator?.hide()
                    CL_API_ServerError_Dialog.POpenAlertDialog(this@InviteSupporterActivity)
                }
            })

        } catch (e: Exception) {
            // The catch covers only exceptions thrown while building and enqueueing the call, not
            // failures reported later through the callback.
            mPageLoadIndicator?.hide()
            Toast.makeText(this, "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_LONG).show()
        }
    }

    private fun showAPIError(msg: String) {
        Toast.makeText(this, CL_Constants_Globals.PDetermineErrorMsg(msg), Toast.LENGTH_LONG).show()
    }

    private fun showDatePicker() {
        val calendar: Calendar = Calendar.getInstance()

        // An earlier pick is parsed back so the picker reopens on it; otherwise it starts at the
        // current date.
        if(mStartDateFullFormat.length>0) {
            toDateForCalendar(mStartDateFullFormat)?.let {
                calendar.time = it
            }
        }

        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        var picker = DatePickerDialog(
            this, R.style.style_date_picker_dialog,
            DatePickerDialog.OnDateSetListener { _, myYear, monthOfYear, dayOfMonth ->

                calendar.set(Calendar.YEAR, myYear)
                // monthOfYear is zero-based, as Calendar.MONTH is, so index 0 is January and is
                // written as 01 by the yyyy-MM-dd format.
                calendar.set(Calendar.MONTH, monthOfYear)
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

                // The time of day comes from the calendar's seed, either the current time or the
                // earlier parsed time, so only the full format carries it.
                val selectedDate: Date = calendar.getTime()
                val fmtOut = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                val fmtOutFull = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                val str = fmtOutFull.format(selectedDate)
                val stringDateDOB = fmtOut.format(selectedDate)

                stringDateDOB?.let {
                    mStartDateFullFormat = str
                    mStartDate = stringDateDOB
                    // The label takes the month name from the device locale, while the stored
                    // strings use Locale.US, so the shown text and the sent value can differ in
                    // language but not in date.
                    val monthName =
                        dayOfMonth.toString() + " " + calendar
                            .getDisplayName(
                                Calendar.MONTH,
                                Calendar.LONG, Locale.getDefault()
                            ) + " " + myYear
                    findViewById<TextInputEditText>(R.id.txtStartDate).setText(monthName)
                    findViewById<TextInputLayout>(R.id.textInputStartDate).error = null
                }

            }, year, month, day
        )

        picker.getDatePicker().setSpinnersShown(true)
        picker.getDatePicker().setCalendarViewShown(false)
        picker.show()
        // getButton returns the buttons only after show has built the dialog, so the relabelling
        // must come after picker.show.
        var btnDone: Button = picker.getButton(DatePickerDialog.BUTTON_POSITIVE)
        btnDone.setText("DONE")
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE)
            .setTextColor(getResources().getColor(R.color.colour_Model_BtnText))
        var btnCancel: Button = picker.getButton(DatePickerDialog.BUTTON_NEGATIVE)
        btnCancel.setText("CANCEL")
        picker.getButton(DatePickerDialog.BUTTON_NEGATIVE)
            .setTextColor(getResources().getColor(R.color.colour_Model_CancelBtnText))
    }

    /**
     * Parses with the device's default locale and the same pattern as fmtOutFull; if parsing
     * fails, it prints the stack trace and returns the current date and time instead.
     */
    fun toDateForCalendar(date: String): Date {
        var mDateFinal: Date
        mDateFinal = Date()
        try {
            val fmt2 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            val newDate: Date = fmt2.parse(date)
            mDateFinal = newDate
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return mDateFinal
    }

    override fun onDestroy() {
        // Dismissing the loading dialog here keeps it from outliving the activity when the screen
        // closes while a request is still pending.
        mPageLoadIndicator?.dismiss()
        super.onDestroy()
    }

}
