/*
 * Lets the user add a chosen medication to a patient by entering a dosage, picking a start date
 * and setting a supporter-scheduling switch, then posts the result to the server. onCreate reads
 * the medication from the arguments and takes the host activity as listener. onViewCreated
 * registers with that listener and wires the date field and the switch. The host starts the upload
 * through triggerUpload, which validates the form and then calls postAddMedication. The shared
 * mAddMedication model collects values from the switch, the date picker and the upload step, and
 * the Retrofit callback reports back through the listener.
 */
package digital.storm.thryve_client_as_bb.feature_medication

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject

import digital.storm.thryve_client_as_bb.Models.MDL_Add_Medication
import digital.storm.thryve_client_as_bb.Models.MDL_Medication
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GeneralResult
import digital.storm.thryve_client_as_bb.R
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_API_ServerError_Dialog
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Constants_Globals
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Retrofit_API_JsonObjects
import digital.storm.thryve_client_as_bb.Utility.Reusable.INF_Retrofit_API_Interface
import digital.storm.thryve_client_as_bb.network.RetrofitClient

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.jvm.JvmStatic

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Bundle keys for the fragment arguments; ARG_MEDICATION is the one onCreate needs to fill
 * mMedication.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
private const val ARG_MEDICATION = "medication"

/**
 * Implements MedFragmentListener so the host can start the upload by calling triggerUpload once
 * onViewCreated has registered this fragment through getAddListener.
 */
