/*
 * Implements the login screen: it validates the email and password fields, posts the email with a
 * hash of the password, and on success fetches the client's patients to decide which screen opens
 * next. A successful login hands off to MPatientInformation, which writes patient preferences and
 * calls navigate with the patient count. As a result, zero patients opens the first-load screen,
 * exactly one opens the main screen, and more than one keeps the user here. A separate
 * forgot-password dialog validates its own email field and posts a reset request, reporting errors
 * on that field. The load indicator is shown once in MLogin and stays up across both chained calls
 * until one of their callbacks dismisses it.
 */
package digital.storm.thryve_client_as_bb.feature_login

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.textfield.TextInputLayout
import digital.storm.thryve_client_as_bb.Activities.Activity_Main
import digital.storm.thryve_client_as_bb.Models.MDL_ClientPatients
import digital.storm.thryve_client_as_bb.Models.MDL_Drop
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GeneralResult
import digital.storm.thryve_client_as_bb.Models.Result.MDL_LoginResult
import digital.storm.thryve_client_as_bb.Models.Result.MDL_PatientsByClientResult
import digital.storm.thryve_client_as_bb.R
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_API_ServerError_Dialog
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Constants_Globals
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_NetworkReceiver
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_SharedPreferences
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Utilities
import digital.storm.thryve_client_as_bb.Utility.Reusable.INF_Retrofit_API_Interface
import digital.storm.thryve_client_as_bb.feature_supported_first_load.FirstLoadActivity
import digital.storm.thryve_client_as_bb.network.RetrofitClient
import kotlinx.android.synthetic.main.activity_login.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginActivity : AppCompatActivity() {

    /**
     * Email field of the forgot-password dialog; it is null until MForgotPassDialog first builds
     * the dialog, and is replaced each time the dialog is rebuilt.
     */
    var mTextInputForgotPassUserEmail: TextInputLayout? = null


    /**
     * Latest forgot-password dialog, dismissed by the reset callback once the server accepts the
     * request.
     */
    var mForgotPasswordDialog: AlertDialog? = null
    /**
     * Created in init and reassigned with other constructor overloads after login and after the
     * patient list arrives.
     */
    var mSharedPreference: CL_SharedPreferences? = null
    /**
     * Created in init, shown before the login call and dismissed by whichever callback ends the
     * login chain.
     */
    var mPageLoadIndicator: Dialog? = null
    var mNetworkReceiver: CL_NetworkReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The synthetic view references used by init and the validators resolve against this
        // layout, so init must run after setContentView.
        setContentView(R.layout.activity_login)
        init()
    }
    override fun onDestroy() {
        super.onDestroy()
        // Closes the indicator if the activity ends while a request is still pending, so its
        // window does not outlive the activity.
        mPageLoadIndicator?.dismiss()
    }

    private fun init() {
        // Built once here, so every later show and dismiss acts on the same dialog.
        mPageLoadIndicator = CL_Utilities.PPageloadIdicatorDialog(this)
        mSharedPreference = CL_SharedPreferences(this)

        // Validating on focus loss shows an error under a field as soon as the user leaves it,
        // before any login attempt.
        txt_Username?.setOnFocusChangeListener { v, hasFocus -> if (!hasFocus) MUsernameValidation() }
        txt_Password?.setOnFocusChangeListener { v, hasFocus -> if (!hasFocus) MPasswordValidation() }

        // The keyboard is hidden before MLogin so any field errors and the indicator are not
        // covered.
        btn_Login?.setOnClickListener {
            CL_Utilities.PHideKeyboard(it, this)
            MLogin()
        }


        btn_ForgotPassword?.setOnClickListener {
            MForgotPassDialog()
        }
    }

    /**
     * Sends the login only when both field errors are clear; the hash of the password text is sent
     * instead of the raw text.
     */
    private fun MLogin() {
        try {
            if (MLoginValidation()) {
                // The indicator is not dismissed on the success path here; MPatientInformation
                // dismisses it when the patient list returns.
                mPageLoadIndicator?.show()
                var hashPassword = CL_Utilities.PComputeHash(txt_Password.text.toString())
                RetrofitClient
                    .getInstance()
                    .create(INF_Retrofit_API_Interface::class.java)
                    .postLogin(txt_Username.text.toString(), hashPassword)
                    .enqueue(object : Callback<MDL_LoginResult?> {
                        override fun onResponse(
                            call: Call<MDL_LoginResult?>,
                            response: Response<MDL_LoginResult?>
                        ) {
                            // A non-2xx status skips the body checks and goes to the status-code
                            // branch below.
                            if (response.isSuccessful) {
                                val mResult: MDL_LoginResult? = response.body()
                                Log.e("LoginActivity", "Successful Response")
                                // A result counts only when the body is present and flagged
                                // successful; even then a non-empty error message is treated as a
                                // failure.
                                if (mResult != null && mResult._IsSuccess) {
                                    if (mResult._ErrorMsg != "") {
                                        mPageLoadIndicator?.dismiss()
                                        MLoginAPIError(mResult._ErrorMsg)
                                    } else {

                                        // Reassigns the field through the login-result
                                        // constructor, passing a fresh hash of the current
                                        // password text.
                                        mSharedPreference = CL_SharedPreferences(
                                            mResult,
                                            this@LoginActivity,
                                            CL_Utilities.PComputeHash(txt_Password.text.toString())
                                        )
                                        // A separate local instance, shadowing the field, writes
                                        // the first-invited flag taken from the login result.
                                        var mSharedPreference: CL_SharedPreferences? = CL_SharedPreferences(this@LoginActivity)
                                        mSharedPreference?.set_FirstInvitedLogin(mResult._FirstInvitedLogin)
                                        // Chains into the patient request while the indicator is
                                        // still showing.
                                        MPatientInformation(mResult)
                                    }
                                } else {
                                    mPageLoadIndicator?.dismiss()
                                    // A null body yields an empty message, which MLoginAPIError
                                    // shows as a toast instead of a field error.
                                    MLoginAPIError(mResult?._ErrorMsg ?: "")
                                }
                            } else {
                                mPageLoadIndicator?.dismiss()
                                // Only 500 and 404 open the server-error dialog; any other non-2xx
                                // code just dismisses the indicator.
                                when (response.code()) {
                                    500, 404 -> CL_API_ServerError_Dialog.POpenAlertDialog(this@LoginActivity)
                                }
                            }
                        }

                        // Called when no HTTP response was obtained, for example a dropped
                        // connection or an unparseable body.
                        override fun onFailure(call: Call<MDL_LoginResult?>, t: Throwable) {
                            mPageLoadIndicator?.dismiss()
                            CL_API_ServerError_Dialog.POpenAlertDialog(this@LoginActivity)
                            t.printStackTrace()
                            Log.e("LoginActivity", call.toString())
                        }
                    })
            }
        } catch (e: Exception) {
            // Catches exceptions thrown while building or queuing the call, not errors raised
            // later inside the callbacks.
            mPageLoadIndicator!!.dismiss()
            Toast.makeText(this, "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Requests the patients of the client ID from the login result, sent as a string.
     */
    private fun MPatientInformation(loginResult: MDL_LoginResult) {
        RetrofitClient
            .getInstance()
            .create(INF_Retrofit_API_Interface::class.java)
            .postPatientsByClient(loginResult._ClientRecord._ClientID.toString())
            .enqueue(object :Callback<MDL_PatientsByClientResult?>{
                override fun onResponse(call: Call<MDL_PatientsByClientResult?>, response: Response<MDL_PatientsByClientResult?>){
                    // Dismissed first, so the indicator closes on every response outcome,
                    // including the ones that navigate away.
                    mPageLoadIndicator?.dismiss()
                    if (response.isSuccessful){
                        val mResult = response.body()

                        // As at login, a successful flag with a non-empty error message is still
                        // treated as an error.
                        if (mResult != null && mResult._IsSuccess){
                            if(mResult._ErrorMsg!= ""){
                                MPatientListAPIError(mResult._ErrorMsg)
                            }
                            else {
                                // Only a single patient is stored. Names, the patient-based
                                // preferences and the login flag are written only when the list
                                // holds exactly one patient.
                                if (mResult._List_CLIENTPATIENTS.size == 1) {
                                    mResult._List_CLIENTPATIENTS.first().let {
                                        var clientPatient: MDL_ClientPatients = it
                                        // Reassigns the field through the patient-based
                                        // constructor with the same password hash as at login; the
                                        // set_IsLogin call below goes through this instance.
                                        mSharedPreference = CL_SharedPreferences(clientPatient, this@LoginActivity, CL_Utilities.PComputeHash(txt_Password.text.toString()))

                                        CL_SharedPreferences(this@LoginActivity).let {
                                            it.set_Patient_FirstName(clientPatient._Patient._FirstName)
                                            it.set_Patient_PreferredName(clientPatient._Patient._PreferredName)
                                            Log.e("Client Patient ID", clientPatient._ClientPatientID.toString())
                                            mSharedPreference!!.set_IsLogin(true)
                                        }
                                        navigate(mResult._List_CLIENTPATIENTS.size)
                                    }
                                } else {
                                    // With an empty list, _Drop is handed on to the first-load
                                    // screen; with two or more patients navigate refuses the login.
                                    navigate(mResult._List_CLIENTPATIENTS.size, mResult._Drop)
                                }
                            }

                        } else {
                            MPatientListAPIError(mResult?._ErrorMsg ?: "")
                        }
                    } else {
                        CL_API_ServerError_Dialog.POpenAlertDialog(this@LoginActivity)
                    }
                }

                override fun onFailure(call: Call<MDL_PatientsByClientResult?>, t: Throwable) {
                    mPageLoadIndicator!!.dismiss()
                    CL_API_ServerError_Dialog.POpenAlertDialog(this@LoginActivity)
                }

            })
    }

    // No patients goes to first load, exactly one opens the main screen, more than one is refused
    private fun navigate(count: Int, data: MDL_Drop? = null) {
        // With count 0 the first-load screen opens, with 1 the main screen opens, and with 3 a
        // toast appears while the user stays here with the indicator already dismissed.
        if (count < 1) {
            // The drop data is put under the key "DROP", and this activity finishes so that Back
            // does not return to login.
            val intent = Intent(this@LoginActivity,FirstLoadActivity::class.java).also {
                it.putExtra("DROP", data)
                val extras = it.extras
                extras?.putSerializable("DROP", data)
                startActivity(it)
                finish()
            }

        }else if(count > 0 && count < 2){
            startActivity(Intent(this@LoginActivity, Activity_Main::class.java))
            finish()
        }else if(count > 0 && count > 1){
            // No preferences for a patient are written in this case, and the user remains on the
            // login screen.
            Toast.makeText(this, "You have more than one patient assigned. Please contact Viva Viv Technical Support.", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Every patient-list error code, including an empty one, is mapped to text and shown as a
     * toast.
     */
    private fun MPatientListAPIError(message:String) {
        Toast.makeText(this, CL_Constants_Globals.PDetermineErrorMsg(message), Toast.LENGTH_LONG).show()
    }

    /**
     * Codes _ER_1 and _ER_3 mark the username field, _ER_2 marks the password field, and any other
     * code (including the empty string) is shown as a toast.
     */
    private fun MLoginAPIError(message: String) {
        if ((message == "_ER_1") || (message == "_ER_3"))
            textInput_Username?.setError(CL_Constants_Globals.PDetermineErrorMsg(message))
        else if ((message == "_ER_2")) {
            textInput_Password?.setError(CL_Constants_Globals.PDetermineErrorMsg(message))
        } else
            Toast.makeText(this, CL_Constants_Globals.PDetermineErrorMsg(message), Toast.LENGTH_LONG).show()

    }

    /**
     * Both validators run before the result is checked, so both fields display their errors at
     * once.
     */
    private fun MLoginValidation() :Boolean{
        MUsernameValidation()
        MPasswordValidation()

        // Returns true only when neither layout holds an error.
        return TextUtils.isEmpty(textInput_Password.error) && TextUtils.isEmpty(textInput_Username.error)
    }

    /**
     * Kotlin's matches requires the whole text to fit the pattern, so an address with extra
     * characters around it is rejected.
     */
    private fun MUsernameValidation() {
       var strUserEmail = txt_Username.text.toString()

        // An empty field is reported as required; otherwise a match clears the error and a
        // mismatch sets "Invalid email address".
        if(strUserEmail.isEmpty())
            textInput_Username?.setError("Email is required")
        else if (strUserEmail.matches(CL_Constants_Globals._EMAILPATTERN.toRegex()))
            textInput_Username?.setError(null)
        else
            textInput_Username?.setError("Invalid email address")

    }

    /**
     * Only emptiness is checked here; the server decides whether the password is correct.
     */
    private fun MPasswordValidation() {
        var strUserPassword = txt_Password.text.toString()
        if(strUserPassword.isEmpty())
            textInput_Password?.setError("Password is required")
        else
            textInput_Password.setError(null)
    }

    /**
     * Returns true only when the dialog's email field has no error after validation runs.
     */
    private fun MForgotPassValidation() :Boolean{
        MForgotPassEmailValidation()

        return TextUtils.isEmpty(mTextInputForgotPassUserEmail?.error)
    }

    private fun MForgotPassEmailValidation() {
        // If the layout or its edit text is null, toString on the null gives the text "null",
        // which is not empty and is checked against the pattern.
        var strForgotPassEmail = mTextInputForgotPassUserEmail?.editText?.text.toString()

        if(strForgotPassEmail.isEmpty())
            mTextInputForgotPassUserEmail?.setError("Email is required")
        else if (strForgotPassEmail.matches(CL_Constants_Globals._EMAILPATTERN.toRegex()))
            mTextInputForgotPassUserEmail?.setError(null)
        else
            mTextInputForgotPassUserEmail?.setError("Invalid email address")
    }

    /**
     * Builds the reset dialog and stores its email field and the dialog itself in fields, so
     * MForgotPassword and the callbacks can reach them.
     */
    private fun MForgotPassDialog() {
        try {
            var mAlertDialog = AlertDialog.Builder(this, R.style.GenericDialogTheme)

            // The dialog layout is inflated with no parent view, because AlertDialog attaches the
            // view itself.
            var mView = getLayoutInflater().inflate(R.layout.lrf_forgotpassword_dialog, null)
            mAlertDialog.setView(mView)
                .setTitle("Reset Password")
                .setNegativeButton("CANCEL", DialogInterface.OnClickListener()
                { dialog, which -> dialog.cancel() })
                .setPositiveButton("RESET" , null)
            // The cast throws if the id is not a TextInputLayout; the catch below then shows a
            // toast instead of the dialog.
            mTextInputForgotPassUserEmail = mView.findViewById<View>(R.id.textInput_ForgotPassUserEmail) as TextInputLayout
            mForgotPasswordDialog = mAlertDialog.create()
            mForgotPasswordDialog?.show()

            // The click listener is set after show() so the dialog stays open when validation fails
            val button :Button? = mForgotPasswordDialog?.getButton(AlertDialog.BUTTON_POSITIVE)
            button?.setOnClickListener {
                CL_Utilities.PHideKeyboard(it, this)
                MForgotPassword()
            }

            // Button colours are applied after show, because getButton has no buttons to return
            // before the dialog is shown.
            button?.setTextColor(resources.getColor(R.color.colour_Model_BtnText))
            mForgotPasswordDialog?.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(resources.getColor(R.color.colour_Model_CancelBtnText))
        } catch (e: Exception) {
            Toast.makeText(this, "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Posts the reset request for the dialog's email only after it passes validation.
     */
    private fun MForgotPassword() {
        try {
            if (MForgotPassValidation()) {
                // enqueue returns at once, so this thread ends as soon as the request has been
                // queued.
                var thread :Thread = Thread() {
                    RetrofitClient
                        .getInstance()
                        .create(INF_Retrofit_API_Interface::class.java)
                        .postForgotPass(mTextInputForgotPassUserEmail!!.editText!!.text.toString())
                        .enqueue(object :Callback<MDL_GeneralResult?>{
                            override fun onResponse(call: Call<MDL_GeneralResult?>, response: Response<MDL_GeneralResult?>) {
                                // The body is read before the status check; it is null on error
                                // statuses.
                                var mResult: MDL_GeneralResult? = response.body()
                                if(response.isSuccessful){
                                    // A successful flag with an empty message dismisses the dialog
                                    // and confirms by toast; a non-empty message goes to
                                    // MForgotPasswordAPIError.
                                    if (mResult?._isSuccess == true) {
                                        if (mResult?._ErrorMsg?.isEmpty()!!) {
                                            mForgotPasswordDialog!!.dismiss()
                                            Toast.makeText(this@LoginActivity, "Please check your email to reset your password.", Toast.LENGTH_LONG).show()
                                        } else {
                                            MForgotPasswordAPIError(mResult?._ErrorMsg.toString())
                                        }
                                    } else {
                                        MForgotPasswordAPIError(mResult?._ErrorMsg ?: "")
                                    }
                                } else {
                                    // As at login, only 500 and 404 open the server-error dialog,
                                    // and the reset dialog stays open in every error case.
                                    when(response.code()){
                                        500,404 -> CL_API_ServerError_Dialog.POpenAlertDialog(this@LoginActivity)
                                    }
                                }
                            }

                            // On failure only the server-error dialog opens; the reset dialog
                            // stays open so the user can retry.
                            override fun onFailure(call: Call<MDL_GeneralResult?>, t: Throwable) {
                                CL_API_ServerError_Dialog.POpenAlertDialog(this@LoginActivity)
                            }
                        })
                }

                thread.start()

            } else {
                // Running validation again sets the same field error that made the check fail.
                MForgotPassValidation()
            }
        } catch (e: Exception) {
            Toast.makeText(this, "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Code _ER_8 and any other non-empty code both become an error on the dialog's email field;
     * only an empty code, mapped through PDetermineErrorMsg, is shown as a toast.
     */
    internal fun MForgotPasswordAPIError(message: String)  {
        if((message == "_ER_8"))
            mTextInputForgotPassUserEmail?.setError(CL_Constants_Globals.PDetermineErrorMsg(message))
        else if (message != "")
            mTextInputForgotPassUserEmail?.setError(CL_Constants_Globals.PDetermineErrorMsg(message))
        else
            Toast.makeText(this, CL_Constants_Globals.PDetermineErrorMsg(message), Toast.LENGTH_LONG).show()
    }






}
