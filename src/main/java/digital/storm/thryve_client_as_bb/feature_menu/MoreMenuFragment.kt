/*
 * Shows a vertical "more" menu and turns a tapped row into navigation. When the view is created,
 * the fragment reads the stored user role and picks either the full list or the shorter one. It
 * hands that list to MoreMenuRecyclerAdapter with itself as the listener, and the adapter calls
 * navigate with the tapped row's label. navigate matches that label against the same strings the
 * lists hold, then starts an activity, opens a web page, or asks before logging out.
 */
package digital.storm.thryve_client_as_bb.feature_menu

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import digital.storm.thryve_client_as_bb.Activities.Activity_Profile
import digital.storm.thryve_client_as_bb.Activities.Activity_Settings
import digital.storm.thryve_client_as_bb.Activities.Activity_Users
import digital.storm.thryve_client_as_bb.R
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_SharedPreferences
import digital.storm.thryve_client_as_bb.feature_login.LoginActivity
import digital.storm.thryve_client_as_bb.feature_multimedia.MultimediaActivity

/**
 * A simple [Fragment] subclass.
 * Use the [MoreMenuFragment.newInstance] factory method to
 * create an instance of this fragment.
 */

class MoreMenuFragment : Fragment(), MoreMenuRecyclerAdapter.MoreMenuListener {

    /**
     * Created in onViewCreated and used again by logoutPrompt to clear the stored keys.
     */
    private var _SHAREDPREFERENCE: CL_SharedPreferences? = null

    /**
     * Starts false and is only ever set to true, so once this instance grants the full menu it
     * keeps it when the view is recreated.
     */
    var mHasPermission: Boolean = false
    /**
     * Empty when no role is stored, and an empty role still gets the full menu: "" equals neither
     * "V" nor "E", so the check below passes.
     */
    var mRole: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_more_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The spinner stays visible while the list is built, and init hides it again.
        view.findViewById<ProgressBar>(R.id.progressBar1).visibility = View.VISIBLE
        _SHAREDPREFERENCE = CL_SharedPreferences(context)
        mRole = _SHAREDPREFERENCE?.get_UserRole() ?: ""

        //Every role except "V" and "E" gets the full menu
        if (!mRole.equals("V", true) && !mRole.equals("E", true))
            // The comparison ignores case, so "v" and "e" also get the short list. A role of "A"
            // passes both checks and sets this flag.
            mHasPermission = true

        //create recyclerview
        init()
    }

    /**
     * These labels are also the keys that navigate matches exactly, so a label renamed here must
     * be renamed there too, or tapping it only shows the toast.
     */
    private fun getList(): List<String> {
        return mutableListOf(
            "Profile",
            "Multimedia files",
            "Users",
            "Settings",
            "Terms and Conditions",
            "Privacy",
            "Logout"
        )
    }

    /**
     * The list for "V" and "E" roles, without Users and Settings.
     */
    private fun getListViewUser(): List<String> {
        return mutableListOf(

            "Profile",
            "Multimedia files",
            "Terms and Conditions",
            "Privacy",
            "Logout"
        )
    }

    /***************************************************************************************************
    Functions and Methods
     **************************************************************************************************/

    private fun init() {
        // Both branches set the same vertical layout and differ only in the list. requireView is
        // safe here because init runs from onViewCreated.
        if (mHasPermission) {
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.moreMenuRecyclerView)
            recyclerView.layoutManager = LinearLayoutManager(
                recyclerView.context, LinearLayoutManager.VERTICAL, false
            )
            //Set the Adapters
            recyclerView.adapter =
                MoreMenuRecyclerAdapter(getList(), this)
        } else {
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.moreMenuRecyclerView)
            recyclerView.layoutManager = LinearLayoutManager(
                recyclerView.context, LinearLayoutManager.VERTICAL, false
            )
            //Set the Adapters
            recyclerView.adapter =
                MoreMenuRecyclerAdapter(getListViewUser(), this)
        }
        requireView().findViewById<ProgressBar>(R.id.progressBar1).visibility = View.GONE
    }

    /**
     * Called by the adapter with the tapped row's label. The checks are case-sensitive, and any
     * label that matches none of them shows a toast.
     */
    override fun navigate(menu: String) {

        if (menu.equals("Profile"))
            startActivity(Intent(context, Activity_Profile::class.java))
        else if (menu.equals("Multimedia files"))
            startActivity(Intent(context, MultimediaActivity::class.java))
        else if (menu.equals("Users"))
            startActivity(Intent(context, Activity_Users::class.java))
        else if (menu.equals("Settings"))
            startActivity(Intent(context, Activity_Settings::class.java))
        else if (menu.equals("Terms and Conditions"))
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://wellness-portal.example/terms")))
        else if (menu.equals("Privacy"))
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://wellness-portal.example/privacy")))

        else if (menu.equals("Logout"))
            logoutPrompt()
        else
            Toast.makeText(context, "Invalid menu item", Toast.LENGTH_LONG).show()
    }

    private fun logoutPrompt() {
        val builder = AlertDialog.Builder(requireActivity(), R.style.AlertDialogStyle)
        fun colorSpan() {
            val color = requireActivity().getColor(R.color.colorPrimary)
            val brushColor = ForegroundColorSpan(color)
            val span = SpannableStringBuilder("Delete Medication")
            span.setSpan(brushColor, 0, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        colorSpan()
        builder.setMessage("Are you sure you want to log out?")
        // Not cancelable, so back or an outside tap cannot close the dialog; only OK or CANCEL
        // can.
        builder.setCancelable(false)
        builder.setPositiveButton(
            "OK"
        ) { dialog, _ ->
            dialog.dismiss()
            val intent = Intent(context, LoginActivity::class.java)
            // CLEAR_TASK with NEW_TASK removes the existing task, so pressing back from the login
            // screen cannot return to this menu.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            _SHAREDPREFERENCE?.PDeleteAllInfoKeys(context)
        }
        builder.setNegativeButton(
            "CANCEL"
        ) { dialog, _ ->
            dialog.dismiss()
        }
        val alertDialog = builder.create()
        // The button colors are set in the show listener because the dialog's buttons only exist
        // once it is being shown.
        alertDialog.setOnShowListener {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(requireActivity().getColor(R.color.theme_color))
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(requireActivity().getColor(R.color.text_color))
        }




        alertDialog.show()
    }

    /**
     * newInstance takes no arguments and sets nothing, so it is the same as calling the
     * constructor.
     */
    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment MoreMenuFragment.
         */

        @JvmStatic
        fun newInstance() =
            MoreMenuFragment().apply {
            }
    }
}
