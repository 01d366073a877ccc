/*
 * Loads four lookup lists (languages, genders, mobilities, medical conditions) one call after
 * another, then builds a four-page pager of fragments for editing an existing patient. The
 * fragments talk to the activity through FirstLoadActivityInterface. They read the lookups and the
 * patient's current data from the launching Intent, and push their edits back through the set
 * methods into shared fields. Submitting starts a second chain: update the bio, then the geofence
 * (only if a place was picked), then likes and dislikes, then problems and solutions. Each call is
 * started from the previous call's success callback. The activity finishes with RESULT_OK only
 * after the last call succeeds; any failure stops the chain, dismisses the loader and re-enables
 * the next button.
 */
package digital.storm.thryve_client_as_bb.Activities

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity

import digital.storm.thryve_client_as_bb.Models.MDL_AddLikesDislikes
import digital.storm.thryve_client_as_bb.Models.MDL_Drop
import digital.storm.thryve_client_as_bb.Models.MDL_Gender
import digital.storm.thryve_client_as_bb.Models.MDL_Language
import digital.storm.thryve_client_as_bb.Models.MDL_LikesDislikesCell
import digital.storm.thryve_client_as_bb.Models.MDL_MedicalCell
import digital.storm.thryve_client_as_bb.Models.MDL_MedicalCondition
import digital.storm.thryve_client_as_bb.Models.MDL_Mobility
import digital.storm.thryve_client_as_bb.Models.MDL_PatientProblemsSolutions
import digital.storm.thryve_client_as_bb.Models.MDL_ProblemsSolutionsCell
import digital.storm.thryve_client_as_bb.Models.MDL_SupportedEditLoadSubmit
import digital.storm.thryve_client_as_bb.Models.MDL_SupportedFirstLoadSubmit
import digital.storm.thryve_client_as_bb.Models.MDL_UpdateGeoFence
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GeneralResult
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetAllGenderListResult
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetAllLanguagesResult
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetAllMedicalConditions
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetAllMobility
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetPatientBio
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetPatientLikesDislikes
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetPatientProblemsSolutions
import digital.storm.thryve_client_as_bb.Models.Result.MDL_UpdatePatientBioResult
import digital.storm.thryve_client_as_bb.R
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_API_ServerError_Dialog
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Constants_Globals
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Retrofit_API_JsonObjects
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_SharedPreferences
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Utilities
import digital.storm.thryve_client_as_bb.Utility.Reusable.INF_Retrofit_API_Interface
import digital.storm.thryve_client_as_bb.feature_supported_first_load.FirstLoadActivityInterface
import digital.storm.thryve_client_as_bb.feature_supported_first_load.FirstLoadFragmentAdapter
import digital.storm.thryve_client_as_bb.feature_supported_first_load.FirstLoadFragmentInterface
import digital.storm.thryve_client_as_bb.feature_supported_first_load.LikesAndDislikesFragment
import digital.storm.thryve_client_as_bb.feature_supported_first_load.ProblemsAndSolutionsFragment
import digital.storm.thryve_client_as_bb.feature_supported_first_load.SupportedBioFragment
import digital.storm.thryve_client_as_bb.feature_supported_first_load.SupportedMedicalInfoFragment
import digital.storm.thryve_client_as_bb.network.RetrofitClient

import java.util.Locale