class AddMedicationFragment : Fragment(), MedSearchRecyclerViewAdapter.MedFragmentListener {
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Host callbacks used for progress display, shared-preference lookups and reporting a
     * completed add.
     */
    private lateinit var mListener: MedSearchRecyclerViewAdapter.MedListener
    /**
     * Only set when the arguments hold a medication; reading it in onViewCreated before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mMedication: MDL_Medication
    /**
     * Request model filled step by step: the switch sets _isSupporterScheduled, the date picker
     * sets _StartDate, and postAddMedication sets the IDs, end date and dosage just before
     * sending.
     */
    private val mAddMedication = MDL_Add_Medication()

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, param1, param2 and mMedication all stay unset.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
            (it.getSerializable(ARG_MEDICATION) as? MDL_Medication)?.let { item -> mMedication = item }
        }
        // The listener is the host activity, also for a fragment the system recreates.
        mListener = requireActivity() as MedSearchRecyclerViewAdapter.MedListener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_add_medication, container, false)
    }

    override fun onViewCreated(view : View, savedInstanceState : Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //Register this fragment with the listener
        mListener.getAddListener(this)
        //Set Text
        val textView : TextView = requireView().findViewById(R.id.medicationTitleTextView)
        textView.text = mMedication._Description

        //Date picker setup
        val txtDate : TextInputEditText = requireView().findViewById(R.id.txtMedStartDate)
        // Both a click and gaining focus open the picker, so the date can only come from the
        // dialog and not from typing.
        txtDate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showDatePicker(true)
            }
        })
        txtDate.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // Only opens on gaining focus; losing focus does nothing, so the picker does not
                // reopen when the user leaves the field.
                if(hasFocus)
                    showDatePicker(true)
            }
        })
        txtDate.setOnKeyListener(null)
        //set natural focus option for edittext
        txtDate.setShowSoftInputOnFocus(false)

        val schedulesSwitch : SwitchCompat = requireView().findViewById(R.id.switchScheduleSupporter)
        schedulesSwitch.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // The switch state is copied into the model right away; if it is never toggled,
                // the model keeps its default value.
                mAddMedication._isSupporterScheduled = isChecked
            }
        })
    }

    /**
     * Entry point for the host; nothing is sent unless validate finds both required fields filled.
     */
    override fun triggerUpload() {
        validate()
    }

    private fun validate() {
        //Reset
        val inputLayoutDosage : TextInputLayout = requireView().findViewById(R.id.textInputDosage)
        // Clears errors from an earlier attempt so that fields which are now filled lose their old
        // message.
        inputLayoutDosage.setError(null)
        val inputLayoutStartDate : TextInputLayout = requireView().findViewById(R.id.textInputMedStartDate)
        inputLayoutStartDate.setError(null)

        //Validate
        var isValid : Boolean = true

        //Dosage
        val txtDosage : TextInputEditText = requireView().findViewById(R.id.txtDosage)
        // Checks for null or empty only, so whitespace-only dosage text passes and is sent as
        // typed.
        if(txtDosage.getText().isNullOrEmpty()) {
            isValid = false
            val InputLayout : TextInputLayout = requireView().findViewById(R.id.textInputDosage)
            InputLayout.setError("Dosage is required")
        }
        //Start Date
        val txtStartDate : TextInputEditText = requireView().findViewById(R.id.txtMedStartDate)
        // This field only gets text from the picker's display string, set at the same time as
        // _StartDate. Both checks always run, so both errors can show together.
        if(txtStartDate.getText().isNullOrEmpty()) {
            isValid = false
            val InputLayout : TextInputLayout = requireView().findViewById(R.id.textInputMedStartDate)
            InputLayout.setError("Start date is required")
        }
        //Action
        if(isValid) {
            postAddMedication()
        }
    }
    private fun postAddMedication() {
        // Every outcome below, in the callback or the catch block, calls showHideProgress(false)
        // again.
        mListener.showHideProgress(true)
        try {
            // Client and patient IDs come from the host's shared preferences under the keys
            // "Client" and "Patient".
            mAddMedication._ClientID = mListener.getSharedPrefs("Client")
            mAddMedication._PatientID = mListener.getSharedPrefs("Patient")
            mAddMedication._MedicationID = mMedication._MedicationID
            // The end date is always sent empty. The picker's end-date branch is not reached from
            // this fragment, because it only calls showDatePicker(true).
            mAddMedication._EndDate = ""

            val txtDosage : TextInputEditText = requireView().findViewById(R.id.txtDosage)
            // _StartDate is not set here; it already holds the yyyy-MM-dd value written by the
            // picker.
            mAddMedication._Dosage = txtDosage.text.toString()

            val infrapii = RetrofitClient.getInstance().create(INF_Retrofit_API_Interface::class.java)
            //Setup job JsonObject
            val addMedicationJson: JsonObject = CL_Retrofit_API_JsonObjects.PPost_Add_Patient_Medication(mAddMedication)
            //Submit Request
            val call = infrapii.postAddPatientMedication(addMedicationJson)
            // The request runs asynchronously. onResponse handles any HTTP reply, and onFailure
            // handles network or conversion errors.
            call.enqueue(object : Callback<MDL_GeneralResult> {
                override fun onResponse(call: Call<MDL_GeneralResult>, response: Response<MDL_GeneralResult>) {
                    if(response.isSuccessful) {
                        val result = response.body()
                        // A null body counts as a failed request, and its message falls back to an
                        // empty string.
                        if(result?._isSuccess == true) {
                            //Success, Check if there were no errors
                            if(!result._ErrorMsg.equals("")) {
                                mListener.showHideProgress(false)
                                //Inform user of error
                                showAPIError(result._ErrorMsg)
                            }
                            else {
                                mListener.showHideProgress(false)
                                //Let parent know the medication was added
                                mListener.completedAdd()
                            }
                        }
                        else {
                            //Issue with request. Hide progress as this is the end of operation
                            mListener.showHideProgress(false)
                            //Inform user of error
                            showAPIError(result?._ErrorMsg.orEmpty())
                        }
                    }
                    else {
                        //Issue with request. Hide progress as this is the end of operation
                        mListener.showHideProgress(false)
                        //Internal server error or not found
                        if(response.code() == 500 || response.code() == 404) {
                            //Inform user of server side error alert
                            CL_API_ServerError_Dialog.POpenAlertDialog(context)
                        }
                    }
                }

                // Hides the progress and always shows the server error dialog, whatever the
                // throwable is.
                override fun onFailure(call: Call<MDL_GeneralResult>, t: Throwable) {
                    //Hide progress as this is the end of operation
                    mListener.showHideProgress(false)
                    //Inform user of server side error alert
                    CL_API_ServerError_Dialog.POpenAlertDialog(context)
                }
            })
        }
        catch (ex:Exception) {
            //Reset UI Interaction
            mListener.showHideProgress(false)
            // Reached only for exceptions thrown while the request is being built or queued, not
            // for errors after enqueue. It re-enables the host's nextButton.
            val btnNext : Button = requireView().findViewById(R.id.nextButton)
            btnNext.setEnabled(true)
            //Inform user
            Toast.makeText(context, "Viva Viv Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show()
        }
    }
    private fun showAPIError(msg :String) {
        // The raw server message is passed through CL_Constants_Globals.PDetermineErrorMsg before
        // it is shown.
        Toast.makeText(context, CL_Constants_Globals.PDetermineErrorMsg(msg), Toast.LENGTH_LONG).show()
    }

    /**
     * isStartDate chooses which model field seeds the dialog and which one receives the picked
     * date.
     */
    private fun showDatePicker(isStartDate : Boolean) {
        // Use the current date as the default date in the picker
        val c: Calendar = Calendar.getInstance()
        var year: Int = 0
        var month: Int = 0
        var day: Int = 0

        //Init cal to value already present
        val dateValue : String = when(isStartDate)
        {
            true -> if(mAddMedication._StartDate.isNullOrEmpty()) "" else mAddMedication._StartDate
            else -> if(mAddMedication._EndDate.isNullOrEmpty()) "" else mAddMedication._EndDate
        }
        // toDateForCalendar returns the current date when parsing fails, so an empty or unset
        // value opens the picker on today.
        val date : Date? = toDateForCalendar(dateValue)
        if(date != null) {
            c.setTime(date)
            year = c.get(Calendar.YEAR)
            month = c.get(Calendar.MONTH)
            day = c.get(Calendar.DAY_OF_MONTH)
        }
        else {
            year = c.get(Calendar.YEAR)
            month = c.get(Calendar.MONTH)
            day = c.get(Calendar.DAY_OF_MONTH)
        }

        // Create a new instance of DatePickerDialog
        val dialog : DatePickerDialog? = context?.let {
            // The picker's month is zero-based, the same as Calendar.MONTH, so the values are
            // copied across without any offset.
            DatePickerDialog(it, R.style.style_date_picker_dialog, DatePickerDialog.OnDateSetListener{view, pickedYear, pickedMonth, pickedDay ->
                //Handle date set
                c.set(Calendar.YEAR, pickedYear)
                c.set(Calendar.MONTH, pickedMonth)
                c.set(Calendar.DAY_OF_MONTH, pickedDay)

                val chosenDate = c.time
                // The stored form uses Locale.US and a fixed pattern. For example, pickedMonth 2
                // and pickedDay 5 end in "-03-05". The display form uses the device locale and
                // reads "5 Mar" plus the year in English.
                val formattedDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(chosenDate)
                val displayDate = pickedDay.toString() + ' ' + c.getDisplayName(Calendar.MONTH, Calendar.SHORT,
                    Locale.getDefault()) + ' ' + pickedYear.toString()
                if(isStartDate) {
                    mAddMedication._StartDate = formattedDate
                    //Set to display start date
                    val txtDate : TextInputEditText = requireView().findViewById(R.id.txtMedStartDate)
                    // The field shows the display form while the model holds the ISO form, so the
                    // text is never parsed back.
                    txtDate.setText(displayDate)
                    //Reset Error
                    val inputLayout : TextInputLayout = requireView().findViewById(R.id.textInputMedStartDate)
                    // Clears any "Start date is required" error left from a failed validate.
                    inputLayout.setError(null)
                }
                else {
                    mAddMedication._EndDate = formattedDate
                }
            }, year, month, day)
        }
        //Use spinners instead of the calendar view
        dialog?.datePicker?.spinnersShown = true
        // Shows spinners only and hides the calendar grid.
        dialog?.datePicker?.calendarViewShown = false
        //Show dialog
        dialog?.show()
        //Set Btn Text
        dialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.setText("DONE")
        // Dialog buttons exist only after show(), so the labels and colours have to be applied
        // after the call above.
        dialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(getResources().getColor(R.color.colour_Model_BtnText))
        dialog?.getButton(DialogInterface.BUTTON_NEGATIVE)?.setText("CANCEL")
        dialog?.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(getResources().getColor(R.color.colour_Model_CancelBtnText))
    }
    //Date conversion functions
    fun toDateForCalendar(date : String): Date {
        // null safety
        var result = Date()

        // try conversion
        try {
            // First tries a date-time pattern in the default locale, then a date-only pattern. A
            // value such as "2024-03-05" fails the first pattern and parses on the second.
            result = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(date)
        } catch (e: Exception) {
            try {
                result = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date)
            } catch (e2: Exception) {
                // Only the first exception is printed. If both parses fail, the method returns the
                // current date that was set before the try.
                e.printStackTrace()
            }
        }
        return result
    }
    /**
     * Returns "" for empty input. Any other input is normalised to yyyy-MM-dd, and unparseable
     * text becomes today's date through toDateForCalendar's fallback.
     */
    fun toDateForSave(date: String): String {
        if(date!!.length == 0) {
            return ""
        }

        // null safety
        var result = ""

        // try conversion
        try {
            result = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(toDateForCalendar(date)).toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
    /**
     * Same flow as toDateForSave but with the "dd MMM yyyy" pattern in the default locale, giving
     * text like "05 Mar 2024" in English.
     */
    fun toDate(date: String): String {
        if(date!!.length == 0) {
            return ""
        }

        // null safety
        var result = ""

        // try conversion
        try {
            result = SimpleDateFormat("dd MMM yyyy").format(toDateForCalendar(date)).toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            AddMedicationFragment().apply {
                // Stores only the two strings and no medication.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }

        /**
         * The medication is kept in the arguments, so that onCreate sets mMedication again when
         * the system recreates the fragment. onViewCreated reads it, so this fragment must be
         * created through this overload, not the param1/param2 one.
         */
        @JvmStatic
        fun newInstance(item: MDL_Medication, listener: MedSearchRecyclerViewAdapter.MedListener) =
            AddMedicationFragment().apply {
                // The medication goes in as a Serializable, which is what onCreate later reads
                // back with getSerializable.
                arguments = Bundle().apply { putSerializable(ARG_MEDICATION, item) }
                // onCreate later replaces mListener with the host activity, so this value holds
                // only until then.
                mListener = listener
            }
    }

}
