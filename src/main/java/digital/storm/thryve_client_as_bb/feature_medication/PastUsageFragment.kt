/*
 * Loads a patient's past medications from the server once the fragment's view exists, then shows
 * them in a list, or shows a "no meds" text if the list is empty. onViewCreated creates the
 * shared-preferences helper and then calls loadPastMedication. That method enqueues a Retrofit
 * call with the stored patient ID. The response callback hands the list to setupList only when the
 * body reports success with an empty error message. Every other outcome ends in a toast or a
 * server error dialog.
 */
package digital.storm.thryve_client_as_bb.feature_medication

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import digital.storm.thryve_client_as_bb.Models.MDL_PresentMedication
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetPatientPastMedication_Result
import digital.storm.thryve_client_as_bb.R
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_API_ServerError_Dialog
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Constants_Globals
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_SharedPreferences
import digital.storm.thryve_client_as_bb.Utility.Reusable.INF_Retrofit_API_Interface
import digital.storm.thryve_client_as_bb.network.RetrofitClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Bundle keys that newInstance(param1, param2) writes into the arguments and onCreate reads back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [PastUsageFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class PastUsageFragment : Fragment(), PastUsageRecyclerViewAdapter.ItemListener {
    /**
     * Set in onViewCreated. loadPastMedication dereferences it with !!, so it must be set before
     * that call.
     */
    var _SHAREDPREFERENCE: CL_SharedPreferences? = null

    private var param1: String? = null
    private var param2: String? = null

    private var mPageLoadIndicator: Dialog? = null

    /**
     * Left empty. setupList gives the adapter the hosting activity as its listener, not this
     * fragment.
     */
    override fun removeItemWithID(id: Long) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are null when the fragment comes from the no-argument newInstance, and then
        // both params stay null.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_past_usage, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must come before loadPastMedication, because the request reads the patient ID
        // through this helper.
        _SHAREDPREFERENCE = CL_SharedPreferences(context)
        loadPastMedication()
    }

    /**
     * setupList method is used to set Recycler View Adaptor
     */
    private fun setupList(list: ArrayList<MDL_PresentMedication>) {
        if (view == null) return
        // Toggles between the two views. A list of 3 hides noMedsTextView and shows the list,
        // while an empty list does the reverse.
        if (list.size > 0) {
            requireView().findViewById<TextView>(R.id.noMedsTextView).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.pastMedicationRecyclerView)
                .visibility =
                View.VISIBLE
            // Each call builds a fresh layout manager and adapter. The listener is the activity
            // cast to ItemListener, and it is null if the activity doesn't implement it.
            with(requireView().findViewById(R.id.pastMedicationRecyclerView) as RecyclerView) {
                layoutManager = LinearLayoutManager(context)
                adapter =
                    PastUsageRecyclerViewAdapter(
                        list,
                        activity as? PastUsageRecyclerViewAdapter.ItemListener
                    )
            }
        } else {
            requireView().findViewById<TextView>(R.id.noMedsTextView).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.pastMedicationRecyclerView)
                .visibility =
                View.GONE
        }
    }

    /**
     * loadPastMedication method is used to call Past Medication Service
     */
    private fun loadPastMedication() {
        // The catch covers only exceptions thrown while building or enqueueing the call. Errors
        // that happen during the request arrive later in onFailure.
        try {
            val apiInterface =
                RetrofitClient.getInstance()
                    .create(INF_Retrofit_API_Interface::class.java)
            val resultCall =
                apiInterface.postGetPastMedication(
                    _SHAREDPREFERENCE!!.get_PatientID().toString()
                )
            // The callbacks run only after the request returns. By then the fragment's view may be
            // gone, in which case setupList returns without touching the views.
            resultCall.enqueue(object : Callback<MDL_GetPatientPastMedication_Result?> {
                override fun onResponse(
                    call: Call<MDL_GetPatientPastMedication_Result?>,
                    response: Response<MDL_GetPatientPastMedication_Result?>
                ) {
                    // There are four outcomes: a non-2xx HTTP status, a null body or a false
                    // _isSuccess, a success flag with a non-empty _ErrorMsg, and a success flag
                    // with an empty message. Only the last one fills the list.
                    if (response.isSuccessful) {
                        val data = response.body()
                        var errorMsg: String
                        if (data != null && data._isSuccess) {
                            if (data._ErrorMsg == "") {
                                setupList(data._List_PASTMEDICATION)
                            } else {
                                mPageLoadIndicator?.dismiss()
                                errorMsg = data._ErrorMsg
                                showAPIError(errorMsg)
                            }
                        } else {
                            mPageLoadIndicator?.dismiss()
                            // A null body gives an empty string, which is still passed to
                            // showAPIError.
                            errorMsg = data?._ErrorMsg ?: ""
                            showAPIError(errorMsg)
                        }
                    } else {
                        mPageLoadIndicator?.dismiss()
                        //Show server error dialog
                        if (response.code() == 500 || response.code() == 404) {
                            CL_API_ServerError_Dialog.POpenAlertDialog(context)
                        }
                    }
                }

                // Called when no usable response arrives, such as on a network failure or a body
                // that can't be converted.
                override fun onFailure(
                    call: Call<MDL_GetPatientPastMedication_Result?>,
                    t: Throwable
                ) {
                    //Progressive Indicator Dialog Stop
                    mPageLoadIndicator?.dismiss()
                    //Show server error dialog
                    CL_API_ServerError_Dialog.POpenAlertDialog(context)
                    t.printStackTrace()
                    Log.e("LoginActivity", call.toString())
                }
            })
        } catch (ex: Exception) {
            mPageLoadIndicator!!.dismiss()
            Toast.makeText(
                context,
                "Viva Viv Support has lost connection to it’s database",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * showAPIError method is used to display API Error message as Error
     */
    private fun showAPIError(errorMsg: String) {
        // The raw server message goes through PDetermineErrorMsg before it is shown.
        Toast.makeText(
            context,
            CL_Constants_Globals.PDetermineErrorMsg(errorMsg),
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Two factories are provided. The no-argument one sets no arguments, so onCreate leaves both
     * params null.
     */
    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment PastUsageFragment.
         */
        @JvmStatic
        fun newInstance(): PastUsageFragment {
            return PastUsageFragment()
        }

        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            PastUsageFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
