package ru.pelraro.setup;

import java.util.concurrent.TimeUnit;

import ru.pelraro.MailApplication;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.march.internal.work.WorkListener;
import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.util.push.PushTokenCheckWorker;

/**
 * Refreshes the push transport on a background thread during startup, and schedules the check of
 * its push token every configured refresh period (seconds); a scheduled check keeps its period.
 */
public class PushTransportSetup2 extends AsyncMailSetup {

    @Override
    public void onSetup(MailApplication context) {
        context.updatePushTransport();
        long period = ConfigurationRepository.from(context).getConfiguration().getPushTokenRefreshPeriod();
        WorkRequest request = new WorkRequest.Builder<>(PushTokenCheckWorker.class, PushTokenCheckWorker.uniqueId)
                .setExpedited(period, TimeUnit.SECONDS)
                .setExistingWorkRule(WorkRequest.ExistingWorkRule.KEEP)
                .build();
        context.getLocator().locate(WorkListener.class).enqueue(request);
    }
}
