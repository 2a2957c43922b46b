/*
 * Creates notification groups and channels under fixed ids. Each create call is guarded by an SDK
 * check, so it does nothing below Android 8, where channels do not exist. The system does not
 * duplicate a channel or group whose id it already has, so callers may call an init method before
 * every use. Each account gets its own channel, whose id is the login with a fixed prefix.
 */
package ru.pelraro.util.push;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.util.Collection;

/**
 * Notification channels where the system has them (Android 8 and later); below that only the ids
 * are given and creating does nothing.
 */
public class NotificationChannelsCompat implements NotificationChannels {

    /**
     * Package-visible, so the notification handler can post straight to the caller info channel
     * and build per-account channel ids.
     */
    static final String GROUP_NEW_MESSAGE = "new_message_group";
    static final String GROUP_CALENDAR = "calendar_group";
    static final String CHANNEL_SENDING = "sending_channel";
    static final String CHANNEL_INFO = "info_channel";
    static final String CHANNEL_CALLER_INFO = "caller_info_channel";
    static final String CHANNEL_MARUSIA = "marusia_channel";
    static final String CHANNEL_VIDEOCALL_RINGING = "videocall_ringing_channel";
    /**
     * For the login user1, the channel id is new_message_user1.
     */
    static final String CHANNEL_USER_PREFIX = "new_message_";

    private final Context context;

    private NotificationChannelsCompat(Context context) {
        // Keeps the application context, so a long-lived instance does not hold an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Each call makes a new instance; no state is kept between instances.
     */
    public static NotificationChannels from(Context context) {
        return new NotificationChannelsCompat(context);
    }

    private NotificationManager manager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private boolean hasChannels() {
        // Build.VERSION_CODES.O is API 26, where NotificationChannel and NotificationChannelGroup
        // first exist; without this check those classes would be used on systems that lack them.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    private void createGroup(String id, String name) {
        if (hasChannels()) {
            manager().createNotificationChannelGroup(new NotificationChannelGroup(id, name));
        }
    }

    /**
     * A null group leaves the channel outside any group.
     */
    private void createChannel(String id, String name, int importance, String group) {
        if (hasChannels()) {
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            if (group != null) {
                channel.setGroup(group);
            }
            manager().createNotificationChannel(channel);
        }
    }

    @Override
    public void initNewMessageGroup() {
        createGroup(GROUP_NEW_MESSAGE, "New messages");
    }

    @Override
    public void initCalendarGroup() {
        createGroup(GROUP_CALENDAR, "Calendar");
    }

    @Override
    public void initSendingChannel() {
        // Low importance shows sending progress without sound.
        createChannel(CHANNEL_SENDING, "Sending", NotificationManager.IMPORTANCE_LOW, null);
    }

    @Override
    public void initInfoChannel() {
        createChannel(CHANNEL_INFO, "Information", NotificationManager.IMPORTANCE_DEFAULT, null);
    }

    @Override
    public void initCallerInfoChannel() {
        // High importance lets caller info sound and pop up over the current screen.
        createChannel(CHANNEL_CALLER_INFO, "Caller info", NotificationManager.IMPORTANCE_HIGH, null);
    }

    @Override
    public void initMarusiaChannel() {
        createChannel(CHANNEL_MARUSIA, "Marusia", NotificationManager.IMPORTANCE_DEFAULT, null);
    }

    @Override
    public void initVideocallRingingChannel() {
        createChannel(CHANNEL_VIDEOCALL_RINGING, "Video calls", NotificationManager.IMPORTANCE_HIGH, null);
    }

    @Override
    public void initUserChannels(Collection<String> logins) {
        for (String login : logins) {
            // The login is both the id suffix and the channel name the user sees in system
            // settings. Each such channel joins the new message group that initNewMessageGroup
            // creates.
            createChannel(CHANNEL_USER_PREFIX + login, login, NotificationManager.IMPORTANCE_HIGH,
                    GROUP_NEW_MESSAGE);
        }
    }

    @Override
    public String getSendingChannelId() {
        return CHANNEL_SENDING;
    }

    @Override
    public String getInfoChannelId() {
        return CHANNEL_INFO;
    }
}
