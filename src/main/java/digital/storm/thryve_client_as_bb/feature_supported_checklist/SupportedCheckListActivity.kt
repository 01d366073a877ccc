/*
 * Shows a patient's checklist of questions and lets users with permission choose which questions
 * apply and save that choice. On create it reads the role and patient ID from
 * CL_SharedPreferences, then chains requests: the patient bio for the display name, then the
 * patient's checklist, and the full question list the first time it is needed. setupRecycler picks
 * one of four displays from whether a saved checklist exists and whether editing is allowed, while
 * mScreenStateEdit and the edit and save menu items switch the list between view and edit mode.
 * Saving turns the adapter's selected items into two '#'-joined strings, posts them, leaves edit
 * mode and reloads the checklist.
 */
package digital.storm.thryve_client_as_bb.feature_supported_checklist

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import digital.storm.thryve_client_as_bb.Models.MDL_ChecklistQuestion_v2
import digital.storm.thryve_client_as_bb.Models.MDL_PatientChecklist_v2
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GeneralResult
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetAllQuestions_Result
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetPatientBio
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetPatientChecklist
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

class SupportedCheckListActivity : AppCompatActivity() {

    /**
     * Assigned only in onCreateOptionsMenu; as a lateinit it must be set before onBackPressed in
     * edit mode, an edit or save action, setupRecycler's empty-checklist branch or a save response
     * touches it.
     */
    private lateinit var mMenu: Menu
    /**
     * True while the list is editable; it decides whether save or edit is shown and is passed to
     * the adapter whenever its items are set.
     */
    private var mScreenStateEdit = false

    private var _SHAREDPREFERENCE: CL_SharedPreferences? = null
    private var mPageLoadIndicator: Dialog? = null
    private var mPageSaveIndicator: Dialog? = null

    /**
     * Without it the menu items stay hidden, the prompt and divider are hidden, and an empty
     * checklist shows only the no-checklist text.
     */
    private var mHasPermission = false
    private var mRole = ""

    /**
     * Replaced wholesale by each checklist response, then marked selected; it is the saved state
     * that onBackPressed restores when editing is cancelled.
     */
    private var mPatientCheckList: ArrayList<MDL_PatientChecklist_v2> = ArrayList()
    /**
     * Filled by getAllQuestions; while it is empty, a checklist response requests it.
     */
    private var mAllQuestions: ArrayList<MDL_ChecklistQuestion_v2> = ArrayList()

