/*
 * Builds and keeps the app's current configuration from three sources: a bundled etalon asset,
 * locally saved configs and a server reload. At construction it blocks to load the etalon bundle,
 * then the local one with a two-second cap, and prefers local over etalon over a built-in default.
 * The etalon merge result is kept in mergedConfiguration and merged last into every later local or
 * remote merge. A reload sends the current configuration's server configs, path, version, hash and
 * segments along with the per-type outdating checkers. It swaps in the result only on success and
 * then saves it locally.
 */
package ru.pelraro.config;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.arbiter.ThrowingFutureObserver;
import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.mailapp.AppSettings2;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.NullSafeMapper;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.ui.fragments.mailbox.MailboxSyncController;
import ru.pelraro.util.ApplicationUpgradeChecker;
import ru.pelraro.util.DefaultApplicationUpgradeChecker;
import ru.pelraro.util.crashreport.AnalyticsEventBuilder;
import ru.pelraro.util.crashreport.AnalyticsParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.TimeProvider2;
import ru.pelraro.utils.TimeUtils;
import ru.pelraro.logic.plates.StorageProvider;

@LogConfig(logLevel = Level.D, logTag = "ConfigurationRepository")
public class ConfigurationRepository2 extends ConfigurationRepository implements ConfigurationProvider {

    private static final Log log = Log.getLog(ConfigurationRepository2.class);

    private final Context context;
    /**
     * Passed into the time-based outdating checker built for RB configurations.
     */
    private final ApplicationUpgradeChecker dataProvider;
    private final RequestArbiter arbiter;
    private final ConfigSource configurationHelper;
    /**
     * Result of merging the etalon bundle with no earlier settings. It stays null until
     * loadEtalonConfiguration succeeds and is merged last into local and remote merges.
     */
    private AppSettings2 mergedConfiguration;
    /**
     * Volatile, so a configuration swapped in on another thread is seen by getConfiguration
     * callers. It is replaced as a whole and never mutated here.
     */
    private volatile Configuration configuration;

    /**
     * Holds one outdating checker per configuration type and is handed to every remote load's
     * params. It starts with always-outdated checkers for each downloadable type, and
     * applyLocalConfigurations updates it.
     */
    private Map<ConfigurationType, ConfigOutdatingChecker> loaders = new HashMap<>();

    public ConfigurationRepository2(Context context, ConfigSource configurationHelper) {
        this(context, configurationHelper, new DefaultApplicationUpgradeChecker());
    }

    /**
     * Keeps the application context, so a passed activity is not retained. Order matters: loaders
     * must exist before the local load rewrites them, and configuration must be set before any
     * reload, because loadConfiguration and createLoadParams read from it.
     */
    ConfigurationRepository2(Context context, ConfigSource configurationHelper, ApplicationUpgradeChecker checker) {
        this.context = context.getApplicationContext();
        this.configurationHelper = configurationHelper;
        this.arbiter = Locator.locate(this.context, RequestArbiter.class);
        this.dataProvider = checker;
        initLoaders();
        setConfiguration(resolveConfiguration());
    }

    /**
     * Starts the startup tracker, then asks the server using the current configuration's
     * server-config values and path. The returned future also saves a successful result locally.
     */
    private ObservableFuture<CommandStatus<Configuration>> loadConfiguration() {
        MailboxSyncController.from(context).getStartupTracker().start();
        final ObservableFuture<CommandStatus<Configuration>> future = createRemoteLoad(new ArrayList<>(configuration.getServerConfigs().values()), this.configuration.getConfigPath());
        passThroughCommand(future);
        return attachRequestTimeSaver(future);
    }

    /**
     * Types that are not downloadable get no checker.
     */
    private void initLoaders() {
        for (ConfigurationType value : ConfigurationType.values()) {
            if (value.isDownloadable()) {
                loaders.put(value, new ConfigOutdatingChecker.AlwaysOutdatedChecker());
            }
        }
    }

