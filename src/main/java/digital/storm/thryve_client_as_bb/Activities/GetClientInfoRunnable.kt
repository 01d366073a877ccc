/*
 * Starts the client lookup for the profile screen: it sends the stored client ID to postGetClient
 * and passes the reply to GetClientInfoCallback. If building or enqueuing the call throws, the
 * load indicator is hidden and a long toast is shown instead.
 */
package digital.storm.thryve_client_as_bb.Activities

import android.widget.Toast

import digital.storm.thryve_client_as_bb.Utility.Reusable.INF_Retrofit_API_Interface
import digital.storm.thryve_client_as_bb.network.RetrofitClient

internal class GetClientInfoRunnable (val activity: Activity_Profile)
    : Runnable {
    override fun run() {
        try {
            val infrapii: INF_Retrofit_API_Interface
            infrapii = RetrofitClient.getInstance().create(INF_Retrofit_API_Interface::class.java)
            infrapii.postGetClient(activity._SHAREDPREFERENCE?.get_ClientID().toString()).enqueue(GetClientInfoCallback(this))
        } catch (ex: Exception) {
            if (activity.mPageLoadIndicator != null) activity.mPageLoadIndicator!!.hide()
            Toast.makeText(
                    activity,
                    "Viva Viv Support has lost connection to it’s database",
                    Toast.LENGTH_LONG
            ).show()
        }
    }
}
