/*
 * Each of the seventeen fixed Trace objects is made with the controller and lives as long as it,
 * and its getter always returns that same object, so a start in one class and a stop in another
 * time the same span. A Trace reads the tracing switch through the outer isEnabled on every start,
 * keeps its start time in its own field, and logs the gap on stop. Callers must start a trace
 * before stopping it; a stop with no start, or a second stop, logs nothing.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.os.SystemClock;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

/**
 * The app's performance traces (syncs, sending, loading and rendering a letter, searches, the
 * start-up configuration load): each is started where the work begins and stopped where it ends.
 * Traces run only while the configuration enables performance tracing; a stopped trace logs how
 * long it ran. Built once by FirebaseMailboxSetUp and found through the Locator.
 */
@LogConfig(logLevel = Level.D, logTag = "MailboxSyncController")
public class MailboxSyncController {

    private static final Log LOG = Log.getLog(MailboxSyncController.class);

    private final ConfigurationRepository configurationRepository;

    /**
     * Trace is an inner class, so each one reaches this controller's configuration repository
     * through isEnabled.
     */
    private final Trace syncTask = new Trace("sync_task");
    private final Trace immediateSync = new Trace("immediate_sync");
    private final Trace periodicSync = new Trace("periodic_sync");
    private final Trace fullSync = new Trace("full_sync");
    private final Trace mailSync = new Trace("mail_sync");
    private final Trace contactsSync = new Trace("contacts_sync");
    private final Trace foldersSync = new Trace("folders_sync");
    private final Trace searchSync = new Trace("search_sync");
    private final Trace refreshSync = new Trace("refresh_sync");
    private final Trace sendTrace = new Trace("send_message");
    private final Trace sendProgress = new Trace("send_progress");
    private final Trace openTrace = new Trace("open_message");
    private final Trace loadTrace = new Trace("load_message");
    private final Trace renderTrace = new Trace("render_message");
    private final Trace startupTracker = new Trace("startup_config");
    private final Trace localSearchTimer = new Trace("local_search");
    private final Trace serverSearchTimer = new Trace("server_search");

    public MailboxSyncController(ConfigurationRepository configurationRepository) {
        this.configurationRepository = configurationRepository;
    }

    /**
     * Every call looks the instance up again through Locator.from(context); getInstance gives the
     * same result.
     */
    public static MailboxSyncController from(Context context) {
        return Locator.from(context).locate(MailboxSyncController.class);
    }

    public static MailboxSyncController getInstance(Context context) {
        return from(context);
    }

    /**
     * Read afresh on each start and never cached, so a change of configuration takes effect at the
     * next start of any trace.
     */
    boolean isEnabled() {
        return configurationRepository.getConfiguration().isFirebasePerformanceEnabled();
    }

    public Trace getSyncTask() {
        return syncTask;
    }

    public Trace getImmediateSync() {
        return immediateSync;
    }

    public Trace getPeriodicSync() {
        return periodicSync;
    }

    public Trace getFullSync() {
        return fullSync;
    }

    public Trace getMailSync() {
        return mailSync;
    }

    public Trace getContactsSync() {
        return contactsSync;
    }

    public Trace getFoldersSync() {
        return foldersSync;
    }

    public Trace getSearchSync() {
        return searchSync;
    }

    public Trace getRefreshSync() {
        return refreshSync;
    }

    public Trace getSendTrace() {
        return sendTrace;
    }

    public Trace getSendProgress() {
        return sendProgress;
    }

    public Trace getOpenTrace() {
        return openTrace;
    }

    public Trace getLoadTrace() {
        return loadTrace;
    }

    public Trace getRenderTrace() {
        return renderTrace;
    }

    public Trace getStartupTracker() {
        return startupTracker;
    }

    public Trace getLocalSearchTimer() {
        return localSearchTimer;
    }

    public Trace getServerSearchTimer() {
        return serverSearchTimer;
    }

    /**
     * One named trace. Starting a running trace restarts it; stopping one that is not running does
     * nothing.
     */
    public class Trace {

        private final String name;
        /**
         * -1 marks a trace that is not running; elapsedRealtime counts milliseconds since boot and
         * is never negative, so any value of 0 or more means running.
         */
        private long startedAt = -1;

        Trace(String name) {
            this.name = name;
        }

        /**
         * Synchronized on the Trace, so a start and a stop from different threads don't interleave
         * on startedAt. While tracing is disabled the field is left alone, so a trace already
         * running keeps its earlier start time rather than restarting.
         */
        public synchronized void start() {
            if (isEnabled()) {
                startedAt = SystemClock.elapsedRealtime();
            }
        }

        /**
         * Doesn't check isEnabled: a trace started while tracing was on is still logged after it
         * is switched off. For example, a start at 10000 ms and a stop at 10350 ms log "took 350
         * ms", then the reset to -1 makes a repeated stop do nothing.
         */
        public synchronized void stop() {
            if (startedAt >= 0) {
                LOG.d("Trace " + name + " took " + (SystemClock.elapsedRealtime() - startedAt) + " ms");
                startedAt = -1;
            }
        }
    }
}
