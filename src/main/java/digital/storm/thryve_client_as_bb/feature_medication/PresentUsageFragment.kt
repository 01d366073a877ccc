/*
 * Fetches the current patient's present medications from the server with Retrofit and shows them
 * in a RecyclerView, or a "no medications" text when the list is empty. The host activity must
 * implement the adapter's ItemListener: onCreate casts it into mListener, which each request uses
 * to show the loading indicator and to hide it again on every outcome. Deleting goes from the
 * adapter's removeItemWithID through a confirm dialog to deleteMed, whose success reloads the
 * whole list. Shared preferences created in onViewCreated supply the patient ID, client ID and
 * user role, so they must exist before the first load.
 */
package digital.storm.thryve_client_as_bb.feature_medication

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonObject

import digital.storm.thryve_client_as_bb.Models.MDL_Medication_Delete
import digital.storm.thryve_client_as_bb.Models.MDL_PresentMedication
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GeneralResult
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetPatientPresentMedication_Result
import digital.storm.thryve_client_as_bb.R
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_API_ServerError_Dialog
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Constants_Globals
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Retrofit_API_JsonObjects
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_SharedPreferences
import digital.storm.thryve_client_as_bb.Utility.Reusable.INF_Retrofit_API_Interface
import digital.storm.thryve_client_as_bb.network.RetrofitClient

import org.json.JSONException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Bundle keys under which newInstance stores the two strings and onCreate reads them back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * Implements ItemListener itself so it can be handed to the adapter and receive delete and edit
 * requests from list rows.
 */
class PresentUsageFragment : Fragment(),PresentUsageRecyclerViewAdapter.ItemListener {