    /**
     * Runs two mapping stages. The first tops up the server bundle with local copies of any
     * downloadable type it lacks. The second merges the pairs with mergedConfiguration and stamps
     * the issue time with the current wall clock. Results that are not a bundle become an ERROR
     * status without data, and ERROR or CANCELLED results are reported to analytics first.
     */
    private ObservableFuture<CommandStatus<Configuration>> createRemoteLoad(List<String> serverConfigsToSend, String path) {
        ConfigSource.NetworkStorageParams params = createLoadParams(serverConfigsToSend, path);
        return configurationHelper.getParamLoader(params)
                .createLoadAllCommand()
                .execute(arbiter)
                .map(new NullSafeMapper<Object, Object>() {
                    @Override
                    public Object convertNonNull(Object result) {
                        if (result instanceof ConfigurationBundle) {
                            loadMissingTypes((ConfigurationBundle) result);
                        }
                        return result;
                    }
                })
                .map(new NullSafeMapper<Object, CommandStatus<Configuration>>() {
                    @Override
                    public CommandStatus<Configuration> convertNonNull(Object result) {
                        if (result instanceof ConfigurationBundle) {
                            ConfigurationBundle configurationBundle = (ConfigurationBundle) result;
                            AppSettings2 appSettings2 = mergeConfigurations(configurationBundle.getPairs(), mergedConfiguration);
                            MailAppConfiguration configuration = new MailAppConfiguration(appSettings2, configurationBundle.getPairs(),
                                    StorageProvider.getStorage(context), getTimeUtils());
                            configuration.setIssueTime(System.currentTimeMillis());
                            return new CommandStatus.OK<>(configuration);
                        } else if (result instanceof CommandStatus.ERROR || result instanceof CommandStatus.CANCELLED) {
                            logLoadError((CommandStatus) result, "Unable to load configuration from server");
                        }
                        return new CommandStatus.ERROR<>();
                    }
                });
    }

    /**
     * Appends in place, so the second stage sees the added pairs. A failed local read adds a pair
     * with a null configuration, which mergeConfigurations skips. Example: if the bundle holds
     * only an RB pair, every other downloadable type is read from local storage and appended.
     */
    private void loadMissingTypes(final ConfigurationBundle configurationBundle) {
        for (final ConfigurationType type : ConfigurationType.values()) {
            if (type.isDownloadable() && !(containsType(configurationBundle.getPairs(), type))) {
                configurationBundle.addPair(type, loadLocalConfigurationFor(type));
            }
        }
    }

