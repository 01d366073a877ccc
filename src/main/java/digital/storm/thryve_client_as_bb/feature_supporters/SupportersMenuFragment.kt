/*
 * Shows a grid of supporter-related cards for the patient whose ID is stored in shared
 * preferences, after loading that patient's first name and supporter list from the server.
 * onViewCreated reads the user role, then getPatientName sends a bio request. Its success callback
 * calls getSupporters, and that callback calls setupRecycler, so the grid appears only after both
 * requests succeed. The callbacks write mSupporters and mPatientName, which the card click handler
 * and the automatic redirect to the invite screen then read. Each callback returns early once the
 * fragment's view is gone, and on errors it hides the progress bar and shows a toast or a
 * server-error dialog.
 */
package digital.storm.thryve_client_as_bb.feature_supporters

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import digital.storm.thryve_client_as_bb.Adapters.BasicCardViewItem
import digital.storm.thryve_client_as_bb.Adapters.BasicCardViewRecyclerAdapter
import digital.storm.thryve_client_as_bb.Models.MDL_SupporterPatients
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetPatientBio
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetSupportersByPatientID_Result
import digital.storm.thryve_client_as_bb.R
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_API_ServerError_Dialog
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Constants_Globals
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_SharedPreferences
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Utilities
import digital.storm.thryve_client_as_bb.Utility.Reusable.INF_Retrofit_API_Interface
import digital.storm.thryve_client_as_bb.feature_my_supporters.MySupportersActivity
import digital.storm.thryve_client_as_bb.feature_supporters.find.FindSupporterActivity
import digital.storm.thryve_client_as_bb.feature_supporters.invite.InviteSupporterActivity
import digital.storm.thryve_client_as_bb.network.RetrofitClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"


/**
 * Holds no arguments. All of its state comes from shared preferences and the two server responses.
 */
class SupportersMenuFragment : Fragment() {

