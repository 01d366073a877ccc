/*
 * Shows a splash layout, initializes the Places and Firebase clients, then after 1.5 seconds opens
 * either the main screen or the login screen depending on the stored login flag, finishing itself
 * either way. The delayed work goes through a main-looper handler whose pending posts are dropped
 * in onDestroy. The connection-lost dialog is closed whenever the activity pauses.
 */
package digital.storm.thryve_client_as_bb.feature_splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.appcompat.app.AppCompatActivity

import com.google.android.libraries.places.api.Places
import com.google.firebase.FirebaseApp

import digital.storm.thryve_client_as_bb.R
import digital.storm.thryve_client_as_bb.Activities.Activity_Main
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_ConnectionLostDialog
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_SharedPreferences
import digital.storm.thryve_client_as_bb.feature_login.LoginActivity

@Suppress("DEPRECATION")
class SplashScreenActivity : AppCompatActivity() {

    private lateinit var _SHAREDPREFERENCE: CL_SharedPreferences
    /**
     * Bound to the main looper, so the delayed routing block runs on the UI thread; onDestroy
     * clears its queue.
     */
    private val _SPLASHHANDLER = Handler(Looper.getMainLooper())


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)

        _SHAREDPREFERENCE = CL_SharedPreferences(this)

        Places.initialize(this.applicationContext, resources.getString(R.string.google_maps_key));
        FirebaseApp.initializeApp(applicationContext);

        _SPLASHHANDLER.postDelayed({
            runOnUiThread {
                /*Fix for Double Opening issue*/
                if ((!isTaskRoot)
                    && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && intent.action != null
                    && intent.action == Intent.ACTION_MAIN) {

                    // A launcher intent that arrives when this activity is not the task root means
                    // the app's task already exists, so the splash closes without starting another
                    // screen.
                    finish()
                    return@runOnUiThread
                }
                if (CL_SharedPreferences(this).is_IsLogin()) {
                    val intent = Intent(this, Activity_Main::class.java)
                    startActivity(intent)
                    finish()
                } else {
                    val intent = Intent(this, LoginActivity::class.java)
                    startActivity(intent)
                    finish()
                }
            }
        }, 1500)

    }

    override fun onPause() {
        CL_ConnectionLostDialog.PCloseAlertDialog()
        super.onPause()
    }

    override fun onDestroy() {
        // Drops the pending 1500 ms routing post so it cannot start a screen after this activity
        // is gone.
        _SPLASHHANDLER.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
