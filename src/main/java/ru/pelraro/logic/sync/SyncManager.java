package ru.pelraro.logic.sync;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.march.internal.work.WorkListener;
import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.utils.Locator;

/**
 * Starts the background syncs of the data manager once it is set up: the periodic poll of local
 * pushes, every configured local push fetch period, while the network is up.
 */
public class SyncManager {

    private final Context context;

    private SyncManager(Context context) {
        this.context = context;
    }

    public static SyncManager from(Context context) {
        return new SyncManager(context.getApplicationContext());
    }

    /**
     * An already scheduled poll is kept, so each start does not reset its period.
     */
    public void init() {
        long period = ConfigurationRepository.from(context).getConfiguration().getLocalPushedFetchPeriodSeconds();
        WorkRequest request = new WorkRequest.Builder<>(PollLocalPushesWorker.class, "PollLocalPushesWorkerUniqueId")
                .setExpedited(period, TimeUnit.SECONDS)
                .setConstraints(WorkRequest.Constraints.NETWORK)
                .setExistingWorkRule(WorkRequest.ExistingWorkRule.KEEP)
                .build();
        Locator.locate(context, WorkListener.class).enqueue(request);
    }
}
