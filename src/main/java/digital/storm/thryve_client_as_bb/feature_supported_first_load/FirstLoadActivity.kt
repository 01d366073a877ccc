/*
 * Runs a four-page first-load wizard (bio, medical info, likes and dislikes, problems and
 * solutions) in a ViewPager, then uploads the answers as a chain of server calls. It implements
 * FirstLoadActivityInterface, whose setters store each page's answers in request models and lists
 * held as fields. The Next button asks the current page's fragment to validate, and stepping
 * happens through nextStep, previousStep and submit. submit runs addPatientBio, then
 * updatePatientGeoFence, addPatientLikesDislikes and addPatientProblemsSolutions, and each starts
 * the next only from its success callback. After the last success the IDs and login flag go to
 * shared preferences and Activity_Main replaces this screen; any failure stops the chain, hides
 * the loader and re-enables Next for a retry.
 */
package digital.storm.thryve_client_as_bb.feature_supported_first_load

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity

import digital.storm.thryve_client_as_bb.Activities.Activity_Main
import digital.storm.thryve_client_as_bb.Models.MDL_AddLikesDislikes
import digital.storm.thryve_client_as_bb.Models.MDL_Drop
import digital.storm.thryve_client_as_bb.Models.MDL_Gender
import digital.storm.thryve_client_as_bb.Models.MDL_Language
import digital.storm.thryve_client_as_bb.Models.MDL_LikesDislikesCell
import digital.storm.thryve_client_as_bb.Models.MDL_MedicalCell
import digital.storm.thryve_client_as_bb.Models.MDL_Mobility
import digital.storm.thryve_client_as_bb.Models.MDL_PatientProblemsSolutions
import digital.storm.thryve_client_as_bb.Models.MDL_ProblemsSolutionsCell
import digital.storm.thryve_client_as_bb.Models.MDL_SupportedFirstLoadSubmit
import digital.storm.thryve_client_as_bb.Models.MDL_UpdateGeoFence
import digital.storm.thryve_client_as_bb.Models.Result.MDL_AddPatientBioResult
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GeneralResult
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetPatientBio
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetPatientLikesDislikes
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetPatientProblemsSolutions
import digital.storm.thryve_client_as_bb.Models.Result.MDL_PatientsByClientResult
import digital.storm.thryve_client_as_bb.R
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_API_ServerError_Dialog
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Constants_Globals
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Retrofit_API_JsonObjects
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_SharedPreferences
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Utilities
import digital.storm.thryve_client_as_bb.Utility.Reusable.INF_Retrofit_API_Interface
import digital.storm.thryve_client_as_bb.network.RetrofitClient

