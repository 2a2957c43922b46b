/*
 * Provides the NotificationHandler service and creates notification channels. The message,
 * calendar, sending and info channels are created at once. The caller-info, Marusia and
 * video-call-ringing channels wait for a configuration load and depend on its flags and on a
 * condition check. create wraps a BaseNotificationHandler in a NotificationHandlerImpl.
 */
package ru.pelraro.setup;

import android.content.Context;

import ru.pelraro.MailApplication;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.logic.content.ConditionChecker;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.push.BaseNotificationHandler;
import ru.pelraro.util.push.NotificationChannels;
import ru.pelraro.util.push.NotificationChannelsCompat;
import ru.pelraro.util.push.NotificationHandler;
import ru.pelraro.util.push.NotificationHandlerImpl;
import ru.pelraro.utils.Locator;

class NotificationSetup extends SetUpServiceBase<NotificationHandler> {

    protected NotificationSetup() {
        super(NotificationHandler.class);
    }

    private void createChannels(Context application) {
        NotificationChannels channels = NotificationChannelsCompat.from(application);
        channels.initNewMessageGroup();
        channels.initCalendarGroup();
        channels.initSendingChannel();
        channels.initInfoChannel();
        Locator.from(application).locate(InitConfigurationRepoManager.class)
                .addListener(() -> {
                    Configuration configuration = ConfigurationRepository.from(application).getConfiguration();
                    if(configuration.getCallerInfoConfig().isEnabled()) {
                        channels.initCallerInfoChannel();
                    }
                    if (Locator.from(application).locate(CommonDataManager.class).getConditions()
                            .isSatisfied(ConditionChecker.HttpChecker, new Context[]{application})) {
                        channels.initMarusiaChannel();
                    }
                    if (configuration.getVideoCallConfig().isEnabled()) {
                        channels.initVideocallRingingChannel();
                    }
                });
    }

    @Override
    public void apply2(MailApplication application) {
        // The base setup runs first, before any channel is created.
        super.apply2(application);
        createChannels(application);
    }

    @Override
    public NotificationHandler create(MailApplication context) {
        BaseNotificationHandler notificationHandler = new BaseNotificationHandler(context);
        return new NotificationHandlerImpl(context, notificationHandler);
    }
}
