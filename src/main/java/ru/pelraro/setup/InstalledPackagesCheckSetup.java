/*
 * A set-up step that, when applied, reads the current configuration once. Only if its package
 * checker items are not empty does it build a network-constrained request for
 * CheckInstalledPackagesWorker and hand it to the located WorkListener.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.sync.CheckInstalledPackagesWorker;
import ru.pelraro.march.internal.work.WorkListener;
import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.utils.Locator;

/**
 * Enqueues one check of the configured packages when the configuration lists any.
 */
class InstalledPackagesCheckSetup implements SetupStep {

    @Override
    public void apply2(MailApplication application) {
        Configuration configuration = ConfigurationRepository.from(application).getConfiguration();
        // With an empty list, this start enqueues nothing at all.
        if (!configuration.getPackageCheckerItems().isEmpty()) {
            // Every start builds the request under this same fixed unique id.
            WorkRequest.Builder builder = new WorkRequest.Builder<>(CheckInstalledPackagesWorker.class, "CheckInstalledPackagesWorkerUniqueId");
            builder.setConstraints(WorkRequest.Constraints.NETWORK);
            Locator.locate(application, WorkListener.class).enqueue(builder.build());
        }
    }
}