import kotlinx.android.synthetic.main.activity_first_load.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FirstLoadActivity : AppCompatActivity(), FirstLoadActivityInterface {

    /**
     * Optional value from the launching intent's "DROP" extra, handed out by getDrop. It is null
     * when the extra is absent or is not an MDL_Drop.
     */
    private var mDrop: MDL_Drop? = null
    /**
     * Index of the current page, kept in step with the pager by nextStep and previousStep. The
     * setter relabels the buttons: 0 hides Back and shows NEXT, 1 shows Back and NEXT, 2 shows
     * SKIP and 3 shows DONE. Cases 2 and 3 leave Back's visibility as it was, so it stays visible
     * from step 1 when moving one page at a time. The cases cover 0 to 3, matching the four pages
     * from getFragments.
     */
    private var mCurrentStep: Int = 0
        set(value) {
            field = value
            when (value) {
                0 -> {
                    backButton.visibility = View.INVISIBLE
                    nextButton.text = "NEXT"
                }
                2 -> {
                    nextButton.text = "SKIP"
                }
                3 -> {
                    nextButton.text = "DONE"
                }
                else -> {
                    backButton.visibility = View.VISIBLE
                    nextButton.text = "NEXT"
                }
            }
        }
    /**
     * Stays null if initPlaces could not create a client, and getPlacesClient returns it as is.
     */
    private var mPlacesClient: PlacesClient? = null
    /**
     * Collects the bio and medical answers plus the client ID, and is sent by addPatientBio.
     */
    private var mSubmissionModel: MDL_SupportedFirstLoadSubmit = MDL_SupportedFirstLoadSubmit()
    /**
     * Holds the location and radius from setBioData. Its _PatientID is filled only once the bio
     * call returns an ID.
     */
    private var mUpdateGeoFenceModel: MDL_UpdateGeoFence = MDL_UpdateGeoFence()
    /**
     * Raw cells from the likes page. They are split by type and flattened only when the chain
     * reaches getLikesDislikes.
     */
    private var mLikesAndDislikes: List<MDL_LikesDislikesCell> = arrayListOf()
    private var mProblemsAndSolutions: List<MDL_ProblemsSolutionsCell> = arrayListOf()
    /**
     * Loading dialog built in onCreate, shown by submit and dismissed on every outcome of the
     * chain, including the final success.
     */
    private var mPageLoadIndicator: Dialog? = null
    private var mPlace: Place? = null
    private var mSharedPreference: CL_SharedPreferences? = null
    /**
     * Null until addPatientBio succeeds, and its presence is what lets submit skip the bio call on
     * a retry. It and mClientPatientID are written to preferences only after the last call
     * succeeds.
     */
    private var mPatientID: String? = null
    private var mClientPatientID: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_first_load)
        setSupportActionBar(toolbar)

        // Built in onCreate, so it is set by the time any submit runs; the catch blocks below rely
        // on this when they use !!.
        mPageLoadIndicator = CL_Utilities.PPageloadIdicatorDialog(this@FirstLoadActivity)

        // containsKey guards the lookup, and the safe cast yields null instead of throwing if the
        // extra has another type.
        mDrop = if (intent.extras?.containsKey("DROP") == true) {
            val dropExtra = intent.extras?.getSerializable("DROP")
            dropExtra as? MDL_Drop
        } else {
            null
        }

        // Runs before the adapter is set, so the client exists before the pages are built.
        initPlaces()

        firstLoadViewPager?.adapter = FirstLoadFragmentAdapter(supportFragmentManager, getFragments())
        // Keeps up to two pages on each side of the current one alive. With four pages this covers
        // most or all of them while stepping.
        firstLoadViewPager?.offscreenPageLimit = 2
        firstLoadViewPager?.disableScroll(true)
        // The dots follow the pager but cannot be tapped, so page changes come only from the
        // button handlers.
        dots_indicator.setViewPager(firstLoadViewPager)
        dots_indicator.dotsClickable = false

        backButton.setOnClickListener { previousStep() }
        // Next does not advance the pager here. It looks up the fragment at the pager's current
        // index and calls its validate, and what follows depends on that implementation. If the
        // adapter or fragment is not of the expected type, the safe casts make the tap do nothing.
        nextButton.setOnClickListener {
            val current = firstLoadViewPager?.currentItem ?: 0
            val adapter = (firstLoadViewPager?.adapter) as? FirstLoadFragmentAdapter
            val fragment = adapter?.getItem(current)
            val firstLoadFragment = fragment as? FirstLoadFragmentInterface
            firstLoadFragment?.validate()
        }
    }

    /**
     * Starts the upload chain. Next is disabled first so a second tap cannot start a parallel
     * chain, and every failure branch below enables it again. A new preferences helper is created
     * on each call and supplies the client ID.
     */
    override fun submit() {
        nextButton.isEnabled = false
        mPageLoadIndicator?.show()
        mSharedPreference = CL_SharedPreferences(this@FirstLoadActivity)
        val mClientID = mSharedPreference?.get_ClientID()

        // A null client ID becomes the text "null" through toString.
        mSubmissionModel._ClientID =  mClientID.toString()

        /* Start the CHAIN OF API CALLS*/
        // Once the bio call has succeeded, a later submit resumes from the geo-fence call.
        if (mPatientID != null) {
            updatePatientGeoFence(mUpdateGeoFenceModel)
        } else {
            addPatientBio(mSubmissionModel)
        }
        /* End the CHAIN OF API CALLS*/
    }


    /**
     * There is no bounds check. The setter relabels the buttons before the pager moves.
     */
    override fun nextStep() {
        mCurrentStep++
        firstLoadViewPager.setCurrentItem(mCurrentStep, true)
    }

    override fun previousStep() {
        mCurrentStep--
        firstLoadViewPager.setCurrentItem(mCurrentStep, true)
    }

    override fun getPlacesClient(): PlacesClient? {
        return mPlacesClient
    }

    override fun getDrop(): MDL_Drop? {
        return mDrop
    }



    /**
     * Uppercases the given label, so "skip" becomes "SKIP". A later change of mCurrentStep
     * overwrites it with the setter's own label.
     */
    override fun setNextButtonText(text: String) {
        nextButton?.apply {
            this.text = text.toUpperCase()
        }
    }

    /**
     * Copies the bio answers into both request models, and the address goes to each. Latitude,
     * longitude and radius are turned into text, so a radius of 250 becomes "250", while a null
     * place or radius becomes "null". The geo-fence model's patient ID is not set here; it comes
     * later from the bio response.
     */
    override fun setBioData(
        firstName: String,
        surname: String,
        preferredName: String,
        dateOfBirth: String,
        weight: String,
        gender: String,
        homeLanguage: String,
        place: Place?,
        radialDistance: Int?
    )
    {
        this.mSubmissionModel._FirstName = firstName
        this.mSubmissionModel._Surname = surname
        this.mSubmissionModel._PreferredName = preferredName
        this.mSubmissionModel._DateOfBirth = dateOfBirth
        this.mSubmissionModel._Weight = weight
        this.mSubmissionModel._GenderID = gender
        this.mSubmissionModel._LanguageID = homeLanguage
        this.mSubmissionModel._Address =  place?.address
        mPlace = place
        this.mUpdateGeoFenceModel._RadialDistance = radialDistance.toString()
        this.mUpdateGeoFenceModel._Latitude = place?.latLng?.latitude.toString()
        this.mUpdateGeoFenceModel._Longitude = place?.latLng?.longitude.toString()
        this.mUpdateGeoFenceModel._Address =  place?.address
    }

    /**
     * Flattens the medical cells into two parallel '#'-joined strings, so item n of _MedicalIDList
     * pairs with item n of _DiagnosisDateList. For example, cells with IDs 3 and 7 give "3#7". An
     * empty list gives empty strings.
     */
    override fun setMedicalInfoData(
        mobilityID: String,
        isParalysed: String,
        paralysisExtent: String,
        medicalItems: List<MDL_MedicalCell>,
        additionalInfo: String
    ) {
        mSubmissionModel._MobilityID = mobilityID
        mSubmissionModel._isParalysed = isParalysed
        mSubmissionModel._ParalysisExtent = paralysisExtent
        // _MedID is stringified, so a null ID appears as "null" in the joined list.
        val medicalIDList = medicalItems.map { it._MedID.toString() }
        val diagnosisDateList = medicalItems.map { it._DiagDate }
        mSubmissionModel._MedicalIDList = medicalIDList.joinToString("#")
        mSubmissionModel._DiagnosisDateList = diagnosisDateList.joinToString("#")
        mSubmissionModel._AdditionalInfo = additionalInfo
    }

    /**
     * The list is stored as given, and nothing is sent until the chain reaches
     * addPatientLikesDislikes.
     */
    override fun setLikesAndDislikes(likesAndDislikes: List<MDL_LikesDislikesCell>) {
        mLikesAndDislikes = likesAndDislikes
    }

    override fun setProblemsAndSolutions(problemsAndSolutions: List<MDL_ProblemsSolutionsCell>) {
        mProblemsAndSolutions = problemsAndSolutions
    }

    /**
     * This host only creates new patients, so the getters for existing records, languages, genders
     * and mobilities throw instead of returning data. Callers must not use them when isEdit
     * returns false.
     */
    override fun getPatientBioModel(): MDL_GetPatientBio {
        throw IllegalStateException("Should not be calling this against this activity")
    }

    override fun getPatientLikesDislikes(): MDL_GetPatientLikesDislikes {
        throw IllegalStateException("Should not be calling this against this activity")
    }

    override fun getPatientProblemsSolutions(): MDL_GetPatientProblemsSolutions {
        throw IllegalStateException("Should not be calling this against this activity")
    }

    override fun getLanguages(): List<MDL_Language> {
        throw IllegalStateException("Should not be calling this against this activity")
    }

    override fun getGenders(): List<MDL_Gender> {
        throw IllegalStateException("Should not be calling this against this activity")
    }

    override fun getMobilities(): List<MDL_Mobility> {
        throw IllegalStateException("Should not be calling this against this activity")
    }

    /**
     * Always false here, which marks this host as the create flow.
     */
    override fun isEdit(): Boolean {
        return false
    }

    /**
     * Places.createClient throws if the Places SDK was not initialized. The exception is only
     * printed, which leaves mPlacesClient null.
     */
    private fun initPlaces() {
        try {
            mPlacesClient = Places.createClient(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Started after the bio call succeeds, and the rest of the chain never waits for it. With a
     * successful, error-free response and at least one patient, it replaces mSharedPreference with
     * a helper built from the first patient and stores that patient's first and preferred names.
     * Empty lists, failed responses and network failures change nothing.
     */
    private fun MPatientInformation() {
        val mClientID = mSharedPreference?.get_ClientID()
        val api: INF_Retrofit_API_Interface =
            RetrofitClient.getInstance().create(INF_Retrofit_API_Interface::class.java)
        val call = api.postPatientsByClient(mClientID.toString())
        call.enqueue(object : Callback<MDL_PatientsByClientResult> {
            override fun onResponse(
                call: Call<MDL_PatientsByClientResult>,
                response: Response<MDL_PatientsByClientResult>
            ) {
                if (response.isSuccessful) {
                    val result = response.body()

                    if (result?._IsSuccess == true && result._ErrorMsg.equals("")) {

                        if (result._List_CLIENTPATIENTS.size > 0) {
                            val patients = result._List_CLIENTPATIENTS.first()
                            mSharedPreference = CL_SharedPreferences(patients, this@FirstLoadActivity, null)

                            val preferences = CL_SharedPreferences(this@FirstLoadActivity)
                            preferences.set_Patient_FirstName(patients._Patient._FirstName)
                            preferences.set_Patient_PreferredName(patients._Patient._PreferredName)

                        }


                    }
                }

            }

            override fun onFailure(call: Call<MDL_PatientsByClientResult>, t: Throwable) {
            }
        })
    }

    /**
     * First link of the chain. An HTTP success with _isSuccess true and an empty _ErrorMsg
     * continues the chain. _isSuccess true with a message, _isSuccess false, or a null body each
     * show a toast. Other HTTP codes show the server dialog only for 500 or 404, and a transport
     * failure always shows it. Every stop dismisses the loader and re-enables Next, and the three
     * later links follow the same pattern.
     */
    private fun addPatientBio(model: MDL_SupportedFirstLoadSubmit) {
        try {
            val api: INF_Retrofit_API_Interface =
                RetrofitClient.getInstance().create(INF_Retrofit_API_Interface::class.java)
            // The try covers only building and enqueuing the call. The callbacks run later,
            // outside it, so exceptions thrown there are not caught by this catch.
            val modelobject = CL_Retrofit_API_JsonObjects.PPost_Add_Patient_Bio(model)
            val call = api.postAddPatientBio(modelobject)
            call.enqueue(object : Callback<MDL_AddPatientBioResult> {
                override fun onResponse(
                    call: Call<MDL_AddPatientBioResult>,
                    response: Response<MDL_AddPatientBioResult>
                ) {

                    if (response.isSuccessful) {
                        val result = response.body()
                        if (result?._isSuccess == true) {
                            if (!result._ErrorMsg.equals("")) {
                                mPageLoadIndicator?.dismiss()
                                nextButton.isEnabled = true
                                showAPIError(result._ErrorMsg)
                            } else {

                                // Because this call is asynchronous, starting it here does not
                                // hold up the geo-fence call.
                                MPatientInformation()

                                // Storing mPatientID here is what makes a retried submit go
                                // straight to the geo-fence step.
                                mPatientID = result._PatientID.toString()
                                mClientPatientID = result._ClientPatientID.toString()
                                // The geo-fence request needs the new patient's ID, which exists
                                // only from this response.
                                mUpdateGeoFenceModel._PatientID = mPatientID


                                updatePatientGeoFence(mUpdateGeoFenceModel)
                            }

                        } else {
                            mPageLoadIndicator?.dismiss()
                            nextButton.isEnabled = true
                            // A null body passes an empty message to showAPIError.
                            showAPIError(result?._ErrorMsg ?: "")
                        }
                    } else {
                        mPageLoadIndicator?.dismiss()
                        nextButton.isEnabled = true
                        // Codes other than 500 and 404 stop the chain without any message.
                        if (response.code() == 500 || response.code() == 404) {
                            CL_API_ServerError_Dialog.POpenAlertDialog(this@FirstLoadActivity)
                        }
                    }
                }

                override fun onFailure(call: Call<MDL_AddPatientBioResult>, t: Throwable) {
                    mPageLoadIndicator?.dismiss()
                    nextButton.isEnabled = true
                    CL_API_ServerError_Dialog.POpenAlertDialog(this@FirstLoadActivity)
                }
            })
        } catch (exception: Exception) {
            mPageLoadIndicator!!.dismiss()
            nextButton.isEnabled = true
            Toast.makeText(
                this@FirstLoadActivity,
                "Viva Viv Support has lost connection to it’s database",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Second link. It sends the stored location and radius for the new patient, then builds the
     * likes request with the same ID, and its error branches mirror addPatientBio.
     */
    private fun updatePatientGeoFence(model: MDL_UpdateGeoFence) {
        try {
            val api: INF_Retrofit_API_Interface =
                RetrofitClient.getInstance().create(INF_Retrofit_API_Interface::class.java)
            val modelobject = CL_Retrofit_API_JsonObjects.PPost_Update_GeoFence(model)
            val call = api.postUpdateGeoFence(modelobject)
            call.enqueue(object : Callback<MDL_GeneralResult> {
                override fun onResponse(
                    call: Call<MDL_GeneralResult>,
                    response: Response<MDL_GeneralResult>
                ) {
                    if (response.isSuccessful) {
                        val result = response.body()
                        if (result?._isSuccess == true) {
                            if (!result._ErrorMsg.equals("")) {
                                mPageLoadIndicator?.dismiss()
                                nextButton.isEnabled = true
                                showAPIError(result._ErrorMsg)
                            } else {
                                // The ID comes from the model that addPatientBio filled, so a
                                // retry reuses the ID from the first successful bio call.
                                val patientID = model._PatientID.toString()
                                addPatientLikesDislikes(getLikesDislikes(patientID))
                            }

                        } else {
                            mPageLoadIndicator?.dismiss()
                            nextButton.isEnabled = true
                            showAPIError(result?._ErrorMsg ?: "")
                        }
                    } else {
                        mPageLoadIndicator?.dismiss()
                        nextButton.isEnabled = true
                        if (response.code() == 500 || response.code() == 404) {
                            CL_API_ServerError_Dialog.POpenAlertDialog(this@FirstLoadActivity)
                        }
                    }
                }

                override fun onFailure(call: Call<MDL_GeneralResult>, t: Throwable) {
                    mPageLoadIndicator?.dismiss()
                    nextButton.isEnabled = true
                    CL_API_ServerError_Dialog.POpenAlertDialog(this@FirstLoadActivity)
                }
            })
        } catch (exception: Exception) {
            mPageLoadIndicator!!.dismiss()
            nextButton.isEnabled = true
            Toast.makeText(
                this@FirstLoadActivity,
                "Viva Viv Support has lost connection to it’s database",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Third link. On success it passes the same patient ID on to the problems-and-solutions
     * request.
     */
    private fun addPatientLikesDislikes(model: MDL_AddLikesDislikes) {
        try {
            val api: INF_Retrofit_API_Interface =
                RetrofitClient.getInstance().create(INF_Retrofit_API_Interface::class.java)
            val modelobject = CL_Retrofit_API_JsonObjects.PPost_Add_Patient_Likes_Dislikes(model)
            val call = api.postAddPatientLikesDislikes(modelobject)
            call.enqueue(object : Callback<MDL_GeneralResult> {
                override fun onResponse(
                    call: Call<MDL_GeneralResult>,
                    response: Response<MDL_GeneralResult>
                ) {
                    if (response.isSuccessful) {
                        val result = response.body()
                        if (result?._isSuccess == true) {
                            if (!result._ErrorMsg.equals("")) {
                                mPageLoadIndicator?.dismiss()
                                nextButton.isEnabled = true
                                showAPIError(result._ErrorMsg)
                            } else {
                                // This is the patient ID that getLikesDislikes placed in the
                                // model.
                                val patientID = model._PatientID
                                addPatientProblemsSolutions(getProblemsSolutions(patientID))
                            }
                        } else {
                            mPageLoadIndicator?.dismiss()
                            nextButton.isEnabled = true
                            showAPIError(result?._ErrorMsg ?: "")
                        }
                    } else {
                        mPageLoadIndicator?.dismiss()
                        nextButton.isEnabled = true
                        if (response.code() == 500 || response.code() == 404) {
                            CL_API_ServerError_Dialog.POpenAlertDialog(this@FirstLoadActivity)
                        }
                    }
                }

                override fun onFailure(call: Call<MDL_GeneralResult>, t: Throwable) {
                    mPageLoadIndicator?.dismiss()
                    nextButton.isEnabled = true
                    CL_API_ServerError_Dialog.POpenAlertDialog(this@FirstLoadActivity)
                }
            })
        } catch (exception: Exception) {
            mPageLoadIndicator!!.dismiss()
            nextButton.isEnabled = true
            Toast.makeText(
                this@FirstLoadActivity,
                "Viva Viv Support has lost connection to it’s database",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Last link. Only its success writes the patient ID, client-patient ID and login flag, so a
     * failure at any earlier step leaves these unsaved and the chain can be retried.
     */
    private fun addPatientProblemsSolutions(model: MDL_PatientProblemsSolutions) {
        try {
            val api: INF_Retrofit_API_Interface =
                RetrofitClient.getInstance().create(INF_Retrofit_API_Interface::class.java)
            val modelobject = CL_Retrofit_API_JsonObjects.PPost_Add_Patient_Problems_Solutions(model)
            val call = api.postAddPatientProblemsSolutions(modelobject)
            call.enqueue(object : Callback<MDL_GeneralResult> {
                override fun onResponse(
                    call: Call<MDL_GeneralResult>,
                    response: Response<MDL_GeneralResult>
                ) {
                    if (response.isSuccessful) {
                        val result = response.body()
                        if (result?._isSuccess == true) {
                            if (!result._ErrorMsg.equals("")) {
                                mPageLoadIndicator?.dismiss()
                                nextButton.isEnabled = true
                                showAPIError(result._ErrorMsg)
                            } else {

                                // These writes go through mSharedPreference, which
                                // MPatientInformation may already have replaced if its response
                                // arrived first.
                                mSharedPreference?.set_PatientID(mPatientID)
                                mSharedPreference?.set_ClientPatientID(mClientPatientID)
                                mSharedPreference?.set_IsLogin(true)

                                // Next stays disabled on success. The activity starts
                                // Activity_Main and finishes, which removes itself from the back
                                // stack.
                                mPageLoadIndicator?.dismiss()
                                val intent = Intent(this@FirstLoadActivity, Activity_Main::class.java)
                                this@FirstLoadActivity.startActivity(intent)
                                this@FirstLoadActivity.finish()


                            }

                        } else {
                            mPageLoadIndicator?.dismiss()
                            nextButton.isEnabled = true
                            showAPIError(result?._ErrorMsg ?: "")
                        }
                    } else {
                        mPageLoadIndicator?.dismiss()
                        nextButton.isEnabled = true
                        if (response.code() == 500 || response.code() == 404) {
                            CL_API_ServerError_Dialog.POpenAlertDialog(this@FirstLoadActivity)
                        }
                    }
                }

                override fun onFailure(call: Call<MDL_GeneralResult>, t: Throwable) {
                    mPageLoadIndicator?.dismiss()
                    nextButton.isEnabled = true
                    CL_API_ServerError_Dialog.POpenAlertDialog(this@FirstLoadActivity)
                }
            })
        } catch (exception: Exception) {
            mPageLoadIndicator!!.dismiss()
            nextButton.isEnabled = true
            Toast.makeText(
                this@FirstLoadActivity,
                "Viva Viv Support has lost connection to it’s database",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Splits the cells by type: "L" goes to likes, "D" goes to dislikes, and any other type is
     * dropped. Because '#' separates items, a '#' inside a value is first replaced by the text
     * "hash"; values "tea" and "#1 fan" give "tea#hash1 fan". Empty input gives empty strings, and
     * a null _Value becomes "null".
     */
    private fun getLikesDislikes(patientID: String) : MDL_AddLikesDislikes {
        val likes = mLikesAndDislikes.filter { it._CellType == "L" }
        val dislikes = mLikesAndDislikes.filter { it._CellType == "D" }
        val likesList = likes.map { it._Value.toString().replace("#", "hash") }
        val dislikesList = dislikes.map { it._Value.toString().replace("#", "hash") }
        val model = MDL_AddLikesDislikes()
        model._LikesList = likesList.joinToString("#")
        model._DislikesList = dislikesList.joinToString("#")
        model._PatientID = patientID
        return model
    }

    private fun getProblemsSolutions(patientID: String) : MDL_PatientProblemsSolutions {
        // Both lists have one entry per cell, so after joining, the n-th problem pairs with the
        // n-th solution. The '#' escaping matches getLikesDislikes.
        val problemsList = mProblemsAndSolutions.map { it._ProblemValue.toString().replace("#", "hash") }
        val solutionList = mProblemsAndSolutions.map { it._SolutionsValue.toString().replace("#", "hash") }
        val model = MDL_PatientProblemsSolutions()
        model._PatientID = patientID
        model._ProblemList = problemsList.joinToString("#")
        model._SolutionList = solutionList.joinToString("#")
        return model
    }

    /**
     * The raw server message is passed through CL_Constants_Globals.PDetermineErrorMsg before it
     * is shown.
     */
    private fun showAPIError(msg: String) {
        Toast.makeText(this, CL_Constants_Globals.PDetermineErrorMsg(msg), Toast.LENGTH_LONG).show()
    }

    /**
     * This order fixes the step numbers: 0 bio, 1 medical info, 2 likes and dislikes, 3 problems
     * and solutions, which match the labels in mCurrentStep's setter.
     */
    private fun getFragments() : List<Fragment> {
        return listOf(
            SupportedBioFragment.newInstance(),
            SupportedMedicalInfoFragment.newInstance(),
            LikesAndDislikesFragment.newInstance(),
            ProblemsAndSolutionsFragment.newInstance()
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // AUTOCOMPLETE_REQUEST_CODE is treated as a Places autocomplete result, which is only logged here.
        // All other codes go to super, so results for requests started elsewhere are still
        // delivered.
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    data?.let{
                        val place = Autocomplete.getPlaceFromIntent(it)
                        Log.i("FirstLoadActivity", "Place: ${place.name}, ${place.id}")
                    }

                }
                // Other result codes, such as a cancel, match no branch and are ignored.
                AutocompleteActivity.RESULT_ERROR -> {
                    data?.let {
                        val status = Autocomplete.getStatusFromIntent(it)
                        Log.i("FirstLoadActivity", status.statusMessage ?: "")
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
