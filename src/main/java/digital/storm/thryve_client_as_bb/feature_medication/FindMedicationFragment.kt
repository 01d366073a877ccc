/*
 * Lets the user search medications by name within a category picked from a radio group, and shows
 * the matches in a list. When the view is created, categories are fetched from the server unless a
 * category is already stored. The host listener then builds the radio buttons, and the first one
 * is checked. The single search button alternates between posting the typed name with the checked
 * radio id and clearing the field. The host listener shows and hides the progress indicator around
 * every request and receives each result adapter. The fields mCategories, mSearchItems, hasStarted
 * and mSelectedCategoryID let onResume rebuild a recreated view without asking for the categories
 * again.
 */
package digital.storm.thryve_client_as_bb.feature_medication

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputEditText

import digital.storm.thryve_client_as_bb.Models.MDL_Medication
import digital.storm.thryve_client_as_bb.Models.MDL_MedicationCategory
import digital.storm.thryve_client_as_bb.Models.MDL_SearchMedication
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetAllMedicationCategories_Result
import digital.storm.thryve_client_as_bb.Models.Result.MDL_SearchMedication_Result
import digital.storm.thryve_client_as_bb.R
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_API_ServerError_Dialog
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Constants_Globals
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Retrofit_API_JsonObjects
import digital.storm.thryve_client_as_bb.Utility.Reusable.INF_Retrofit_API_Interface
import digital.storm.thryve_client_as_bb.feature_medication.MedSearchRecyclerViewAdapter.MedListener
import digital.storm.thryve_client_as_bb.network.RetrofitClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Bundle keys shared by the two-string newInstance, which writes them, and onCreate, which reads
 * them back into param1 and param2.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [FindMedicationFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class FindMedicationFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null

    /**
     * Host callbacks: it builds the category radio buttons, shows or hides the progress indicator,
     * and is handed to each result adapter.
     */
    private lateinit var mListener: MedListener
    /**
     * Last successful search result, kept so onResume can redraw the list after the view is
     * recreated. It stays uninitialised until a search succeeds, hence the isInitialized check in
     * onResume.
     */
    private lateinit var mSearchItems: List<MDL_Medication>
    /**
     * Categories from the last successful category request; once hasStarted is true, onResume
     * rebuilds the radio group from them.
     */
    private lateinit var mCategories: List<MDL_MedicationCategory>
    /**
     * Chooses what the search button does: true runs a search, false clears the field.
     * getSearchResults sets it to false, and any text change sets it back to true.
     */
    private var mIsSearch = true
    /**
     * Becomes true after the first setupCategories call. Before that the first category is checked
     * by default; afterwards the stored selection is restored.
     */
    private var hasStarted: Boolean = false
    /**
     * Id of the checked radio button, sent as the category ID in searches. 0 means no selection
     * has been recorded, which makes onViewCreated request the categories.
     */
    private var mSelectedCategoryID : Int = 0

    /**
     * The cast throws ClassCastException unless the host activity implements MedListener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
        // The listener is the host activity, also for a fragment the system recreates.
        mListener = requireActivity() as MedListener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_find_medication, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setSearchButtonImage(true)

        // Any edit of the name resets the button to search mode and toggles its visibility; see
        // textWatcher.
        requireView().findViewById<TextInputEditText>(R.id.txtMedicationName).addTextChangedListener(textWatcher)

        requireView().findViewById<ImageButton>(R.id.searchBtn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // In search mode the typed name and the checked radio id go to the server, and
                // getSearchResults then switches the button to clear mode.
                if(mIsSearch) {
                    getSearchResults(requireView().findViewById<TextInputEditText>(R.id.txtMedicationName).text.toString(), requireView().findViewById<RadioGroup>(R.id.medicationRadioGroup).checkedRadioButtonId)
                }else {
                    // Clear mode: emptying the field also fires textWatcher, which hides the
                    // button because the text is now empty.
                    mIsSearch = true
                    requireView().findViewById<TextInputEditText>(R.id.txtMedicationName).setText("")
                    requireView().findViewById<TextView>(R.id.noMedicationsTextView).visibility = View.GONE
                }
            }
        })
        requireView().findViewById<RadioGroup>(R.id.medicationRadioGroup).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // Radio ids are treated as category IDs: setupCategories checks buttons by
                // category ID, and this id is what getSearchResults sends.
                mSelectedCategoryID = checkedId
            }

        })
        // The field outlives a recreated view. Returning with a stored selection therefore skips
        // the request, and onResume rebuilds the radio group from mCategories instead.
        if(mSelectedCategoryID == 0) {
            loadAllMedicationCategories()
        }
    }
    private fun setupCategories(list: List<MDL_MedicationCategory>){
        // Set up radio buttons for category selection
        try {
            // Removing the old buttons first keeps the repeated calls from onResume from adding
            // duplicates.
            requireView().findViewById<RadioGroup>(R.id.medicationRadioGroup).removeAllViews()

            mListener.prepareRadioButtons(list, requireView().findViewById<RadioGroup>(R.id.medicationRadioGroup))
            if (!hasStarted) {
                // RadioGroup.check takes a view id, so this selects the button whose id equals the
                // first category's ID. An empty list throws here; the exception is caught below
                // and nothing is checked.
                requireView().findViewById<RadioGroup>(R.id.medicationRadioGroup).check(list[0]._MedicationCategoryID.toInt())
            }else{
                requireView().findViewById<RadioGroup>(R.id.medicationRadioGroup).check(mSelectedCategoryID)
            }

        }catch (e: Exception ){
            e.printStackTrace()
        }

        // Set even when setup threw, so later resumes restore mSelectedCategoryID rather than the
        // first category.
        hasStarted = true

        // Ends the progress shown by loadAllMedicationCategories; it also runs on every rebuild
        // from onResume.
        mListener.showHideProgress(false)
    }

    /**
     * Runs on every edit, including the clearing done by the search button in clear mode.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            setSearchButtonImage(true)
            mIsSearch = true
            if (s == null || s.isEmpty()) {
                requireView().findViewById<TextView>(R.id.thryveCareTextView).visibility = View.GONE
                // INVISIBLE rather than GONE keeps the button's space in the layout.
                requireView().findViewById<ImageButton>(R.id.searchBtn).visibility = View.INVISIBLE

            } else {
                requireView().findViewById<TextView>(R.id.thryveCareTextView).visibility = View.VISIBLE
                requireView().findViewById<ImageButton>(R.id.searchBtn).visibility = View.VISIBLE
            }
        }
        override fun afterTextChanged(s: Editable?) {}

    }

    private fun setSearchButtonImage(isSearch: Boolean){
        // Search icon for search mode, clear icon once a search has been sent.
        var img = if(isSearch) R.drawable.quantum_ic_search_grey600_24
        else R.drawable.quantum_ic_clear_grey600_24

        // Glide needs the view here, so this can only run from onViewCreated onward.
        Glide.with(this)
            .load(img)
            .into( requireView().findViewById<ImageButton>(R.id.searchBtn))
    }

    /**
     * Fetches all categories asynchronously. On success the callback stores them and calls
     * setupCategories, which hides the progress; otherwise it hides the progress itself and
     * reports the error.
     */
    private fun loadAllMedicationCategories(){
        // Get categories
        mListener.showHideProgress(true)


        try {
            val infrapii = RetrofitClient.getInstance().create(
                INF_Retrofit_API_Interface::class.java
            )
            infrapii.postGetAllMedicationCategories().enqueue(object : Callback<MDL_GetAllMedicationCategories_Result> {
                override fun onResponse(
                    call: Call<MDL_GetAllMedicationCategories_Result>,
                    response: Response<MDL_GetAllMedicationCategories_Result>
                ) {
                    if(response.isSuccessful) {
                        var diagnosisResult = response.body()

                        if (diagnosisResult != null && diagnosisResult._isSuccess) {
                            // A body can report success and still carry an error message; a
                            // non-empty message is treated as a failure.
                            if (diagnosisResult!!._ErrorMsg!! != "") {

                                mListener.showHideProgress(false)
                                showAPIError(diagnosisResult!!._ErrorMsg!!)

                            } else {

                                mCategories = diagnosisResult!!._List_MEDICATIONCATEGORIES!!

                                setupCategories(diagnosisResult!!._List_MEDICATIONCATEGORIES!!)
                            }


                        } else {
                            mListener.showHideProgress(false)
                            showAPIError(diagnosisResult?._ErrorMsg ?: "")
                        }
                    }else{
                        mListener.showHideProgress(false)
                        // Only 500 and 404 open the server-error dialog; any other failing HTTP
                        // code just hides the progress.
                        if (response.code() == 500 || response.code() == 404){
                            CL_API_ServerError_Dialog.POpenAlertDialog(context)
                        }

                    }
                }

                override fun onFailure(
                    call: Call<MDL_GetAllMedicationCategories_Result>,
                    t: Throwable
                ) {
                    mListener.showHideProgress(false)
                    CL_API_ServerError_Dialog.POpenAlertDialog(context)
                }

            })

        }catch (e: Exception){
            // Reached only for exceptions thrown while building or enqueueing the call; network
            // errors arrive in onFailure instead.
            mListener.showHideProgress(false)
            Toast.makeText(context, "Acme Care Support has lost connection to it\u2019s database",  Toast.LENGTH_LONG).show()

        }

    }

    /**
     * Both branches install a fresh vertical layout manager and adapter. An empty result gets an
     * empty adapter, so earlier matches disappear and the no-medications message shows.
     */
    private fun setupSearch(list: List<MDL_Medication>){
        if(!list.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.medSearchRecyclerView).layoutManager =
                LinearLayoutManager(
                    requireView().findViewById<RecyclerView>(R.id.medSearchRecyclerView).context,
                    LinearLayoutManager.VERTICAL,
                    false
                )
            requireView().findViewById<RecyclerView>(R.id.medSearchRecyclerView).adapter =
                MedSearchRecyclerViewAdapter(
                    list,
                    mListener
                )

            requireView().findViewById<TextView>(R.id.noMedicationsTextView).visibility =
                View.GONE

        }else{
            requireView().findViewById<RecyclerView>(R.id.medSearchRecyclerView).layoutManager =
                LinearLayoutManager(
                    requireView().findViewById<RecyclerView>(R.id.medSearchRecyclerView).context,
                    LinearLayoutManager.VERTICAL,
                    false
                )
            requireView().findViewById<RecyclerView>(R.id.medSearchRecyclerView).adapter =
                MedSearchRecyclerViewAdapter(
                    arrayListOf(),
                    mListener
                )
            requireView().findViewById<TextView>(R.id.noMedicationsTextView).visibility =
                View.VISIBLE
        }

        mListener.showHideProgress(false)
    }

    /**
     * Posts the name and category as JSON and hands the result list to setupSearch. The button
     * switches to clear mode before the request, so it stays in that mode even if the request
     * fails, until the text changes or the button is pressed.
     */
    private fun getSearchResults(input: String, categoryID: Int){
        mListener.showHideProgress(true)
        setSearchButtonImage(false)
        mIsSearch = false
        try {

            var mSearch = MDL_SearchMedication()
            // The radio id becomes the category ID, widened to Long for the request model.
            mSearch._MedicationCategoryID = categoryID.toLong()
            mSearch._MedicationInput = input


            val infrapii = RetrofitClient.getInstance().create(
                INF_Retrofit_API_Interface::class.java
            )
            val json = CL_Retrofit_API_JsonObjects.PPost_Search_Medication(mSearch)
            infrapii.postSearchMedication(json).enqueue(object : Callback<MDL_SearchMedication_Result> {
                override fun onResponse(
                    call: Call<MDL_SearchMedication_Result>,
                    response: Response<MDL_SearchMedication_Result>
                ) {
                    // The view may have been destroyed while the request was pending. setupSearch
                    // needs requireView, so only the progress is hidden.
                    if (view == null) {
                        mListener.showHideProgress(false)
                        return
                    }
                    if (response.isSuccessful) {

                        var diagnosisResult = response.body()

                        if (diagnosisResult != null && diagnosisResult._isSuccess) {
                            // As with categories, a success flag with a non-empty message is shown
                            // as an error.
                            if (diagnosisResult!!._ErrorMsg!! != "") {

                                mListener.showHideProgress(false)
                                showAPIError(diagnosisResult!!._ErrorMsg!!)

                            } else {

                                // Stored before the list is built so onResume can redraw it later.
                                mSearchItems = diagnosisResult!!._List_MEDICATION!!
                                setupSearch(diagnosisResult!!._List_MEDICATION!!)
                            }


                        } else {
                            mListener.showHideProgress(false)
                            showAPIError(diagnosisResult?._ErrorMsg ?: "")
                        }
                    }else{
                        mListener.showHideProgress(false)
                        if (response.code() == 500 || response.code() == 404){
                            CL_API_ServerError_Dialog.POpenAlertDialog(context)
                        }
                    }
                }

                override fun onFailure(
                    call: Call<MDL_SearchMedication_Result>,
                    t: Throwable
                ) {
                    mListener.showHideProgress(false)
                    // No dialog is opened once the view is gone.
                    if (view == null) return
                    CL_API_ServerError_Dialog.POpenAlertDialog(context)
                }

            })

        }catch (e: Exception){
            mListener.showHideProgress(false)
            Toast.makeText(context, "Acme Care Support has lost connection to it\u2019s database",  Toast.LENGTH_LONG).show()

        }

    }

    private fun showAPIError(errorMessage: String){
        // The raw server message passes through PDetermineErrorMsg before it is shown.
        Toast.makeText(context, CL_Constants_Globals.PDetermineErrorMsg(errorMessage),  Toast.LENGTH_LONG).show()
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel: 11 at density 1.5 gives 16.5 + 0.5 =
     * 17.0, truncated to 17. A null context yields 0.
     */
    fun Int.toDp(context: Context?): Int {
        if(context != null){
            val r: Resources = context.getResources()
            return (this * r.displayMetrics.density + 0.5f).toInt()
        }

        return 0
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment FindMedicationFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            FindMedicationFragment().apply {
                // Read back in onCreate under the same keys.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }

        /**
         * Sets no arguments, so param1 and param2 stay null in onCreate.
         */
        @JvmStatic
        fun newInstance(listener:MedListener) =
            FindMedicationFragment().apply {
                // onCreate sets mListener again from the host activity, which is this listener.
                mListener = listener
            }
    }
    /**
     * On the first resume the category request is still pending and hasStarted is false, so
     * nothing is rebuilt; later resumes redraw from the cached data.
     */
    override fun onResume() {
        super.onResume()

        if(hasStarted){
            // No search may have run yet when returning to the screen
            if (::mSearchItems.isInitialized) {
                setupSearch(mSearchItems)
            }
            // mCategories is always initialised here: hasStarted first becomes true in the
            // setupCategories call that follows storing the categories.
            setupCategories(mCategories)
        }
    }
}