    /**
     * Compares enum constants by identity and stops at the first match; an empty list gives false.
     */
    private boolean containsType(List<Pair<ConfigurationType, DTORawConfiguration>> list, ConfigurationType type) {
        for (Pair<ConfigurationType, DTORawConfiguration> item : list) {
            if (item.first == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the asset loader and waits with no time limit. On success it stores the merge in
     * mergedConfiguration and returns a configuration with issue time 0, so it counts as never
     * fetched. On failure it logs and returns null, and interruption or execution errors are also
     * reported to analytics.
     */
    private Configuration loadEtalonConfiguration() {
        try {
            return configurationHelper.getDownloadLoader().createLoadAllCommand().execute(arbiter)
                    .map(new NullSafeMapper<Object, Configuration>() {
                        @Override
                        public Configuration convertNonNull(Object o) {
                            if (o instanceof ConfigurationBundle) {
                                ConfigurationBundle configurationBundle = (ConfigurationBundle) o;
                                mergedConfiguration = mergeConfigurations(configurationBundle.getPairs(), null);
                                MailAppConfiguration configuration = new MailAppConfiguration(mergedConfiguration, configurationBundle.getPairs(),
                                        StorageProvider.getStorage(context), getTimeUtils());
                                configuration.setIssueTime(0);
                                return configuration;
                            } else if (o instanceof CommandStatus.ERROR || o instanceof CommandStatus.CANCELLED) {
                                logLoadError((CommandStatus) o, "Unable to load etalon configuration");
                            }
                            return null;
                        }
                    }).getOrThrow();
        } catch (InterruptedException | ExecutionException e) {
            log.e("Unable to load etalon configuration", e);
            AnalyticsEventBuilder.from(context)
                    .report("Unable to load etalon configuration", e, AnalyticsParams.create(context));
        }
        return null;
    }

    /**
     * Waits at most two seconds for the direct loader. A timeout, interruption or execution error
     * is logged, counted in analytics and gives null. The issue time comes from the stored
     * last-request time, which is -1 if none was saved, and the loaded pairs also reset the
     * per-type outdating checkers.
     */
    private Configuration loadLocalConfiguration() {
        try {
            log.d("Configuration loaded in started");
            long start = System.nanoTime();
            Configuration configuration = configurationHelper.getDirectLoader().createLoadAllCommand().execute(arbiter)
                    .map(new NullSafeMapper<Object, Configuration>() {
                        @Override
                        public Configuration convertNonNull(Object o) {
                            if (o instanceof ConfigurationBundle) {
                                ConfigurationBundle configurationBundle = (ConfigurationBundle) o;
                                AppSettings2 appSettings2 = mergeConfigurations(configurationBundle.getPairs(), mergedConfiguration);
                                MailAppConfiguration configuration = new MailAppConfiguration(appSettings2, configurationBundle.getPairs(), StorageProvider.getStorage(context), getTimeUtils());
                                configuration.setIssueTime(getLastRequestTime(context));
                                applyLocalConfigurations(configurationBundle.getPairs());
                                return configuration;
                            } else if (o instanceof CommandStatus.ERROR || o instanceof CommandStatus.CANCELLED) {
                                logLoadError((CommandStatus) o, "Unable to load local configuration");
                            }
                            return null;
                        }
                    }).getOrThrow(2L, TimeUnit.SECONDS);
            log.d("Configuration loaded in ms: " + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start));
            return configuration;
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            log.e("Unable to load local configuration", e);
            MailAppDependencies.analytics(context).localConfigurationLoadError();
        }
        return null;
    }

    /**
     * RB gets a time-based checker built from the last request time and the update interval inside
     * the local RB config. Every other type present gets an always-outdated checker, and types
     * absent from the list keep their current checker.
     */
    private void applyLocalConfigurations(List<Pair<ConfigurationType, DTORawConfiguration>> pairs) {
        for (Pair<ConfigurationType, DTORawConfiguration> aPair : pairs) {
            if (aPair.first == ConfigurationType.RB) {
                loaders.put(ConfigurationType.RB, new ConfigOutdatingChecker.TimeBasedOutdatingChecker(context, dataProvider,
                        getLastRequestTime(context), aPair.second.getConfig().getConfig().getUpdateIntervalMillis()));
            } else {
                loaders.put(aPair.first, new ConfigOutdatingChecker.AlwaysOutdatedChecker());
            }
        }
    }

    /**
     * Asks the direct loader for just this type and returns the first pair's configuration. Any
     * exception, including an empty bundle or a result that is not a bundle, is logged as a
     * warning and yields null.
     */
    private DTORawConfiguration loadLocalConfigurationFor(ConfigurationType configurationType) {
        log.d("Loading local configuration for " + configurationType);
        try {
            return ((ConfigurationBundle) configurationHelper.getDirectLoader().createLoadTypesCommand(Collections.singletonList(configurationType))
                    .execute(arbiter).getOrThrow()).getPairs().get(0).second;
        } catch (Exception e) {
            log.w("Loading local configuration for " + configurationType + " failed", e);
            return null;
        }
    }

    /**
     * The etalon load must run first because it sets mergedConfiguration, which the local merge
     * folds in. Example: with no saved local config but a readable asset, the etalon configuration
     * with issue time 0 is returned. If both fail, a default configuration is created.
     */
    private Configuration resolveConfiguration() {
        Configuration etalonConfiguration = loadEtalonConfiguration();
        Configuration localConfiguration = loadLocalConfiguration();
        if (localConfiguration != null) {
            return localConfiguration;
        }
        if (etalonConfiguration != null) {
            return etalonConfiguration;
        }
        return MailAppConfiguration.create(StorageProvider.getStorage(context), getTimeUtils());
    }

    /**
     * Replaces the current configuration only when statusOK accepts the result, so a failed reload
     * leaves the previous one in place. Always returns its input.
     */
    private CommandStatus<Configuration> notifyConfigurationReceived(CommandStatus<Configuration> result) {
        if (NetworkCommand.statusOK(result)) {
            setConfiguration(result.getData());
        }
        return result;
    }

    private void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * The mapper hands the load result to notifyConfigurationReceived and then passes it through
     * unchanged, so callers get the same status the load produced.
     */
    @Override
    public ObservableFuture<CommandStatus<Configuration>> reloadConfiguration() {
        return loadConfiguration().map(new ObservableFuture.ResultMapper() {
            @Override
            public Object convert(Object loadResult) {
                CommandStatus<Configuration> result = (CommandStatus<Configuration>) loadResult;
                notifyConfigurationReceived(result);
                return result;
            }
        });
    }

    @Override
    public Configuration getConfiguration() {
        return configuration;
    }

    /**
     * Reads version, hash and account segments from the current configuration, so the request
     * describes what the app already holds.
     */
    protected ConfigSource.NetworkStorageParams createLoadParams(List<String> serverConfigsToSend, String path) {
        return new ConfigSource.NetworkStorageParams(loaders, serverConfigsToSend, path,
                configuration.getSettingsVersion(), configuration.getSettingsHash(), configuration.getAccountSegments());
    }

    /**
     * When a configuration is loaded, saves its raw configs through the direct loader. Only if the
     * save reports Boolean true does it store the configuration's issue time as the last request
     * time. A failed save keeps the old time for the next local load and the RB checker. Both
     * observers run on the immediate scheduler.
     */
    private ObservableFuture<CommandStatus<Configuration>> attachRequestTimeSaver(final ObservableFuture<CommandStatus<Configuration>> config) {
        MailboxSyncController mailboxSyncController = MailboxSyncController.from(context);
        return config.observe(Schedulers.immediate(), new ConfigurationResultObserver<Configuration>(mailboxSyncController) {
            @Override
            void onConfigurationLoaded(final Configuration result) {
                configurationHelper.getDirectLoader().createSaveCommand(result.getRawConfigurations())
                        .execute(arbiter)
                        .observe(Schedulers.immediate(), new ThrowingFutureObserver<Object>() {
                            @Override
                            public void onDone(Object o) {
                                if (o instanceof Boolean && (Boolean) o) {
                                    saveLastRequestTime(context, result.getIssueTime());
                                }
                            }
                        });
            }
        });
    }

    private ObservableFuture<CommandStatus<Configuration>> passThroughCommand(ObservableFuture<CommandStatus<Configuration>> o) {
        return o;
    }

    /**
     * Reports only when the status carries an Exception as data. An IllegalStateException thrown
     * by getData is caught and logged rather than propagated.
     */
    private void logLoadError(CommandStatus commandStatus, String message) {
        try {
            if (commandStatus.getData() instanceof Exception) {
                AnalyticsEventBuilder.from(context)
                        .report(message, (Exception) commandStatus.getData(), AnalyticsParams.create(context));
            }
        } catch (IllegalStateException e) {
            log.e("Data in result null", e);
        }
    }

    /**
     * Written to the default shared preferences with apply. getLastRequestTime returns -1 until a
     * time has been saved.
     */
    public static void saveLastRequestTime(Context context, long time) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putLong("prefs_key_last_configuration_request", time)
                .apply();
    }

    public static long getLastRequestTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getLong("prefs_key_last_configuration_request", -1L);
    }