    /**
     * Preferred name when non-empty, else first name; inserted into the toolbar title and status
     * prompts.
     */
    private var mPatientSelectedName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_supported_check_list)

        val toolbar = findViewById<Toolbar>(R.id.supportedChecklistToolbar)
        setSupportActionBar(toolbar)

        val actionBar = supportActionBar

        actionBar?.setHomeButtonEnabled(true)
        // Makes the up arrow deliver android.R.id.home to onOptionsItemSelected.
        actionBar?.setDisplayHomeAsUpEnabled(true)

        val context: Context = this
        _SHAREDPREFERENCE = CL_SharedPreferences(context)
        // Both dialogs are created once and reused; requests only show and hide them, and they are
        // dismissed in onDestroy.
        mPageLoadIndicator = CL_Utilities.PPageloadIdicatorDialog(context)
        mPageSaveIndicator = CL_Utilities.PSavingDialog(context)

        mRole = _SHAREDPREFERENCE?.get_UserRole() ?: ""

        // Compared ignoring case, so both "V" and "v" leave mHasPermission false; every other
        // role, including an empty one, gets permission.
        if (!mRole.equals("V", true)) {
            mHasPermission = true
        }

        // Starts the load chain; the load indicator shown there stays up until the list is set up
        // or a request fails.
        getPatientName()

    }

    /**
     * Visibility is derived from current state each time the menu is built: with permission, edit
     * mode shows save and view mode shows edit; without permission neither item is shown.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_edit_save, menu)

        if (menu != null) {
            mMenu = menu

            if (mHasPermission) {
                if (mScreenStateEdit) {
                    mMenu.findItem(R.id.action_save).isVisible = true
                    mMenu.findItem(R.id.action_edit).isVisible = false
                } else {
                    mMenu.findItem(R.id.action_save).isVisible = false
                    mMenu.findItem(R.id.action_edit).isVisible = true
                }
            } else {
                mMenu.findItem(R.id.action_save).isVisible = false
                mMenu.findItem(R.id.action_edit).isVisible = false
            }
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the fallthrough case can return false, through the superclass.
        var suc = true

        when {
            item.itemId == R.id.action_save -> {
                prepareUpload()
            }

            item.itemId == R.id.action_edit -> {
                // Entering edit mode swaps the menu items and widens the adapter's items from the
                // saved entries to every question.
                mScreenStateEdit = true
                mMenu.findItem(R.id.action_save).isVisible = true
                mMenu.findItem(R.id.action_edit).isVisible = false

                setupEditList()
                val statusTextView = findViewById<TextView>(R.id.statusTextView)
                statusTextView.setText("Please select the questions which are applicable to $mPatientSelectedName's checklist.")
            }

            // The up arrow goes through the same three-way logic as the back button, so in edit
            // mode it may leave edit mode instead of finishing.
            item.itemId == android.R.id.home -> {
                onBackPressed()
            }

            else -> {

                suc = super.onOptionsItemSelected(item)
            }
        }
        return suc
    }

    override fun onBackPressed() {
        // Edit mode with no saved checklist means setupRecycler opened straight into edit mode
        // from placeholders, so there is no view mode to return to and the activity finishes.
        if (mScreenStateEdit && mPatientCheckList.size < 1) {
            super.onBackPressed()
        } else if (mScreenStateEdit) {
            mScreenStateEdit = false
            mMenu.findItem(R.id.action_save).isVisible = false
            mMenu.findItem(R.id.action_edit).isVisible = true

            val recycler = findViewById<RecyclerView>(R.id.checklistRecyclerView)
            // The as? cast yields null when no adapter is installed, which makes the setItems call
            // do nothing.
            val adapter = recycler?.adapter as? SupportedCheckListRecyclerViewAdapter
            adapter?.setItems(mPatientCheckList, mScreenStateEdit)

            val statusTextView = findViewById<TextView>(R.id.statusTextView)
            statusTextView.setText("Please edit to select the questions which are applicable to $mPatientSelectedName's checklist.")

        } else {
            super.onBackPressed()
        }
    }

    /**
     * Chooses among four displays: saved checklist with or without permission, and no checklist
     * with or without permission. It runs after the checklist response, or after the question
     * response when the checklist is empty.
     */
    private fun setupRecycler() {
        if (mPatientCheckList.size > 0) {//checklist exists.

            if(mHasPermission) {
                val statusTextView = findViewById<TextView>(R.id.statusTextView)
                statusTextView.setText("Please edit to select the questions which are applicable to $mPatientSelectedName's checklist.")
                findViewById<View>(R.id.lineView).visibility = View.VISIBLE
            } else {
                val statusTextView = findViewById<TextView>(R.id.statusTextView)
                statusTextView.visibility = View.GONE
                findViewById<View>(R.id.lineView).visibility = View.GONE
            }


            val recyclerview = findViewById<RecyclerView>(R.id.checklistRecyclerView)
            recyclerview.visibility = View.VISIBLE

            // A new adapter is built on every call, so a reload after saving replaces the previous
            // adapter and whatever state it held.
            recyclerview.apply {
                // set a LinearLayoutManager to handle Android
                // RecyclerView behavior
                layoutManager = LinearLayoutManager(context)
                // set the custom adapter to the RecyclerView
                adapter = SupportedCheckListRecyclerViewAdapter(mPatientCheckList, mHasPermission, mScreenStateEdit)
            }
        } else {//checklist does not exist

            val statusTextView = findViewById<TextView>(R.id.statusTextView)
            // Permitted users see this text only briefly, since the branch below replaces it with
            // the selection prompt; others keep it.
            statusTextView.setText("No " + mPatientSelectedName + "'s checklist to display")
            findViewById<View>(R.id.lineView).visibility = View.GONE

            if(mHasPermission) {
                val recyclerview = findViewById<RecyclerView>(R.id.checklistRecyclerView)
                recyclerview.visibility = View.VISIBLE

                val noCheckListTextView = findViewById<TextView>(R.id.noCheckListTextView)
                noCheckListTextView.visibility = View.GONE


                // One placeholder per question, with zero patient and checklist IDs and not
                // mandatory; mPatientCheckList itself stays empty, which is why back then finishes
                // the activity.
                val list = ArrayList<MDL_PatientChecklist_v2>()
                for (question in mAllQuestions) {
                    val pcl = MDL_PatientChecklist_v2()
                    pcl._QuestionID = question._QuestionID
                    pcl._PatientChecklistID = 0
                    pcl._PatientID = 0
                    pcl._isSuccess = true
                    pcl._ChecklistQuestion = question
                    pcl._Options = question._Options
                    pcl._isMandatory = false

                    list.add(pcl)
                }

                recyclerview.apply {
                    // set a LinearLayoutManager to handle Android
                    // RecyclerView behavior
                    layoutManager = LinearLayoutManager(context)
                    // set the custom adapter to the RecyclerView
                    adapter = SupportedCheckListRecyclerViewAdapter(list, mHasPermission, mScreenStateEdit)
                }

                // Opens directly in edit mode; the adapter above was built with the earlier false
                // value, so setIsEditable pushes the new true value to it.
                mScreenStateEdit = true
                mMenu.findItem(R.id.action_save).isVisible = true
                mMenu.findItem(R.id.action_edit).isVisible = false
                val recycler = findViewById<RecyclerView>(R.id.checklistRecyclerView)
                val adapter = recycler?.adapter as? SupportedCheckListRecyclerViewAdapter
                adapter?.setIsEditable(mScreenStateEdit)

                val statusTextView = findViewById<TextView>(R.id.statusTextView)
                statusTextView.setText("Please select the questions which are applicable to $mPatientSelectedName's checklist.")
            } else {
                // Without permission there is nothing to choose from, so the list is hidden and
                // only the no-checklist text shows.
                val recyclerview = findViewById<RecyclerView>(R.id.checklistRecyclerView)
                recyclerview.visibility = View.GONE

                val noCheckListTextView = findViewById<TextView>(R.id.noCheckListTextView)
                noCheckListTextView.visibility = View.VISIBLE

            }

        }
    }

    /**
     * Builds the edit list as the saved entries first, then one placeholder for each question
     * missing from them, in mAllQuestions order. Example: saved questions 2 and 5 out of questions
     * 1 to 5 give the order 2, 5, 1, 3, 4.
     */
    private fun setupEditList() {
        val list = ArrayList<MDL_PatientChecklist_v2>()
        // A new list is used so that appending placeholders leaves mPatientCheckList unchanged for
        // onBackPressed to restore.
        list.addAll(mPatientCheckList)

        for(q in mAllQuestions){
            var found = false

            // Matching is by question ID, and the whole saved list is scanned for each question,
            // so the cost grows with questions times saved entries.
            for(e in mPatientCheckList){
                if(q._QuestionID == e._QuestionID){
                    found = true
                }
            }

            if(!found){
                val pcl = MDL_PatientChecklist_v2()
                pcl._QuestionID = q._QuestionID
                pcl._PatientChecklistID = 0
                pcl._PatientID = 0
                pcl._isSuccess = true
                pcl._ChecklistQuestion = q
                pcl._Options = q._Options
                pcl._isMandatory = false

                list.add(pcl)
            }
        }
        val recycler = findViewById<RecyclerView>(R.id.checklistRecyclerView)
        val adapter = recycler?.adapter as? SupportedCheckListRecyclerViewAdapter
        // Reuses the installed adapter; if none is installed the cast yields null and the list on
        // screen stays as it is.
        adapter?.setItems(list, mScreenStateEdit)
    }

    /**
     * First step of the load chain: it shows the load indicator, and only a successful bio leads
     * on to getPatientCheckList, which keeps that indicator up.
     */
    private fun getPatientName(){
        mPageLoadIndicator?.show()
        try {
            val INFAPII =
                RetrofitClient.getInstance().create(INF_Retrofit_API_Interface::class.java)

            INFAPII.postGetPatientBio(_SHAREDPREFERENCE?.get_PatientID().toString())
                .enqueue(object :
                    Callback<MDL_GetPatientBio?> {
                    override fun onResponse(
                        call: Call<MDL_GetPatientBio?>,
                        response: Response<MDL_GetPatientBio?>
                    ) {
                        if (response.isSuccessful) {
                            val bioResult = response.body()
                            // Success needs a body, its _isSuccess flag and an empty _ErrorMsg;
                            // otherwise the message, or an empty one when the body is null, goes
                            // to showAPIError.
                            if (bioResult != null && bioResult._isSuccess) {
                                if (bioResult._ErrorMsg.equals("")) {
                                    val firstName = bioResult._Patient._FirstName ?: ""
                                    val nickName = bioResult._Patient._PreferredName ?: ""

                                    // A non-empty preferred name wins over the first name for both
                                    // the toolbar title and mPatientSelectedName.
                                    if (nickName.isEmpty()) {
                                        findViewById<Toolbar>(R.id.supportedChecklistToolbar).title = "$firstName's checklist"
                                        mPatientSelectedName = firstName
                                    } else {
                                        findViewById<Toolbar>(R.id.supportedChecklistToolbar).title = "$nickName's checklist"
                                        mPatientSelectedName = nickName
                                    }

                                    getPatientCheckList()
                                } else {
                                    mPageLoadIndicator?.hide()
                                    showAPIError(bioResult._ErrorMsg)
                                }
                            } else {
                                mPageLoadIndicator?.hide()
                                showAPIError(bioResult?._ErrorMsg ?: "")
                            }
                        } else {
                            mPageLoadIndicator?.hide()
                            // Only 500 and 404 open the server error dialog; other unsuccessful
                            // codes just hide the indicator.
                            if(response.code() == 500 || response.code() == 404){
                                CL_API_ServerError_Dialog.POpenAlertDialog(this@SupportedCheckListActivity)
                            }
                        }
                    }

                    override fun onFailure(call: Call<MDL_GetPatientBio?>, t: Throwable) {
                        mPageLoadIndicator?.hide()
                        CL_API_ServerError_Dialog.POpenAlertDialog(this@SupportedCheckListActivity)
                    }
                })
        } catch (e: Exception) {
            mPageLoadIndicator?.hide()
            Toast.makeText(
                this, "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Shows no indicator of its own and relies on its caller: getPatientName on first load, or the
     * save path after a save.
     */
    private fun getPatientCheckList() {
        try {
            val INFAPII =
                RetrofitClient.getInstance().create(INF_Retrofit_API_Interface::class.java)

            INFAPII.postGetPatientChecklist(_SHAREDPREFERENCE?.get_PatientID().toString())
                .enqueue(object :
                    Callback<MDL_GetPatientChecklist?> {
                    override fun onResponse(
                        call: Call<MDL_GetPatientChecklist?>,
                        response: Response<MDL_GetPatientChecklist?>
                    ) {
                        if (response.isSuccessful) {
                            val checklistResult = response.body()

                            if (checklistResult != null && checklistResult._isSuccess) {
                                if (checklistResult._ErrorMsg.equals("")) {
                                    // The previous list is discarded, not merged.
                                    mPatientCheckList = checklistResult._List_PATIENTCHECKLIST

                                    // On first load this enqueues the question request, whose
                                    // answer arrives in a later callback, so mAllQuestions is
                                    // still empty in the checks below; on later reloads the list
                                    // is already filled and no request is made.
                                    if(mAllQuestions.size < 1)
                                        getAllQuestions()

                                    // Marks every saved entry as selected; the list is not
                                    // reordered.
                                    sortPatientCheckList()

                                    // When both lists are empty, as on a first load with no saved
                                    // checklist, nothing is set up here and the indicator stays
                                    // until getAllQuestions returns and calls setupRecycler
                                    // itself.
                                    if(mPatientCheckList.size > 0) {
                                        setupRecycler()
                                        mPageLoadIndicator?.hide()
                                    } else if(mAllQuestions.size > 0){
                                        setupRecycler()
                                        mPageLoadIndicator?.hide()
                                    }
                                } else {
                                    mPageLoadIndicator?.hide()
                                    showAPIError(checklistResult._ErrorMsg)
                                }
                            } else {
                                mPageLoadIndicator?.hide()
                                showAPIError(checklistResult?._ErrorMsg ?: "")
                            }
                        } else {
                            mPageLoadIndicator?.hide()
                            if(response.code() == 500 || response.code() == 404){
                                CL_API_ServerError_Dialog.POpenAlertDialog(this@SupportedCheckListActivity)
                            }
                        }
                    }

                    override fun onFailure(call: Call<MDL_GetPatientChecklist?>, t: Throwable) {
                        mPageLoadIndicator?.hide()
                        CL_API_ServerError_Dialog.POpenAlertDialog(this@SupportedCheckListActivity)
                    }
                })
        } catch (e: Exception) {
            mPageLoadIndicator?.hide()
            Toast.makeText(
                this, "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Second half of the split load: it stores the questions and sets up the list only when the
     * saved checklist is empty, because otherwise getPatientCheckList has already done so.
     */
    private fun getAllQuestions() {
        try {
            val INFAPII =
                RetrofitClient.getInstance().create(INF_Retrofit_API_Interface::class.java)

            INFAPII.postPatientGetAllQuestions()
                .enqueue(object :
                    Callback<MDL_GetAllQuestions_Result?> {
                    override fun onResponse(
                        call: Call<MDL_GetAllQuestions_Result?>,
                        response: Response<MDL_GetAllQuestions_Result?>
                    ) {
                        if (response.isSuccessful) {
                            val allQuestionsResult = response.body()

                            if (allQuestionsResult != null && allQuestionsResult._isSuccess) {
                                if (allQuestionsResult._ErrorMsg.equals("")) {
                                    mAllQuestions = allQuestionsResult._List_ALLQUESTIONS

                                    // Example: with 3 saved entries the list is already on screen,
                                    // so the questions are only stored for setupEditList to use
                                    // later.
                                    if(mPatientCheckList.size == 0) {
                                        mPageLoadIndicator?.hide()
                                        setupRecycler()
                                    }

                                } else {
                                    mPageLoadIndicator?.hide()
                                    showAPIError(allQuestionsResult._ErrorMsg)
                                }
                            } else {
                                mPageLoadIndicator?.hide()
                                showAPIError(allQuestionsResult?._ErrorMsg ?: "")
                            }
                        } else {
                            // This request has no indicator of its own, so failures here hide
                            // the shared load indicator and report.
                            mPageLoadIndicator?.hide()
                            if(response.code() == 500 || response.code() == 404){
                                CL_API_ServerError_Dialog.POpenAlertDialog(this@SupportedCheckListActivity)
                            }
                        }
                    }

                    override fun onFailure(call: Call<MDL_GetAllQuestions_Result?>, t: Throwable) {
                        mPageLoadIndicator?.hide()
                        CL_API_ServerError_Dialog.POpenAlertDialog(this@SupportedCheckListActivity)
                    }
                })
        } catch (e: Exception) {
            mPageLoadIndicator?.hide()
            Toast.makeText(
                this, "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * questionIDs and mandatory are parallel '#'-joined strings built by prepareUpload, one
     * position per selected question.
     */
    private fun addPatientCheckList(questionIDs: String, mandatory: String) {
        try {
            val INFAPII =
                RetrofitClient.getInstance().create(INF_Retrofit_API_Interface::class.java)

            INFAPII.postAddPatientCheckList(_SHAREDPREFERENCE?.get_PatientID().toString(), questionIDs, mandatory)
                .enqueue(object :
                    Callback<MDL_GeneralResult?> {
                    override fun onResponse(
                        call: Call<MDL_GeneralResult?>,
                        response: Response<MDL_GeneralResult?>
                    ) {
                        if (response.isSuccessful) {
                            val allQuestionsResult = response.body()

                            if (allQuestionsResult != null && allQuestionsResult._isSuccess) {
                                if (allQuestionsResult._ErrorMsg.equals("")) {

                                    // Leaves edit mode before reloading, so the adapter that
                                    // setupRecycler rebuilds starts in view mode.
                                    mScreenStateEdit = false
                                    if(mHasPermission) {
                                        mMenu.findItem(R.id.action_save).isVisible = false
                                        mMenu.findItem(R.id.action_edit).isVisible = true
                                    } else {
                                        mMenu.findItem(R.id.action_save).isVisible = false
                                        mMenu.findItem(R.id.action_edit).isVisible = false
                                    }
                                    // The reload runs asynchronously; the save indicator is hidden
                                    // straight away without waiting for it, and no load indicator
                                    // is shown for it.
                                    getPatientCheckList()

                                    mPageSaveIndicator?.hide()
                                } else {
                                    mPageSaveIndicator?.hide()
                                    showAPIError(allQuestionsResult._ErrorMsg)
                                }
                            } else {
                                mPageSaveIndicator?.hide()
                                showAPIError(allQuestionsResult?._ErrorMsg ?: "")
                            }
                        } else {
                            mPageSaveIndicator?.hide()
                            if(response.code() == 500 || response.code() == 404){
                                CL_API_ServerError_Dialog.POpenAlertDialog(this@SupportedCheckListActivity)
                            }
                        }
                    }

                    override fun onFailure(call: Call<MDL_GeneralResult?>, t: Throwable) {
                        mPageSaveIndicator?.hide()
                        CL_API_ServerError_Dialog.POpenAlertDialog(this@SupportedCheckListActivity)
                    }
                })
        } catch (e: Exception) {
            mPageSaveIndicator?.hide()
            Toast.makeText(
                this, "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Nothing is sent unless the adapter reports that a mandatory question is selected; a missing
     * adapter also fails this check and shows the same message.
     */
    private fun prepareUpload() {
        try {
            if((findViewById<RecyclerView>(R.id.checklistRecyclerView)?.adapter
                        as? SupportedCheckListRecyclerViewAdapter)?.validateHasMandatory() == true){

                mPageSaveIndicator?.show()
                val recycler = findViewById<RecyclerView>(R.id.checklistRecyclerView)
                val adapter = recycler?.adapter as? SupportedCheckListRecyclerViewAdapter
                val selectedItems = adapter?.getSelectedItems()

                // Both lists map the same selectedItems in the same order, so position i refers to
                // one question in each. Example: questions 3 and 7 with only 3 mandatory give
                // "3#7" and "true#false".
                val ids = selectedItems?.map {
                    it._ChecklistQuestion._QuestionID.toString()
                } ?: emptyList()
                val mandatory = selectedItems?.map {
                    it._isMandatory.toString()
                } ?: emptyList()

                addPatientCheckList(ids.joinToString("#"), mandatory.joinToString("#"))
            } else {
                Toast.makeText(
                    this, "At least 1 mandatory question must be selected.", Toast.LENGTH_LONG
                ).show()
            }
        } catch (e: Exception) {
            // The exception is only logged; the save indicator is hidden in case it was already
            // shown.
            e.printStackTrace()
            mPageSaveIndicator?.hide()
        }

    }

    /**
     * The server message, empty or not, is passed through CL_Constants_Globals.PDetermineErrorMsg
     * before it is shown.
     */
    private fun showAPIError(msg: String) {
        Toast.makeText(this, CL_Constants_Globals.PDetermineErrorMsg(msg), Toast.LENGTH_LONG)
            .show()
    }

    private fun sortPatientCheckList(){
        for(checklist in mPatientCheckList){
            checklist._isSelected = true
        }
    }

    /**
     * Dismissing both dialogs before super.onDestroy keeps their windows from staying attached to
     * the destroyed activity.
     */
    override fun onDestroy() {
        mPageLoadIndicator?.dismiss()
        mPageSaveIndicator?.dismiss()
        super.onDestroy()
    }
}
