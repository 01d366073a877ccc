package digital.storm.thryve_client_as_bb.feature_supported_care_service

import android.app.Dialog
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import digital.storm.thryve_client_as_bb.Models.MDL_CareType
import digital.storm.thryve_client_as_bb.Models.MDL_Medication
import digital.storm.thryve_client_as_bb.Models.MDL_PatientCareType
import digital.storm.thryve_client_as_bb.Models.MDL_PatientService
import digital.storm.thryve_client_as_bb.Models.MDL_Service
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GeneralResult
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetAllCareTypes_Result
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetAllServices_Result
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetPatientCareTypeServices_Result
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

// Activity that displays the user's supported care types and services
class SupportedCareServiceActivity : AppCompatActivity(), SupportedCareRecyclerViewAdapter.CareServiceListener {

    private var _SHAREDPREFERENCE: CL_SharedPreferences? = null
    /**
     * Edit mode controls the save/edit menu icons, whether the adapters are editable, and whether
     * back asks before leaving. The edit action or either add button turns it on. A successful
     * save or a confirmed discard turns it off.
     */
    private var mScreenStateEdit = false

    //store the dialogs
    private lateinit var mMenu: Menu
    /**
     * Shown while the patient's lists load. mPageSaveIndicator covers uploads. Each one is hidden
     * on every exit path of its own request.
     */
    private var mPageLoadIndicator: Dialog? = null
    private var mPageSaveIndicator: Dialog? = null
    /**
     * Built again each time an add dialog opens. It is only read after the matching add button has
     * been pressed.
     */
    private lateinit var mCareTypeDialog: CareTypeListViewDialog
    private lateinit var mServiceDialog: ServiceListViewDialog

    //store the permission status
    private var mHasPermission = false
    /**
     * Defaults to an empty string when no role is stored. onCreate grants permission to every role
     * except "V" (case-insensitive), so an empty role is also treated as permitted.
     */
    private var mRole = ""

    //Stores all available care types
    private var mCareTypesList = ArrayList<MDL_CareType>()

