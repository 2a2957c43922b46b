/*
 * At startup, if the current configuration enables Radar, enqueues a SendRadarLogsWorker job that
 * requires network. The configuration is read once, so a later load that enables Radar does not
 * enqueue the job until this step runs again.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.sync.SendRadarLogsWorker;
import ru.pelraro.march.internal.work.WorkListener;
import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.utils.Locator;

public class RadarLogsWorkSetup implements SetupStep {

    @Override
    public void apply2(MailApplication application) {
        Configuration configuration = ConfigurationRepository
                .from(application).getConfiguration();
        if (configuration.isRadarEnabled()) {
            WorkRequest.Builder builder = new WorkRequest.Builder<>(SendRadarLogsWorker.class, "SendRadarLogsWorkerUniqueId");
            builder.setConstraints(WorkRequest.Constraints.NETWORK);

            WorkRequest workRequest = builder.build();
            WorkListener workListener = Locator.locate(application, WorkListener.class);
            workListener.enqueue(workRequest);
        }
    }
}
