/*
 * A dialog that takes a new password twice, checks both entries and hands hashes of them to the
 * activity that opened it. onCreate inflates the layout, finds the two input fields and makes the
 * dialog the click listener for the cancel and reset buttons. onClick sends reset to validate.
 * validate clears old errors, checks each field for emptiness and against PValidatePassword, then
 * checks that the two entries match. Only when every check passes does it hash both entries, call
 * initRestCall on Activity_Profile or initResetCall on Activity_Main according to isProfile, and
 * dismiss.
 */
package digital.storm.thryve_client_as_bb.Dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import digital.storm.thryve_client_as_bb.Activities.Activity_Main
import digital.storm.thryve_client_as_bb.Activities.Activity_Profile
import digital.storm.thryve_client_as_bb.R
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Constants_Globals
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Utilities

/**
 * isProfile decides which activity cast and call validate uses and whether cancel dismisses; the
 * activity must be an Activity_Profile when it is true and an Activity_Main when false, or the
 * cast in validate throws ClassCastException.
 */
class ChangePasswordViewDialog(var activity: Activity, var isProfile: Boolean) : Dialog(activity), View.OnClickListener {

    var dialog: Dialog? = null

    // Layout Manager
    private var mLayoutManager: RecyclerView.LayoutManager? = null

    // Change Password
    internal var txtInputNewPassword: TextInputLayout? = null
    internal var txtInputRetypeNewPassword: TextInputLayout? = null
    internal var txtNewPassword: TextInputEditText? = null
    internal var txtRetypeNewPassword: TextInputEditText? = null

    // Utilities
    private var mConstants = CL_Constants_Globals()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.password_custom_dialog_layout)

        mLayoutManager = LinearLayoutManager(activity)

        // Setup Change Password Form
        txtInputNewPassword = findViewById(R.id.textInputNewPassword) as TextInputLayout
        txtNewPassword = findViewById(R.id.textNewPassword) as TextInputEditText

        txtInputRetypeNewPassword = findViewById(R.id.textInputRetypeNewPassword) as TextInputLayout
        txtRetypeNewPassword = findViewById(R.id.textRetypeNewPassword) as TextInputEditText

        // SET ON CLICK LISTENERS
        findViewById<Button>(R.id.cancel).setOnClickListener(this)
        // Both buttons share this dialog as their listener, and onClick tells them apart by view
        // id.
        findViewById<Button>(R.id.reset).setOnClickListener(this)
    }


    // VALIDATION RULES
    private fun validate() {
        // Assume all valid until proven invalid
        var isAllValid = true

        // Clear previous errors
        txtInputNewPassword?.error = null
        // Clearing first means an error from an earlier attempt disappears once that field passes.
        txtInputRetypeNewPassword?.error = null

        // validate depends on onCreate having assigned the fields; if the safe-call chain yields
        // null, the !! throws NullPointerException.
        if (txtNewPassword?.text?.isEmpty()!!) {
            // Ensure fields are filled
            txtInputNewPassword?.error = "Please fill in a password."
            isAllValid = false
        } else {
            // Check password rules
            // If invalid, notify user
            if (!mConstants.PValidatePassword(txtNewPassword?.text.toString())) {
                txtInputNewPassword?.error = "Password needs to meet criteria"
                isAllValid = false
            }
        }
        // The retype field is checked on its own with the same rules, so both fields can show
        // errors at the same time.
        if (txtRetypeNewPassword?.text?.isEmpty()!!) {
            // Ensure fields are filled
            txtInputRetypeNewPassword?.error = "Please fill in a password."
            isAllValid = false
        } else {
            // Check password rules
            // If invalid, notify user
            if (!mConstants.PValidatePassword(txtRetypeNewPassword?.text.toString())) {
                txtInputRetypeNewPassword?.error = "Password needs to meet criteria"
                isAllValid = false
            }
        }

        // If both password fields are filled in AND valid
        // continue validation
        if ((!txtNewPassword?.text.isNullOrEmpty()
                        && !txtRetypeNewPassword?.text.isNullOrEmpty())
                && isAllValid) {
            // Check both passwords match
            // If they don't match, notify the user
            if (txtNewPassword?.text.toString() != txtRetypeNewPassword?.text.toString()) {
                // This is reached only when both entries passed the criteria. For example, if the
                // first entry is rejected and the second differs from it, only the criteria error
                // is shown, never the mismatch.
                txtInputNewPassword?.error = "Passwords need to match"
                txtInputRetypeNewPassword?.error = "Passwords need to match"
                isAllValid = false
            }
        }

        // If all validation has been passed, submit the password change
        if (isAllValid) {
            // Only the PComputeHash results are passed to the activity, not the typed text.
            val passwordHash = CL_Utilities.PComputeHash(txtNewPassword?.text.toString())
            val passwordRetryHash = CL_Utilities.PComputeHash(txtRetypeNewPassword?.text.toString())
            if (isProfile) {
                (activity as Activity_Profile).initRestCall(passwordHash, passwordRetryHash)
            } else {
                (activity as Activity_Main).initResetCall(passwordHash, passwordRetryHash)
            }

            // The dialog is dismissed only on success; after a failed check it stays open with the
            // field errors visible.
            dismiss()
        }
    }

    override fun onClick(v: View) {
        // In profile mode cancel dismisses the dialog. Otherwise a cancel click falls into the
        // empty branch and does nothing.
        if(isProfile) {
            when (v.id) {
                R.id.cancel -> dismiss()
                R.id.reset -> validate()
                else -> {
                }
            }
        } else {
            when (v.id) {
                R.id.reset -> validate()
                else -> {
                }
            }
        }
    }
}