    /**
     * Created in onViewCreated, so it is null before that point. Both requests read the patient ID
     * from it.
     */
    private var _SHAREDPREFERENCE: CL_SharedPreferences? = null
    /**
     * True for every role other than "V" (case-insensitive). It decides whether the invite card is
     * shown and whether the user is sent straight to the invite screen.
     */
    var mHasPermission = false
    private var mPageLoadIndicator: Dialog? = null
    /**
     * Empty when no role is stored. An empty role is not "V", so it gets permission.
     */
    var mRole: String = ""
    /**
     * Starts empty. It is replaced only when the server returns a non-empty list, so a null or
     * empty list leaves it as it was.
     */
    private var mSupporters: ArrayList<MDL_SupporterPatients> = arrayListOf()
    /**
     * Holds only the patient's first name, or empty when the server sends null. The messages trim
     * trailing spaces from it, so "Ann " shows as "Ann".
     */
    private var mPatientName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_supporters_menu, container, false)
    }

    /**
     * The order matters here. The preferences object must exist before getPatientName runs,
     * because the request reads the patient ID from it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _SHAREDPREFERENCE = CL_SharedPreferences(context)
        mPageLoadIndicator = CL_Utilities.PPageloadIdicatorDialog(context)

        mRole = _SHAREDPREFERENCE?.get_UserRole() ?: ""

        // Every role except "V" may invite supporters
        if (!mRole.equals("V", true)) {
            mHasPermission = true
        }

        // Starts the request chain: patient bio, then supporters, then the grid.
        getPatientName()
    }

    /**
     * Builds a vertical grid with two columns. getSupporters calls this on each successful
     * response, and each call sets a fresh adapter. It uses requireView, so it must run while the
     * view exists.
     */
    fun setupRecycler() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.supportersMainMenuRV)
        val context = recyclerView.context
        recyclerView.layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)

        val items = getList()
        recyclerView.adapter =
            BasicCardViewRecyclerAdapter(items) { item ->
                when (item.type) {

                    // Tapping My Supporters with no supporters loaded shows a toast instead of
                    // opening the list screen.
                    BasicCardViewItem.CardViewItem.MY_SUPPORTERS -> {
                        if (mSupporters.size == 0) {
                            Toast.makeText(
                                recyclerView.context,
                                "There are no Supporters assigned to ${mPatientName.trimEnd()}. Please invite a Supporter.",
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            val intent =
                                Intent(recyclerView.context, MySupportersActivity::class.java)
                            startActivity(intent)
                        }
                    }

                    BasicCardViewItem.CardViewItem.FIND_SUPPORTER -> {
                        val intent =
                            Intent(recyclerView.context, FindSupporterActivity::class.java)
                        startActivity(intent)
                    }

                    BasicCardViewItem.CardViewItem.INVITE_SUPPORTER -> {
                        val intent =
                            Intent(recyclerView.context, InviteSupporterActivity::class.java)
                        startActivity(intent)
                    }

                    else -> {
                    }
                }
            }

        // Runs right after the grid is set up. A permitted user whose patient has no supporters is
        // sent straight to the invite screen. For example, with role "P" and an empty server list,
        // mSupporters.size is 0 and InviteSupporterActivity starts at once. A "V" user is never
        // redirected and sees the toast only after tapping My Supporters.
        if (mHasPermission && mSupporters.size == 0) {
            val intent = Intent(requireContext(), InviteSupporterActivity::class.java)
            startActivity(intent)

            Toast.makeText(
                requireContext(),
                "There are no Supporters assigned to ${mPatientName.trimEnd()}. Please invite a Supporter.",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Permitted users get three cards and others get two, with no invite card. In the two-column
     * grid, the third card sits alone on the second row.
     */
    private fun getList(): List<BasicCardViewItem> {

        return if (mHasPermission) {
            mutableListOf(
                BasicCardViewItem(
                    type = BasicCardViewItem.CardViewItem.MY_SUPPORTERS,
                    image = R.drawable.ic_my_supporters,
                    title = "My Supporters",
                    buttonText = "VIEW"
                ),
                BasicCardViewItem(
                    type = BasicCardViewItem.CardViewItem.FIND_SUPPORTER,
                    image = R.drawable.ic_find_supporter,
                    title = "Find a Supporter",
                    buttonText = "VIEW"
                ),
                BasicCardViewItem(
                    type = BasicCardViewItem.CardViewItem.INVITE_SUPPORTER,
                    image = R.drawable.ic_invite_supporter,
                    title = "Invite a Supporter",
                    buttonText = "VIEW"
                )
            )
        } else {
            mutableListOf(
                BasicCardViewItem(
                    type = BasicCardViewItem.CardViewItem.MY_SUPPORTERS,
                    image = R.drawable.ic_my_supporters,
                    title = "My Supporters",
                    buttonText = "VIEW"
                ),
                BasicCardViewItem(
                    type = BasicCardViewItem.CardViewItem.FIND_SUPPORTER,
                    image = R.drawable.ic_find_supporter,
                    title = "Find a Supporter",
                    buttonText = "VIEW"
                )
            )
        }
    }

    /**
     * Posts the work to the main looper, so the progress bar and the callbacks' UI changes run on
     * the main thread. It runs only from the bio success callback, after mPatientName is set.
     */
    private fun getSupporters() {
        try {
            Handler(Looper.getMainLooper()).post {
                // The fragment's view can be destroyed between posting and running. Returning here
                // keeps requireView from throwing.
                if (view == null) return@post
                requireView().findViewById<ProgressBar>(R.id.progressBar1).visibility = View.VISIBLE

                try {
                    val retrofitInterface = RetrofitClient.getInstance().create(
                        INF_Retrofit_API_Interface::class.java
                    )
                    // Fetches the supporters linked to the stored patient ID.
                    retrofitInterface.postGetSupportersByPatientID(
                        _SHAREDPREFERENCE?.get_PatientID().toString()
                    ).enqueue(object : Callback<MDL_GetSupportersByPatientID_Result> {
                        override fun onResponse(
                            call: Call<MDL_GetSupportersByPatientID_Result>,
                            response: Response<MDL_GetSupportersByPatientID_Result>
                        ) {
                            // The response can arrive after the view is destroyed. The requireView
                            // calls below would throw in that case.
                            if (view == null) return
                            if (response.isSuccessful) {
                                // Within call, success from webserver
                                if (response.body() != null && response.body()!!._isSuccess) {
                                    // Retrieving result page information
                                    if (!response.body()!!._ErrorMsg.equals("")) {
                                        // Server send error message
                                        requireView().findViewById<ProgressBar>(R.id.progressBar1).visibility =
                                            View.GONE

                                        showAPIError(response.body()!!._ErrorMsg)
                                    } else {
                                        // Webserver successful request

                                        if (!response.body()!!._List_PATIENTSUPPORTERS.isNullOrEmpty()) {
                                            mSupporters =
                                                response.body()!!._List_PATIENTSUPPORTERS
                                        }

                                        // The grid is built before the progress bar hides. The
                                        // redirect inside setupRecycler may start another activity
                                        // at this point.
                                        setupRecycler()

                                        requireView().findViewById<ProgressBar>(R.id.progressBar1).visibility =
                                            View.GONE
                                    }
                                } else {
                                    // Webserver unsuccessful with errormessage
                                    requireView().findViewById<ProgressBar>(R.id.progressBar1).visibility =
                                        View.GONE

                                    // Reached when the body is null or _isSuccess is false. A null
                                    // body passes an empty message to the error mapping.
                                    showAPIError(response.body()?._ErrorMsg ?: "")
                                }
                            } else {
                                requireView().findViewById<ProgressBar>(R.id.progressBar1).visibility =
                                    View.GONE

                                // Only 500 and 404 open the server-error dialog. Other
                                // unsuccessful codes just hide the progress bar with no message.
                                if (response.code() == 500 || response.code() == 404) {
                                    CL_API_ServerError_Dialog.POpenAlertDialog(context)
                                }
                            }
                        }

                        // Called when the request cannot complete, such as a network failure or a
                        // body that cannot be converted.
                        override fun onFailure(
                            call: Call<MDL_GetSupportersByPatientID_Result>,
                            t: Throwable
                        ) {
                            if (view == null) return
                            requireView().findViewById<ProgressBar>(R.id.progressBar1).visibility =
                                View.GONE

                            CL_API_ServerError_Dialog.POpenAlertDialog(context)
                        }
                    })
                } catch (ex: Exception) {
                    requireView().findViewById<ProgressBar>(R.id.progressBar1).visibility =
                        View.GONE

                    Toast.makeText(
                        context,
                        "Viva Viv Support has lost connection to it’s database",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        } catch (ex: Exception) {

            requireView().findViewById<ProgressBar>(R.id.progressBar1).visibility = View.VISIBLE

            ex.printStackTrace()

            Toast.makeText(
                context,
                "Viva Viv Support has lost connection to it’s database",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * The first step of the chain. It shows the progress bar, which stays visible through the
     * supporters request until one of the callbacks hides it. It calls requireView directly, so it
     * relies on being called from onViewCreated.
     */
    private fun getPatientName() {
        requireView().findViewById<ProgressBar>(R.id.progressBar1).visibility = View.VISIBLE

        try {
            val retrofitInterface = RetrofitClient.getInstance().create(
                INF_Retrofit_API_Interface::class.java
            )
            retrofitInterface.postGetPatientBio(
                _SHAREDPREFERENCE?.get_PatientID().toString()
            ).enqueue(object : Callback<MDL_GetPatientBio> {
                override fun onResponse(
                    call: Call<MDL_GetPatientBio>,
                    response: Response<MDL_GetPatientBio>
                ) {
                    // Same guard as in getSupporters. The fragment may have lost its view before
                    // the reply came back.
                    if (view == null) return
                    if (response.isSuccessful) {
                        // Within call, success from webserver
                        if (response.body() != null && response.body()!!._isSuccess) {
                            // Retrieving result page information
                            if (!response.body()!!._ErrorMsg.equals("")) {
                                // Server send error message
                                requireView().findViewById<ProgressBar>(R.id.progressBar1).visibility =
                                    View.GONE

                                showAPIError(response.body()!!._ErrorMsg)
                            } else {
                                // Webserver successful request
                                // Edit patient name

                                mPatientName = response.body()!!._Patient._FirstName ?: ""

                                // The supporters request starts only after the name is known, so
                                // the toasts in setupRecycler can include it.
                                getSupporters()
                            }
                        } else {
                            // Webserver unsuccessful with errormessage
                            requireView().findViewById<ProgressBar>(R.id.progressBar1).visibility =
                                View.GONE

                            // Covers a null body or a false _isSuccess. In both cases the
                            // supporters request never starts and no grid is built.
                            showAPIError(response.body()?._ErrorMsg ?: "")
                        }
                    } else {
                        requireView().findViewById<ProgressBar>(R.id.progressBar1).visibility =
                            View.GONE

                        // As in getSupporters, other unsuccessful status codes are silent apart
                        // from hiding the progress bar.
                        if (response.code() == 500 || response.code() == 404) {
                            CL_API_ServerError_Dialog.POpenAlertDialog(context)
                        }
                    }
                }

                // On failure the chain stops here. The supporters request is not sent and the grid
                // stays empty.
                override fun onFailure(call: Call<MDL_GetPatientBio>, t: Throwable) {
                    if (view == null) return
                    requireView().findViewById<ProgressBar>(R.id.progressBar1).visibility =
                        View.GONE

                    CL_API_ServerError_Dialog.POpenAlertDialog(context)
                }
            })
        } catch (ex: Exception) {
        }
    }

    /**
     * Passes the raw server message through CL_Constants_Globals.PDetermineErrorMsg, which picks
     * the text to show. It uses the fragment's context, which may be null.
     */
    internal fun showAPIError(msg: String) {
        Toast.makeText(
            context,
            CL_Constants_Globals.PDetermineErrorMsg(msg),
            Toast.LENGTH_LONG
        ).show()
    }

    companion object {
        /**
         * Creates a new instance of this fragment.
         *
         * @return A new instance of fragment SupportersMenuFragment.
         */
        @JvmStatic
        fun newInstance(): SupportersMenuFragment {
            // Takes no parameters, so the fragment gets everything it needs from shared
            // preferences once its view is created.
            return SupportersMenuFragment()
        }
    }
}