    private TimeProvider2 getTimeUtils() {
        return TimeUtils.Companion.from(context);
    }

    /**
     * Sorts the given list in place by ascending type priority, so the caller's list is reordered.
     * It then merges each non-null configuration into a fresh AppSettings2 in that order, with
     * lastConfig after them all. Example: priorities 2, 0, 1 are merged as 0, 1, 2, then
     * lastConfig. Collections.sort is stable, so equal priorities keep their list order.
     */
    public static AppSettings2 mergeConfigurations(List<Pair<ConfigurationType, DTORawConfiguration>> pairs, AppSettings2 lastConfig) {
        AppSettings2 uiBuilder = new AppSettings2();

        Collections.sort(pairs, new Comparator<Pair<ConfigurationType, DTORawConfiguration>>() {
            @Override
            public int compare(Pair<ConfigurationType, DTORawConfiguration> o1, Pair<ConfigurationType, DTORawConfiguration> o2) {
                if (o1.first.getPriority() == o2.first.getPriority()) {
                    return 0;
                }
                return o1.first.getPriority() < o2.first.getPriority() ? -1 : 1;
            }
        });

        for (Pair<ConfigurationType, DTORawConfiguration> pair : pairs) {
            // Pairs whose raw configuration or parsed settings are null, such as failed local
            // reads, are skipped.
            if (pair.second != null && pair.second.getConfig() != null) {
                AppSettings2 appSettings2 = pair.second.getConfig();
                uiBuilder.merge(appSettings2);
            }
        }
        if (lastConfig != null) {
            uiBuilder.merge(lastConfig);
        }
        return uiBuilder;
    }
}
