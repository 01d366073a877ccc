/*
 * Shows one supporter's profile, fetched by the id passed in the starting intent, across three
 * collapsible sections: bio, experience and service. Loading runs as a chain of network calls. A
 * successful bio call stores and shows the bio, then starts the experience call. That call shows
 * the experience lists and then either starts the service call or, in find mode, ends the chain.
 * One shared loading dialog is shown at the start and hidden by whichever branch ends the chain,
 * whether by success, an API error, an HTTP failure or an exception. Expanding any section first
 * collapses all of them, so at most one is open at a time.
 */
package digital.storm.thryve_client_as_bb.feature_view_supporter

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat

import com.bumptech.glide.Glide

import digital.storm.thryve_client_as_bb.Models.MDL_SupporterCareTypes
import digital.storm.thryve_client_as_bb.Models.MDL_SupporterPatients
import digital.storm.thryve_client_as_bb.Models.MDL_SupporterQualification
import digital.storm.thryve_client_as_bb.Models.MDL_SupporterRecord
import digital.storm.thryve_client_as_bb.Models.MDL_SupporterServices
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetSupporterBioResult
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetSupporterExperienceResult
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetSupporterServiceResult
import digital.storm.thryve_client_as_bb.R
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_API_ServerError_Dialog
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Constants_Globals
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_SharedPreferences
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Utilities
import digital.storm.thryve_client_as_bb.Utility.Reusable.INF_Retrofit_API_Interface
import digital.storm.thryve_client_as_bb.network.RetrofitClient

import java.text.SimpleDateFormat

