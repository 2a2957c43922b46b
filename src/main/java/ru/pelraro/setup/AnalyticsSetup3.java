/*
 * Supplies the application's EventLogger in two stages. create returns a BufferedEventLogger and
 * adds a ConfigurationListener to InitConfigurationRepoManager. On a configuration load that
 * listener runs initFlurry at once if ReadinessTracker is ready; otherwise it hands off to a
 * DeferredInitListener that waits for onReady. initFlurry builds the composite, passes it and the
 * buffer to a LogSendTask on the RequestArbiter, and then registers the composite under
 * EventLogger. ConfigurationListener and DeferredInitListener both remove themselves once they
 * have fired.
 */
package ru.pelraro.setup;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.EventLogger;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.config.InitConfigurationRepoManager.ConfigLoadListener;
import ru.pelraro.eventlog.replay.LogSendTask;
import ru.pelraro.mailapp.PushDefaults;
import ru.pelraro.util.AnalyticsStarter;
import ru.pelraro.util.ReadinessTracker;
import ru.pelraro.util.ReadinessTracker.ForegroundListener;
import ru.pelraro.util.StatisticsEventLogger;
import ru.pelraro.util.analytics.logger.AppsFlyerEventLogger;
import ru.pelraro.util.analytics.logger.BetaSuffixEventLogger;
import ru.pelraro.util.analytics.logger.CompositeEventLogger;
import ru.pelraro.util.analytics.logger.ConfigEventLogger;
import ru.pelraro.util.analytics.logger.DebugEventLogger;
import ru.pelraro.util.analytics.logger.BufferedEventLogger;
import ru.pelraro.util.analytics.logger.FacebookAnalyticsEventLogger;
import ru.pelraro.util.analytics.logger.FirebaseEventLogger;
import ru.pelraro.util.analytics.logger.FlurryEventLogger;
import ru.pelraro.util.analytics.logger.LoggerRegistry;
import ru.pelraro.util.analytics.logger.radar.RadarEventLogger;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

/**
 * The service starts as a bare BufferedEventLogger. The composite of analytics loggers is built only
 * after configuration has loaded and the foreground watcher is ready, and then it takes the
 * EventLogger slot in the locator.
 */
@LogConfig(logLevel = Level.D, logTag = "SetUpApplicationEventAnalytics")
class AnalyticsSetup3 extends SetUpServiceBase<EventLogger> {

    private static final Log LOG5 = Log.getLog(AnalyticsSetup3.class);

    protected AnalyticsSetup3() {
        // EventLogger is the key under which create's result is located; initFlurry later
        // overwrites that entry with the composite.
        super(EventLogger.class);
    }

    @Override
    public EventLogger create(MailApplication context) {
        final BufferedEventLogger eventLogger = new BufferedEventLogger();
        // The listener is added before create returns, so callers get the buffer until a
        // configuration load triggers the swap.
        context.getLocator().locate(InitConfigurationRepoManager.class)
                .addListener(new ConfigurationListener(context));
        return eventLogger;
    }

    /**
     * Gate for every third-party logger. When false, the composite holds only DebugEventLogger
     * and no config logger.
     */
    protected boolean isLoggingEnabled() {
        // Protected so that a subclass can override the PushDefaults build flag.
        return PushDefaults.ANALYTICS_ENABLED;
    }

    /**
     * Adds a ConfigEventLogger to the composite and registers it in the locator under its own
     * class. Each time the manager reports a load, it copies the configuration's analytics
     * properties into the logger's registry. The loop only puts entries and clears none, so keys
     * missing from a later configuration keep their earlier values.
     */
    private void addConfigurationLogger(final CompositeEventLogger compositeLogger, Application application) {
        final ConfigEventLogger configLogger = new ConfigEventLogger(application);
        Locator.from(application).locate(InitConfigurationRepoManager.class).addListener(new ConfigLoadListener() {
            @Override
            public void onLoaded() {
                // The configuration is read fresh on every load instead of being captured when the
                // listener is created.
                Configuration configuration = ConfigurationRepository.from(application).getConfiguration();
                LoggerRegistry registry = configLogger.getRegistry();
                for (Map.Entry<String, String> entry : configuration.getAnalyticsProperties().entrySet()) {
                    registry.put(entry.getKey(), entry.getValue());
                }
            }
        });
        compositeLogger.addLogger(configLogger);
        Locator.from(application).register(ConfigEventLogger.class, configLogger);
    }

