/*
 * Collects a patient's bio (names, date of birth, weight, gender, home language, address and a geo
 * radius) as one step of a first-load flow run by a host activity through
 * FirstLoadActivityInterface. In edit mode onViewCreated prefills the fields from the activity's
 * patient bio model and maps the stored gender and language IDs to list positions. Picker fields
 * open dialogs instead of the keyboard. The address field starts the Places autocomplete screen,
 * whose result then launches SetAddressRadiusActivity, and onActivityResult stores both the place
 * and the radius. validate checks the required fields and, on success, hands everything to the
 * activity and calls nextStep.
 */
package digital.storm.thryve_client_as_bb.feature_supported_first_load

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.android.gms.common.api.Status
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import digital.storm.thryve_client_as_bb.Models.MDL_Drop
import digital.storm.thryve_client_as_bb.Models.MDL_Gender
import digital.storm.thryve_client_as_bb.Models.MDL_Language
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetPatientBio
import digital.storm.thryve_client_as_bb.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_supported_bio.*

const val AUTOCOMPLETE_REQUEST_CODE = 1
const val ADDRESS_RADIUS_REQUEST_CODE = 2
// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM1 = "param1"

/**
 * A simple [Fragment] subclass.
 * Use the [SupportedBioFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class SupportedBioFragment : Fragment(), FirstLoadFragmentInterface {

    /**
     * Read from the arguments in onCreate; only true turns on edit behaviour, so null and false
     * both mean a new patient.
     */
    private var isEdit: Boolean? = null
    /**
     * Lookup lists from the host activity; validate reads the gender and language IDs out of it by
     * selection index.
     */
    var mDrop: MDL_Drop? = null
    /**
     * Set only by a successful autocomplete pick; a new patient cannot pass validate without it.
     */
    private var mPlace: Place? = null
    private var mPatientBioModel: MDL_GetPatientBio? = null

    /**
     * Date of birth as yyyy-MM-dd, the form handed to the activity; stays "" when no date is known
     * or chosen.
     */
    var mDateOfBirthString: String = ""
    /**
     * Index into the gender list, or -1 for none; the same value is given to the dialog as its
     * checked row, where -1 checks nothing.
     */
    var mGenderSelection: Int = -1
    var mLanguageSelection: Int = -1
    /**
     * Overwritten by the "RADIUS" result of the radius screen; 50 matches that screen's starting
     * radius.
     */
    var mAddressGeoRadius: Int = 50 // default radius

    /**
     * Filled only in edit mode; the language picker lists these in edit mode and mDrop's languages
     * otherwise.
     */
    var mLanguages: List<MDL_Language> = ArrayList()
    var mGenders: List<MDL_Gender> = ArrayList()

    /**
     * Holds whichever picker dialog was shown last; the gender and language pickers share it.
     */
    var mAlertDialog: AlertDialog? = null

    /**
     * Reassigned to a yyyy-MM-dd, Locale.US format each time a date is stored.
     */
    var mDateFormat: SimpleDateFormat? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getBoolean gives false when the key is absent.
            isEdit = it.getBoolean(ARG_PARAM1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_supported_bio, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The safe cast leaves mDrop null when the host does not implement the interface; the
        // gender and new-mode language pickers then return without showing.
        mDrop = (activity as? FirstLoadActivityInterface)?.getDrop()

        if (isEdit == true) {
            mPatientBioModel    = (activity as? FirstLoadActivityInterface)?.getPatientBioModel()
            mLanguages          = (activity as? FirstLoadActivityInterface)?.getLanguages() ?: ArrayList()
            mGenders            = (activity as? FirstLoadActivityInterface)?.getGenders() ?: ArrayList()

            // Finds the position of the patient's gender ID; mGenderSelection stays -1 when none
            // matches, e.g. an ID equal to the third entry's gives 2.
            for (i in 0 until mGenders.size) {
                val genderID = mGenders[i]._GenderID

                if (genderID == mPatientBioModel?._Patient?._Gender?._GenderID){
                    mGenderSelection = i
                    break
                }
            }

            // find current language from user and save position of current language to mLanguageSelection - for showing marker on spinner dialog
            for (i in 0 until mLanguages.size) {
                val languageID = mLanguages[i]._LanguageID

                if (languageID == mPatientBioModel?._Patient?._Language?._LanguageID){
                    mLanguageSelection = i
                    break
                }
            }

            txtFirstName?.setText(mPatientBioModel?._Patient?._FirstName)
            txtSurname?.setText(mPatientBioModel?._Patient?._Surname)
            txtPreferredName?.setText(mPatientBioModel?._Patient?._PreferredName)
            txtWeight?.setText(mPatientBioModel?._Patient?._Weight)

            // toDate turns "1990-03-05T00:00:00" into "05 March 1990" (month name in the default
            // locale) and gives "" when the text will not parse.
            txtDateOfBirth?.setText(toDate(mPatientBioModel?._Patient?._DateOfBirth?: ""))
            // Converted only when the stored date parses, because toDateForBirth would fall back
            // to today's date for unreadable input.
            mDateOfBirthString = if (toDate(mPatientBioModel?._Patient?._DateOfBirth?: "").isEmpty()) "" else toDateForBirth(mPatientBioModel?._Patient?._DateOfBirth?: "")

            txtGender.setText(mPatientBioModel?._Patient?._Gender?._Gender1)
            txtHomeLanguage.setText(mPatientBioModel?._Patient?._Language?._Language1)

            txtAddress?.setText(mPatientBioModel?._Patient?._Address)

            // The title uses the preferred name when present and the first name otherwise.
            var patientName: String? = ""
            if (!mPatientBioModel?._Patient?._PreferredName.isNullOrEmpty()) {
                patientName = mPatientBioModel?._Patient?._PreferredName
                bioTitleTextView?.text = "$patientName's Bio"
            } else {
                patientName = mPatientBioModel?._Patient?._FirstName
                bioTitleTextView?.text = "$patientName's Bio"
            }
        }
        // Losing focus with text clears a first-name error left by validate; it never sets one.
        txtFirstName.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                if (!txtFirstName.text.isNullOrEmpty() && !txtFirstName.text.isNullOrBlank()) {
                    textInputFirstName.error = null
                }
            }
        }
        txtSurname.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                if (!txtSurname.text.isNullOrEmpty() && !txtSurname.text.isNullOrBlank()) {
                    textInputSurname.error = null
                }
            }
        }
        // The address field behaves like a button: a click or gaining focus opens the autocomplete
        // screen, and showSoftInputOnFocus false keeps the keyboard hidden.
        txtAddress.setOnClickListener {
            startPlacesActivity()
        }
        txtAddress.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                startPlacesActivity()
            }
        }
        txtAddress.setOnKeyListener(null)
        txtAddress.showSoftInputOnFocus = false

        // Date of birth, gender and home language below follow the same pattern: click or focus
        // opens their picker instead of the keyboard.
        txtDateOfBirth.setOnClickListener {
            showDateOfBirthPicker()
        }
        txtDateOfBirth.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                showDateOfBirthPicker()
            }
        }
        txtDateOfBirth.setOnKeyListener(null)
        txtDateOfBirth.showSoftInputOnFocus = false

        txtGender.setOnClickListener {
            showGenderPicker()
        }
        txtGender.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                showGenderPicker()
            }
        }
        txtGender.setOnKeyListener(null)
        txtGender.showSoftInputOnFocus = false

        txtHomeLanguage.setOnClickListener {
            showLanguagePicker()
        }
        txtHomeLanguage.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                showLanguagePicker()
            }
        }
        txtHomeLanguage.setOnKeyListener(null)
        txtHomeLanguage.showSoftInputOnFocus = false
    }

    private fun startPlacesActivity() {
        // Does nothing while the fragment has no context. LAT_LNG is among the requested fields
        // because the radius screen centres its map on it.
        context?.let {
            // Set the fields to specify which types of place data to
            // return after the user has made a selection.
            val fields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG)
            // Finally, start the intent that dispatches the `Autocomplete` activity.
            val intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields)
                .build(it)
            // The result comes back in onActivityResult under AUTOCOMPLETE_REQUEST_CODE.
            startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE)
        }
    }

    /**
     * Resets every field error, marks each missing required field, and only when all pass sends
     * the data to the activity and moves to the next step.
     */
    override fun validate() {
        var completedSuccessfully: Boolean = true

        // Reset all errors
        textInputFirstName.error = null
        textInputSurname.error = null
        textInputGender.error = null
        textInputHomeLanguage.error = null
        textInputAddress.error = null

        // isNullOrBlank already covers empty text, so a name of only spaces counts as missing.
        if (txtFirstName.text.isNullOrBlank() || txtFirstName.text.isNullOrEmpty()) {
            textInputFirstName.error = "First name is required"
            completedSuccessfully = false
        }

        if (txtSurname.text.isNullOrBlank() || txtSurname.text.isNullOrEmpty()) {
            textInputSurname.error = "Surname is required"
            completedSuccessfully = false
        }

        if (txtGender.text.isNullOrBlank() || txtGender.text.isNullOrEmpty()) {
            textInputGender.error = "Gender is required"
            completedSuccessfully = false
        }

        if (txtHomeLanguage.text.isNullOrBlank() || txtHomeLanguage.text.isNullOrEmpty()) {
            textInputHomeLanguage.error = "Home language is required"
            completedSuccessfully = false
        }

        // In edit mode the stored address text is enough, since it is shown without a Place; a new
        // patient also needs a Place from autocomplete.
        if (isEdit == true) {
            if (txtAddress.text.isNullOrBlank() || txtAddress.text.isNullOrEmpty()) {
                textInputAddress.error = "Address is required"
                completedSuccessfully = false
            }
        } else {
            if (txtAddress.text.isNullOrBlank() || txtAddress.text.isNullOrEmpty() || mPlace == null) {
                textInputAddress.error = "Address is required"
                completedSuccessfully = false
            }
        }


        if (completedSuccessfully) {
            // Gender and language IDs come from mDrop by selection index and are turned into
            // strings, and mPlace may still be null in edit mode when the stored address was kept.
            if (activity is FirstLoadActivityInterface) {
                (activity as? FirstLoadActivityInterface)?.setBioData(
                    txtFirstName?.text.toString(), //First Name
                    txtSurname?.text.toString(), //Surname
                    txtPreferredName?.text.toString(), //Preferred Name
                    mDateOfBirthString, //Date of birth
                    txtWeight?.text.toString(), //Weight
                    mDrop?._Gender?.get(mGenderSelection)?._GenderID.toString(), //Gender ID
                    mDrop?._Languages?.get(mLanguageSelection)?._LanguageID.toString(), //Language ID
                    mPlace, // Place object
                    mAddressGeoRadius // Radius
                )
            }
            (activity as? FirstLoadActivityInterface)?.nextStep()
        } else {
            // On failure the field errors set above stay visible along with this toast.
            Toast.makeText(
                context,
                "Please fill in all required fields to continue",
                Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Builds a single-choice dialog from mDrop's genders, or returns when mDrop is null. Tapping a
     * row updates mGenderSelection at once, ADD copies the chosen label into the field, and
     * cancelling restores the selection held when the dialog opened. Any exception while building
     * shows a toast instead.
     */
    private fun showGenderPicker() {

        var listItems: Array<CharSequence?>
        val previousSelection = mGenderSelection

        try {
            if (null == mDrop) {
                return;
            }

            val builder = AlertDialog.Builder(context, R.style.GenericDialogTheme)

            // Sized to the gender list; entries whose gender is null stay null.
            listItems = arrayOfNulls<CharSequence?>(mDrop?._Gender?.size?:0)
            mDrop?._Gender?.forEachIndexed { i, gender ->
                listItems[i] = gender?._Gender1
            }

            builder.setTitle("Gender")
                .setPositiveButton("ADD") { _, _ ->
                    mAlertDialog?.dismiss()
                    // -1 means nothing was picked, so the field is left unchanged.
                    if(mGenderSelection != -1) {
                        txtGender.setText(mDrop?._Gender?.get(mGenderSelection)?._Gender1?:"")
                        textInputGender.error = null
                    }
                }.setNegativeButton("CANCEL") { dialog, _ ->
                    dialog.cancel()
                }.setOnCancelListener {
                    // The choice the field shows stays selected.
                    mGenderSelection = previousSelection
                }.setSingleChoiceItems(listItems, mGenderSelection){
                    dsi, i -> mGenderSelection = i
                }

            // The dialog is shown before its buttons are fetched, because getButton returns null
            // until show has run.
            mAlertDialog = builder.create()
            mAlertDialog?.show()

            // Keep the list's scrollbar from fading out
            mAlertDialog?.listView?.setScrollbarFadingEnabled(false)

            /** Set Positive Button options **/
            val positiveBtn: Button? = mAlertDialog?.getButton(AlertDialog.BUTTON_POSITIVE)
            positiveBtn?.setTextColor(resources.getColor(R.color.colour_Model_BtnText))

            /** Set Negative Button options **/
            val negativeBtn: Button? = mAlertDialog?.getButton(AlertDialog.BUTTON_NEGATIVE)
            negativeBtn?.setTextColor(resources.getColor(R.color.colour_Model_CancelBtnText))
        }
        catch (e: Exception) {
            // Any exception while building or showing the dialog ends here with a short toast.
            Toast.makeText(context, "Sample App has lost connection to it’s database", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Opens a spinner date picker starting at the stored date of birth in edit mode, or at today's
     * date 20 years back otherwise; choosing a date stores it as yyyy-MM-dd and shows a short form
     * in the field.
     */
    private fun showDateOfBirthPicker() {
        val c: Calendar = Calendar.getInstance()
        var year: Int
        var month: Int
        var day: Int

        if (isEdit == true){
            val dateStringFromServer = mPatientBioModel?._Patient?._DateOfBirth?: ""
            // toDateForCalendar returns the current time when the stored text does not parse, so
            // the picker then opens on today.
            val date = toDateForCalendar(dateStringFromServer)

            if (date != null) {
                c.time = date

                year = c.get(Calendar.YEAR)
                month = c.get(Calendar.MONTH)
                day = c.get(Calendar.DAY_OF_MONTH)
            } else {
                year = c.get(Calendar.YEAR) - 20
                month = c.get(Calendar.MONTH)
                day = c.get(Calendar.DAY_OF_MONTH)
            }
        } else {
            // For example, opening on 10 June 2024 starts the picker on 10 June 2004.
            year = c.get(Calendar.YEAR) - 20
            month = c.get(Calendar.MONTH)
            day = c.get(Calendar.DAY_OF_MONTH)
        }
        // date picker dialog
        var datePickerDialog = context?.let {
            // The listener's year parameter shadows the local year; the chosen day is written into
            // c before formatting.
            DatePickerDialog(it, R.style.style_date_picker_dialog,
                DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                    c.set(Calendar.YEAR, year);
                    c.set(Calendar.MONTH, monthOfYear);
                    c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    val dateV: Date = c.time

                    // The stored form uses Locale.US so digits stay ASCII, while the shown form
                    // uses the default locale's short month name, e.g. "5 Mar 1990" in English.
                    mDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

                    var dateYMD: String? = mDateFormat?.format(dateV)
                    if (dateYMD != null) {
                        mDateOfBirthString = dateYMD

                        // set day of month , month and year value in the edit text
                        val finalDate: String = dayOfMonth.toString() + " " +  "" + c.getDisplayName(
                            Calendar.MONTH,
                            Calendar.SHORT,
                            Locale.getDefault()) + " " + year.toString()
                        txtDateOfBirth.setText(finalDate)
                        textInputDateOfBirth.error = null
                    }
                }
                , year, month, day)
        }

        // Spinners only, no calendar view, and maxDate of now keeps future dates out of reach.
        datePickerDialog?.datePicker?.spinnersShown = true
        datePickerDialog?.datePicker?.calendarViewShown = false
        datePickerDialog?.datePicker?.maxDate = System.currentTimeMillis()
        datePickerDialog?.show()

        /** Set Positive Button options **/
        val positiveBtn: Button? = datePickerDialog?.getButton(AlertDialog.BUTTON_POSITIVE)
        // Buttons are relabelled after show because the dialog creates them only then.
        positiveBtn?.text = "DONE"
        positiveBtn?.setTextColor(resources.getColor(R.color.colour_Model_BtnText))

        /** Set Negative Button options **/
        val negativeBtn: Button? = datePickerDialog?.getButton(AlertDialog.BUTTON_NEGATIVE)
        negativeBtn?.text = "CANCEL"
        negativeBtn?.setTextColor(resources.getColor(R.color.colour_Model_CancelBtnText))

    }

    /**
     * Builds a single-choice language dialog: edit mode lists mLanguages, new mode lists mDrop's
     * languages and returns when mDrop is null. ADD takes the label from mDrop's languages at the
     * chosen index in either mode. Cancelling restores the selection held when the dialog opened,
     * and any exception shows a toast.
     */
    private fun showLanguagePicker() {

        var listItems: Array<CharSequence?>
        val previousSelection = mLanguageSelection

        try{
            val builder = AlertDialog.Builder(context, R.style.GenericDialogTheme)

            if (isEdit == true) {
                // Sized to the list so each position in the dialog matches an index used for
                // mLanguageSelection.
                listItems = arrayOfNulls<CharSequence?>(mLanguages.size)

                mLanguages.forEachIndexed { i, language ->
                    listItems[i] = language._Language1
                }

            } else {
                if (null == mDrop) {
                    return;
                }
                listItems = arrayOfNulls<CharSequence?>(mDrop?._Languages?.size?:0)

                mDrop?._Languages?.forEachIndexed { i, language ->
                    listItems[i] = language?._Language1
                }
            }

            builder.setTitle("Language")
                .setPositiveButton("ADD") { dsi, _ ->
                    dsi.dismiss()
                    // -1 means nothing was picked, so the field is left unchanged.
                    if(mLanguageSelection != -1) {
                        txtHomeLanguage.setText(mDrop?._Languages?.get(mLanguageSelection)?._Language1?:"")
                        textInputHomeLanguage.error = null
                    }
                }.setNegativeButton("CANCEL") { dialog, _ ->
                    dialog.cancel()
                }.setOnCancelListener {
                    // The choice the field shows stays selected.
                    mLanguageSelection = previousSelection
                }.setSingleChoiceItems(listItems, mLanguageSelection){
                    // The choice is stored immediately, before ADD is pressed.
                    dsi, i -> mLanguageSelection = i
                }

            mAlertDialog = builder.create()
            mAlertDialog?.show()

            // Keep the list's scrollbar from fading out
            mAlertDialog?.listView?.setScrollbarFadingEnabled(false)

            /** Set Positive Button options **/
            val positiveBtn: Button? = mAlertDialog?.getButton(AlertDialog.BUTTON_POSITIVE)
            positiveBtn?.setTextColor(resources.getColor(R.color.colour_Model_BtnText))

            /** Set Negative Button options **/
            val negativeBtn: Button? = mAlertDialog?.getButton(AlertDialog.BUTTON_NEGATIVE)
            negativeBtn?.setTextColor(resources.getColor(R.color.colour_Model_CancelBtnText))
        }
        catch (e: Exception) {
            Toast.makeText(context, "Sample App has lost connection to it’s database", Toast.LENGTH_SHORT).show()
        }
    }

    // A place has been received; use requestCode to determine which activity fired the callback.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Check that the result was from the autocomplete widget
        if (requestCode === AUTOCOMPLETE_REQUEST_CODE) {
            // RESULT_OK here is the companion's -1, the same value Activity.RESULT_OK has.
            if (resultCode === RESULT_OK) {
                // Get the user's selected place from the Intent.
                if (data != null) {
                    // Each successful pick replaces the previous place.
                    mPlace = Autocomplete.getPlaceFromIntent(data)

                    Log.i(TAG, "Place: " + mPlace?.name + ", " + mPlace?.id + ", " + mPlace?.address + ", " + mPlace?.latLng)

                    // The field shows the address text; errors from an earlier validate are
                    // cleared.
                    txtAddress.setText(mPlace?.address?:"")
                    textInputAddress.error = null


                    // need to ask for radius:

                    var intent = Intent(context, SetAddressRadiusActivity::class.java)
                    // The place goes as a Parcelable under "PLACE", the key
                    // SetAddressRadiusActivity reads.
                    intent.putExtra("PLACE", mPlace as Parcelable?)

                    // Only edit mode sends a name, preferring the preferred name and falling back
                    // to the first name or "".
                    if (isEdit == true) {
                        // pass the patient's name on to the radius screen
                        val patientName: String = if (mPatientBioModel?._Patient?._PreferredName.isNullOrEmpty()) {
                            mPatientBioModel?._Patient?._FirstName ?: ""
                        } else {
                            mPatientBioModel?._Patient?._PreferredName ?: ""
                        }

                        intent.putExtra("PATIENT_NAME", patientName)
                    }

                    // The radius comes back here under SET_ADDRESS_EXTENSION_REQUEST; leaving that
                    // screen without saving keeps the previous mAddressGeoRadius.
                    startActivityForResult(intent, SET_ADDRESS_EXTENSION_REQUEST)
                }

            } else if (resultCode === AutocompleteActivity.RESULT_ERROR) {
                // Autocomplete errors are only logged; the address field is left as it was.
                if (data != null) {
                    val status: Status = Autocomplete.getStatusFromIntent(data)
                    Log.i(TAG, status.statusMessage ?: "Error")
                }
            }
        } else if (requestCode === SET_ADDRESS_EXTENSION_REQUEST) {
            // Only a saved result from the radius screen changes the radius.
            if (resultCode === RESULT_OK) {
                if (data != null) {
                    if (data.extras != null) {
                        if (data.extras!!.containsKey("RADIUS")) {
                            // The -1 fallback applies only if the extras have disappeared between
                            // the checks and the read.
                            mAddressGeoRadius = data.extras?.getInt("RADIUS") ?: -1
                        }
                    }
                }
            }
        } else {
            // Other request codes go to the default handling.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Parses yyyy-MM-dd'T'HH:mm:ss and reformats as dd MMMM yyyy, e.g. "1990-03-05T00:00:00"
     * becomes "05 March 1990"; any parse failure prints the trace and returns "".
     */
    fun toDate(date: String) : String {
        var outputText: String? = ""
        try {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            val inputDateStr = date

            val inputDate = inputFormat.parse(inputDateStr)
            val outputFormat = SimpleDateFormat("dd MMMM yyyy")
            outputText = outputFormat.format(inputDate)

            return outputText?:""

        } catch (e: Exception) {
            e.printStackTrace()

            return outputText?:""
        }
    }

    /**
     * Gives yyyy-MM-dd for a server date, e.g. "1990-03-05T00:00:00" becomes "1990-03-05"; since
     * toDateForCalendar falls back to now, unreadable input yields today's date.
     */
    fun toDateForBirth(date: String) : String {
        val dateV = toDateForCalendar(date)

        var dateStr: String? = null

        try {

            mDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

            dateStr = mDateFormat?.format(dateV)

        } catch (e: Exception) {
            e.printStackTrace()
            return dateStr ?: ""
        }
        return dateStr?:""
    }

    /**
     * Always returns a Date: the parsed value, or the current time when parsing fails.
     */
    fun toDateForCalendar(date: String) : Date {
        var inputDate: Date = Date()

        try {

            val inputFormat =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")

            val inputDateStr = date

            inputDate = (inputFormat.parse(inputDateStr) as? Date)?: Date()

        } catch (e: Exception) {
            e.printStackTrace()

        }
        return inputDate
    }

    companion object {
        /**
         * Tag used for this fragment's log lines.
         */
        private const val TAG: String = "SupportedBioFragment"

        // Same value as Activity.RESULT_OK
        private const val RESULT_OK = -1

        /**
         * Inside the class these companion constants are the ones request codes resolve to.
         */
        private const val AUTOCOMPLETE_REQUEST_CODE = 1

        private const val SET_ADDRESS_EXTENSION_REQUEST = 2


        // the fragment initialization parameters
        private const val ARG_PARAM1 = "param1"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * return A new instance of fragment SupportedBioFragment.
         */
        @JvmStatic
        fun newInstance(isEdit: Boolean) =
            SupportedBioFragment().apply {
                // The edit flag travels in the arguments bundle, where onCreate reads it back.
                arguments = Bundle().apply {
                    putBoolean(ARG_PARAM1, isEdit)
                }
            }
        /**
         * Same as newInstance(false): a fragment for a new patient.
         */
        @JvmStatic
        fun newInstance() =
            SupportedBioFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_PARAM1, false)
                }
            }
    }
}
