/*
 * Feeds MyFirebaseMessagingService data messages and reads back the notification it posts and the
 * intent behind its content PendingIntent. This is checked both for a plain article and for a
 * message with take_link "1". A last test checks that a new token reaches the local server. The
 * detail field packs the text, article id, model and a time in seconds, separated by slashes.
 */
package lb.news.alahednews.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import lb.news.alahednews.AppTest;
import lb.news.alahednews.ui.inNewsActivity;

public class MyFirebaseMessagingServiceTest extends AppTest {
    private final MyFirebaseMessagingService service =
            Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

    /** Hands the service a data message as the FCM host does, and gives back what the tap opens. */
    private Intent tapOfTheNotification(String takeLink, String link) {
        Bundle data = new Bundle();
        // Split at the slashes: "Parliament meets today" becomes the notification text, 101 the
        // id, "essay" the model and 1700000000 seconds the time; the "x" part is not checked.
        data.putString("detail", "Parliament meets today/101/x/essay/1700000000");
        data.putString("title", "Breaking news");
        data.putString("take_link", takeLink);
        data.putString("link", link);
        service.onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // One notification is expected, as each test hands over a single message.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Breaking news", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Parliament meets today", notification.extras.getString(Notification.EXTRA_TEXT));
        // The saved intent is what a tap on the notification would start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void aDataMessageBecomesANotificationThatOpensTheArticle() {
        Intent tap = tapOfTheNotification("0", null);
        assertEquals(inNewsActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("101", tap.getStringExtra("id"));
        assertEquals("-1", tap.getStringExtra("cid"));
        assertEquals("1", tap.getStringExtra("share"));
        assertEquals("essay", tap.getStringExtra("model"));
        // The expected time is 1700000000 seconds times 1000 as milliseconds, formatted as HH:mm
        // in the default time zone.
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date(1700000000000L)), tap.getStringExtra("time"));
    }

    @Test
    public void withTakeLinkTheNotificationOpensTheLink() {
        Intent tap = tapOfTheNotification("1", "https://www.news.example/live");
        // With take_link "1", the tap opens the link field as a view intent instead of the
        // article.
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals(Uri.parse("https://www.news.example/live"), tap.getData());
    }

    @Test
    public void aNewTokenIsRegisteredWithTheServer() throws Exception {
        service.onNewToken("token-42");
        // Registration is not awaited, so the test polls the server's token list until the token
        // appears.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.registeredTokens().contains("token-42");
            }
        });
    }
}
