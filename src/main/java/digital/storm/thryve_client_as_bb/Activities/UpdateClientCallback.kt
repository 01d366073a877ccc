/*
 * Handles the reply to the profile update sent by UpdateClientRunnable. Failures are handled as in
 * ResetPasswordCallback: the save indicator is hidden, then either the server error dialog or
 * PGeneralAPIError is shown. A clean success switches the screen from edit mode back to view mode
 * and calls getClientInfo so the client is loaded again.
 */
package digital.storm.thryve_client_as_bb.Activities

import android.view.View
import android.widget.LinearLayout

import digital.storm.thryve_client_as_bb.Models.Result.MDL_GeneralResult
import digital.storm.thryve_client_as_bb.R
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_API_ServerError_Dialog
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Utilities

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class UpdateClientCallback (private val runnable: UpdateClientRunnable) : Callback<MDL_GeneralResult>{
    override fun onFailure(call: Call<MDL_GeneralResult>, t: Throwable) {
        if (runnable.activity.mPageSaveIndicator != null) runnable.activity.mPageSaveIndicator!!.hide()
        t.printStackTrace()
        CL_API_ServerError_Dialog.POpenAlertDialog(runnable.context)
    }

    override fun onResponse(
        call: Call<MDL_GeneralResult>,
        response: Response<MDL_GeneralResult>
    ){
        if (response.isSuccessful()) {
            val result = response.body()!!
            if (result!!._isSuccess) {
                if (result!!._ErrorMsg != ""){
                    if (runnable.activity.mPageSaveIndicator != null) runnable.activity.mPageSaveIndicator!!.hide()
                    CL_Utilities.PGeneralAPIError(result!!._ErrorMsg,runnable.context, runnable.activity._CONSTANTS)
                }
                else{
                    // The menu items and layouts switch together: save is hidden and edit is
                    // shown, the edit layout is set to GONE so it takes no space, and the view
                    // layout becomes visible.
                    runnable.activity.mMenu.findItem(R.id.action_save).isVisible = false
                    runnable.activity.mMenu.findItem(R.id.action_edit).isVisible = true
                    runnable.activity.findViewById<LinearLayout>(R.id.editContentLayout).visibility = View.GONE
                    runnable.activity.findViewById<LinearLayout>(R.id.viewContentLayout).visibility = View.VISIBLE
                    // If getClientInfo leads to GetClientInfoCallback, that callback sets the edit
                    // item's visibility from mHasPermission, overriding the true value set above.
                    runnable.activity.getClientInfo()
                    if (runnable.activity.mPageSaveIndicator != null) runnable.activity.mPageSaveIndicator!!.hide()
                }
            } else {
                if (runnable.activity.mPageSaveIndicator != null) runnable.activity.mPageSaveIndicator!!.hide()
                CL_Utilities.PGeneralAPIError(result!!._ErrorMsg,runnable.context, runnable.activity._CONSTANTS)
            }
        } else {
            if (runnable.activity.mPageSaveIndicator != null) runnable.activity.mPageSaveIndicator!!.hide()
            CL_API_ServerError_Dialog.POpenAlertDialog(runnable.context)
        }
    }
}
