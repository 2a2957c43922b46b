/*
 * Does not register a service. It builds one SyncCancelledTransactionsWorker request with a fixed
 * unique id and a network constraint, then enqueues it through the WorkListener found in the
 * locator.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.sync.SyncCancelledTransactionsWorker;
import ru.pelraro.march.internal.work.WorkListener;
import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.utils.Locator;

public class SyncCancelledWorkerSetUp implements SetupStep {
    @Override
    public void apply2(MailApplication application) {
        WorkRequest.Builder builder = new WorkRequest.Builder<>(
                SyncCancelledTransactionsWorker.class, "SyncCancelledTransactionWorkerUniqueId");
        builder.setConstraints(WorkRequest.Constraints.NETWORK);
        WorkRequest request = builder.build();
        // WorkListener is looked up at apply time, so an earlier step has to have registered it.
        // Otherwise this step fails during set-up.
        Locator.locate(application, WorkListener.class).enqueue(request);
    }
}
