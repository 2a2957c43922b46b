/*
 * Follows a new_mail push from the GCM transport through its processing listener into one
 * notification. The title and text come from the push, and the tap intent carries the push URL
 * under the open-push-url action. Clearing is then checked: params for another folder leave the
 * notification in place, and params naming its message id remove it. The event logger and the
 * handler are registered in the locator first, because NotificationHandler.from reads the handler
 * from there.
 */
package ru.pelraro.util.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Map;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.util.analytics.logger.DebugEventLogger;
import ru.pelraro.utils.Locator;

@RunWith(RobolectricTestRunner.class)
public class NotificationHandlerImplTest {

    @Test
    public void receivedPushShowsItsNotificationWhichOpensItsUrlAndIsClearedWithItsLetter() {
        Application app = RuntimeEnvironment.getApplication();
        Locator.from(app).register(EventLogger.class, new DebugEventLogger());
        Locator.from(app).register(NotificationHandler.class,
                new NotificationHandlerImpl(app, new BaseNotificationHandler(app)));
        PushMessagesTransport transport = PushType.GCM.getPushFactory().createTransport(app);
        transport.addListener(new ProcessPushMessageInServiceListener(app, new CallsRingingCoordinatorProvider(app)));

        // folder_id 0 and msg_id 42 are the values the clear calls below are matched against.
        transport.onMessageReceived(Map.of("type", "new_mail", "account", "alice@example.org",
                "title", "bob@example.org", "text", "Lunch today?", "msg_id", "42", "folder_id", "0",
                "url", "http://localhost/message/42"));

        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("bob@example.org", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Lunch today?", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(app.getString(com.my.mail.R.string.action_open_push_url), tap.getAction());
        assertEquals("http://localhost/message/42", tap.getStringExtra(PushUrlReceiver.EXTRA_PUSH_URL));

        // Folder 1 differs from the push's folder 0, so the notification stays.
        NotificationHandler.from(app).clearNotification(
                new ClearNotificationParams.Builder("alice@example.org").setFolderId(1).build());
        assertEquals(1, notifications.size());
        // The matching message id 42, with no folder given, removes it.
        NotificationHandler.from(app).clearNotification(
                new ClearNotificationParams.Builder("alice@example.org").setMessageIds("42").build());
        assertEquals(0, notifications.size());
    }
}