    /**
     * Set in onCreate from the host activity, before the view is created, because onViewCreated
     * loads the list and that calls mListener.showHide straight away.
     */
    lateinit  var  mListener : PresentUsageRecyclerViewAdapter.ItemListener
    private var mPageLoadIndicator: Dialog? = null
    private var param1: String? = null
    private var param2: String? = null
    var _SHAREDPREFERENCE: CL_SharedPreferences? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
        // Throws ClassCastException if the host activity does not implement ItemListener, so the
        // fragment cannot run in any other host.
        mListener = requireActivity() as PresentUsageRecyclerViewAdapter.ItemListener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_present_usage, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before loadPresentMedication, which reads the patient ID from these
        // preferences.
        _SHAREDPREFERENCE = CL_SharedPreferences(context)
        loadPresentMedication()
    }

    private fun setupList(meds : ArrayList<MDL_PresentMedication> ) {

        // setupList runs from a network callback, so the fragment may already have lost its view;
        // requireView below would throw without this check.
        if (view == null) return
        // An empty list shows the noMedsTextView and hides the list; a non-empty one does the
        // reverse.
        if(meds.size > 0) {
            //show

            val text: TextView = requireView().findViewById(R.id.noMedsTextView)
            text.visibility = View.GONE
            val listView: RecyclerView = requireView().findViewById(R.id.presentMedicationRecyclerView)
            listView.visibility = View.VISIBLE
            // Editing is allowed only for a known role other than "V"
            val showEdit =  _SHAREDPREFERENCE?.get_UserRole()?.equals("V",true) == false
            // A new adapter is built on every load, so a reload after a delete replaces the old
            // rows; `as?` passes null if the activity is not an ItemListener.
            listView.apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                adapter = PresentUsageRecyclerViewAdapter(meds, activity as? PresentUsageRecyclerViewAdapter.ItemListener, this@PresentUsageFragment , showEdit)
            }
        }
        else
        {
            //hide
            val text: TextView = requireView().findViewById(R.id.noMedsTextView)
            text.visibility = View.VISIBLE
            val listView: RecyclerView = requireView().findViewById(R.id.presentMedicationRecyclerView)
            listView.visibility = View.GONE

        }
    }
    override fun removeItemWithID(item: MDL_PresentMedication) {
        // `activity!!` throws if the fragment is detached when a row asks for deletion.
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity!!, R.style.AlertDialogStyle)
        val colorAccent = activity!!.getColor(R.color.colorPrimary)
        val colorAccentSpan = ForegroundColorSpan(colorAccent)
        val ssb = SpannableStringBuilder("Delete Medication")
        // End index 17 is the length of "Delete Medication", so the colour covers the whole title;
        // it must change if the title text changes.
        ssb.setSpan(colorAccentSpan, 0, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setTitle(ssb)
        builder.setMessage("This medication will be removed from all future tasks in the schedule.")

        // Back press and outside taps do not close the dialog, so it ends only through DELETE or
        // CANCEL.
        builder.setCancelable(false)
        builder.apply {

            setPositiveButton("DELETE",
                DialogInterface.OnClickListener { dialog, id ->
                    dialog.dismiss()
                    // Turned on before the request; each outcome in deleteMed turns it off, or
                    // leaves it on for the reload that follows a success.
                    mListener.showHide(true)

                    // Only JSONException is caught here; any other exception from building the
                    // request leaves the click handler.
                    try {
                        val med =  MDL_Medication_Delete()

                        med._PatientMedicationID = item._PatientMedicationID
                        med._PatientID  = item._PatientID
                        med._MedicationID  = item._Medication._MedicationID
                        // A null preferences object sends client ID 0.
                        med._ClientID = _SHAREDPREFERENCE?.get_ClientID() ?: 0L

                        //Delete the medication
                        deleteMed(med)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }


                }
            )
            setNegativeButton("CANCEL",
                DialogInterface.OnClickListener { dialog, id ->
                    dialog.dismiss()
                }
            )
        }

        val alertDialog: AlertDialog = builder.create()
        // Button colours are set in onShow because the dialog's buttons can be fetched only once
        // the dialog has been shown.
        alertDialog.setOnShowListener(object : DialogInterface.OnShowListener {
            override
            fun onShow(dialog: DialogInterface) {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(activity!!.getColor(R.color.theme_color))
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(activity!!.getColor(R.color.text_color))
            }
        })

        alertDialog.show()
    }

    /**
     * Calls that reach the fragment's own showHide do nothing; the indicator is driven through
     * mListener instead.
     */
    override fun showHide(show:Boolean) {


    }

    /**
     * Navigation to the edit screen is left to the host activity.
     */
    override fun editNavigate(item: MDL_PresentMedication) {
       mListener.editNavigate(item)
    }

    /**
     * Each call starts one asynchronous request; the indicator is switched on here and off in
     * every branch of the callbacks and the catch below.
     */
    private fun loadPresentMedication() {

        mPageLoadIndicator?.show()
        mListener.showHide(true)
        try {

            // A null preferences object makes `!!` throw here, which the catch at the end turns
            // into a toast.
            val patientID = _SHAREDPREFERENCE!!.get_PatientID().toString()
           RetrofitClient.getInstance().create(INF_Retrofit_API_Interface::class.java)
            .postGetPresentMedication(patientID)
                .enqueue(object : Callback<MDL_GetPatientPresentMedication_Result> {
                    override fun onResponse(call: Call<MDL_GetPatientPresentMedication_Result>, response: Response<MDL_GetPatientPresentMedication_Result>) {
                        if (response.isSuccessful) {
                            // CLEAR AND SETUP LISTVIEW
                            val JSONSuccess: MDL_GetPatientPresentMedication_Result? = response.body()
                            // A null body or `_isSuccess` false is an error. So is a success flag
                            // with a non-empty `_ErrorMsg`: `_isSuccess` true with `_ErrorMsg`
                            // "Not found" shows a toast, and only an empty message leads to
                            // setupList.
                            if (JSONSuccess != null && JSONSuccess._isSuccess) {
                                if (!JSONSuccess._ErrorMsg.equals("")) {
                                    mListener.showHide(false)
                                    showAPIError(JSONSuccess._ErrorMsg);
                                } else {
                                    setupList(JSONSuccess._List_PRESENTMEDICATION)
                                    // The indicator is hidden after the list is built.
                                    mListener.showHide(false)
                                }
                            } else {
                                mListener.showHide(false)
                                showAPIError(JSONSuccess?._ErrorMsg ?: "")
                            }
                        } else {
                            mListener.showHide(false)
                            // Only 500 and 404 open the server-error dialog; any other failing
                            // code, such as 401, just hides the indicator with no message.
                            if (response.code() ==  500 || response.code() == 404 ) {
                                CL_API_ServerError_Dialog.POpenAlertDialog(context)
                            }
                        }
                    }

                    override fun onFailure(call: Call<MDL_GetPatientPresentMedication_Result>, t: Throwable) {
                        // Action when the API request fails
                        mListener.showHide(false)
                        // onFailure covers transport errors such as no network or an unparsable
                        // body, and always shows the server-error dialog.
                        CL_API_ServerError_Dialog.POpenAlertDialog(context)
                        t.printStackTrace()
                        Log.e("LoginActivity", call.toString())
                    }
                })
        } catch (e: Exception) {
            // Reached only for exceptions thrown while the call is built and enqueued, not for
            // errors in the later callbacks.
            mListener.showHide(false)
            Toast.makeText(context, "Sample Health Support has lost connection to it’s database", Toast.LENGTH_LONG)
                .show()
        }
    }


    /**
     * Converts the delete model into a JSON body, posts it, and on a clean success reloads the
     * list rather than removing the row locally.
     */
    private fun deleteMed(deleteItem: MDL_Medication_Delete) {
        try {
            val apiService = RetrofitClient.getInstance().create(
                INF_Retrofit_API_Interface::class.java
            )
            // The JSON shape of the request is left to CL_Retrofit_API_JsonObjects.
            val jsonObject: JsonObject  = CL_Retrofit_API_JsonObjects.PPost_Delete_Patient_Med(deleteItem)
            val call = apiService.postDeletePatientMedication(jsonObject)
            call.enqueue(object : Callback<MDL_GeneralResult> {
                override fun onResponse(
                    call: Call<MDL_GeneralResult>,
                    response: Response<MDL_GeneralResult>
                ) {
                    if (response.isSuccessful) {
                        val JSONSuccess = response.body()
                        if (JSONSuccess != null && JSONSuccess._isSuccess) {
                            if (!JSONSuccess._ErrorMsg.equals("")) {
                                mListener.showHide(false)
                                showAPIError(JSONSuccess._ErrorMsg)
                            } else {
                                // The reload calls showHide(true) again and hides the indicator
                                // when the list request finishes, so it stays visible across both
                                // requests.
                                loadPresentMedication()
                            }
                        } else {
                            mListener.showHide(false)
                            showAPIError(JSONSuccess?._ErrorMsg ?: "")
                        }
                    } else {
                        mListener.showHide(false)
                        // As in the load, codes other than 500 and 404 only hide the indicator.
                        if (response.code() ==  500 || response.code() == 404) {
                            CL_API_ServerError_Dialog.POpenAlertDialog(context)
                        }

                    }
                }

                override fun onFailure(call: Call<MDL_GeneralResult>, t: Throwable) {
                    mListener.showHide(false)
                    CL_API_ServerError_Dialog.POpenAlertDialog(context)
                }
            })
        } catch (Ex: Exception) {
            mListener.showHide(false)
            // Looks up nextButton in this fragment's view and enables it before the toast.
            val nextButton = requireView().findViewById<Button>(R.id.nextButton)
            nextButton.isEnabled = true
            Toast.makeText(context, "Sample Health Support has lost connection to it’s database", Toast.LENGTH_LONG)
                .show()
        }
    }
    /**
     * The server message goes through PDetermineErrorMsg before it is shown, so the toast text may
     * differ from `msg`.
     */
    private fun showAPIError(msg: String) {
        Toast.makeText(context, CL_Constants_Globals.PDetermineErrorMsg(msg), Toast.LENGTH_LONG).show()
    }

    companion object {

        /**
         * The strings are kept in arguments, so they survive the system recreating the fragment
         * and are read back in onCreate.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                PresentUsageFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }

        @JvmStatic
        fun newInstance( listener: PresentUsageRecyclerViewAdapter.ItemListener) =
                PresentUsageFragment().apply {
                    // The listener is stored only in a field, not in arguments; onCreate sets it
                    // again from the host activity, also after the system recreates the fragment.
                    mListener = listener
                }

    }
}
