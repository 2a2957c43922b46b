/*
 * Builds a WorkRequest for StorageAnalyticWorker tagged with a fixed unique id string, and
 * enqueues it on the located WorkListener each time the step is applied.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.march.internal.work.WorkListener;
import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.util.analytics.storage.StorageAnalyticWorker;
import ru.pelraro.utils.Locator;

class StorageAnalyticWorkerSetup implements SetupStep {

    @Override
    public void apply2(MailApplication app) {
        WorkRequest work = new WorkRequest.Builder<>(StorageAnalyticWorker.class, "StorageAnalyticWorkerUniqueId").build();
        Locator.locate(app, WorkListener.class).enqueue(work);
    }

}
