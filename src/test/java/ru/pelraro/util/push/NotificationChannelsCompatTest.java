/*
 * Checks that user channels are made per account address inside the new-message group, each with
 * the id new_message_ plus the address. They are added on top of the channels the application
 * already made at start.
 */
package ru.pelraro.util.push;

import static org.junit.Assert.assertEquals;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationChannelsCompatTest {

    @Test
    public void userChannelsGoToTheNewMessageGroup() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // The started application has made its own channels (sending, info) already.
        int started = manager.getNotificationChannels().size();
        NotificationChannels channels = NotificationChannelsCompat.from(context);
        channels.initNewMessageGroup();
        channels.initUserChannels(Arrays.asList("a@example.org", "b@example.org"));
        NotificationChannel channel = manager.getNotificationChannel("new_message_b@example.org");
        assertEquals(NotificationChannelsCompat.GROUP_NEW_MESSAGE, channel.getGroup());
        // Counting from the start number proves that exactly one channel is added per address.
        assertEquals(started + 2, manager.getNotificationChannels().size());
    }
}
