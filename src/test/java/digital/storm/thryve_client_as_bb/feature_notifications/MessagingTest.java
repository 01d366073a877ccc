/*
 * Feeds push and token-refresh intents straight into MyFirebaseMessagingService through deliver,
 * then checks what the service did. A data message must produce exactly one notification whose
 * title and text come from the "title" and "body" data. Tapping that notification must open
 * Activity_Main. A token delivered after a carer log-in must end up among the deviceTokens rows
 * for client 1.
 */
package digital.storm.thryve_client_as_bb.feature_notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import digital.storm.thryve_client_as_bb.Activities.Activity_Main;
import digital.storm.thryve_client_as_bb.support.AppTestBase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MessagingTest extends AppTestBase {

    @Test
    public void pushMessageShowsANotificationThatOpensMain() {
        // The message carries only data fields, so the title and text on the notification must be
        // built by the app's service from those fields.
        RemoteMessage message = new RemoteMessage.Builder("sender")
                .addData("title", "Missed task").addData("body", "Lunch was not actioned").build();
        deliver(new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra(FirebaseMessagingService.EXTRA_MESSAGE, message));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Missed task", shadowOf(shown).getContentTitle().toString());
        assertEquals("Lunch was not actioned", shadowOf(shown).getContentText().toString());
        // The notification's PendingIntent is unwrapped to the Intent it was made from, to check
        // which activity a tap opens.
        assertEquals(Activity_Main.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void newTokenIsSentToTheBackend() {
        // Logs in first so the refreshed token can be stored against client 1.
        logInAsCarer();
        deliver(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra(FirebaseMessagingService.EXTRA_TOKEN, "refreshed-token"));
        // Sending the token is asynchronous, so the test polls; anyMatch allows other token rows
        // for the same client.
        waitUntil("the new token stored", () -> storedRows("deviceTokens", "_ClientID", 1).stream()
                .anyMatch(t -> t.get("_Token").getAsString().equals("refreshed-token")));
    }

    /** What FCM does with a push or a new token: starts the app's messaging service with it. */
    private static void deliver(Intent intent) {
        // Starts the service with flags 0 and start id 1, as the system would, then runs the work
        // it posted.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        idle();
    }
}
