/*
 * Turns incoming push messages into a system notification and uploads refreshed push tokens to the
 * server. `onMessageReceived` picks a title and body, preferring the data payload over the
 * notification block, and passes them to `sendNotification`, which creates the channel if needed
 * and posts the notification. `onNewToken` first builds the shared-preferences wrapper, then calls
 * `sendRegistrationToServer`, which saves the token and posts the upload to the main looper.
 * Upload results come back through the Retrofit callback, which shows toasts or a server-error
 * dialog.
 */
package digital.storm.thryve_client_as_bb.feature_notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.media.RingtoneManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import digital.storm.thryve_client_as_bb.Activities.Activity_Main
import digital.storm.thryve_client_as_bb.R
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GeneralResult
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_API_ServerError_Dialog
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Constants_Globals
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_SharedPreferences
import digital.storm.thryve_client_as_bb.Utility.Reusable.INF_Retrofit_API_Interface
import digital.storm.thryve_client_as_bb.network.RetrofitClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Stays null until `onNewToken` assigns it, so `sendRegistrationToServer` must only be called
     * after that assignment.
     */
    private var _SHAREDPREFERENCE: CL_SharedPreferences? = null

    /**
     * The same ID goes to every `notify` call, so each new message replaces the notification
     * already shown instead of adding a second one.
     */
    val mNotification_ID = 999

    /**
     * Request code for the content `PendingIntent`; together with the intent it identifies which
     * pending intent the system reuses.
     */
    val mRequestCode = 99

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.from)

        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            // A data payload takes precedence over the notification block; a missing "title" or
            // "body" key falls back to the notification field, then to an empty string.
            val title = remoteMessage.data["title"] ?: remoteMessage.notification?.title ?: ""
            val msg = remoteMessage.data["body"] ?: remoteMessage.notification?.body ?: ""

            sendNotification(
                title,
                msg
            )
        } else{
            // Covers notification-only messages; a missing title or body becomes an empty string.
            sendNotification(
                remoteMessage.notification?.title ?: "",
                remoteMessage.notification?.body ?: ""
            )
        }
    }

    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token: $token")

        // If you want to send messages to this application instance or
        // manage this apps subscriptions on the server side, send the
        // Instance ID token to your app server.
        _SHAREDPREFERENCE = CL_SharedPreferences(this)
        // The preferences wrapper assigned just above is needed here, because the upload reads the
        // client ID and stores the token through it.
        sendRegistrationToServer(token)
    }

    private fun sendRegistrationToServer(token: String) {

        // The token is uploaded only for a stored client ID that is neither empty nor "0". For
        // example, a client ID of "0" returns before anything is saved or sent.
        val clientID = _SHAREDPREFERENCE?.get_ClientID().toString()
        if (clientID.isNotEmpty()) {
            if (clientID == "0") {
                return
            }
        } else {
            return
        }

        // The token is saved locally before the network call, so it stays stored even if the
        // upload later fails.
        _SHAREDPREFERENCE?.set_FirebaseToken(token)


        try {
            // The posted block runs later on the main thread. Exceptions thrown inside it reach
            // the inner catch, while the outer catch covers only creating and posting the
            // `Handler`.
            Handler(Looper.getMainLooper()).post {
                try {
                    val apii = RetrofitClient.getInstance()
                        .create(INF_Retrofit_API_Interface::class.java)

                    // The client ID is read again when the block runs, not taken from the value
                    // checked earlier.
                    apii.postCreateDeviceToken(this@MyFirebaseMessagingService._SHAREDPREFERENCE?.get_ClientID().toString(), token)
                        .enqueue(object : Callback<MDL_GeneralResult> {
                            override fun onResponse(
                                call: Call<MDL_GeneralResult>,
                                response: Response<MDL_GeneralResult>
                            ) {

                                // Success needs an HTTP 2xx code, a non-null body and a true
                                // `_isSuccess`. Even then, a non-empty `_ErrorMsg` is shown as an
                                // error: `_isSuccess` true with `_ErrorMsg` "" only logs the
                                // upload.
                                if (response.isSuccessful) {
                                    // Determine if data exists
                                    val dataIsValid = response.body() != null &&
                                        response.body()!!._isSuccess

                                    // If data is null, there was an API error
                                    if (dataIsValid) {
                                        val hasAPIError = response.body()!!._ErrorMsg != ""

                                        if (hasAPIError) {
                                            val errMsg = response.body()!!._ErrorMsg

                                            showAPIError(errMsg)
                                        } else {
                                            Log.d(TAG, "Uploaded FCM Token")
                                        }
                                    } else {

                                        // Reached when the body is null or `_isSuccess` is false.
                                        // The body's message, or an empty string, is passed on to
                                        // `showAPIError`.
                                        if (response.body() != null) {
                                            val errMsg = response.body()!!._ErrorMsg ?: ""
                                            showAPIError(errMsg)
                                        } else {
                                            showAPIError("")
                                        }
                                    }

                                } else if (response.code() == 500 || response.code() == 404) {
                                    // Only codes 500 and 404 open the dialog; any other non-2xx
                                    // code, such as 401, does nothing.
                                    CL_API_ServerError_Dialog.POpenAlertDialog(this@MyFirebaseMessagingService)
                                }
                            }

                            override fun onFailure(call: Call<MDL_GeneralResult>, t: Throwable) {
                                // Called for network failures or response conversion errors, where
                                // no HTTP response is available.
                                CL_API_ServerError_Dialog.POpenAlertDialog(this@MyFirebaseMessagingService)
                            }
                        })
                } catch (e: Exception) {
                    Toast.makeText(
                        this@MyFirebaseMessagingService,
                        "Acme Care Support has lost connection to it’s database",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(
                this,
                "Acme Care Support has lost connection to it’s database",
                Toast.LENGTH_LONG
            ).show()

        }

    }

    private fun sendNotification(title: String, messageBody: String) {

        val intent = Intent(this, Activity_Main::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)

        // `FLAG_ONE_SHOT` lets this pending intent be sent only once, so a tap opens
        // `Activity_Main` at most one time.
        val pendingIntent =
            PendingIntent.getActivity(this, mRequestCode, intent, PendingIntent.FLAG_ONE_SHOT)

        val channelId = getString(R.string.default_notification_channel_id)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(messageBody)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists does not reset its importance, so running
            // this on every message is harmless.
            val channel = NotificationChannel(
                channelId,
                "Acme Care Notifications",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channel)
            Log.d(TAG, "Notification channel set")
        }

        notificationManager.notify(mNotification_ID, notificationBuilder.build())
    }

    companion object {
        private const val TAG = "MyFirebaseMsgService"
    }

    /**
     * Swallows the `IllegalArgumentException` that the platform throws when the connection is not
     * currently bound.
     */
    override fun unbindService(conn: ServiceConnection) {
        try {
            super.unbindService(conn)
        }catch(e:IllegalArgumentException){
            e.printStackTrace()
        }
    }

    /**
     * Runs the raw server message through `PDetermineErrorMsg` before showing it, so an empty
     * message still produces the text that function returns.
     */
    private fun showAPIError(msg: String) {
        Toast.makeText(
            this,
            CL_Constants_Globals.PDetermineErrorMsg(msg),
            Toast.LENGTH_LONG
        ).show()
    }
}
