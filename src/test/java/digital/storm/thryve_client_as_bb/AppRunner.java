package digital.storm.thryve_client_as_bb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import digital.storm.thryve_client_as_bb.feature_login.LoginActivity;
import digital.storm.thryve_client_as_bb.feature_splash.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app under Robolectric against a running backend (see README):
 * <pre>mvn test -Dtest=AppRunner -Dapi.base.url=http://127.0.0.1:8080/ [-Demail=... -Dpassword=...]</pre>
 * It launches SplashScreenActivity as the launcher does, follows it to the screen it routes to
 * and prints what shows; given an e-mail and password it logs in on that screen and prints the
 * screen the login opens. Not part of the test suite (surefire runs *Test classes).
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    @Test
    public void run() {
        System.setProperty("java.vm.name", "Dalvik"); // Retrofit answers on the main thread, as on Android
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
        print(screen);
        screen = next(screen);
        print(screen);

        String email = System.getProperty("email");
        if (email != null && screen instanceof LoginActivity) {
            ((EditText) screen.findViewById(R.id.txt_Username)).setText(email);
            ((EditText) screen.findViewById(R.id.txt_Password)).setText(System.getProperty("password", ""));
            screen.findViewById(R.id.btn_Login).performClick();
            screen = next(screen);
            print(screen);
        }
    }

    /** Runs the app until `from` starts another screen (20 s at most), and brings that one up. */
    private static Activity next(Activity from) {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null) {
                try {
                    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    Activity next = Robolectric.buildActivity(type, intent).setup().get();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                    return next;
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        System.out.println("(still on " + from.getClass().getSimpleName() + ")");
        return from;
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + (screen.getTitle() != null ? " \"" + screen.getTitle() + "\"" : ""));
        print(screen.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent);
        }
    }
}
