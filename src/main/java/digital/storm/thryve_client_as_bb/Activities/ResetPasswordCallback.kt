/*
 * Handles the reply to the password reset sent by ResetPasswordRunnable, hiding the save indicator
 * on every path. A failed call or HTTP error opens the server error dialog. A false flag or a
 * non-empty _ErrorMsg goes to CL_Utilities.PGeneralAPIError with the activity's _CONSTANTS.
 */
package digital.storm.thryve_client_as_bb.Activities

import digital.storm.thryve_client_as_bb.Models.Result.MDL_ResetPasswordResult
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_API_ServerError_Dialog
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Utilities

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ResetPasswordCallback (private val runnable: ResetPasswordRunnable) : Callback<MDL_ResetPasswordResult>{
    override fun onFailure(call: Call<MDL_ResetPasswordResult>, t: Throwable) {
        if (runnable.activity.mPageSaveIndicator != null) runnable.activity.mPageSaveIndicator!!.hide()
        t.printStackTrace()
        // Dialogs are opened on the context passed into the runnable, not on the activity itself.
        CL_API_ServerError_Dialog.POpenAlertDialog(runnable.context)
    }

    override fun onResponse(
        call: Call<MDL_ResetPasswordResult>,
        response: Response<MDL_ResetPasswordResult>
    ){
        // Unlike the load callbacks, every unsuccessful HTTP code opens the server error dialog,
        // not only 500 or 404.
        if (response.isSuccessful()) {
            val result = response.body()!!
            if (result!!._isSuccess) {
                if (result!!._ErrorMsg != ""){
                    if (runnable.activity.mPageSaveIndicator != null) runnable.activity.mPageSaveIndicator!!.hide()
                    CL_Utilities.PGeneralAPIError(result!!._ErrorMsg,runnable.context, runnable.activity._CONSTANTS)
                }
                else{
                    // A clean reset only hides the indicator, and no confirmation is shown here.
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
