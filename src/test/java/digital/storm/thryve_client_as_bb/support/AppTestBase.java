package digital.storm.thryve_client_as_bb.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import com.google.android.libraries.places.api.Places;
import com.google.firebase.FirebaseApp;

import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.Activities.Activity_Main;
import digital.storm.thryve_client_as_bb.feature_login.LoginActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/**
 * Base of the app's tests: the replacement backend (stubs/backend) runs in this JVM on a free
 * port, the app's base URL setting points at it, and every test starts from the seeded data.
 * Network answers reach the app on the main looper, so the waits below run that looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public static final String CARER = "carer@example.com";
    public static final String NEW_CARER = "newcarer@example.com";
    public static final String INVITED = "invited@example.com";
    public static final String PASSWORD = "Welcome123";

    private static BackendServer backend;

    protected static BackendServer backend() {
        return backend;
    }

    @Before
    public void startBackend() throws IOException {
        // Retrofit hands its answers to the main thread only on Android, which it recognises by
        // this property; the JVM running Robolectric says otherwise.
        System.setProperty("java.vm.name", "Dalvik");
        if (backend == null) {
            backend = BackendServer.start(0);
            System.setProperty("api.base.url", backend.url());
        }
        backend.reset();
    }

    /** What SplashScreenActivity does at the app's start, for tests that begin on a later screen. */
    protected static void initServices() {
        Places.initialize(RuntimeEnvironment.getApplication(), "test-key");
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper, letting 50 ms pass each round, until the condition holds (10 s at most). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("Timed out waiting for: " + what);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until `from` starts another activity, checks which, and brings that one up. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent[] next = new Intent[1];
        waitUntil("an activity started from " + from.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(next[0].getComponent());
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return start(expected, next[0]);
    }

    /** Logs in through LoginActivity and returns the screen it opens. */
    protected static <T extends Activity> T logIn(String email, String password, Class<T> expected) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.txt_Username, email);
        type(login, R.id.txt_Password, password);
        click(login, R.id.btn_Login);
        return follow(login, expected);
    }

    /** The seeded carer with one patient, on Activity_Main. */
    protected static Activity_Main logInAsCarer() {
        initServices();
        return logIn(CARER, PASSWORD, Activity_Main.class);
    }

    protected static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