import kotlinx.android.synthetic.main.activity_view_supporter.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ViewSupporterActivity : AppCompatActivity() {

    //-- Utility Variables --//
    var mPageLoadIndicator: Dialog? = null
    /**
     * Created in onCreate; supplies the user role there and the patient id sent with the service
     * request.
     */
    var _SHAREDPREFERENCE: CL_SharedPreferences? = null

    //-- Expandable Views  --//
    private var mIsExpanded_Bio: Boolean = false
    /**
     * Each flag mirrors whether its section is open. Click handlers branch on it, and
     * closeAllExpandables clears all three together.
     */
    private var mIsExpanded_Experience: Boolean = false
    private var mIsExpanded_Service: Boolean = false

    //-- Params --//
    var mSupporterID: Long = 0
    /**
     * Read from the FIND extra. When true, the chain stops after the experience call, the ID
     * number is hidden and the service section and edit action never appear.
     */
    var mIsFind: Boolean = false
    /**
     * Set in onCreateOptionsMenu and read again by the bio callback, which reveals the edit action
     * once the bio has loaded.
     */
    lateinit var mMenu: Menu
    /**
     * Request code for the edit screen; onActivityResult reloads service data only for this code
     * together with RESULT_OK.
     */
    private val mEditSupportResult: Int = 10010
    /**
     * Filled from shared preferences in onCreate; it is empty when no role is stored.
     */
    private var mRole: String = ""
    /**
     * Controls whether the edit action is visible outside find mode.
     */
    var mHasPermission: Boolean = false

    //-- Collections --//
    var mBioDetails: MDL_SupporterRecord = MDL_SupporterRecord()
    /**
     * These lists are replaced wholesale by the experience response and rendered by
     * assignExperience.
     */
    var mQualifications: ArrayList<MDL_SupporterQualification> = ArrayList()
    var mCareTypes: ArrayList<MDL_SupporterCareTypes> = ArrayList()
    var mServices: ArrayList<MDL_SupporterServices> = ArrayList()

    //-- Models --//
    var mSupporterService: MDL_SupporterPatients = MDL_SupporterPatients()

    /**
     * Reads the supporter id (0 when the extra is missing) and the find flag, builds the loading
     * dialog and works out the permission, then calls init. The extras must be read before init,
     * because the section setup and every request depend on them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_supporter)

        setSupportActionBar(supporterInfoToolbar)

        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        mSupporterID = intent.getLongExtra("SUPPORTER_ID", 0)
        mIsFind = intent.getBooleanExtra("FIND", false)

        _SHAREDPREFERENCE = CL_SharedPreferences(this)
        mPageLoadIndicator = CL_Utilities.PPageloadIdicatorDialog(this)
        mRole = _SHAREDPREFERENCE?.get_UserRole().orEmpty()

        // Any role other than "v", compared ignoring case, grants edit permission. A missing role
        // reads as empty and so also grants it.
        if(!mRole.equals("v", true))
            mHasPermission = true

        init()
    }

    /**
     * Keeps the menu so later callbacks can change the edit item. That item is shown only outside
     * find mode, and only when the user has permission.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {

        menuInflater.inflate(R.menu.menu_edit, menu)

        menu?.let{

            mMenu = it

            if(mIsFind) menu.findItem(R.id.action_edit).isVisible = false
            else menu.findItem(R.id.action_edit).isVisible = mHasPermission
        }

        return true
    }

    /**
     * The edit action hands the current service record to the editor and waits for its result
     * under mEditSupportResult. The home arrow behaves like back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {
            R.id.action_edit -> {

                val viewSupporterIntent = Intent(this, EditSupporterActivity::class.java)
                // Until the service call has completed, this is still the empty record created
                // when the field was initialised.
                viewSupporterIntent.putExtra("SERVICE", mSupporterService)

                startActivityForResult(viewSupporterIntent, mEditSupportResult)

                true
            }
            android.R.id.home -> {

                onBackPressed()

                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Wires the section headers as toggles, hides the service section in find mode, collapses
     * everything and then starts loading. Each header either collapses its own open section or
     * closes all sections and then opens its own.
     */
    private fun init() {

        //-- Supporter Bio --//
        RL_SupporterBio.setOnClickListener {

            if(mIsExpanded_Bio){

                ImgV_ExpandSupporterBio.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_action_expandeddown, null))
                expandable_SupporterBio.collapse()
                mIsExpanded_Bio = false
            }
            else{

                // Closing all sections first keeps only one open. It also resets the other flags,
                // so the next click on another header expands it rather than collapsing it.
                closeAllExpandables()
                ImgV_ExpandSupporterBio.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_action_expandedless, null))
                expandable_SupporterBio.expand()
                mIsExpanded_Bio = true

                // Scrolls so the header of the section just opened sits at the top of the scroll
                // view.
                MSetScrollExpandablePosition(RL_SupporterBio, true)
            }
        }

        //-- Supporter Experience --//
        RL_Supporter_Experience.setOnClickListener {

            if(mIsExpanded_Experience){

                ImgV_Expand_Supporter_Experience.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_action_expandeddown, null))
                expandable_Supporter_Experience.collapse()
                mIsExpanded_Experience = false
            }
            else{

                closeAllExpandables()
                ImgV_Expand_Supporter_Experience.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_action_expandedless, null))
                expandable_Supporter_Experience.expand()
                mIsExpanded_Experience = true

                MSetScrollExpandablePosition(RL_Supporter_Experience, true)
            }
        }

        //-- Supporter Service --//
        if(!mIsFind){

            // Outside find mode the service header gets the same toggle as the other two sections.
            RL_Supporter_Service.setOnClickListener {

                if(mIsExpanded_Service){

                    ImgV_Expand_Supporter_Service.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_action_expandeddown, null))
                    expandable_Supporter_Service.collapse()
                    mIsExpanded_Service = false
                }
                else{

                    closeAllExpandables()
                    ImgV_Expand_Supporter_Service.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_action_expandedless, null))
                    expandable_Supporter_Service.expand()
                    mIsExpanded_Service = true

                    MSetScrollExpandablePosition(RL_Supporter_Service, true)
                }
            }
        }
        else{
            // In find mode the service header and body take no space, and no click listener is
            // attached to them.
            RL_Supporter_Service.visibility = View.GONE
            expandable_Supporter_Service.visibility = View.GONE
        }

        // Every section starts collapsed, with a down arrow, before any data arrives.
        closeAllExpandables()

        // Starts the bio, experience, service chain.
        loadSupporterBio()
    }

    /**
     * Collapses the sections and puts the down arrow on each header. The service views are touched
     * only outside find mode, but the service flag is cleared in every case.
     */
    private fun closeAllExpandables(){

        expandable_SupporterBio.collapse()
        expandable_Supporter_Experience.collapse()

        if(!mIsFind) {

            expandable_Supporter_Service.collapse()
            ImgV_Expand_Supporter_Service.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_action_expandeddown, null))
        }

        ImgV_ExpandSupporterBio.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_action_expandeddown, null))
        ImgV_Expand_Supporter_Experience.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_action_expandeddown, null))

        mIsExpanded_Bio = false
        mIsExpanded_Experience = false
        mIsExpanded_Service = false
    }

    /**
     * Posts the scroll to the main thread 100 ms later, so the header's top or bottom is read when
     * the runnable runs, not at call time. Every call in this class passes top as true.
     */
    private fun MSetScrollExpandablePosition(expandable: RelativeLayout, top: Boolean){

        val handler = Handler(Looper.getMainLooper())

        if(top){
            handler.postDelayed({

                SV_Supporter.smoothScrollTo(0, expandable.top)

            }, 100)
        }
        else{

            handler.postDelayed({

                SV_Supporter.smoothScrollTo(0, expandable.bottom)

            }, 100)
        }
    }

    //-- Service Calls --//
    private fun loadSupporterBio(){

        // The dialog shown here stays up through the experience and service calls, until a branch
        // that ends the chain hides it.
        mPageLoadIndicator?.show()

        try {

            // The request is built inside a posted runnable, so exceptions thrown while building
            // it reach the inner catch. The outer catch only covers the post call itself.
            Handler(Looper.getMainLooper()).post {

                try {

                    val service = RetrofitClient.getInstance().create(INF_Retrofit_API_Interface::class.java)
                    // The id is sent as its decimal string, so 42L becomes "42" and a missing
                    // extra sends "0".
                    val call = service.postGetSupporterBioInfo(mSupporterID.toString())

                    // On Android, Retrofit's enqueue runs the request in the background and
                    // delivers onResponse and onFailure on the main thread, so the callbacks can
                    // update views directly.
                    call.enqueue(object : Callback<MDL_GetSupporterBioResult?> {
                        override fun onResponse(call: Call<MDL_GetSupporterBioResult?>, response: Response<MDL_GetSupporterBioResult?>) {

                            // Three outcomes are handled: HTTP success with _isSuccess true; HTTP
                            // success with _isSuccess false or no body; and a non-2xx status.
                            if (response.isSuccessful) {

                                val result = response.body()

                                if (result?._isSuccess == true) {

                                    // If the operation was not successful.
                                    if (result._ErrorMsg != "") {

                                        // Even when _isSuccess is true, a non-empty _ErrorMsg
                                        // counts as a failure and ends the chain here.
                                        mPageLoadIndicator?.hide()

                                        showAPIError(result._ErrorMsg)
                                    }
                                    // If the operation was successful
                                    else {

                                        // Outside find mode the edit action becomes visible only
                                        // after the bio loads. mMenu must already have been set by
                                        // onCreateOptionsMenu when this line runs.
                                        if(!mIsFind) mMenu.findItem(R.id.action_edit).isVisible = mHasPermission

                                        mBioDetails = result._Supporter

                                        assignBio()

                                        // The dialog stays up here, because the experience call
                                        // continues the chain.
                                        loadSupporterExperience()
                                    }
                                }
                                // If the response is not okay, show that error.
                                else {
                                    mPageLoadIndicator?.hide()
                                    // A null body also lands here and passes an empty message to
                                    // showAPIError.
                                    showAPIError(result?._ErrorMsg.orEmpty())
                                }
                            }
                            else{

                                mPageLoadIndicator?.hide()

                                // Only 500 and 404 open the server-error dialog. Any other non-2xx
                                // status hides the loader and shows no message.
                                if(response.code() == 500 || response.code() == 404)
                                    CL_API_ServerError_Dialog.POpenAlertDialog(this@ViewSupporterActivity)
                            }
                        }

                        override fun onFailure(call: Call<MDL_GetSupporterBioResult?>, t: Throwable) {

                            mPageLoadIndicator?.hide()

                            // Transport errors, and bodies Retrofit cannot convert, end the chain
                            // with the same server-error dialog.
                            CL_API_ServerError_Dialog.POpenAlertDialog(this@ViewSupporterActivity)
                        }
                    })
                }
                catch(ex: Exception){

                    mPageLoadIndicator?.hide()

                    // A fixed long toast is shown when building or enqueuing the request throws.
                    val toast = Toast.makeText(this, "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_LONG)
                    toast.show()
                }
            }
        }
        catch (ex: Exception) {

            mPageLoadIndicator?.hide()

            ex.printStackTrace()

            val toast = Toast.makeText(this, "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_LONG)
            toast.show()
        }
    }

    /**
     * Second link of the chain, called only from the bio success branch. It never shows the loader
     * itself and relies on the one already showing.
     */
    fun loadSupporterExperience(){

        try {

            Handler(Looper.getMainLooper()).post {

                try {

                    val service = RetrofitClient.getInstance().create(INF_Retrofit_API_Interface::class.java)
                    val call = service.postGetSupporterExperience(mSupporterID.toString())

                    call.enqueue(object : Callback<MDL_GetSupporterExperienceResult?> {
                        override fun onResponse(call: Call<MDL_GetSupporterExperienceResult?>, response: Response<MDL_GetSupporterExperienceResult?>) {

                            if (response.isSuccessful) {

                                val result = response.body()

                                if (result?._isSuccess == true) {

                                    // If the operation was not successful.
                                    if (result._ErrorMsg != "") {

                                        mPageLoadIndicator?.hide()

                                        showAPIError(result._ErrorMsg)
                                    }
                                    // If the operation was successful
                                    else {

                                        // The three lists replace the earlier ones exactly as the
                                        // server returned them.
                                        mQualifications = result._List_QUALIFICATIONS
                                        mCareTypes = result._List_CARETYPES
                                        mServices = result._List_SERVICES

                                        assignExperience()

                                        // In find mode the chain ends here, so this branch has to
                                        // hide the loader.
                                        if(!mIsFind) loadSupporterService()
                                        else mPageLoadIndicator?.hide()
                                    }
                                }
                                // If the response is not okay, show that error.
                                else {
                                    mPageLoadIndicator?.hide()
                                    showAPIError(result?._ErrorMsg.orEmpty())
                                }
                            }
                            else{

                                mPageLoadIndicator?.hide()

                                if(response.code() == 500 || response.code() == 404)
                                    CL_API_ServerError_Dialog.POpenAlertDialog(this@ViewSupporterActivity)
                            }
                        }

                        override fun onFailure(call: Call<MDL_GetSupporterExperienceResult?>, t: Throwable) {

                            mPageLoadIndicator?.hide()

                            CL_API_ServerError_Dialog.POpenAlertDialog(this@ViewSupporterActivity)
                        }
                    })
                }
                catch(ex: Exception){

                    mPageLoadIndicator?.hide()

                    val toast = Toast.makeText(this, "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_LONG)
                    toast.show()
                }
            }
        }
        catch (ex: Exception) {

            mPageLoadIndicator?.hide()

            ex.printStackTrace()

            val toast = Toast.makeText(this, "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_LONG)
            toast.show()
        }
    }

    /**
     * Last link of the chain, also called after an edit returns OK. It never shows the loader
     * itself, so callers show it first when they need it.
     */
    fun loadSupporterService(){

        try {

            Handler(Looper.getMainLooper()).post {

                try {

                    val service = RetrofitClient.getInstance().create(INF_Retrofit_API_Interface::class.java)
                    // Sends the supporter id and the patient id from shared preferences, both
                    // converted to strings.
                    val call = service.postGetSupporterService(mSupporterID.toString(), _SHAREDPREFERENCE?.get_PatientID().toString())

                    call.enqueue(object : Callback<MDL_GetSupporterServiceResult?> {
                        override fun onResponse(call: Call<MDL_GetSupporterServiceResult?>, response: Response<MDL_GetSupporterServiceResult?>) {

                            if (response.isSuccessful) {

                                val result = response.body()

                                if (result?._isSuccess == true) {

                                    // If the operation was not successful.
                                    if (result._ErrorMsg != "") {

                                        mPageLoadIndicator?.hide()

                                        showAPIError(result._ErrorMsg)
                                    }
                                    // If the operation was successful
                                    else {

                                        // Stored so the edit action can pass this same record to
                                        // the editor.
                                        mSupporterService = result._SupporterService

                                        assignService()

                                        // This is the normal end of the chain outside find mode.
                                        mPageLoadIndicator?.hide()
                                    }
                                }
                                // If the response is not okay, show that error.
                                else {
                                    mPageLoadIndicator?.hide()
                                    showAPIError(result?._ErrorMsg.orEmpty())
                                }
                            }
                            else{

                                mPageLoadIndicator?.hide()

                                if(response.code() == 500 || response.code() == 404)
                                    CL_API_ServerError_Dialog.POpenAlertDialog(this@ViewSupporterActivity)
                            }
                        }

                        override fun onFailure(call: Call<MDL_GetSupporterServiceResult?>, t: Throwable) {

                            mPageLoadIndicator?.hide()

                            CL_API_ServerError_Dialog.POpenAlertDialog(this@ViewSupporterActivity)
                        }
                    })
                }
                catch(ex: Exception){

                    mPageLoadIndicator?.hide()

                    val toast = Toast.makeText(this, "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_LONG)
                    toast.show()
                }
            }
        }
        catch (ex: Exception) {

            mPageLoadIndicator?.hide()

            ex.printStackTrace()

            val toast = Toast.makeText(this, "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_LONG)
            toast.show()
        }
    }

    /**
     * Maps the raw server text through CL_Constants_Globals.PDetermineErrorMsg and shows the
     * result as a long toast. Callers pass an empty string when no message is available.
     */
    fun showAPIError(msg: String){

        val toast = Toast.makeText(this, CL_Constants_Globals.PDetermineErrorMsg(msg), Toast.LENGTH_LONG)
        toast.show()
    }

    //-- Methods --//
    fun assignBio(){

        //-- Supporter Image --//
        if(!mBioDetails._ProfileImage.isNullOrEmpty()){

            // The profile image arrives as Base64 text and is decoded to bytes, which Glide loads
            // as a bitmap. A null or empty image leaves the view unchanged.
            val imageBytes = Base64.decode(mBioDetails._ProfileImage, Base64.DEFAULT)

            Glide
                .with(this)
                .asBitmap()
                .load(imageBytes)
                .into(cirImg_Supporter_Image)
        }

        //-- Supporter Name --//
        if(!mBioDetails._PreferredName.isNullOrEmpty()) txtV_Supporter_FirstName.text = mBioDetails._FirstName + " (" + mBioDetails._PreferredName + ")"
        else txtV_Supporter_FirstName.text = mBioDetails._FirstName ?: ""

        // The surname falls back to an empty string. The line above shows a preferred name in
        // brackets when there is one, so "Ann" with "Annie" gives "Ann (Annie)".
        txtV_Supporter_Surname.text = mBioDetails._Surname ?: ""

        //-- Supporter Birthday --//
        mBioDetails._DateOfBirth?.let {

            // The birth date is parsed as yyyy-MM-ddTHH:mm:ss and shown as day, short month and
            // year in the default locale: 1990-03-05T00:00:00 becomes 05 Mar 1990 in English. A
            // null date hides both title and value.
            val inputFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            val outputFormat: SimpleDateFormat  = SimpleDateFormat("dd MMM yyyy")

            val dateTime = inputFormat.parse(it)
            val outputDateStr = outputFormat.format(dateTime)

            txtV_Supporter_BirthDate.text = outputDateStr
        } ?:

        run{

            txtV_Supporter_BirthDate_Title.visibility = View.GONE
            txtV_Supporter_BirthDate.visibility = View.GONE
        }

        //-- Supporter ID Number --//
        if(!mBioDetails._IDNumber.isNullOrEmpty()){

            // The ID number is shown only outside find mode. In find mode, or when it is empty,
            // both title and value are hidden.
            if(!mIsFind) txtV_Supporter_ID_Number.text = mBioDetails._IDNumber ?: ""
            else{

                txtV_Supporter_ID_Number_Title.visibility = View.GONE
                txtV_Supporter_ID_Number.visibility = View.GONE
            }
        }
        else{

            txtV_Supporter_ID_Number_Title.visibility = View.GONE
            txtV_Supporter_ID_Number.visibility = View.GONE
        }
        // For gender, country and address, a null value hides both title and value. A gender
        // object with a null name shows empty text.
        mBioDetails._Gender?.let {

            txtV_Supporter_Gender.text = it._Gender1 ?: ""
        } ?:

        run{

            txtV_Supporter_Gender_Title.visibility = View.GONE
            txtV_Supporter_Gender.visibility = View.GONE
        }

        mBioDetails._Country?.let {

            txtV_Supporter_Location.text = it._CountryName
        } ?:

        run{

            txtV_Supporter_Location_Title.visibility = View.GONE
            txtV_Supporter_Location.visibility = View.GONE
        }

        mBioDetails._Address?.let {

            txtV_Supporter_Suburb_City.text =  mBioDetails._Address
        } ?:

        run{

            txtV_Supporter_Suburb_City_Title.visibility = View.GONE
            txtV_Supporter_Suburb_City.visibility = View.GONE
        }

        // The licence and transport flags always display as Yes or No.
        if(mBioDetails._hasDriversLicense) txtV_Supporter_Drivers_License.text = "Yes"
        else txtV_Supporter_Drivers_License.text = "No"

        if(mBioDetails._hasOwnTransport) txtV_Supporter_Transport.text = "Yes"
        else txtV_Supporter_Transport.text = "No"

        // Each language becomes its name and proficiency on two lines, with a blank line between
        // languages. Two entries L1/P1 and L2/P2 give "L1\nP1\n\nL2\nP2".
        if(!mBioDetails._SupporterLanguages.isNullOrEmpty()){

            val languages: StringBuilder = StringBuilder()

            txtV_Supporter_HomeLanguage_Title.visibility = View.VISIBLE

            for(language in mBioDetails._SupporterLanguages){

                if(languages.isEmpty()) languages.append(language._Language._Language1 + "\n" + language._Proficiency)
                else languages.append("\n\n" + language._Language._Language1 + "\n" + language._Proficiency)
            }

            txtV_Supporter_HomeLanguage.text = languages.toString()

            txtV_Supporter_HomeLanguage_Title.visibility = View.VISIBLE
            txtV_Supporter_HomeLanguage.visibility = View.VISIBLE
        }
        else{

            txtV_Supporter_HomeLanguage_Title.visibility = View.GONE
            txtV_Supporter_HomeLanguage.visibility = View.GONE
        }
    }

    /**
     * Builds one text block per list, joining entries with a blank line. An empty list shows fixed
     * placeholder text instead. Finally the About text from the bio is shown or hidden.
     */
    fun assignExperience(){

        if(!mQualifications.isNullOrEmpty()){

            val qualifications: StringBuilder = StringBuilder()

            for(qualification in mQualifications){

                // Each qualification gives its name, its completion date as formatted by
                // toDateQualification, and its organisation, on separate lines.
                if(qualifications.isEmpty()) qualifications.append(qualification._Qualification._Qualification1 + "\nCompleted " + toDateQualification(qualification._DateCompleted!!) + "\n" + qualification._Organisation)
                else qualifications.append("\n\n" + qualification._Qualification._Qualification1 + "\n" + toDateQualification(qualification._DateCompleted!!) + "\n" + qualification._Organisation)
            }

            txtV_Supporter_Qualification.text = qualifications.toString()
        }
        else txtV_Supporter_Qualification.text = "No listed qualifications"

        if(!mCareTypes.isNullOrEmpty()){

            val careTypes: StringBuilder = StringBuilder()

            for(type in mCareTypes){

                // A null name on the first care type appends nothing. The builder then stays
                // empty, so the next entry is also treated as the first and gets no leading blank
                // line.
                if(careTypes.isNullOrEmpty()) careTypes.append(type._CareType._CareType1 ?: "")
                else careTypes.append("\n\n" + type._CareType._CareType1)
            }

            txtV_Supporter_Care_Types.text = careTypes.toString()
        }
        else txtV_Supporter_Care_Types.text = "No listed care types"

        if(!mServices.isNullOrEmpty()){

            val supporterServices: StringBuilder = StringBuilder()

            for(service in mServices){

                if(supporterServices.isNullOrEmpty()) supporterServices.append(service._Service._Service1!!)
                else supporterServices.append("\n\n" + service._Service._Service1)
            }

            txtV_Supporter_Services.text = supporterServices.toString()
        }
        else txtV_Supporter_Services.text = "No listed services"

        // About comes from the bio record, not the experience response. It relies on mBioDetails
        // having been stored by the bio call, which runs earlier in the chain.
        if(!mBioDetails._About.isNullOrEmpty()) txtV_Supporter_About.text = mBioDetails._About
        else{

            txtV_Supporter_About_Title.visibility = View.GONE
            txtV_Supporter_About.visibility = View.GONE
        }
    }

    /**
     * Fills each service field, using fixed fallback text when a value is missing. Dates go
     * through toDate, so a date that cannot be parsed shows as blank rather than as the fallback.
     */
    fun assignService(){

        if(!mSupporterService._StartDate.isNullOrEmpty()) txtV_Supporter_StartDate.text = toDate(mSupporterService._StartDate)
        else txtV_Supporter_StartDate.text = "None entered"

        if(!mSupporterService._EndDate.isNullOrEmpty()) txtV_Supporter_EndDate.text = toDate(mSupporterService._EndDate)
        else txtV_Supporter_EndDate.text = "None entered"

        // Any positive rating passes through toInt before display, which drops any fractional
        // part. Zero or a negative rating shows the no-rating text.
        if(mSupporterService._ReviewRating > 0) txtV_Supporter_Rating.text = mSupporterService._ReviewRating.toInt().toString() + " Stars"
        else txtV_Supporter_Rating.text = "No rating entered"

        if(!mSupporterService._Review.isNullOrEmpty()) txtV_Supporter_Review.text = mSupporterService._Review
        else txtV_Supporter_Review.text = "No review entered"
    }

    /**
     * Reformats a yyyy-MM-ddTHH:mm:ss timestamp as full month name and year, so
     * 2019-06-30T00:00:00 becomes June 2019. Any parse error is logged and yields an empty string.
     */
    private fun toDateQualification(date: String): String{

        try {

            val inputFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            val outputFormat: SimpleDateFormat  = SimpleDateFormat("MMMM yyyy")

            val dateTime = inputFormat.parse(date)
            val outputDateStr = outputFormat.format(dateTime)

            return outputDateStr
        }
        catch (e: Exception) {

            e.printStackTrace()

            return ""
        }
    }

    /**
     * Uses the same parsing as toDateQualification but outputs day, short month and year, so
     * 2021-01-15T09:30:00 becomes 15 Jan 2021. A parse error yields an empty string.
     */
    private fun toDate(date: String): String{

        try {
            val inputFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            val outputFormat: SimpleDateFormat = SimpleDateFormat("dd MMM yyyy")

            val dateTime = inputFormat.parse(date)
            val outputDateStr = outputFormat.format(dateTime)

            return outputDateStr
        }
        catch (e: Exception) {

            e.printStackTrace()

            return ""
        }
    }

    /**
     * After a successful edit, reloads only the service data and opens the service section. Any
     * other request code or result code changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if(resultCode == RESULT_OK){
            when (requestCode) {

                mEditSupportResult -> {

                    // Collapsing first resets the other sections and their flags, so the service
                    // section ends up as the only one open.
                    closeAllExpandables()

                    mPageLoadIndicator?.show()

                    // The call is asynchronous: the section opens straight away, and its text is
                    // replaced when the response arrives.
                    loadSupporterService()

                    ImgV_Expand_Supporter_Service.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_action_expandedless, null))
                    expandable_Supporter_Service.expand()
                    mIsExpanded_Service = true
                }
            }
        }
    }

    /**
     * Dismisses the loader, which the request callbacks only ever hide, before the activity is
     * destroyed.
     */
    override fun onDestroy() {
        mPageLoadIndicator?.dismiss()
        super.onDestroy()
    }
}