import kotlinx.android.synthetic.main.activity_edit_supported_bio.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditSupportedBioActivity : AppCompatActivity(), FirstLoadActivityInterface {

	/**
	 * Created in onCreate before any network call. It stays shown from onCreate until the lookup
	 * chain ends, and from submit until the save chain ends. Every branch that ends a chain
	 * dismisses it.
	 */
	private var mPageLoadIndicator: Dialog? = null
	private var mSharedPreference: CL_SharedPreferences? = null
	/**
	 * Set in initPlaces and left null if client creation throws. Fragments reach it through
	 * getPlacesClient.
	 */
	private var mPlacesClient: PlacesClient? = null
	/**
	 * Set only when setBioData receives a non-null Place. Its being non-null is what makes the
	 * save chain include the geofence update.
	 */
	private var mPlace: Place? = null

	/**
	 * Bundles the lookup lists for the fragments, which read it through getDrop. It is created
	 * only in the languages callback, so the later loads write into it with ?. and depend on
	 * languages having succeeded first.
	 */
	private var mDrop: MDL_Drop? = null

	/**
	 * The lookup lists start empty and are replaced one by one as each call in the load chain
	 * succeeds.
	 */
	private var mLanguages: List<MDL_Language> = ArrayList()
	private var mGenders: List<MDL_Gender> = ArrayList()
	private var mMobilities: List<MDL_Mobility> = ArrayList()
	private var mMedicalConditions: List<MDL_MedicalCondition> = ArrayList()

	/**
	 * Collects what the bio and medical pages hand over through setBioData and setMedicalInfoData.
	 * It is read once at submit and copied field by field into the edit model.
	 */
	private var mSubmissionModel = MDL_SupportedFirstLoadSubmit()
	/**
	 * Replaced by the fragments through the two setters below. At submit they are turned into
	 * '#'-joined strings by getLikesDislikes and getProblemsSolutions.
	 */
	private var mLikesAndDislikes: List<MDL_LikesDislikesCell> = ArrayList()
	private var mProblemsSolutions: List<MDL_ProblemsSolutionsCell> = ArrayList()

	/**
	 * Filled only when setBioData gets a place. The patient ID is added just before it is sent.
	 */
	private var mUpdateGeoFenceModel = MDL_UpdateGeoFence()

	/**
	 * The patient's current data, taken from the Intent extras. It is handed to the fragments and
	 * also supplies the fallback address, phone code and mobile number at submit.
	 */
	private var mPatientBioModel: MDL_GetPatientBio? = null
	private var mPatientLikesDislikes: MDL_GetPatientLikesDislikes? = null
	private var mPatientProblemsSolutions: MDL_GetPatientProblemsSolutions? = null

	/**
	 * Set in onCreate with toString() on a nullable chain. If the bio model, its patient or the ID
	 * is null, the field holds the text "null" rather than a Kotlin null. Without extras it stays
	 * null, and the save chain then sends "".
	 */
	private var mPatientID: String? = null
	private var mClientPatientID: String? = null

	/**
	 * Index of the pager page shown, changed only by nextStep and previousStep. The setter
	 * relabels the buttons on every change: 0 gives CANCEL/NEXT, 1 gives BACK/NEXT, 3 gives DONE
	 * on next, and 2 changes only the next button.
	 */
	private var mCurrentStep = 0
		set(value) {
			field = value

			when (value) {
				0 -> {
					findViewById<Button>(R.id.backButton).text = "CANCEL"
					findViewById<Button>(R.id.nextButton).text = "NEXT"
				}
				// The back button is not touched here, so it keeps the label set by the previous
				// step (BACK when arriving from step 1 or 3).
				2 -> {
					findViewById<Button>(R.id.nextButton).text = "SKIP"
				}
				3 -> {
					findViewById<Button>(R.id.nextButton).text = "DONE"
				}
				else -> {
					findViewById<Button>(R.id.backButton).text = "BACK"
					findViewById<Button>(R.id.nextButton).text = "NEXT"
				}
			}
		}

	/**
	 * Reads the patient data, creates the loader and the Places client, and starts the lookup
	 * chain. The pager is built only when that chain finishes, in finishInit.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_edit_supported_bio)
		setSupportActionBar(toolbar)

		// Each extra is a Serializable model under a fixed key. The as? casts leave a field null
		// when its key is missing or holds another type.
		intent.extras?.let {
			mPatientBioModel = it.getSerializable("BIO") as? MDL_GetPatientBio
			mPatientID = mPatientBioModel?._Patient?._PatientID.toString()

			mPatientLikesDislikes = it.getSerializable("LIKES_DISLIKES") as? MDL_GetPatientLikesDislikes
			mPatientProblemsSolutions = it.getSerializable("PROBLEMS_SOLUTIONS") as? MDL_GetPatientProblemsSolutions
		}

		// The screen opens on step 0, where back means cancel.
		backButton.visibility = View.VISIBLE
		backButton.text = "CANCEL"

		// The loader must exist before loadLanguages runs, because every callback in the chain
		// dismisses it.
		mPageLoadIndicator = CL_Utilities.PPageloadIdicatorDialog(this@EditSupportedBioActivity)

		// Done before the pager exists, so the client is ready when the fragments are created in
		// finishInit.
		initPlaces()

		mPageLoadIndicator?.show()

		// Starts the chain languages, genders, mobilities, medical conditions. Each call starts
		// the next only on success. Any failure leaves the pager unbuilt, so the screen shows no
		// pages.
		loadLanguages()

		// An empty or null preferred name falls back to the first name. If both are null, the
		// string template renders the title as "Edit null".
		var name: String? = mPatientBioModel?._Patient?._PreferredName
		if (name.isNullOrEmpty()) {
			name = mPatientBioModel?._Patient?._FirstName
		}

		toolbar.title = "Edit $name"

		// Created last in onCreate. It is used only in the save chain, which cannot start before
		// the pager exists.
		mSharedPreference =
			CL_SharedPreferences(this@EditSupportedBioActivity)

	}

	/**
	 * First link of the lookup chain. Only an HTTP success with a body whose success flag is set
	 * and whose error message is empty counts as success. A set flag with a non-empty message is
	 * treated as an error. The try/catch covers only building and enqueueing the call; exceptions
	 * thrown later inside the callbacks are not caught by it.
	 */
	private fun loadLanguages() {

		try{
			val infrapii = RetrofitClient.getInstance()
				.create(INF_Retrofit_API_Interface::class.java)

			infrapii.postGetAllLanguages()
				.enqueue(object : Callback<MDL_GetAllLanguagesResult> {
					override fun onResponse(
						call: Call<MDL_GetAllLanguagesResult>,
						response: Response<MDL_GetAllLanguagesResult>
					) {
						if (response.isSuccessful) {
							val result = response.body()
							if (result != null && result._isSuccess) {
								if (!result._ErrorMsg.equals("")) {
									mPageLoadIndicator?.dismiss()
									showAPIError(result._ErrorMsg)
								} else {
									mLanguages = result._List_LANGUAGES
									// mDrop is created only here, so this must run before the
									// genders, mobilities and conditions are stored into it.
									mDrop = MDL_Drop()

									// The cast succeeds only if the parsed list is an ArrayList.
									// Otherwise it throws ClassCastException inside the callback.
									mDrop?._Languages = mLanguages as ArrayList<MDL_Language>

									loadGenders()
								}
							} else {
								mPageLoadIndicator?.dismiss()
								showAPIError(result?._ErrorMsg ?: "")
							}
						} else {
							mPageLoadIndicator?.dismiss()
							// Only 500 and 404 open the server error dialog. Any other non-success
							// code just dismisses the loader without a message.
							if (response.code() == 500 || response.code() == 404) {
								CL_API_ServerError_Dialog.POpenAlertDialog(
									this@EditSupportedBioActivity
								)
							}
						}
					}

					// Reached when no HTTP response arrives or the body cannot be parsed. The
					// chain stops here.
					override fun onFailure(call: Call<MDL_GetAllLanguagesResult>, t: Throwable) {
						//Clean up
						mPageLoadIndicator?.dismiss()

						//Show server error dialog
						CL_API_ServerError_Dialog.POpenAlertDialog(
							this@EditSupportedBioActivity
						)

						//Debug
						t.printStackTrace()
						Log.e("LoginActivity", call.toString())
					}
				})
		} catch (e: Exception) {
			//Clean up
			mPageLoadIndicator!!.dismiss()

			//Notify user
			Toast.makeText(
				this@EditSupportedBioActivity,
				"Viva Viv Support has lost connection to it\u2019s database",
				Toast.LENGTH_LONG
			).show()
		}

	}

	/**
	 * Second link of the lookup chain, with the same success rules as loadLanguages. The list is
	 * stored both in mGenders and in mDrop, then mobilities are requested.
	 */
	private fun loadGenders() {

		try{
			val infrapii = RetrofitClient.getInstance()
				.create(INF_Retrofit_API_Interface::class.java)

			infrapii.postGetAllGenders()
				.enqueue(object : Callback<MDL_GetAllGenderListResult> {
					override fun onResponse(
						call: Call<MDL_GetAllGenderListResult>,
						response: Response<MDL_GetAllGenderListResult>
					) {
						if (response.isSuccessful) {
							val result = response.body()
							if (result != null && result._isSuccess) {
								if (!result._ErrorMsg.equals("")) {
									mPageLoadIndicator?.dismiss()
									showAPIError(result._ErrorMsg)
								} else {

									mGenders = result._List_GENDER
									mDrop?._Gender = result._List_GENDER

									loadMobilities()
								}
							} else {
								mPageLoadIndicator?.dismiss()
								showAPIError(result?._ErrorMsg ?: "")
							}
						} else {
							mPageLoadIndicator?.dismiss()
							if (response.code() == 500 || response.code() == 404) {
								CL_API_ServerError_Dialog.POpenAlertDialog(
									this@EditSupportedBioActivity
								)
							}
						}
					}

					override fun onFailure(call: Call<MDL_GetAllGenderListResult>, t: Throwable) {
						//Clean up
						mPageLoadIndicator?.dismiss()

						//Show server error dialog
						CL_API_ServerError_Dialog.POpenAlertDialog(
							this@EditSupportedBioActivity
						)

						//Debug
						t.printStackTrace()
						Log.e("LoginActivity", call.toString())
					}
				})
		} catch (e: Exception) {
			//Clean up
			mPageLoadIndicator!!.dismiss()

			//Notify user
			Toast.makeText(
				this@EditSupportedBioActivity,
				"Viva Viv Support has lost connection to it\u2019s database",
				Toast.LENGTH_LONG
			).show()
		}

	}

	/**
	 * Third link. It stores the mobility list in mMobilities and mDrop, then requests the medical
	 * conditions.
	 */
	private fun loadMobilities() {

		try{
			val infrapii = RetrofitClient.getInstance()
				.create(INF_Retrofit_API_Interface::class.java)

			infrapii.postGetAllMobility()
				.enqueue(object : Callback<MDL_GetAllMobility> {
					override fun onResponse(
						call: Call<MDL_GetAllMobility>,
						response: Response<MDL_GetAllMobility>
					) {
						if (response.isSuccessful) {
							val result = response.body()
							if (result != null && result._isSuccess) {
								if (!result._ErrorMsg.equals("")) {
									mPageLoadIndicator?.dismiss()
									showAPIError(result._ErrorMsg)
								} else {

									mMobilities = result._List_MOBILITY
									mDrop?._Mobility = result._List_MOBILITY as ArrayList<MDL_Mobility>?

									loadMedicalConditions()
								}
							} else {
								mPageLoadIndicator?.dismiss()
								showAPIError(result?._ErrorMsg ?: "")
							}
						} else {
							mPageLoadIndicator?.dismiss()
							if (response.code() == 500 || response.code() == 404) {
								CL_API_ServerError_Dialog.POpenAlertDialog(
									this@EditSupportedBioActivity
								)
							}
						}
					}

					override fun onFailure(call: Call<MDL_GetAllMobility>, t: Throwable) {
						//Clean up
						mPageLoadIndicator?.dismiss()

						//Show server error dialog
						CL_API_ServerError_Dialog.POpenAlertDialog(
							this@EditSupportedBioActivity
						)

						//Debug
						t.printStackTrace()
						Log.e("LoginActivity", call.toString())
					}
				})
		} catch (e: Exception) {
			//Clean up
			mPageLoadIndicator!!.dismiss()

			//Notify user
			Toast.makeText(
				this@EditSupportedBioActivity,
				"Viva Viv Support has lost connection to it\u2019s database",
				Toast.LENGTH_LONG
			).show()
		}

	}

	/**
	 * Last link of the lookup chain. Only its success builds the pager.
	 */
	private fun loadMedicalConditions() {

		try{
			val infrapii = RetrofitClient.getInstance()
				.create(INF_Retrofit_API_Interface::class.java)

			infrapii.postGetAllMedicalConditions()
				.enqueue(object : Callback<MDL_GetAllMedicalConditions> {
					override fun onResponse(
						call: Call<MDL_GetAllMedicalConditions>,
						response: Response<MDL_GetAllMedicalConditions>
					) {
						if (response.isSuccessful) {
							val result = response.body()
							if (result != null && result._isSuccess) {
								if (!result._ErrorMsg.equals("")) {
									mPageLoadIndicator?.dismiss()
									showAPIError(result._ErrorMsg)
								} else {

									mMedicalConditions = result._List_CONDITION
									mDrop?._MedicalCondition = result._List_CONDITION as ArrayList<MDL_MedicalCondition>?

									finishInit()
									// The loader is dismissed after finishInit, so it stays
									// visible until the pages exist.
									mPageLoadIndicator?.dismiss()
								}
							} else {
								mPageLoadIndicator?.dismiss()
								showAPIError(result?._ErrorMsg ?: "")
							}
						} else {
							mPageLoadIndicator?.dismiss()
							if (response.code() == 500 || response.code() == 404) {
								CL_API_ServerError_Dialog.POpenAlertDialog(
									this@EditSupportedBioActivity
								)
							}
						}
					}

					override fun onFailure(call: Call<MDL_GetAllMedicalConditions>, t: Throwable) {
						//Clean up
						mPageLoadIndicator?.dismiss()

						//Show server error dialog
						CL_API_ServerError_Dialog.POpenAlertDialog(
							this@EditSupportedBioActivity
						)

						//Debug
						t.printStackTrace()
						Log.e("LoginActivity", call.toString())
					}
				})
		} catch (e: Exception) {
			//Clean up
			mPageLoadIndicator!!.dismiss()

			//Notify user
			Toast.makeText(
				this@EditSupportedBioActivity,
				"Viva Viv Support has lost connection to it\u2019s database",
				Toast.LENGTH_LONG
			).show()
		}

	}

	/**
	 * Builds the pager from the four fragments and wires the buttons. Back calls previousStep.
	 * Next does not move the pager itself: it calls validate on the current page's fragment, and
	 * moving on goes through the interface methods nextStep and submit. Exceptions are printed and
	 * leave the screen partly set up.
	 */
	private fun finishInit() {
		try {
			bioViewPager?.let {
				it.adapter = FirstLoadFragmentAdapter(supportFragmentManager, getFragments())
			}

			bioViewPager?.let {
				// Keeps up to two pages on each side of the current one alive. On page 0, pages 1
				// and 2 are kept and page 3 may be destroyed; on page 1 or 2, all four pages stay
				// created.
				it.offscreenPageLimit = 2
			}

			// The page is meant to change only through mCurrentStep, via nextStep and
			// previousStep.
			bioViewPager?.disableScroll(true)

			// The dots follow the pager. With clicking off, the dots cannot change the page
			// either.
			dots_indicator.setViewPager(bioViewPager)
			dots_indicator.dotsClickable = false

			backButton.setOnClickListener {
				previousStep()
			}

			nextButton.setOnClickListener {
				// Falls back to index 0 when the pager is null.
				val index = bioViewPager?.currentItem ?: 0
				(bioViewPager?.adapter as? FirstLoadFragmentAdapter)?.let {
					(it.getItem(index) as? FirstLoadFragmentInterface)?.validate()
				}
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	/**
	 * The list order fixes the step numbers: 0 bio, 1 medical info, 2 likes and dislikes, 3
	 * problems and solutions. These match the labels in the mCurrentStep setter. If creation
	 * throws, an empty list is returned and the pager has no pages.
	 */
	private fun getFragments(): List<Fragment> {
		try {
			val supportedBioFragment = SupportedBioFragment.newInstance(true)
			val supportedMedicalFragment = SupportedMedicalInfoFragment.newInstance(true)
			val likesAndDislikes = LikesAndDislikesFragment.newInstance(true)
			val problemsAndSolutions = ProblemsAndSolutionsFragment.newInstance(true)

			return listOf(supportedBioFragment, supportedMedicalFragment, likesAndDislikes,
				problemsAndSolutions)
		} catch (e: Exception) {
			e.printStackTrace()
		}

		return ArrayList()
	}

	/**
	 * Places.createClient throws when the Places SDK has not been initialised. The error is
	 * printed and mPlacesClient stays null.
	 */
	private fun initPlaces() {
		try {
			// Create a new Places client instance
			mPlacesClient = Places.createClient(this)
		} catch (e: Exception) {
			e.printStackTrace()
		}

	}

	@Deprecated(
		"Deprecated in Java",
		ReplaceWith("super.onActivityResult(requestCode, resultCode, data)", "androidx.appcompat.app.AppCompatActivity")
	)
	/**
	 * Request code 1 carries an Autocomplete result, which is only logged here. A chosen place
	 * reaches the activity through setBioData instead. Other request codes are passed to super.
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		when (requestCode) {
			1 -> {
				when (resultCode) {
					Activity.RESULT_OK -> {
						data?.let {
							val place = Autocomplete.getPlaceFromIntent(data)
							Log.i("FirstLoadActivity", "Place: ${place.name}, ${place.id}")
						}
					}
					AutocompleteActivity.RESULT_ERROR -> {
						data?.let {
							val status = Autocomplete.getStatusFromIntent(data)
							Log.i("FirstLoadActivity", status.statusMessage ?: "")
						}
					}
				}
			}
			else -> {
				super.onActivityResult(requestCode, resultCode, data)
			}
		}
	}

	/**
	 * Maps the raw server message through PDetermineErrorMsg before showing it. Callbacks pass ""
	 * when the response has no body.
	 */
	private fun showAPIError(msg: String) {
		Toast.makeText(
			this@EditSupportedBioActivity, CL_Constants_Globals.PDetermineErrorMsg(
				msg
			), Toast.LENGTH_LONG
		).show()
	}

	/**
	 * The next button is disabled so a second tap cannot start a second save chain while one is
	 * running. Every failure branch in the chain re-enables it.
	 */
	override fun submit() {
		nextButton.isEnabled = false
		mPageLoadIndicator?.show()

		updatePatientBio(mSubmissionModel)
	}

	/**
	 * The setter relabels the buttons before the pager animates to the new index. There is no
	 * upper bound here; moving past page 3 depends on the fragments calling submit instead.
	 */
	override fun nextStep() {
		mCurrentStep++
		bioViewPager.setCurrentItem(mCurrentStep, true)
	}

	/**
	 * On step 0, back leaves the screen through onBackPressed. Otherwise it moves one page back.
	 */
	override fun previousStep() {
		if (mCurrentStep == 0) {
			onBackPressed()
		} else {
			mCurrentStep--
			bioViewPager.setCurrentItem(mCurrentStep, true)
		}
	}

	override fun getPlacesClient(): PlacesClient? {
		return mPlacesClient
	}

	override fun getDrop(): MDL_Drop? {
		return mDrop
	}

	/**
	 * Overwrites every bio field on each call. With a null place, the address falls back to the
	 * patient's stored address, and the geofence model and mPlace keep whatever an earlier call
	 * set.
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
	) {
		mSubmissionModel._FirstName = firstName
		mSubmissionModel._Surname = surname
		mSubmissionModel._PreferredName = preferredName
		mSubmissionModel._DateOfBirth = dateOfBirth
		mSubmissionModel._Weight = weight
		mSubmissionModel._GenderID = gender
		mSubmissionModel._LanguageID = homeLanguage

		place?.let {
			mSubmissionModel._Address = it.address
			mPlace = it
			// Calling toString() on a null Int? gives "null". The same happens for the coordinates
			// when latLng is null.
			mUpdateGeoFenceModel._RadialDistance = radialDistance.toString()
			mUpdateGeoFenceModel._Latitude = it.latLng?.latitude.toString()
			mUpdateGeoFenceModel._Longitude = it.latLng?.longitude.toString()
			mUpdateGeoFenceModel._Address = it.address
		} ?: run {
			mSubmissionModel._Address = mPatientBioModel?._Patient?._Address
		}
	}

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

		// The two lists keep the cells' order, so the i-th ID pairs with the i-th date. For
		// example, IDs 3 and 7 with dates d1 and d2 give "3#7" and "d1#d2". An empty list gives ""
		// for both.
		val ids = medicalItems.map { cell -> cell._MedID.toString() }
		val dates = medicalItems.map { cell -> cell._DiagDate }

		mSubmissionModel._MedicalIDList = ids.joinToString("#")
		mSubmissionModel._DiagnosisDateList = dates.joinToString("#")

		mSubmissionModel._AdditionalInfo = additionalInfo
	}

	override fun setLikesAndDislikes(likesAndDislikes: List<MDL_LikesDislikesCell>) {
		mLikesAndDislikes = likesAndDislikes
	}

	override fun setProblemsAndSolutions(problemsAndSolutions: List<MDL_ProblemsSolutionsCell>) {
		mProblemsSolutions = problemsAndSolutions
	}

	/**
	 * Uppercased with the default locale, e.g. "skip" becomes "SKIP". This can replace the label
	 * set by the mCurrentStep setter.
	 */
	override fun setNextButtonText(text: String) {
		nextButton?.let {
			it.text = text.uppercase(Locale.getDefault())
		}
	}

	/**
	 * Always true here, which tells the fragments this is the edit flow.
	 */
	override fun isEdit(): Boolean {
		return true
	}

	override fun getPatientBioModel(): MDL_GetPatientBio? {
		return mPatientBioModel
	}

	override fun getPatientLikesDislikes(): MDL_GetPatientLikesDislikes? {
		return mPatientLikesDislikes
	}

	override fun getPatientProblemsSolutions(): MDL_GetPatientProblemsSolutions? {
		return mPatientProblemsSolutions
	}

	override fun getLanguages(): List<MDL_Language> {
		return mLanguages
	}

	override fun getGenders(): List<MDL_Gender> {
		return mGenders
	}

	override fun getMobilities(): List<MDL_Mobility> {
		return mMobilities
	}

	/**
	 * Splits the cells by type: "L" goes to likes, "D" to dislikes, and any other type is dropped.
	 * Each value has '#' replaced with "hash" because '#' is the list separator. For example,
	 * likes "tea" and "C#" become "tea#Chash".
	 */
	private fun getLikesDislikes(patientID: String): MDL_AddLikesDislikes {
		val likes = mLikesAndDislikes.filter { cell -> cell._CellType == "L" }
		val dislikes = mLikesAndDislikes.filter { cell -> cell._CellType == "D" }

		val likesList = likes.map { cell -> cell._Value.toString().replace("#", "hash") }
		val dislikesList = dislikes.map { cell -> cell._Value.toString().replace("#", "hash") }

		val model = MDL_AddLikesDislikes()

		model._LikesList = likesList.joinToString("#")
		model._DislikesList = dislikesList.joinToString("#")

		model._PatientID = patientID

		return model
	}

	private fun getProblemsSolutions(patientID: String): MDL_PatientProblemsSolutions {
		// Problems and solutions are joined in the same order, so they pair up by position. '#'
		// inside a value becomes "hash" for the same reason as in getLikesDislikes.
		val problems = mProblemsSolutions.map { cell -> cell._ProblemValue.toString().replace("#", "hash") }
		val solutions = mProblemsSolutions.map { cell -> cell._SolutionsValue.toString().replace("#", "hash") }

		val model = MDL_PatientProblemsSolutions()

		model._PatientID = patientID

		model._ProblemList = problems.joinToString("#")
		model._SolutionList = solutions.joinToString("#")

		return model
	}

	/**
	 * First link of the save chain. It copies the collected page data into the edit model, sending
	 * the patient's stored phone code and mobile number because no page edits them.
	 */
	private fun updatePatientBio(model: MDL_SupportedFirstLoadSubmit) {
		val editModel = MDL_SupportedEditLoadSubmit()

		editModel._PatientID = mPatientID

		editModel._LanguageID = model._LanguageID
		editModel._GenderID = model._GenderID
		// Only the fields wrapped in orEmpty turn null into "". The others are passed on as they
		// are. The phone, not on these pages, is sent back as it was.
		editModel._PhoneCodeID = mPatientBioModel?._Patient?._PhoneCodeID?.toString().orEmpty()
		editModel._FirstName = model._FirstName
		editModel._Surname = model._Surname
		editModel._PreferredName = model._PreferredName.orEmpty()
		editModel._DateOfBirth = model._DateOfBirth.orEmpty()
		editModel._Weight = model._Weight.orEmpty()
		editModel._Address = model._Address
		editModel._MobileNumber = mPatientBioModel?._Patient?._MobileNumber.orEmpty()

		editModel._MobilityID = model._MobilityID
		editModel._AdditionalInfo = model._AdditionalInfo

		editModel._isParalysed = model._isParalysed
		editModel._ParalysisExtent = model._ParalysisExtent
		editModel._MedicalIDList = model._MedicalIDList
		editModel._DiagnosisDateList = model._DiagnosisDateList

		try {
			val infrapii = RetrofitClient.getInstance()
				.create(INF_Retrofit_API_Interface::class.java)
			val jsonObject = CL_Retrofit_API_JsonObjects.PPost_Update_Patient_Bio(
				editModel
			)
			infrapii.postUpdatePatientBio(jsonObject).enqueue(object : Callback<MDL_UpdatePatientBioResult> {
				override fun onResponse(
					call: Call<MDL_UpdatePatientBioResult>,
					response: Response<MDL_UpdatePatientBioResult>
				) {
					if (response.isSuccessful) {
						val result = response.body()
						if (result != null && result._isSuccess) {
							if (!result._ErrorMsg.equals("")) {
								mPageLoadIndicator?.dismiss()
								nextButton.isEnabled = true
								showAPIError(result._ErrorMsg)
							} else {
								//Set the shared prefs first
								mSharedPreference?.set_Patient_FirstName(model._FirstName)
								mSharedPreference?.set_Patient_PreferredName(model._PreferredName)

								// A place chosen on the bio page adds the geofence call between
								// the bio update and the likes and dislikes. Without one, the
								// chain skips straight to likes and dislikes.
								if (mPlace != null) {
									mUpdateGeoFenceModel._PatientID = mPatientID
									updatePatientGeoFence(mUpdateGeoFenceModel)
								} else {
									// A null mPatientID, which happens when there were no extras,
									// is sent as "".
									addPatientLikesDislikes(getLikesDislikes(mPatientID ?: ""))
								}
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
							CL_API_ServerError_Dialog.POpenAlertDialog(
								this@EditSupportedBioActivity
							)
						}
					}
				}

				override fun onFailure(call: Call<MDL_UpdatePatientBioResult>, t: Throwable) {
					mPageLoadIndicator?.dismiss()

					nextButton.isEnabled = true

					CL_API_ServerError_Dialog.POpenAlertDialog(this@EditSupportedBioActivity)
				}
			})
		} catch (e: Exception) {
			//Clean up
			mPageLoadIndicator!!.dismiss()
			nextButton.isEnabled = true

			//Notify user
			Toast.makeText(
				this@EditSupportedBioActivity,
				"Viva Viv Support has lost connection to it\u2019s database",
				Toast.LENGTH_LONG
			).show()
		}

	}

	/**
	 * Optional second link of the save chain, run only when setBioData received a place. On
	 * success it moves on to likes and dislikes with the same patient ID.
	 */
	private fun updatePatientGeoFence(model: MDL_UpdateGeoFence) {
		try {
			val infrapii = RetrofitClient.getInstance()
				.create(INF_Retrofit_API_Interface::class.java)
			val jsonObject = CL_Retrofit_API_JsonObjects.PPost_Update_GeoFence(
				model
			)
			infrapii.postUpdateGeoFence(jsonObject).enqueue(object : Callback<MDL_GeneralResult> {
				override fun onResponse(
					call: Call<MDL_GeneralResult>,
					response: Response<MDL_GeneralResult>
				) {
					if (response.isSuccessful) {
						val result = response.body()
						if (result != null && result._isSuccess) {
							if (!result._ErrorMsg.equals("")) {
								mPageLoadIndicator?.dismiss()
								nextButton.isEnabled = true
								showAPIError(result._ErrorMsg)
							} else {
								// toString() turns a null patient ID into "null".
								addPatientLikesDislikes(getLikesDislikes(model._PatientID.toString()))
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
							CL_API_ServerError_Dialog.POpenAlertDialog(
								this@EditSupportedBioActivity
							)
						}
					}
				}

				override fun onFailure(call: Call<MDL_GeneralResult>, t: Throwable) {
					mPageLoadIndicator?.dismiss()

					nextButton.isEnabled = true

					CL_API_ServerError_Dialog.POpenAlertDialog(this@EditSupportedBioActivity)
				}
			})
		} catch (e: Exception) {
			//Clean up
			mPageLoadIndicator!!.dismiss()
			nextButton.isEnabled = true

			//Notify user
			Toast.makeText(
				this@EditSupportedBioActivity,
				"Viva Viv Support has lost connection to it\u2019s database",
				Toast.LENGTH_LONG
			).show()
		}

	}

	/**
	 * Third link of the save chain. On success it builds the problems and solutions from the same
	 * patient ID and sends them.
	 */
	private fun addPatientLikesDislikes(model: MDL_AddLikesDislikes) {
		try {
			val infrapii = RetrofitClient.getInstance()
				.create(INF_Retrofit_API_Interface::class.java)
			val jsonObject = CL_Retrofit_API_JsonObjects.PPost_Add_Patient_Likes_Dislikes(
				model
			)
			infrapii.postAddPatientLikesDislikes(jsonObject)
				.enqueue(object : Callback<MDL_GeneralResult> {
					override fun onResponse(
						call: Call<MDL_GeneralResult>,
						response: Response<MDL_GeneralResult>
					) {
						if (response.isSuccessful) {
							val result = response.body()
							if (result != null && result._isSuccess) {
								if (!result._ErrorMsg.equals("")) {
									mPageLoadIndicator?.dismiss()
									nextButton.isEnabled = true
									showAPIError(result._ErrorMsg)
								} else {
									addPatientProblemsSolutions(getProblemsSolutions(model._PatientID))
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
								CL_API_ServerError_Dialog.POpenAlertDialog(
									this@EditSupportedBioActivity
								)
							}
						}
					}

					override fun onFailure(call: Call<MDL_GeneralResult>, t: Throwable) {
						mPageLoadIndicator?.dismiss()

						nextButton.isEnabled = true

						CL_API_ServerError_Dialog.POpenAlertDialog(this@EditSupportedBioActivity)
					}
				})
		} catch (e: Exception) {
			//Clean up
			mPageLoadIndicator!!.dismiss()
			nextButton.isEnabled = true

			//Notify user
			Toast.makeText(
				this@EditSupportedBioActivity,
				"Viva Viv Support has lost connection to it\u2019s database",
				Toast.LENGTH_LONG
			).show()
		}

	}

	/**
	 * Last link of the save chain. Only its success ends the screen.
	 */
	private fun addPatientProblemsSolutions(model: MDL_PatientProblemsSolutions) {
		try {
			val infrapii = RetrofitClient.getInstance()
				.create(INF_Retrofit_API_Interface::class.java)
			val jsonObject = CL_Retrofit_API_JsonObjects.PPost_Add_Patient_Problems_Solutions(
				model
			)
			infrapii.postAddPatientProblemsSolutions(jsonObject)
				.enqueue(object : Callback<MDL_GeneralResult> {
					override fun onResponse(
						call: Call<MDL_GeneralResult>,
						response: Response<MDL_GeneralResult>
					) {
						if (response.isSuccessful) {
							val result = response.body()
							if (result != null && result._isSuccess) {
								if (!result._ErrorMsg.equals("")) {
									mPageLoadIndicator?.dismiss()
									nextButton.isEnabled = true
									showAPIError(result._ErrorMsg)
								} else {
									//Done
									mPageLoadIndicator?.dismiss()
									nextButton.isEnabled = true

									// The caller gets RESULT_OK only when every step succeeds. A
									// failure partway stops the chain but leaves the steps already
									// saved on the server as they are.
									setResult(Activity.RESULT_OK)
									finish()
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
								CL_API_ServerError_Dialog.POpenAlertDialog(
									this@EditSupportedBioActivity
								)
							}
						}
					}

					override fun onFailure(call: Call<MDL_GeneralResult>, t: Throwable) {
						mPageLoadIndicator?.dismiss()

						nextButton.isEnabled = true

						CL_API_ServerError_Dialog.POpenAlertDialog(this@EditSupportedBioActivity)
					}
				})
		} catch (e: Exception) {
			//Clean up
			mPageLoadIndicator!!.dismiss()
			nextButton.isEnabled = true

			//Notify user
			Toast.makeText(
				this@EditSupportedBioActivity,
				"Viva Viv Support has lost connection to it\u2019s database",
				Toast.LENGTH_LONG
			).show()
		}

	}
}
