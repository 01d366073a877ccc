/*
 * Handles the country code list request for Activity_Profile and, on success, chains into the
 * client lookup. Errors are handled as in GetClientInfoCallback: a false flag, a null body or a
 * non-empty _ErrorMsg shows an API error. Only HTTP 500 or 404 opens the server error dialog.
 */
package digital.storm.thryve_client_as_bb.Activities

import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetAllCountryCodes_Result
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_API_ServerError_Dialog

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class GetCountryCodesCallback (private val runnable: GetCountryCodesRunnable) : Callback<MDL_GetAllCountryCodes_Result>{
    override fun onResponse(
        call: Call<MDL_GetAllCountryCodes_Result>,
        response: Response<MDL_GetAllCountryCodes_Result>
    ) {
        if (response.isSuccessful()) {
            val result = response.body()
            if (result != null && result._isSuccess) {
                if (!result._ErrorMsg.equals("")) {
                    if (runnable.activity.mPageLoadIndicator != null) runnable.activity.mPageLoadIndicator!!.hide()
                    runnable.activity.showAPIError(result._ErrorMsg)
                }
                else {
                    // The codes are stored and initRecycler runs before getClientInfo starts the
                    // client request, so that request is only made once the list has loaded.
                    runnable.activity.mCountryCodes = result._List_COUNTRYPHONECODE
                    runnable.activity.initRecycler()
                    // Unlike every other branch here, this success path does not hide the load
                    // indicator.
                    runnable.activity.getClientInfo()
                }
            }
            else {
                if (runnable.activity.mPageLoadIndicator != null) runnable.activity.mPageLoadIndicator!!.hide()
                runnable.activity.showAPIError((result?._ErrorMsg ?: ""))
            }
        }
        else {
            if (runnable.activity.mPageLoadIndicator != null) runnable.activity.mPageLoadIndicator!!.hide()
            if (response.code() == 500 || response.code() == 404){
                CL_API_ServerError_Dialog.POpenAlertDialog(runnable.activity)
            }
        }
    }

    override fun onFailure(call: Call<MDL_GetAllCountryCodes_Result>, t: Throwable) {
        if (runnable.activity.mPageLoadIndicator != null) runnable.activity.mPageLoadIndicator!!.hide()
        CL_API_ServerError_Dialog.POpenAlertDialog(runnable.activity)
    }
}
