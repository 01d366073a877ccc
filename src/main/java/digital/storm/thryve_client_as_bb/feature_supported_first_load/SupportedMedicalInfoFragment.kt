/*
 * Collects a patient's mobility, paralysis, medical conditions and additional info as a first-load
 * step for a host implementing FirstLoadActivityInterface. Lookup lists come from the activity's
 * drop model; in edit mode onViewCreated prefills the fields and loads the patient's recorded
 * conditions into a MedicalConditionRecyclerViewAdapter. A multi-choice dialog keeps
 * mMedicalConditionCheckedList in step with that adapter: ADD adds checked and removes unchecked
 * conditions, and removeItemWithID unchecks a condition removed from the list. validate needs a
 * mobility choice and at least one condition before handing the data to the activity and calling
 * nextStep.
 */
package digital.storm.thryve_client_as_bb.feature_supported_first_load

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.View.OnFocusChangeListener
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import digital.storm.thryve_client_as_bb.Models.MDL_Drop
import digital.storm.thryve_client_as_bb.Models.MDL_MedicalCell
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetPatientBio
import digital.storm.thryve_client_as_bb.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM1 = "param1"

/**
 * A simple [Fragment] subclass.
 * Use the [SupportedMedicalInfoFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class SupportedMedicalInfoFragment : Fragment(), FirstLoadFragmentInterface,
    MedicalConditionRecyclerViewAdapter.ItemListener {
    /**
     * Read from "param1" in onCreate; only true turns on edit behaviour.
     */
    private var isEdit: Boolean? = null

    /**
     * One flag per drop condition at the same index; null until the condition picker first opens,
     * which builds it.
     */
    var mMedicalConditionCheckedList: BooleanArray? = null
    /**
     * Index into mDrop's mobility list, or -1 when none is chosen.
     */
    var mMobilitySelection = -1
    var mDrop: MDL_Drop? = null
    private var mPatientBioModel: MDL_GetPatientBio? = null

    var mAlertDialog: AlertDialog? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isEdit = it.getBoolean("param1")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_supported_medical_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //Get the drop lists from the activity
        mDrop = (activity as? FirstLoadActivityInterface)?.getDrop()

        //Init recycler view
        val medRecyclerView = requireView().findViewById<RecyclerView>(R.id.medicalConditionRecyclerView)

        // Starts empty; passing this as the listener is how removeItemWithID gets called.
        medRecyclerView.adapter = MedicalConditionRecyclerViewAdapter(ArrayList(), this)

        medRecyclerView.layoutManager = LinearLayoutManager(medRecyclerView.context, RecyclerView.VERTICAL, false)

        if (isEdit == true) {
            mPatientBioModel = (activity as? FirstLoadActivityInterface)?.getPatientBioModel()


            //Set mobility
            try {
                // Finds the patient's mobility position; a null drop list throws into the catch
                // below and leaves mMobilitySelection at -1.
                for (x in 0 until mDrop!!._Mobility!!.size) {
                    val mobilityID_inDrop = mDrop!!._Mobility!![x]._MobilityID
                    if (mPatientBioModel != null && mPatientBioModel!!._Patient != null) {
                        // Only the index comes from the drop list; the shown text is the patient
                        // model's mobility name.
                        val mobilityID_patientObj = mPatientBioModel!!._Patient._MobilityID
                        if (mobilityID_inDrop == mobilityID_patientObj) {
                            //Set mobility position
                            mMobilitySelection = x

                            //Set the text
                            requireView().findViewById<TextInputEditText>(R.id.txtMobility).setText(mPatientBioModel?._Patient?._Mobility?._Mobility1)
                            break
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }


            //Set paralysis
            if (mPatientBioModel != null && mPatientBioModel!!._Patient != null) {
                // The switch is set before its listener is attached further down, so the paralysis
                // field is shown here directly.
                if (mPatientBioModel!!._Patient._isParalysed) {
                    requireView().findViewById<SwitchCompat>(R.id.switchParalysis).isChecked = true

                    //Show Paralysis
                    //Show input field
                    requireView().findViewById<TextInputLayout>(R.id.textInputParalysis).visibility = View.VISIBLE

                    //Set text
                    requireView().findViewById<TextInputEditText>(R.id.txtParalysis).setText(mPatientBioModel!!._Patient._ParalysisExtent)
                }
            }


            //Get the Medical Objects and load them into the recycler view.
            val addedMedicalObjectItems = ArrayList<MDL_MedicalCell>()

            //Check patient medicals
            if (mPatientBioModel != null && mPatientBioModel!!._Patient != null) {

                //Check recorded medical info list
                if (mPatientBioModel!!._Patient._PatientMedical != null) {

                    //Loop through recorded medical information
                    for (medRecord in mPatientBioModel!!._Patient._PatientMedical!!) {

                        //Match to medical list data. Find name using medical ID
                        if (mDrop != null) {
                            if (mDrop!!._MedicalCondition != null) {

                                //Loop all conditions
                                for (medCond in mDrop!!._MedicalCondition!!) {

                                    //Match IDs
                                    if (medRecord._MedicalConditionID == medCond._MedicalConditionID) {

                                        //Create and add the object
                                        val medObjectID = medCond._MedicalConditionID
                                        val medObjectName = medCond._Condition
                                        // A missing diagnosis date becomes "", which
                                        // convertDateForRecycler turns back into "".
                                        val diagnosisDate = if (medRecord._DiagnosisDate == null) "" else medRecord._DiagnosisDate


                                        // One cell per record whose ID matches a drop condition;
                                        // records with no match are skipped.
                                        addedMedicalObjectItems.add(MDL_MedicalCell(medObjectID, medObjectName, convertDateForRecycler(diagnosisDate!!),
                                            null, true, true,
                                            false
                                        ))
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if(medRecyclerView != null) {
                val medAdapter = medRecyclerView.adapter as? MedicalConditionRecyclerViewAdapter
                if (medAdapter != null) {

                    //Loop and add
                    for (item in addedMedicalObjectItems) {
                        medAdapter.addItem(item)
                    }

                    // One refresh after all prefilled items are added.
                    medAdapter.notifyDataSetChanged()
                }
            }


            //Set additional info
            if(mPatientBioModel != null && mPatientBioModel!!._Patient != null) {
                // Additional info is filled only when it holds text.
                if(mPatientBioModel!!._Patient._AdditionalInfo != null && mPatientBioModel!!._Patient._AdditionalInfo!!.length > 0) {
                    requireView().findViewById<TextInputEditText>(R.id.txtAdditionalInfo)
                        .setText(mPatientBioModel!!._Patient._AdditionalInfo)
                }
            }
        }


        //Set listeners
        //Mobility field
        val mobilityText = requireView().findViewById<TextInputEditText>(R.id.txtMobility)
        // The mobility field opens its picker on focus or click, with the soft keyboard kept
        // hidden.
        mobilityText.onFocusChangeListener = OnFocusChangeListener { v, hasFocus -> //If got focus call listener
            if (hasFocus) {
                showMobilityPicker()
            }
        }
        mobilityText.setOnClickListener(OnClickListener {
            showMobilityPicker()
        })
        mobilityText.setOnKeyListener(null)
        mobilityText.showSoftInputOnFocus = false //Hide soft keyboard


        //Paralysis switch
        val paralysisSwitch = requireView().findViewById<SwitchCompat>(R.id.switchParalysis)
        // Unchecking clears the paralysis text before hiding it, so validate does not send a stale
        // extent.
        paralysisSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                //Show Paralysis
                //Show input field
                requireView().findViewById<TextInputLayout>(R.id.textInputParalysis).visibility = View.VISIBLE
            } else {
                //Reset text field to empty
                requireView().findViewById<TextInputEditText>(R.id.txtParalysis).setText("")

                //Hide input field
                requireView().findViewById<TextInputLayout>(R.id.textInputParalysis).visibility = View.GONE
            }
        }


        //Medical conditions
        val btnAddMedicalConditions = requireView().findViewById<ImageButton>(R.id.btnAddMedicalCondition)
        btnAddMedicalConditions.setOnClickListener(OnClickListener {
            // Opens the multi-choice list of conditions; see showMedicalConditionPicker.
            showMedicalConditionPicker()
        })
    }

    /**
     * Finds the drop index whose condition ID matches and clears its flag, so the picker next
     * shows it unchecked and ADD does not add it back; stops at the first match and changes
     * nothing for an unknown ID or when the flags are not built yet.
     */
    override fun removeItemWithID(id: Long) {
        if (mDrop != null) {
            if (mDrop!!._MedicalCondition != null) {
                val medCondLen = mDrop!!._MedicalCondition!!.size
                var x = 0
                while (x < medCondLen) {
                    if (mDrop!!._MedicalCondition!![x]._MedicalConditionID == id) {
                        if (mMedicalConditionCheckedList != null) {
                            mMedicalConditionCheckedList!![x] = false
                        }
                        break
                    } else {
                        x++
                    }
                }
            }
        }
    }

    /**
     * Marks a missing mobility choice, normalises empty diagnosis dates and, only when mobility is
     * set and at least one condition is listed, sends the data to the activity and moves on.
     */
    override fun validate() {
        var mobilityValidated = false
        var allValidated = false

        //Check if mobility was set.
        if (mMobilitySelection == -1) {
            val textInputMobility = requireView().findViewById<TextInputLayout>(R.id.textInputMobility)
            textInputMobility.error = "Mobility is required"
        } else {
            mobilityValidated = true
        }


        //Check if date fields set.
        val adapter =
            (requireView().findViewById<View>(R.id.medicalConditionRecyclerView) as RecyclerView).adapter as? MedicalConditionRecyclerViewAdapter
        // The condition cells are the adapter's items, so the date changes below affect the same
        // objects sent to the activity.
        val medConCellList: List<MDL_MedicalCell>? = if (adapter != null) adapter.getItems() else null

        if (medConCellList == null || medConCellList.isEmpty()) {

            //Don't send back empty medical info

        } else {

            //Loop and check date fields.
            for (cell in medConCellList) {
                //If empty set as empty string. Must send empty string if date field empty.
                if (cell._DiagDate == null || cell._DiagDate!!.isBlank()) {
                    // Null or blank dates become "" because the receiver needs an empty string
                    // rather than null.
                    cell._DiagDate = ""
                }
            }
            // Reached only with at least one condition, so allValidated needs both a mobility
            // choice and a condition.
            allValidated = mobilityValidated
        }


        //Only sync to activity if mobility and at least one medical condition were validated. Set.
        if (allValidated) {
            // Mobility goes as its drop ID by index and the switch as "true" or "false", alongside
            // the paralysis and additional info texts.
            if (activity is FirstLoadActivityInterface) {
                (activity as FirstLoadActivityInterface?)!!.setMedicalInfoData(
                    mDrop?._Mobility?.get(mMobilitySelection)?._MobilityID.toString(),
                    requireView().findViewById<SwitchCompat>(R.id.switchParalysis)?.isChecked.toString(),
                    requireView().findViewById<TextInputEditText>(R.id.txtParalysis)?.text.toString(),
                    medConCellList ?: ArrayList<MDL_MedicalCell>(),
                    requireView().findViewById<TextInputEditText>(R.id.txtAdditionalInfo)?.text.toString())
            }
            (activity as? FirstLoadActivityInterface)?.nextStep()
        } else if (medConCellList == null || medConCellList.isEmpty()) {
            // This toast appears only when no condition is listed; a missing mobility alone shows
            // just the field error.
            Toast.makeText(context, "At least one medical condition is required", Toast.LENGTH_LONG).show()
        }
    }
    /**
     * Shows Medication picker.
     */
    private fun showMedicalConditionPicker() {
        try {
            if (mDrop == null) {
                return
            }
            val builder = AlertDialog.Builder(context, R.style.GenericDialogTheme)

            //Add all of the menu items into a single array.
            val items = arrayOfNulls<CharSequence>(if (mDrop != null && mDrop!!._MedicalCondition != null) mDrop!!._MedicalCondition!!.size else 0)

            //Set checked items
            if (mMedicalConditionCheckedList == null) {

                //Add, length is based off the size of the dropdown list.
                val handler = BooleanArray(if (mDrop != null && mDrop!!._MedicalCondition != null) mDrop!!._MedicalCondition!!.size else 0)
                // In edit mode a row starts checked only when the patient has a record for it and
                // the adapter still lists it, so conditions removed earlier start unchecked.
                if (isEdit == true) {
                    //Load values from patient bio
                    if (mDrop != null && mDrop!!._MedicalCondition != null) {
                        for (x in mDrop!!._MedicalCondition!!.indices) {
                            //Add name
                            items[x] = mDrop!!._MedicalCondition!![x]._Condition
                            var match = false
                            if (mPatientBioModel?._Patient?._PatientMedical != null) {
                                // The patient record's ID is read from its nested condition object
                                // here, not from its own condition ID field used in onViewCreated.
                                for (medCond in mPatientBioModel!!._Patient!!._PatientMedical!!) {
                                    //Check if the patent has a value.
                                    if (mDrop!!._MedicalCondition!![x]._MedicalConditionID == medCond._MedicalCondition!!._MedicalConditionID &&
                                        (view?.findViewById<RecyclerView>(R.id.medicalConditionRecyclerView)?.adapter as? MedicalConditionRecyclerViewAdapter)
                                            ?.hasItemWithId(mDrop!!._MedicalCondition!![x]._MedicalConditionID) == true) {
                                        //Add
                                        handler[x] = true
                                        match = true
                                    }
                                }
                            }

                            //If no match found, add false
                            if (!match) {
                                handler[x] = false
                            }
                        }
                    }
                } else {
                    //Load all items set 'false'

                    //Loop through drop list
                    if (mDrop != null && mDrop!!._MedicalCondition != null) {
                        for (x in mDrop!!._MedicalCondition!!.indices) {
                            //Add name
                            items[x] = mDrop!!._MedicalCondition!![x]._Condition
                            handler[x] = false
                        }
                    }
                }
                // Kept for later openings, which only refill the names and reuse these flags.
                mMedicalConditionCheckedList = handler
            } else { //Load items
                if (mDrop != null && mDrop!!._MedicalCondition != null) {
                    for (x in mDrop!!._MedicalCondition!!.indices) {
                        items[x] = mDrop!!._MedicalCondition!![x]._Condition
                    }
                }
            }
            builder.setTitle("Medical condition/s")
                .setPositiveButton("ADD") { dialog, which ->
                    val medAdapter =
                        requireView().findViewById<RecyclerView>(R.id.medicalConditionRecyclerView)?.adapter as? MedicalConditionRecyclerViewAdapter

                    //Loop through items. If boolean is true then add item to recyclerview
                    if (medAdapter != null) {
                        if (mMedicalConditionCheckedList != null) {
                            // Each flag is applied to the adapter: checked and absent adds a cell
                            // with no date, unchecked and present removes it; flags [true, false]
                            // with only the second listed add the first and remove the second.
                            for (x in mMedicalConditionCheckedList!!.indices) {

                                //Get the object
                                if (mDrop != null) {
                                    if (mDrop!!._MedicalCondition != null) {
                                        // Null entries in the drop list are skipped.
                                        val med = mDrop!!._MedicalCondition!![x] ?: continue

                                        //Check the status of the item in check list. Either true or false
                                        if (mMedicalConditionCheckedList!![x]) {

                                            //Add if it doesn't already exists.
                                            if (!medAdapter.hasItemWithId(med._MedicalConditionID)) {
                                                medAdapter.addItem(
                                                    MDL_MedicalCell(
                                                    med._MedicalConditionID, med._Condition, null,
                                                        null, true, true, false
                                                    )
                                                )
                                            }
                                        } else {
                                            if (medAdapter.hasItemWithId(med._MedicalConditionID)) {

                                                //Remove from adapter
                                                medAdapter.removeItemWithId(med._MedicalConditionID)
                                            }
                                        }
                                    }
                                }
                            }
                        }


                        //Refresh
                        medAdapter.notifyDataSetChanged()
                    }
                    // The dialog is dismissed after the adapter is refreshed.
                    mAlertDialog?.dismiss()
                }
                .setNegativeButton("CANCEL", MedicalConditionCancelListener)
                .setMultiChoiceItems(items, mMedicalConditionCheckedList, MedicalConditionMultiChoiceListener)
            mAlertDialog = builder.create()
            mAlertDialog?.show()
            mAlertDialog?.listView?.isScrollbarFadingEnabled = false
            mAlertDialog?.getButton(AlertDialog.BUTTON_POSITIVE)
                ?.setTextColor(resources.getColor(R.color.colour_Model_BtnText))
            mAlertDialog?.getButton(AlertDialog.BUTTON_NEGATIVE)
                ?.setTextColor(resources.getColor(R.color.colour_Model_CancelBtnText))
        } catch (e: Exception) {
            Toast.makeText(context, "Sample Care App has lost connection to it\u2019s database", Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * Shows Mobility picker.
     */
    private fun showMobilityPicker() {
        val previousSelection = mMobilitySelection
        try {
            if (mDrop == null) {
                return
            }
            val builder = AlertDialog.Builder(context, R.style.GenericDialogTheme)

            //Add all of the menu items into a single array.
            val items = arrayOfNulls<CharSequence>(if (mDrop != null && mDrop!!._Mobility != null) mDrop!!._Mobility!!.size else 0)

            //Loop and fill
            if (mDrop != null && mDrop!!._Mobility != null) {
                for (x in mDrop!!._Mobility!!.indices) {
                    items[x] = mDrop!!._Mobility!![x]._Mobility1
                }
            }
            builder.setTitle("Mobility")
                .setPositiveButton("ADD") { dialog, which ->
                    mAlertDialog?.dismiss()
                    // -1 means nothing was picked, so the field is left unchanged.
                    if (mMobilitySelection != -1) {
                        requireView().findViewById<TextInputEditText>(R.id.txtMobility).setText(
                            mDrop?._Mobility?.get(mMobilitySelection)?._Mobility1 ?: ""
                        )
                        val textInputMobility = requireView().findViewById<TextInputLayout>(R.id.textInputMobility)
                        textInputMobility.error = null
                    }
                }
                .setNegativeButton("CANCEL") { dialogInterface, i ->
                    dialogInterface.cancel()
                }
                .setOnCancelListener {
                    // The choice the field shows stays selected.
                    mMobilitySelection = previousSelection
                }
                .setSingleChoiceItems(items, mMobilitySelection) { dialog, which -> mMobilitySelection = which }
            // The buttons are coloured after show because getButton returns null before it.
            mAlertDialog = builder.create()
            mAlertDialog?.show()
            mAlertDialog?.listView?.isScrollbarFadingEnabled = false
            mAlertDialog?.getButton(AlertDialog.BUTTON_POSITIVE)
                ?.setTextColor(resources.getColor(R.color.colour_Model_BtnText))
            mAlertDialog?.getButton(AlertDialog.BUTTON_NEGATIVE)
                ?.setTextColor(resources.getColor(R.color.colour_Model_CancelBtnText))
        } catch (e: Exception) {
            Toast.makeText(context, "Sample Care App has lost connection to it\u2019s database", Toast.LENGTH_SHORT).show()
        }
    }
    // Date Format for YYYY-MM-DD
    /**
     * Converts date to string YYYY-MM-DD from yyyy-MM-dd'T'HH:mm:ss
     *
     * @return Date in string format.
     */
    fun convertDateForRecycler(dateStr: String): String {
        var rtnString = ""
        var JavaDateTime = Date()
        try {
            JavaDateTime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(dateStr)
        } catch (e: Exception) {
            // No date (or none that reads) stays empty
            return rtnString
        }
        val MyCal = Calendar.getInstance()
        MyCal.setTime(JavaDateTime)
        try {
            rtnString = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(MyCal.time)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return rtnString
    }

    companion object {
        /**
         * Holds the same key as the file-level constant and the "param1" literal onCreate reads.
         */
        const val ARG_PARAM1 = "param1"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param isEdit Whether the patient's existing data is loaded for editing.
         * @return A new instance of fragment SupportedMedicalInfoFragment.
         */
        @JvmStatic
        fun newInstance(isEdit: Boolean): SupportedMedicalInfoFragment {
            val fragment = SupportedMedicalInfoFragment()
            val args = Bundle()
            args.putBoolean(ARG_PARAM1, isEdit)
            fragment.arguments = args
            // The flag travels in the arguments bundle, where onCreate reads it back.
            return fragment
        }

        @JvmStatic
        fun newInstance(): SupportedMedicalInfoFragment {
            val fragment = SupportedMedicalInfoFragment()
            val args = Bundle()
            args.putBoolean(ARG_PARAM1, false)
            fragment.arguments = args
            return fragment
        }
    }
}
