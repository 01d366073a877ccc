/*
 * Requests the full country code list through postGetAllCountryCodes, which takes no parameters,
 * and passes the reply to GetCountryCodesCallback. If creating or enqueuing the call throws, the
 * load indicator is hidden and a long toast is shown, as in GetClientInfoRunnable.
 */
package digital.storm.thryve_client_as_bb.Activities

import android.widget.Toast

import digital.storm.thryve_client_as_bb.Utility.Reusable.INF_Retrofit_API_Interface
import digital.storm.thryve_client_as_bb.network.RetrofitClient

internal class GetCountryCodesRunnable (val activity: Activity_Profile)
    : Runnable {
    override fun run() {
        try {
            RetrofitClient.getInstance().create(INF_Retrofit_API_Interface::class.java)
                .postGetAllCountryCodes().enqueue(GetCountryCodesCallback(this))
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
