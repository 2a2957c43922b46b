/*
 * Gives the Facebook SDK its own bounded thread pool and then initializes Audience Network. The
 * pool wraps every task and every submission so that exceptions are logged at debug level instead
 * of reaching the caller or a worker thread. Tasks the pool cannot take are logged as a warning
 * and dropped.
 */
package ru.pelraro.setup;

import com.facebook.FacebookSdk;
import com.facebook.ads.AudienceNetworkAds;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ru.pelraro.MailApplication;
import ru.pelraro.util.log.Log;

public class SetUpFacebookSdk implements SetupStep {
    private static final Log LOG = Log.getLog(SetUpFacebookSdk.class);

    /**
     * With 4 processors the pool has 5 core threads and at most 9 threads, and idle threads above
     * the core count stop after 1 second. ThreadPoolExecutor adds threads beyond the core count
     * only once all 128 queue slots are full.
     */
    private Executor createExecutor() {
        int cpuCount = Runtime.getRuntime().availableProcessors();
        BlockingQueue<Runnable> blockingQueue = new LinkedBlockingQueue<>(128);
        RejectedExecutionHandler rejectExecutionHandler = new LoggingRejectionHandler();
        return new SafeThreadPoolExecutor(cpuCount + 1, 2 * cpuCount + 1, 1, TimeUnit.SECONDS, blockingQueue, rejectExecutionHandler);
    }

    @Override
    public void apply2(MailApplication application) {
        // The executor is set before Audience Network is initialized.
        Executor border = createExecutor();
        FacebookSdk.setExecutor(border);
        AudienceNetworkAds.initialize(application);
    }


    /**
     * Only logs a warning. It neither runs nor throws, so a task rejected because both the queue
     * and the pool are full is lost.
     */
    private static class LoggingRejectionHandler implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
            LOG.w("FacebookAnalytics Executor rejectedExecution");
        }
    }


    private static class SafeThreadPoolExecutor extends ThreadPoolExecutor {

        public SafeThreadPoolExecutor(int corePoolSize,
                                      int maximumPoolSize,
                                      long keepAliveTime,
                                      TimeUnit unit,
                                      BlockingQueue<Runnable> workQueue,
                                      RejectedExecutionHandler handler
        ) {
            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
        }


        /**
         * Each command is wrapped before it is queued, so the pool only ever holds RunnableWrapper
         * instances. A RuntimeException thrown during submission is logged and not passed to the
         * SDK.
         */
        @Override
        public void execute(Runnable command) {
            try {
                super.execute(new RunnableWrapper(command));
            } catch (RuntimeException e) {
                LOG.d("FB throw unchecked exception : ", e);
            }
        }
    }

    /**
     * Calls the wrapped task inside a catch of Throwable. Errors and exceptions from the task are
     * logged instead of ending the pool's worker thread.
     */
    private static final class RunnableWrapper implements Runnable {
        private final Runnable mWrapped;

        @Override
        public void run() {
            try {
                mWrapped.run();
            } catch (Throwable e) {
                LOG.d("FB throw unchecked exception : ", e);
            }
        }

        private RunnableWrapper(Runnable wrapped) {
            mWrapped = wrapped;
        }
    }
}
