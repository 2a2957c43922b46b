/*
 * Maps an executor name to a pool configuration built by ThreadPoolFactory. NETWORK, ADVERTISING
 * and IMAP get pools that receive the analytics sink and DATABASE has its own builder. The other
 * names use the general builder, and unknown names throw.
 */
package ru.pelraro.arbiter;

import android.content.Context;

import java.util.concurrent.ThreadPoolExecutor;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.util.ThreadPoolFactory;

public class ExecutorFactory implements ExecutorProvider {

    private final Context context;
    private final MailAppAnalytics analytics;

    public ExecutorFactory(Context context, MailAppAnalytics analytics) {
        this.context = context;
        this.analytics = analytics;
    }

    @Override
    public ThreadPoolExecutor getExecutor(String executorName) {
        // Matching is exact and case-sensitive; a null name throws NullPointerException from the
        // string switch.
        switch (executorName) {
            case "NETWORK":
                // NETWORK and ADVERTISING share one builder and differ only in the count passed, 4
                // versus 1.
                return ThreadPoolFactory.createAnalyticsPool(context, 4, analytics);
            case "ADVERTISING":
                return ThreadPoolFactory.createAnalyticsPool(context, 1, analytics);
            case "IMAP":
                return ThreadPoolFactory.createImapPool(context, analytics);
            case "DATABASE":
                return ThreadPoolFactory.createDatabasePool(context, 1);
            case "SYNC":
                return ThreadPoolFactory.createPool(context, 1, 1, 5, "Sync");
            case "SERIAL":
                return ThreadPoolFactory.createPool(context, 1, 1, 5, "Serial");
            case "AUTH":
                return ThreadPoolFactory.createPool(context, 1, 1, 5, "AUTH");
            case "IPC":
                return ThreadPoolFactory.createPool(context, 2, 2, 5, "IPC");
            case "PREVIEW":
                return ThreadPoolFactory.createPool(context, 2, 2, 5, "Preview");
            case "ADVERTISING_SYNC":
                return ThreadPoolFactory.createPool(context, 1, 1, 5, "AdvertisingSync");
            case "FILE_IO":
                return ThreadPoolFactory.createPool(context, 2, 2, 5, "FileIO");
            case "CACHE_IO":
                return ThreadPoolFactory.createPool(context, 1, 1, 5, "CacheIO");
            case "COMPUTATION":
                // One more than the processor count, e.g. 8 processors give 9; the same value is
                // passed for both counts.
                final int processors = Runtime.getRuntime().availableProcessors() + 1;
                return ThreadPoolFactory.createPool(context, processors, processors, 5, "Computation");
            default:
                // Fails fast with the bad name in the message rather than returning null.
                throw new IllegalStateException("Unable to create executor service for " + executorName + " pool");
        }
    }
}
