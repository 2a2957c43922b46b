package ru.pelraro.util.push;

import java.util.Collection;

/**
 * The app's notification groups and channels: created on demand, looked up by id.
 */
public interface NotificationChannels {

    void initNewMessageGroup();

    void initCalendarGroup();

    void initSendingChannel();

    void initInfoChannel();

    void initCallerInfoChannel();

    void initMarusiaChannel();

    void initVideocallRingingChannel();

    /**
     * A new-message channel for each account, in the new message group.
     */
    void initUserChannels(Collection<String> logins);

    String getSendingChannelId();

    String getInfoChannelId();
}
