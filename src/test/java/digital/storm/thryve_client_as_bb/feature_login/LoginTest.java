/*
 * Covers getting into the app through the splash and login screens against the backend: the
 * carer's login, login refusals and field errors, the forgot-password dialog, the forced password
 * change on an invited user's first login, and sending the device token. Assertions read both the
 * backend store and the app's shared preferences, so each test checks what the screen did and what
 * was saved.
 */
package digital.storm.thryve_client_as_bb.feature_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;

import digital.storm.thryve_client_as_bb.Activities.Activity_Main;
import digital.storm.thryve_client_as_bb.Activities.Activity_Profile;
import digital.storm.thryve_client_as_bb.Dialog.ChangePasswordViewDialog;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_SharedPreferences;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Utilities;
import digital.storm.thryve_client_as_bb.feature_splash.SplashScreenActivity;
import digital.storm.thryve_client_as_bb.support.AppTestBase;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTestBase {

    @Test
    public void carerLogsInToTheScheduleTab() {
        Activity_Main main = logInAsCarer();
        BottomNavigationView nav = main.findViewById(R.id.bottomNav_Main);
        waitUntil("schedule tab", () -> nav.getSelectedItemId() == R.id.action_Schedule);
        assertEquals(R.id.action_Schedule, nav.getSelectedItemId());
    }

    @Test
    public void splashRoutesToLoginUntilLoggedInThenToMain() {
        follow(start(SplashScreenActivity.class), LoginActivity.class);
        // Logging in stores the login, so a fresh splash afterwards opens the main screen instead
        // of login.
        logInAsCarer();
        follow(start(SplashScreenActivity.class), Activity_Main.class);
    }

    @Test
    public void leavingTheSplashBeforeItsDelayOpensNothing() {
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // The splash is torn down right after setup, before its delayed start can run.
        splash.pause().stop().destroy();
        // The test relies on 2000 ms covering the splash's delay, so any start it still scheduled
        // would be recorded by now.
        idleFor(2000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void aCarerWithTwoPatientsIsRefusedAndStaysLoggedOut() {
        synchronized (backend().store()) {
            // Copies the carer's link 1 as link 3, so the carer has two patient links at login.
            // deepCopy leaves the stored row itself unchanged.
            JsonObject link = backend().store().find("clientPatients", "_ClientPatientID", 1).deepCopy();
            link.addProperty("_ClientPatientID", 3);
            backend().store().all("clientPatients").add(link);
        }
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.txt_Username, CARER);
        type(login, R.id.txt_Password, PASSWORD);
        click(login, R.id.btn_Login);
        waitUntil("the refusal", () -> latestToast() != null && latestToast().startsWith("You have more than one patient"));
        // The loading dialog shown for the request must be closed again after the refusal.
        assertFalse("the loading indicator is closed", ShadowDialog.getLatestDialog().isShowing());
        // Nothing is saved as logged in, and the fresh splash on the next line confirms this by
        // going to login.
        assertFalse(new CL_SharedPreferences(login).is_IsLogin());
        follow(start(SplashScreenActivity.class), LoginActivity.class);
    }

    @Test
    public void wrongPasswordShowsTheBackendsError() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.txt_Username, CARER);
        type(login, R.id.txt_Password, "Wrong1234");
        click(login, R.id.btn_Login);
        TextInputLayout field = login.findViewById(R.id.textInput_Password);
        waitUntil("password error", () -> field.getError() != null);
        assertEquals("Incorrect password", field.getError().toString());
        // An error on the field and no started activity show that the login went no further.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyEmailShowsTheFieldErrorAndSendsNothing() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.txt_Password, PASSWORD);
        click(login, R.id.btn_Login);
        assertEquals("Email is required", ((TextInputLayout) login.findViewById(R.id.textInput_Username)).getError().toString());
        assertNull("the loading indicator only shows once a login is sent", ShadowDialog.getLatestDialog());
    }

    @Test
    public void forgotPasswordAsksTheBackendForAResetEmail() {
        AlertDialog dialog = forgotPassword("carer@example.com");
        waitUntil("reset confirmation", () -> "Please check your email to reset your password.".equals(latestToast()));
        assertFalse(dialog.isShowing());
        // The backend stores a password token on client 1 when the reset email is requested.
        assertTrue(storedRow("clients", "_ClientID", 1).has("_PasswordToken"));
    }

    @Test
    public void forgotPasswordForAnUnknownEmailShowsTheErrorOnTheField() {
        AlertDialog dialog = forgotPassword("nobody@example.com");
        TextInputLayout field = dialog.findViewById(R.id.textInput_ForgotPassUserEmail);
        waitUntil("unknown e-mail error", () -> field.getError() != null);
        assertEquals("No account was found for this email address", field.getError().toString());
        // The dialog stays open with the error shown on its field.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void firstInvitedLoginForcesANewPasswordThatTheNextLoginNeeds() {
        initServices();
        Activity_Main main = logIn(INVITED, PASSWORD, Activity_Main.class);
        ChangePasswordViewDialog dialog = null;
        // The loop keeps the last ChangePasswordViewDialog among the shown dialogs, so any earlier
        // one is passed over.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ChangePasswordViewDialog) dialog = (ChangePasswordViewDialog) d;
        }
        assertNotNull("the forced password dialog", dialog);
        dialog.findViewById(R.id.cancel).performClick();
        assertTrue("the forced dialog can't be cancelled", dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.textNewPassword)).setText("Changed123");
        ((EditText) dialog.findViewById(R.id.textRetypeNewPassword)).setText("Changed123");
        dialog.findViewById(R.id.reset).performClick();
        // The reset moves on to the profile screen, which is followed before the store is read.
        follow(main, Activity_Profile.class);
        // The stored hash must equal PComputeHash of the new password, and the first-invited flag
        // must be cleared in preferences.
        assertEquals(CL_Utilities.PComputeHash("Changed123"), storedField("clients", "_ClientID", 3, "_HashPassword"));
        assertFalse(new CL_SharedPreferences(main).is_FirstInvitedLogin());

        // Logging in again with the new password must reach the main screen.
        logIn(INVITED, "Changed123", Activity_Main.class);
    }

    @Test
    public void theDeviceTokenIsSentToTheBackendOnce() {
        Activity_Main main = logInAsCarer();
        String token = new CL_SharedPreferences(main).get_FirebaseToken();
        // Waits for exactly one token row for client 1, and that size of 1 is what "once" rests
        // on.
        waitUntil("the token stored", () -> storedRows("deviceTokens", "_ClientID", 1).size() == 1);
        assertEquals(token, storedRows("deviceTokens", "_ClientID", 1).get(0).get("_Token").getAsString());
    }

    /**
     * Opens the forgot-password dialog from a fresh login screen, types the address into the
     * dialog's field and presses the positive button. It returns without waiting, so callers wait
     * on the toast or the field error.
     */
    private static AlertDialog forgotPassword(String email) {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.btn_ForgotPassword);
        AlertDialog dialog = latestDialog(AlertDialog.class);
        TextInputLayout field = dialog.findViewById(R.id.textInput_ForgotPassUserEmail);
        field.getEditText().setText(email);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }
}
