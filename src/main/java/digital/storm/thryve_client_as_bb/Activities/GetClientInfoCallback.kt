/*
 * Handles the reply to the client lookup started by GetClientInfoRunnable and writes the result
 * back into its Activity_Profile. The client is stored only when the body is successful and its
 * error message is empty. On that path assignValues runs and the edit item is shown when
 * mHasPermission is set. Every other outcome hides the load indicator and reports the problem.
 */
package digital.storm.thryve_client_as_bb.Activities

import digital.storm.thryve_client_as_bb.Models.Result.MDL_ClientResult
import digital.storm.thryve_client_as_bb.R
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_API_ServerError_Dialog

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class GetClientInfoCallback (private val runnable: GetClientInfoRunnable) : Callback<MDL_ClientResult>{
    override fun onResponse(call: Call<MDL_ClientResult>, response: Response<MDL_ClientResult>) {
        if (response.isSuccessful()) {
            val result = response.body()
            if (result != null && result._isSuccess) {
                // A body flagged successful can still carry a message, and any non-empty _ErrorMsg
                // takes priority over the client data.
                if (!result._ErrorMsg.equals("")) {
                    if (runnable.activity.mPageLoadIndicator != null) runnable.activity.mPageLoadIndicator!!.hide()
                    runnable.activity.showAPIError(result._ErrorMsg)
                }
                else {
                    runnable.activity.mMenu.findItem(R.id.action_edit).isVisible = runnable.activity.mHasPermission
                    runnable.activity.mClientInfo = result._Client
                    runnable.activity.assignValues()
                    if (runnable.activity.mPageLoadIndicator != null) runnable.activity.mPageLoadIndicator!!.hide()
                }
            }
            else {
                if (runnable.activity.mPageLoadIndicator != null) runnable.activity.mPageLoadIndicator!!.hide()
                // A null body also reaches this branch, and then an empty message is passed to
                // showAPIError.
                runnable.activity.showAPIError((result?._ErrorMsg ?: ""))
            }
        }
        else {
            if (runnable.activity.mPageLoadIndicator != null) runnable.activity.mPageLoadIndicator!!.hide()
            // Only 500 and 404 open the server error dialog. Any other failing code, for example
            // 401, just hides the indicator.
            if (response.code() == 500 || response.code() == 404){
                CL_API_ServerError_Dialog.POpenAlertDialog(runnable.activity)
            }
        }
    }

    override fun onFailure(call: Call<MDL_ClientResult>, t: Throwable) {
        if (runnable.activity.mPageLoadIndicator != null) runnable.activity.mPageLoadIndicator!!.hide()
        CL_API_ServerError_Dialog.POpenAlertDialog(runnable.activity)
    }
}