    /**
     * Appends the third-party loggers in a fixed order. Radar and Facebook depend on configuration
     * flags. Flurry, AppsFlyer, Statistics and Firebase are added whenever logging is enabled. The
     * configuration logger and BetaSuffixEventLogger come last.
     */
    protected void addLoggers(CompositeEventLogger compositeLogger, Application application) {
        if (!isLoggingEnabled()) {
            return;
        }
        LOG5.d("Add analytics loggers");
        // The flags are read once per call, so a later configuration load neither adds nor removes
        // the Radar or Facebook loggers.
        Configuration configuration = ConfigurationRepository.from(application).getConfiguration();
        if (configuration.isRadarEnabled()) {
            compositeLogger.addLogger(new RadarEventLogger(application));
        }
        compositeLogger.addLogger(new FlurryEventLogger(application));
        if (configuration.isFacebookLoggingEnabled()) {
            compositeLogger.addLogger(new FacebookAnalyticsEventLogger(application));
        }
        compositeLogger.addLogger(new AppsFlyerEventLogger(application));
        compositeLogger.addLogger(new StatisticsEventLogger(application));
        compositeLogger.addLogger(new FirebaseEventLogger(FirebaseAnalytics.getInstance(application)));
        addConfigurationLogger(compositeLogger, application);
        // Constructed with the composite it is being added to, so it holds a reference back to the
        // whole logger chain.
        compositeLogger.addLogger(new BetaSuffixEventLogger(application, compositeLogger));
    }

    /**
     * Builds the final logger and swaps it in. The LogSendTask must be created before the register
     * call, because it locates the buffer through the same EventLogger key that the register call
     * overwrites. AnalyticsStarter runs last, once the composite is in place.
     */
    protected void initFlurry(Application context) {
        Locator locator = Locator.from(context);
        // The composite shares the LoggerRegistry already registered in the locator.
        CompositeEventLogger compositeLogger = new CompositeEventLogger(locator.locate(LoggerRegistry.class));
        compositeLogger.addLogger(new DebugEventLogger());
        // The agent is built before addLoggers creates FlurryEventLogger.
        new FlurryAgent.Builder().build(context.getApplicationContext(), "FLURRY_API_KEY");
        LOG5.i("Initialize FlurryAgent with FLURRY_ID : FLURRY_API_KEY");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // The session property is set only when this default-preference flag is true; the flag
        // defaults to false.
        if (preferences.getBoolean("use_usa_location_secret_key", false)) {
            FlurryAgent.addSessionProperty("location", "40.0,-74.0");
        }
        addLoggers(compositeLogger, context);
        RequestArbiter arbiter = Locator.locate(context, RequestArbiter.class);
        // The cast holds only while the BufferedEventLogger from create is still registered. The
        // registration below replaces it, so initFlurry must not run twice.
        new LogSendTask(compositeLogger, (BufferedEventLogger) locator.locate(EventLogger.class)).execute(arbiter);
        // From here on, locating EventLogger returns the composite instead of the buffer.
        locator.register(EventLogger.class, compositeLogger);
        AnalyticsStarter.from(context).start();
    }

    /**
     * Used when the configuration loads before ReadinessTracker is ready. It runs initFlurry on
     * onReady and then unregisters, so later readiness callbacks do not run it again.
     */
    private class DeferredInitListener implements ForegroundListener {

        private final MailApplication application;

        private DeferredInitListener(MailApplication application) {
            this.application = application;
        }

        @Override
        public void onReady() {
            initFlurry(application);
            application.getLocator().locate(ReadinessTracker.class).removeListener(this);
        }
    }

    /**
     * Handles a configuration load: it calls initFlurry now if the tracker is ready, and otherwise
     * defers to DeferredInitListener.
     */
    private class ConfigurationListener implements ConfigLoadListener {

        private final MailApplication application;

        private ConfigurationListener(MailApplication application) {
            this.application = application;
        }

        private void unregister() {
            application.getLocator().locate(InitConfigurationRepoManager.class).removeListener(this);
        }

        @Override
        public void onLoaded() {
            ReadinessTracker watcher = application.getLocator().locate(ReadinessTracker.class);
            if (watcher.isReady()) {
                LOG5.d("Can init third party libraries on success load actual configuration");
                initFlurry(application);
            } else {
                watcher.addListener(new DeferredInitListener(application));
            }
            // Unregistering after either branch keeps a later configuration reload from starting
            // initialization again.
            unregister();
        }
    }
}
