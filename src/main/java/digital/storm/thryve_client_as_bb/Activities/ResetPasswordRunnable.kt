/*
 * Sends a password reset for the client ID held in the activity's shared preferences, passing the
 * new and retyped passwords unchanged. ResetPasswordCallback handles the reply. The API client
 * comes from CL_APIClient, while the load runnables use RetrofitClient.
 */
package digital.storm.thryve_client_as_bb.Activities

import android.content.Context

import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_APIClient
import digital.storm.thryve_client_as_bb.Utility.Reusable.INF_Retrofit_API_Interface

internal class ResetPasswordRunnable (val activity: Activity_Profile,
                                      val newPassword: String,
                                      val retypedNewPassword: String,
                                      val context: Context)
    : Runnable {
    override fun run() {
        val infrapii = CL_APIClient.PGetRetrofitAPIClient().create(INF_Retrofit_API_Interface::class.java)
        infrapii.postResetPassword(
            activity._SHAREDPREFERENCE?.get_ClientID().toString(),
            newPassword ,
            retypedNewPassword
        )
            .enqueue(ResetPasswordCallback(this))
    }
}
