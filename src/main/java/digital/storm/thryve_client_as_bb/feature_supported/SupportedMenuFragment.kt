/*
 * Presents the supported person's menu as a two-column grid of four cards and routes each card tap
 * to its screen. onViewCreated first resolves a display name from shared preferences and then
 * builds the card list. Two card titles use that name, so it must be set before getList runs. Taps
 * are dispatched on the card's type: the information card asks the hosting Activity_Main to show
 * the patient bio fragment, and the other three start their own activities.
 */
package digital.storm.thryve_client_as_bb.feature_supported

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import digital.storm.thryve_client_as_bb.Activities.Activity_Medication
import digital.storm.thryve_client_as_bb.Activities.Activity_Main
import digital.storm.thryve_client_as_bb.Adapters.BasicCardViewItem
import digital.storm.thryve_client_as_bb.Adapters.BasicCardViewRecyclerAdapter
import digital.storm.thryve_client_as_bb.R
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_SharedPreferences
import digital.storm.thryve_client_as_bb.feature_supported_care_service.SupportedCareServiceActivity
import digital.storm.thryve_client_as_bb.feature_supported_checklist.SupportedCheckListActivity

/**
 * Keys used only by the two-argument newInstance; onCreate reads no values from the arguments.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [SupportedMenuFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class SupportedMenuFragment : Fragment() {
    private var mName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_supported_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val _shared = CL_SharedPreferences(this.context)
        val firstName = _shared.get_Patient_FirstName()
        val preferredName = _shared.get_Patient_PreferredName()
        // A non-null, non-empty preferred name wins, otherwise the first name is used: preferred
        // "Sam" with first "Samuel" gives "Sam's Information", while an empty preferred name gives
        // "Samuel's Information".
        mName = if (!preferredName.isNullOrEmpty()) {
            preferredName
        } else {
            firstName
        }
        // The view is non-null here because onViewCreated runs after onCreateView has returned the
        // inflated layout.
        val mainMenuRV = this.view!!.findViewById<RecyclerView>(R.id.supportedMainMenuRV)

        // Two columns laid out vertically, so the four cards form a two-by-two grid.
        mainMenuRV.layoutManager = GridLayoutManager(mainMenuRV.context, 2, GridLayoutManager.VERTICAL, false);

        mainMenuRV.adapter = BasicCardViewRecyclerAdapter(this.getList())
        {
            when (it.type) {
                // Because of the safe cast, nothing happens if the host activity is not
                // Activity_Main.
                BasicCardViewItem.CardViewItem.SUPPORTED_INFORMATION -> {
                    (activity as? Activity_Main)?.MShowPatientBioFragment()
                }
                BasicCardViewItem.CardViewItem.MEDICATION -> {
                    val intent = Intent(mainMenuRV.context, Activity_Medication::class.java)
                    startActivity(intent)
                }
                BasicCardViewItem.CardViewItem.SUPPORT_REQUIRED -> {
                    val intent = Intent(mainMenuRV.context, SupportedCareServiceActivity::class.java)
                    startActivity(intent)
                }
                BasicCardViewItem.CardViewItem.SUPPORTED_CHECKLIST -> {
                    val intent = Intent(mainMenuRV.context, SupportedCheckListActivity::class.java)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * List order sets grid positions, so the first two cards fill the top row. A new list is built
     * on each call, so the titles reflect mName at that moment.
     */
    private fun getList(): List<BasicCardViewItem> {
        return mutableListOf<BasicCardViewItem>(
            BasicCardViewItem(
                BasicCardViewItem.CardViewItem.SUPPORTED_INFORMATION,
                R.drawable.ic_supported_information,
                "$mName's Information",
                "VIEW"
            ),
            BasicCardViewItem(
                BasicCardViewItem.CardViewItem.MEDICATION,
                R.drawable.ic_medication,
                "Medication",
                "VIEW"
            ),
            BasicCardViewItem(
                BasicCardViewItem.CardViewItem.SUPPORT_REQUIRED,
                R.drawable.ic_support_requirements,
                "Support Required",
                "VIEW"
            ),
            BasicCardViewItem(
                BasicCardViewItem.CardViewItem.SUPPORTED_CHECKLIST,
                R.drawable.ic_supported_checklist,
                "$mName's Checklist",
                "VIEW"
            ),
        )
    }

    companion object {
        /**
         * Creates the fragment without an arguments bundle.
         */
        @JvmStatic
        fun newInstance() =
            SupportedMenuFragment()

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment SupportedMenuFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            SupportedMenuFragment().apply {
                // Stores both strings under the param keys; nothing in this class reads them back.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