    //Stores all available services
    private var mServicesList = ArrayList<MDL_Service>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_supported__care__service_)

        //configure the toolbar
        val toolbar = findViewById<Toolbar>(R.id.supportedCareServiceToolbar)
        setSupportActionBar(toolbar)

        //configure the toolbar home button
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        //initialize objects
        _SHAREDPREFERENCE = CL_SharedPreferences(this)
        // Must be created before getCareTypeServices below, which shows it straight away.
        mPageLoadIndicator = CL_Utilities.PPageloadIdicatorDialog(this)
        mPageSaveIndicator = CL_Utilities.PSavingDialog(this)

        //get the user role
        mRole = _SHAREDPREFERENCE?.get_UserRole() ?: ""

        //define the permission status
        if(!mRole.equals("V", true)) mHasPermission = true

        //Get the patient care types and services
        getCareTypeServices()

        //display the add care types dialog on click
        findViewById<ImageButton>(R.id.careAddBtn).setOnClickListener {
            //Switch to edit mode if it's not already
            if(!mScreenStateEdit){
                // Same switch to edit mode as the edit menu action. Both add buttons are forced
                // visible so either section can be extended. mMenu is lateinit, so
                // onCreateOptionsMenu must already have run.
                mScreenStateEdit = true

                mMenu.findItem(R.id.action_save).isVisible = true
                mMenu.findItem(R.id.action_edit).isVisible = false

                findViewById<RecyclerView>(R.id.careTypeRecyclerView)?.adapter?.let {
                    (it as? SupportedCareRecyclerViewAdapter)?.setIsEditable(mScreenStateEdit)
                }

                findViewById<RecyclerView>(R.id.serviceRecyclerView)?.adapter?.let {
                    (it as? SupportedServiceRecyclerViewAdapter)?.setIsEditable(mScreenStateEdit)
                }

                findViewById<ImageButton>(R.id.careAddBtn).visibility = View.VISIBLE
                findViewById<ImageButton>(R.id.serviceAddBtn).visibility = View.VISIBLE
            }

            // Opens after edit mode is set, so the dialog's choices are added to an editable list.
            addCareTypesDialog()
        }

        //display the add care plan services dialog on click
        findViewById<ImageButton>(R.id.serviceAddBtn).setOnClickListener {
            //Switch to edit mode if it's not already
            if(!mScreenStateEdit){
                mScreenStateEdit = true

                mMenu.findItem(R.id.action_save).isVisible = true
                mMenu.findItem(R.id.action_edit).isVisible = false

                findViewById<RecyclerView>(R.id.careTypeRecyclerView)?.adapter?.let {
                    (it as? SupportedCareRecyclerViewAdapter)?.setIsEditable(mScreenStateEdit)
                }

                findViewById<RecyclerView>(R.id.serviceRecyclerView)?.adapter?.let {
                    (it as? SupportedServiceRecyclerViewAdapter)?.setIsEditable(mScreenStateEdit)
                }

                findViewById<ImageButton>(R.id.careAddBtn).visibility = View.VISIBLE
                findViewById<ImageButton>(R.id.serviceAddBtn).visibility = View.VISIBLE
            }

            addServicesDialog()
        }

        //display a no care types to add message
        val firstName = _SHAREDPREFERENCE?.get_Patient_FirstName()
        var preferredName = _SHAREDPREFERENCE?.get_Patient_PreferredName() ?: ""

        // A non-empty preferred name takes precedence over the first name.
        var name = if(preferredName.isEmpty())firstName ?: ""
        else preferredName

        findViewById<TextView>(R.id.noCareTypeTextView).text = "No Care Types have been added for $name"
        findViewById<TextView>(R.id.noServiceTextView).text = "No Services have been added for $name"
    }

    //region Toolbar Configuration
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        //Add our edit/save menu
        menuInflater.inflate(R.menu.menu_edit_save, menu)
        // If menu is null, mMenu is never assigned.
        menu?.let{
            mMenu = it

            // Without permission both icons stay hidden whatever the edit state. setupRecyclers
            // only changes them when mHasPermission is true.
            if(mHasPermission){
                if(mScreenStateEdit){
                    menu.findItem(R.id.action_save).isVisible = true
                    mMenu.findItem(R.id.action_edit).isVisible = false
                }
                else{
                    menu.findItem(R.id.action_save).isVisible = false
                    mMenu.findItem(R.id.action_edit).isVisible = true
                }
            }
            else{
                menu.findItem(R.id.action_save).isVisible = false
                menu.findItem(R.id.action_edit).isVisible = false
            }
        }

        return true
    }

    //Listen for when a menu item is selected
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            // Saves whatever the adapters hold right now. Edit mode ends only after the server
            // confirms.
            item.itemId == R.id.action_save -> {
                //save the current values
                prepareUpload()
                true
            }
            item.itemId == R.id.action_edit -> {
                mScreenStateEdit = true
                mMenu.findItem(R.id.action_save).isVisible = true
                mMenu.findItem(R.id.action_edit).isVisible = false

                findViewById<RecyclerView>(R.id.careTypeRecyclerView)?.adapter?.let {
                    (it as? SupportedCareRecyclerViewAdapter)?.setIsEditable(mScreenStateEdit)
                }

                findViewById<RecyclerView>(R.id.serviceRecyclerView)?.adapter?.let {
                    (it as? SupportedServiceRecyclerViewAdapter)?.setIsEditable(mScreenStateEdit)
                }

                findViewById<ImageButton>(R.id.careAddBtn).visibility = View.VISIBLE
                findViewById<ImageButton>(R.id.serviceAddBtn).visibility = View.VISIBLE

                true
            }
            // The toolbar up arrow goes through onBackPressed, so it shows the same
            // unsaved-changes prompt.
            item.itemId == android.R.id.home -> {
                onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Rebuilds both adapters from scratch on every load, using the current permission and edit
     * flags. An empty list still gets an adapter backed by an empty list. That way addCareTypes,
     * addServices and prepareUpload always find an adapter to use.
     */
    private fun setupRecyclers(care: ArrayList<MDL_PatientCareType>, service: ArrayList<MDL_PatientService>){
        // With existing entries the add button is hidden. It comes back when edit mode starts.
        if(care.isNotEmpty()){
            //Show the recycler view
            findViewById<RecyclerView>(R.id.careTypeRecyclerView).visibility = View.VISIBLE

            //Hide the no care types text
            findViewById<TextView>(R.id.noCareTypeTextView).visibility = View.GONE

            //Hide the add care types button
            findViewById<ImageButton>(R.id.careAddBtn).visibility = View.GONE

            //Get all the care types
            val patientCareTypesList = ArrayList<MDL_CareType>()

            //set the patient care types list
            care.forEach{
                // Each patient entry is unwrapped to its MDL_CareType, so the adapter holds the
                // same type as the dialog catalogue, matched by _CareTypeID.
                patientCareTypesList.add(it._CareType)
            }

            //configure the recycler view
            with(findViewById<RecyclerView>(R.id.careTypeRecyclerView)) {
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                adapter = SupportedCareRecyclerViewAdapter(patientCareTypesList, this@SupportedCareServiceActivity, mHasPermission, mScreenStateEdit)
            }

        }
        else{
            //Hide the recycler view
            findViewById<RecyclerView>(R.id.careTypeRecyclerView).visibility = View.GONE

            //Show the no care types text
            findViewById<TextView>(R.id.noCareTypeTextView).visibility = View.VISIBLE

            //Show the add care types button
            if(mHasPermission) findViewById<ImageButton>(R.id.careAddBtn).visibility = View.VISIBLE
            else findViewById<ImageButton>(R.id.careAddBtn).visibility = View.GONE

            //configure the recycler view
            with(findViewById<RecyclerView>(R.id.careTypeRecyclerView)) {
                // The empty adapter is what addCareTypes appends to when the first care type is
                // picked.
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                adapter = SupportedCareRecyclerViewAdapter(ArrayList<MDL_CareType>(), this@SupportedCareServiceActivity, mHasPermission, mScreenStateEdit)
            }
        }

        if(service.isNotEmpty()){
            //Show the recycler view
            findViewById<RecyclerView>(R.id.serviceRecyclerView).visibility = View.VISIBLE

            //Hide the no services text
            findViewById<TextView>(R.id.noServiceTextView).visibility = View.GONE

            //Hide the add services button
            findViewById<ImageButton>(R.id.serviceAddBtn).visibility = View.GONE

            //Get all the services
            val patientServiceList = ArrayList<MDL_Service>()

            //set the patient services list
            service.forEach{
                patientServiceList.add(it._Services)
            }

            //configure the recycler view
            with(findViewById<RecyclerView>(R.id.serviceRecyclerView)) {
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                adapter = SupportedServiceRecyclerViewAdapter(patientServiceList, this@SupportedCareServiceActivity, mHasPermission, mScreenStateEdit)
            }
        }
        else{
            //Hide the recycler view
            findViewById<RecyclerView>(R.id.serviceRecyclerView).visibility = View.GONE

            //Show the no services text
            findViewById<TextView>(R.id.noServiceTextView).visibility = View.VISIBLE

            //Show the add services button
            if(mHasPermission) findViewById<ImageButton>(R.id.serviceAddBtn).visibility = View.VISIBLE
            else findViewById<ImageButton>(R.id.serviceAddBtn).visibility = View.GONE

            //configure the recycler view
            with(findViewById<RecyclerView>(R.id.serviceRecyclerView)) {
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                adapter = SupportedServiceRecyclerViewAdapter(ArrayList<MDL_Service>(), this@SupportedCareServiceActivity, mHasPermission, mScreenStateEdit)
            }
        }

        // The edit icon is hidden when both lists are empty. In that case the visible add buttons
        // are the only way into edit mode. A menu not made yet is set up by onCreateOptionsMenu.
        if(mHasPermission && ::mMenu.isInitialized){
            if(care.isNotEmpty() || service.isNotEmpty()){
                //show the edit pencil
                mMenu.findItem(R.id.action_save).isVisible = false
                mMenu.findItem(R.id.action_edit).isVisible = true
            }
            else{
                //hide our icons
                mMenu.findItem(R.id.action_save).isVisible = false
                mMenu.findItem(R.id.action_edit).isVisible = false
            }
        }
    }

    //endregion
    //region Add New Care Types and Services
    //show a dialog to add a new care type to the list
    private fun addCareTypesDialog(){

        //mark the already added choices as selected
        findViewById<RecyclerView>(R.id.careTypeRecyclerView)?.adapter?.let {
            (it as? SupportedCareRecyclerViewAdapter)?.items
        }?.let{ items ->
            mCareTypesList.forEach{
                // Matched by ID rather than identity, because adapter items and mCareTypesList
                // come from different responses. Each flag is reset and then set from the adapter items.
                it._isSelected = false
                for (i in items){
                    if(it._CareTypeID == i._CareTypeID){
                        it._isSelected = true
                    }
                }
            }
        }

        // A fresh adapter and dialog over the shared mCareTypesList, so selection flags carry over
        // between openings.
        val adapter = CareTypeDataAdapter(mCareTypesList, this@SupportedCareServiceActivity)
        mCareTypeDialog = CareTypeListViewDialog(this@SupportedCareServiceActivity, adapter, this@SupportedCareServiceActivity)
        mCareTypeDialog.show()
        // Taps outside the dialog do not dismiss it.
        mCareTypeDialog.setCanceledOnTouchOutside(false)
    }

    //show a dialog to add a new service to the list
    private fun addServicesDialog(){

        //mark the already added choices as selected
        findViewById<RecyclerView>(R.id.serviceRecyclerView)?.adapter?.let {
            (it as? SupportedServiceRecyclerViewAdapter)?.items
        }?.let{ items ->
            mServicesList.forEach{
                it._isSelected = false
                for (i in items){
                    if(it._ServiceID == i._ServiceID){
                        it._isSelected = true
                    }
                }
            }
        }

        val adapter = ServiceDataAdapter(mServicesList, this@SupportedCareServiceActivity)
        mServiceDialog = ServiceListViewDialog(this@SupportedCareServiceActivity, adapter, this@SupportedCareServiceActivity)
        mServiceDialog.show()
        mServiceDialog.setCanceledOnTouchOutside(false)
    }
    //endregion
    //region Webservice API
    //This method is used to get the active patient care types and services
    private fun getCareTypeServices(){
        // Hidden on every outcome: API error, success, unsuccessful HTTP response, network
        // failure, or an exception thrown while enqueuing.
        mPageLoadIndicator?.show()

        try{
            val infrapii = RetrofitClient.getInstance().create(INF_Retrofit_API_Interface::class.java)
            infrapii.postGetPatientCareTypeService("${_SHAREDPREFERENCE?.get_PatientID()}").enqueue(object:
                Callback<MDL_GetPatientCareTypeServices_Result> {
                override fun onResponse(call: Call<MDL_GetPatientCareTypeServices_Result>, response: Response<MDL_GetPatientCareTypeServices_Result>) {
                    if (response.isSuccessful) {
                        // A response counts as usable only when _isSuccess is true and _ErrorMsg
                        // is exactly "". Any other message is shown as an error.
                        if (response?.body()?._isSuccess == true) {
                            //check for errors
                            if(!response.body()?._ErrorMsg.equals("")){
                                mPageLoadIndicator?.hide()
                                //display an error message
                                showAPIError(response.body()?._ErrorMsg!!)
                            }
                            else{
                                //if we have not retrieved the care types list yet
                                if(mCareTypesList.isEmpty()){
                                    // The catalogues are fetched only while empty, so usually once
                                    // per activity. These calls run asynchronously, and their
                                    // results arrive after setupRecyclers has already run.
                                    getAllCareTypes()
                                }

                                //if we have not retrieved the services list yet
                                if(mServicesList.isEmpty()){
                                    getAllServices()
                                }

                                // Hidden before the catalogue requests finish. The indicator only
                                // covers the patient lists.
                                mPageLoadIndicator?.hide()
                                //setup the recycler views
                                setupRecyclers(response?.body()?._List_CARETYPES!!, response?.body()?._List_SERVICES!!)
                            }
                        }
                        else{
                            mPageLoadIndicator?.hide()
                            showAPIError(response.body()?._ErrorMsg ?: "")
                        }
                    } else {
                        mPageLoadIndicator?.hide()
                        // Only 500 and 404 open the server error dialog. Other unsuccessful codes
                        // just hide the indicator.
                        if (response.code() == 500 || response.code() == 404) {
                            CL_API_ServerError_Dialog.POpenAlertDialog(this@SupportedCareServiceActivity)
                        }
                    }
                }

                override fun onFailure(call: Call<MDL_GetPatientCareTypeServices_Result>, t: Throwable) {
                    mPageLoadIndicator?.hide()
                    CL_API_ServerError_Dialog.POpenAlertDialog(this@SupportedCareServiceActivity)
                }
            })
        }
        catch (ex: Exception){
            mPageLoadIndicator?.hide()
            // Only catches synchronous failures while creating or enqueuing the call. Network
            // failures arrive in onFailure.
            Toast.makeText(this@SupportedCareServiceActivity, "Care Portal Helpdesk has lost connection to it’s database", Toast.LENGTH_LONG).show()
        }
    }

    //This method is used to get all the care types
    private fun getAllCareTypes(){

        // No indicator of its own. Failures show as a toast or the server error dialog.
        try{
            val infrapii = RetrofitClient.getInstance().create(INF_Retrofit_API_Interface::class.java)
            infrapii.postGetAllCareTypes().enqueue(object: Callback<MDL_GetAllCareTypes_Result> {
                override fun onResponse(call: Call<MDL_GetAllCareTypes_Result>, response: Response<MDL_GetAllCareTypes_Result>) {
                    if (response.isSuccessful) {
                        if (response?.body()?._isSuccess == true) {
                            //check for errors
                            if(!response.body()?._ErrorMsg.equals("")){
                                //display an error message
                                showAPIError(response.body()?._ErrorMsg!!)
                            }
                            else{
                                // Replaces the list reference. Dialogs opened later read the new
                                // list, with fresh selection flags.
                                mCareTypesList = response?.body()?._List_ALLCARETYPES!!
                            }
                        }
                        else{
                            showAPIError(response.body()?._ErrorMsg ?: "")
                        }
                    } else {
                        if (response.code() == 500 || response.code() == 404) {
                            CL_API_ServerError_Dialog.POpenAlertDialog(this@SupportedCareServiceActivity)
                        }
                    }
                }

                override fun onFailure(call: Call<MDL_GetAllCareTypes_Result>, t: Throwable) {
                    CL_API_ServerError_Dialog.POpenAlertDialog(this@SupportedCareServiceActivity)
                }
            })
        }
        catch (ex: Exception){
            Toast.makeText(this@SupportedCareServiceActivity, "Care Portal Helpdesk has lost connection to it’s database", Toast.LENGTH_LONG).show()
        }
    }

    //This method is used to get all the services
    private fun getAllServices(){

        try{
            val infrapii = RetrofitClient.getInstance().create(INF_Retrofit_API_Interface::class.java)
            infrapii.postGetAllServices().enqueue(object:
                Callback<MDL_GetAllServices_Result> {
                override fun onResponse(call: Call<MDL_GetAllServices_Result>, response: Response<MDL_GetAllServices_Result>) {
                    if (response.isSuccessful) {
                        if (response?.body()?._isSuccess == true) {
                            //check for errors
                            if(!response.body()?._ErrorMsg.equals("")){
                                //display an error message
                                showAPIError(response.body()?._ErrorMsg!!)
                            }
                            else{
                                // Replaces the list reference. Dialogs opened later read the new
                                // list, with fresh selection flags.
                                mServicesList = response?.body()?._List_ALLSERVICES!!
                            }
                        }
                        else{
                            showAPIError(response.body()?._ErrorMsg ?: "")
                        }
                    } else {
                        if (response.code() == 500 || response.code() == 404) {
                            CL_API_ServerError_Dialog.POpenAlertDialog(this@SupportedCareServiceActivity)
                        }
                    }
                }

                override fun onFailure(call: Call<MDL_GetAllServices_Result>, t: Throwable) {
                    CL_API_ServerError_Dialog.POpenAlertDialog(this@SupportedCareServiceActivity)
                }
            })
        }
        catch (ex: Exception){
            Toast.makeText(this@SupportedCareServiceActivity, "Care Portal Helpdesk has lost connection to it’s database", Toast.LENGTH_LONG).show()
        }
    }

    //This method is used to update the selected care types and services
    private fun updateCareTypeServices(careIDs: String, serviceIDs: String){

        try{
            val infrapii = RetrofitClient.getInstance().create(INF_Retrofit_API_Interface::class.java)
            // careIDs and serviceIDs arrive as "#"-joined ID strings built in prepareUpload.
            infrapii.postUpdateSupportedCareTypeAndServices("${_SHAREDPREFERENCE?.get_PatientID()}", careIDs, serviceIDs).enqueue(object:
                Callback<MDL_GeneralResult> {
                override fun onResponse(call: Call<MDL_GeneralResult>, response: Response<MDL_GeneralResult>) {
                    if (response.isSuccessful) {
                        if (response?.body()?._isSuccess == true) {
                            //check for errors
                            if(!response.body()?._ErrorMsg.equals("")){
                                // Edit mode stays on after an error, so the user can retry saving.
                                mPageSaveIndicator?.hide()
                                //display an error message
                                showAPIError(response.body()?._ErrorMsg!!)
                            }
                            else{
                                // Leaves edit mode before the reload, so the rebuilt adapters come
                                // back read-only.
                                mScreenStateEdit = false

                                mMenu.findItem(R.id.action_save).isVisible = false
                                mMenu.findItem(R.id.action_edit).isVisible = true

                                findViewById<RecyclerView>(R.id.careTypeRecyclerView)?.adapter?.let {
                                    (it as? SupportedCareRecyclerViewAdapter)?.setIsEditable(mScreenStateEdit)
                                }

                                findViewById<RecyclerView>(R.id.serviceRecyclerView)?.adapter?.let {
                                    (it as? SupportedServiceRecyclerViewAdapter)?.setIsEditable(mScreenStateEdit)
                                }

                                //reset the add button
                                if(careIDs.isEmpty()) findViewById<ImageButton>(R.id.careAddBtn).visibility = View.VISIBLE
                                else findViewById<ImageButton>(R.id.careAddBtn).visibility = View.GONE

                                //reset the add button
                                if(serviceIDs.isEmpty()) findViewById<ImageButton>(R.id.serviceAddBtn).visibility = View.VISIBLE
                                else findViewById<ImageButton>(R.id.serviceAddBtn).visibility = View.GONE

                                //reload the care type and services
                                this@SupportedCareServiceActivity.getCareTypeServices()

                                // The reload started above has already shown the page-load
                                // indicator, so the save indicator is hidden while that runs.
                                mPageSaveIndicator?.hide()
                            }
                        }
                        else{
                            mPageSaveIndicator?.hide()
                            showAPIError(response.body()?._ErrorMsg ?: "")
                        }
                    } else {
                        mPageSaveIndicator?.hide()
                        if (response.code() == 500 || response.code() == 404) {
                            CL_API_ServerError_Dialog.POpenAlertDialog(this@SupportedCareServiceActivity)
                        }
                    }
                }

                override fun onFailure(call: Call<MDL_GeneralResult>, t: Throwable) {
                    mPageSaveIndicator?.hide()
                    CL_API_ServerError_Dialog.POpenAlertDialog(this@SupportedCareServiceActivity)
                }
            })
        }
        catch (ex: Exception){
            mPageSaveIndicator?.hide()
            Toast.makeText(this@SupportedCareServiceActivity, "Care Portal Helpdesk has lost connection to it’s database", Toast.LENGTH_LONG).show()
        }
    }
    //endregion
    //region Handle Button Press Events
    //called to collect the selected care types and services and upload them
    private fun prepareUpload(){
        // Hidden by the update callbacks, or by the catch below if collecting the IDs throws.
        mPageSaveIndicator?.show()

        try{
            //get the updated care type and service lists
            val careTypes = findViewById<RecyclerView>(R.id.careTypeRecyclerView)?.adapter?.let {
                (it as? SupportedCareRecyclerViewAdapter)?.items
            } ?: ArrayList<MDL_CareType>()

            val services = findViewById<RecyclerView>(R.id.serviceRecyclerView)?.adapter?.let {
                (it as? SupportedServiceRecyclerViewAdapter)?.items
            } ?: ArrayList<MDL_Service>()

            //Retrieve the active care types
            val careIdList = careTypes.map{
                // For care types with IDs 3 and 7 this yields "3", "7", and the string sent is
                // "3#7". An empty list sends "", which the save handler treats as "no entries" and
                // shows the add button.
                it._CareTypeID.toString()
            }

            //Retrieve the active services
            val serviceIdList = services.map{
                it._ServiceID.toString()
            }

            // Sends the full current selection, not a diff. The server receives the whole list
            // each time.
            updateCareTypeServices(careIdList.joinToString("#"), serviceIdList.joinToString("#"))
        }
        catch (ex: Exception){
            ex.printStackTrace()
            mPageSaveIndicator?.hide()
        }
    }

    //used to determine if the unsaved changes should be discarded
    private fun displaySaveDialog(){
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setTitle("")
        // "yes" discards the changes and "no" stays in edit mode.
        dialogBuilder.setMessage("You have unsaved changes, continue?")

        //if the user does not want to save the changes
        dialogBuilder.setPositiveButton("yes") { dialog, _ ->
            mScreenStateEdit = false

            mMenu.findItem(R.id.action_save).isVisible = false
            mMenu.findItem(R.id.action_edit).isVisible = true

            findViewById<RecyclerView>(R.id.careTypeRecyclerView)?.adapter?.let {
                (it as? SupportedCareRecyclerViewAdapter)?.setIsEditable(mScreenStateEdit)
            }

            findViewById<RecyclerView>(R.id.serviceRecyclerView)?.adapter?.let {
                (it as? SupportedServiceRecyclerViewAdapter)?.setIsEditable(mScreenStateEdit)
            }

            // Reloading from the server rebuilds both adapters, dropping local adds and removes
            // that were not saved.
            getCareTypeServices()
        }
        // Leaves edit mode and the unsaved edits untouched.
        dialogBuilder.setNegativeButton("no") { dialog, _ -> }
        val b = dialogBuilder.create()
        b.show()
    }

    //show a error toast
    private fun showAPIError(msg: String){
        Toast.makeText(this, CL_Constants_Globals.PDetermineErrorMsg(msg), Toast.LENGTH_LONG).show()
    }
    //endregion
    //region Interface Implementation
    //add a new item to the selected items list recycler view
    override fun addItem(item: MDL_Medication) {
        TODO("Not yet implemented")
    }

    //add a new care types to the recycler view
    override fun addCareTypes(items: ArrayList<MDL_CareType>) {

        //update the recycler view data
        findViewById<RecyclerView>(R.id.careTypeRecyclerView)?.adapter?.let{
            (it as? SupportedCareRecyclerViewAdapter)?.addAll(items)
        }

        // Shows the list even if it was hidden because it was empty. The add button state is left
        // as is.
        findViewById<RecyclerView>(R.id.careTypeRecyclerView).visibility = View.VISIBLE
        findViewById<TextView>(R.id.noCareTypeTextView).visibility = View.GONE
    }

    //add a new services to the recycler view
    override fun addServices(items: ArrayList<MDL_Service>) {

        //update the recycler view data
        findViewById<RecyclerView>(R.id.serviceRecyclerView)?.adapter?.let{
            (it as? SupportedServiceRecyclerViewAdapter)?.addAll(items)
        }

        findViewById<RecyclerView>(R.id.serviceRecyclerView).visibility = View.VISIBLE
        findViewById<TextView>(R.id.noServiceTextView).visibility = View.GONE
    }

    //remove a care type from the dialog list
    override fun removeCareType(item: MDL_CareType){
        //update the drop down list data
        mCareTypesList.forEach{
            // Clears the catalogue flag by ID so the dialog offers this care type again. The
            // adapter itself is not changed here.
            if(item._CareTypeID == it._CareTypeID){
                it._isSelected = false
            }
        }
    }

    //remove a service from the dialog list
    override fun removeService(item: MDL_Service){
        //update the drop down list data
        mServicesList.forEach{
            // Clears the catalogue flag by ID so the dialog offers this service again.
            if(item._ServiceID == it._ServiceID){
                it._isSelected = false
            }
        }
    }
    //endregion
    //region Back Button
    //Listen for when the back button is pressed
    override fun onBackPressed() {
        // While editing, back asks before discarding instead of closing the activity.
        if(mScreenStateEdit){
            displaySaveDialog()
        }
        else super.onBackPressed()
    }

    override fun onDestroy() {
        mPageLoadIndicator?.dismiss()
        mPageSaveIndicator?.dismiss()
        super.onDestroy()
    }
    //endregion
}
