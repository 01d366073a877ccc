/*
 * Lets the user edit one medication record passed in the launching intent under "MEDS". On create,
 * it fills the dosage field, the start and end date fields and the supporter-schedule switch from
 * that record. It also keeps a separate update model in step as dates are picked or the switch is
 * toggled. The date fields open a spinner date picker instead of a keyboard. The toolbar save
 * action checks the form, completes the update model with client and record IDs, and posts it
 * through Retrofit. A success reply with an empty error message returns RESULT_OK and closes the
 * screen.
 */
package digital.storm.thryve_client_as_bb.feature_medication

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import digital.storm.thryve_client_as_bb.Models.MDL_Medication_Update
import digital.storm.thryve_client_as_bb.Models.MDL_PresentMedication
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GeneralResult
import digital.storm.thryve_client_as_bb.R
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_API_ServerError_Dialog
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Constants_Globals
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Retrofit_API_JsonObjects
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_SharedPreferences
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Utilities
import digital.storm.thryve_client_as_bb.Utility.Reusable.INF_Retrofit_API_Interface
import digital.storm.thryve_client_as_bb.network.RetrofitClient

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_edit_medication.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditMedicationActivity : AppCompatActivity() {
    private var _SHAREDPREFERENCE: CL_SharedPreferences? = null

    private var mPageLoadIndicator: Dialog? = null
    /**
     * Holds the values sent to the server. Dates here are "yyyy-MM-dd". Dates and the switch flag
     * are set in onCreate and by the picker and switch listeners; dosage and IDs are added only in
     * validate.
     */
    private var mUpdateModel = MDL_Medication_Update()
    private lateinit var mMedication: MDL_PresentMedication

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_medication)

        _SHAREDPREFERENCE = CL_SharedPreferences(this)
        mPageLoadIndicator = CL_Utilities.PPageloadIdicatorDialog(this)

        setSupportActionBar(supportedMedEditToolbar as Toolbar)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The intent must carry a serializable MDL_PresentMedication under "MEDS". The following
        // lines read mMedication unconditionally, and the !! on the cast throws if the extra has
        // another type.
        if (intent.extras != null) {
            mMedication = (intent.extras!!.getSerializable("MEDS") as? MDL_PresentMedication)!!
        }

        medicationTitleTextView.text = mMedication._Medication._Description
        txtDosage.setText(mMedication._Dosage)

        // The existing date is seeded into both the visible field and the update model, so saving
        // without opening the picker still sends it. For example, "2021-03-05T00:00:00" shows as
        // "05 Mar 2021" and is stored as "2021-03-05".
        if (!mMedication._StartDate.isNullOrEmpty()) {
            txtMedStartDate.setText(toDate(mMedication._StartDate!!))
            mUpdateModel._StartDate = toDateForSave(mMedication._StartDate!!)
        }

        if (!mMedication._EndDate.isNullOrEmpty()) {
            txtMedEndDate.setText(toDate(mMedication._EndDate ?: ""))
            mUpdateModel._EndDate = toDateForSave(mMedication._EndDate!!)
        }

        // The switch listener is attached further down, so setting isChecked here does not go
        // through it; the model flag is set directly alongside.
        if (mMedication._isSupporterScheduled) {
            switchScheduleSupporter.isChecked = true
            mUpdateModel._isSupporterScheduled = true
        }

        //Start Date
        txtMedStartDate.setOnClickListener { showDateOfBirthPicker(true) }
        // Opening the picker on focus as well as on click covers focus arriving without a tap. A
        // tap on an already focused field only fires the click listener.
        txtMedStartDate.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    showDateOfBirthPicker(true)
                }
            }

        txtMedStartDate.setOnKeyListener(null)
        // Keeps the soft keyboard hidden, so the picker is the way these fields get their text.
        txtMedStartDate.showSoftInputOnFocus = false

        //End Date
        txtMedEndDate.setOnClickListener { showDateOfBirthPicker(false) }
        txtMedEndDate.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    showDateOfBirthPicker(false)
                }
            }

        txtMedEndDate.setOnKeyListener(null)
        txtMedEndDate.showSoftInputOnFocus = false

        switchScheduleSupporter.setOnCheckedChangeListener { _, isChecked ->
            mUpdateModel._isSupporterScheduled = isChecked
        }

    }

    /**
     * The picker is preset from the record's original date in mMedication, not from a date picked
     * earlier on this screen. toDateForCalendar returns the current time for an empty or
     * unparsable string, so in those cases the picker opens on today.
     */
    private fun showDateOfBirthPicker(isStartDate: Boolean) {
        val calendar = Calendar.getInstance()
        val date: Date? = if (isStartDate)
            toDateForCalendar(if (!mMedication._StartDate.isNullOrEmpty()) mMedication._StartDate!! else "")
        else
            toDateForCalendar(if (!mMedication._EndDate.isNullOrEmpty()) mMedication._EndDate!! else "")

        var year = 0
        var month = 0
        var day = 0

        if (date != null) {
            calendar.time = date
            year = calendar[Calendar.YEAR]
            month = calendar[Calendar.MONTH]
            day = calendar[Calendar.DAY_OF_MONTH]
        } else {
            year = calendar[Calendar.YEAR]
            month = calendar[Calendar.MONTH]
            day = calendar[Calendar.DAY_OF_MONTH]
        }

        val datePickerDialog =
            DatePickerDialog(this, R.style.style_date_picker_dialog, { _, mYear, mMonth, mDayOfMonth ->
                calendar.set(Calendar.YEAR, mYear)
                calendar.set(Calendar.MONTH, mMonth)
                calendar.set(Calendar.DAY_OF_MONTH, mDayOfMonth)

                var mDateFormatForServer = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.time)
                // The label uses the unpadded day and the short month name in the device locale.
                // Picking 5 March 2024 shows "5 Mar 2024" while the model gets "2024-03-05".
                val ldt = "${mDayOfMonth} ${calendar.getDisplayName(
                    Calendar.MONTH,
                    Calendar.SHORT,
                    Locale.getDefault()
                )} ${mYear}"

                if (isStartDate) {
                    mUpdateModel._StartDate = mDateFormatForServer
                    this.txtMedStartDate.setText(ldt)
                    this.textInputMedStartDate.error = null
                } else {
                    mUpdateModel._EndDate = mDateFormatForServer
                    this.txtMedEndDate.setText(ldt)
                    this.txtMedEndDate.error = null
                }
            }, year, month, day)

        datePickerDialog.datePicker.spinnersShown = true
        datePickerDialog.datePicker.calendarViewShown = false
        // Caps both start and end dates at the present moment; future dates cannot be picked.
        datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
        // The dialog must be shown before getButton, because AlertDialog creates its buttons on
        // show and returns null before that.
        datePickerDialog.show()

        val okBtnDatePicker: Button = datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE)
        okBtnDatePicker.text = "DONE"
        datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setTextColor(resources.getColor(R.color.colour_Model_BtnText))

        val cancelBtnDatePicker: Button = datePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        cancelBtnDatePicker.text = "CANCEL"
        datePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            .setTextColor(resources.getColor(R.color.colour_Model_CancelBtnText))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        return true
    }

    /**
     * Save runs validate. Home finishes without calling setResult, so the caller gets the default
     * RESULT_CANCELED.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_save -> {
                validate()

                true
            }
            android.R.id.home -> {
                finish()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Shows the loading indicator first. It is dismissed here when a check fails; otherwise the
     * callbacks in updateMed dismiss it or the activity finishes. Only dosage and start date are
     * required; the checks read the text fields, not the model.
     */
    private fun validate() {
        mPageLoadIndicator?.show()
        this.textInputDosage.error = null
        this.textInputMedStartDate.error = null

        var isValidated: Boolean = true

        if (this.txtDosage.text.isNullOrEmpty()) {
            this.textInputDosage.error = "Dosage is required"
            isValidated = false
        }

        if (this.txtMedStartDate.text.isNullOrEmpty()) {
            this.textInputMedStartDate.error = "Start date is required"
            isValidated = false
        }

        if (isValidated) {
            mUpdateModel._Dosage = "${txtDosage.text}"
            // Falls back to client ID 0 when the preferences object is null or returns null.
            mUpdateModel._ClientID = _SHAREDPREFERENCE?.get_ClientID() ?: 0
            mUpdateModel._PatientMedicationID =
                mMedication._PatientMedicationID

            // A missing end date is sent as an empty string rather than null.
            if (mUpdateModel._EndDate == null) {
                mUpdateModel._EndDate = ""
            }

            updateMed()
        } else {
            mPageLoadIndicator?.dismiss()
        }
    }

    /**
     * Posts the update asynchronously. An exception while building or enqueuing the call is caught
     * below; exceptions inside the callbacks are not.
     */
    private fun updateMed() {
        try {
            var infrapii = RetrofitClient.getInstance().create(INF_Retrofit_API_Interface::class.java)
            infrapii.postUpdatePatientMedication(CL_Retrofit_API_JsonObjects.PPost_Update_Patient_Med(mUpdateModel))
                .enqueue(object : Callback<MDL_GeneralResult> {

                    override fun onResponse(
                        call: Call<MDL_GeneralResult>,
                        response: Response<MDL_GeneralResult>
                    ) {
                        // Outcomes: a success flag with an empty message finishes with RESULT_OK.
                        // A non-empty message, a false flag or a null body shows a toast. An HTTP
                        // error shows the server-error dialog only for 500 or 404; other codes
                        // just dismiss the indicator.
                        if (response.isSuccessful) {
                            var mMMDL_GeneralResult: MDL_GeneralResult? = response.body()

                            if (mMMDL_GeneralResult != null && mMMDL_GeneralResult._isSuccess) {
                                // A non-empty message is treated as an error even when _isSuccess
                                // is true. The !! throws if the message is null.
                                if (mMMDL_GeneralResult._ErrorMsg!! != "") {
                                    mPageLoadIndicator?.dismiss()
                                    showAPIError(mMMDL_GeneralResult._ErrorMsg ?: "")
                                } else {
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                }
                            } else {
                                mPageLoadIndicator?.dismiss()
                                showAPIError(mMMDL_GeneralResult?._ErrorMsg ?: "")
                            }
                        } else {
                            mPageLoadIndicator?.dismiss()

                            if (response.code() == 500 || response.code() == 404) {
                                CL_API_ServerError_Dialog.POpenAlertDialog(this@EditMedicationActivity)
                            }
                        }
                    }

                    // Network or conversion failures always show the server-error dialog.
                    override fun onFailure(call: Call<MDL_GeneralResult>, t: Throwable) {
                        mPageLoadIndicator?.dismiss()
                        CL_API_ServerError_Dialog.POpenAlertDialog(this@EditMedicationActivity)
                    }
                })
        }
        catch (e : Exception){
            mPageLoadIndicator!!.dismiss()
            findViewById<Button>(R.id.nextButton).isEnabled = true
            Toast.makeText(this, "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Raw server text is mapped through PDetermineErrorMsg before display.
     */
    private fun showAPIError(error: String) {
        Toast.makeText(this, CL_Constants_Globals.PDetermineErrorMsg(error), Toast.LENGTH_LONG)
            .show()
    }


    /**
     * Parses "yyyy-MM-dd'T'HH:mm:ss" with the default locale. On any parse failure it logs the
     * exception and returns the current time, never null. So "2021-03-05T08:30:00" parses, but
     * "2021-03-05" becomes now.
     */
    fun toDateForCalendar(myDate: String): Date {
        var date: Date = Date()
        try {
            date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(myDate)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return date
    }

    /**
     * Converts a server timestamp into the "yyyy-MM-dd" form sent back. Empty input gives "". An
     * unparsable string becomes today's date through toDateForCalendar. For example,
     * "2021-03-05T08:30:00" gives "2021-03-05".
     */
    fun toDateForSave(myDate: String): String {
        if(myDate.isEmpty()) return ""

        val date = toDateForCalendar(myDate)
        var sdf = ""

        try {
            sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date).toString()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return sdf
    }


    /**
     * Builds the zero-padded display form using the default locale: "2021-03-05T08:30:00" gives
     * "05 Mar 2021". Empty input gives "", and unparsable input shows today.
     */
    fun toDate(myDate: String): String {
        if(myDate.isEmpty()) return ""

        val date = toDateForCalendar(myDate)
        var sdf = ""

        try {
            sdf = SimpleDateFormat("dd MMM yyyy").format(date).toString()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return sdf
    }
}
