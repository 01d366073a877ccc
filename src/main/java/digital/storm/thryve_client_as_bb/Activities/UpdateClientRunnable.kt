/*
 * Sends the edited profile fields to postUpdateClient in this order: client ID, cell and telephone
 * code IDs, name, surname, email, telephone and cellphone. UpdateClientCallback handles the reply.
 * Unlike ResetPasswordRunnable, the client ID is supplied by the caller rather than read from
 * shared preferences. The context is kept for the callback's dialogs.
 */
package digital.storm.thryve_client_as_bb.Activities

import android.content.Context

import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_APIClient
import digital.storm.thryve_client_as_bb.Utility.Reusable.INF_Retrofit_API_Interface

internal class UpdateClientRunnable (val activity: Activity_Profile,
                                     val clientID: String,
                                     val cellCodeID: String,
                                     val telCodeID: String,
                                     val name: String,
                                     val surname: String,
                                     val email: String,
                                     val telephone: String,
                                     val cellphone: String,
                                     val context: Context)
    : Runnable {
    override fun run() {
        val infrapii = CL_APIClient.PGetRetrofitAPIClient().create(INF_Retrofit_API_Interface::class.java)
        infrapii.postUpdateClient(clientID, cellCodeID, telCodeID, name, surname, email, telephone, cellphone)
            .enqueue(UpdateClientCallback(this))
    }
}
