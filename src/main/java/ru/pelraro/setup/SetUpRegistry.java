/*
 * Collects every application set-up step in one insertion-ordered set. Each factory method returns
 * a new step object. getAllSetUps adds them in a fixed order, with addCoreSetUps adding a group of
 * six in the middle. Many steps look up services in the locator while they run, such as
 * FirebaseMailboxSetUp needing ConfigurationRepository and ThreadHelperSetUp needing
 * RequestArbiter. Run in the set's order, each such step needs the step that registers its service
 * to be added earlier. Lazy steps only register initializers, so their lookups happen on first use
 * instead.
 */
package ru.pelraro.setup;

import java.util.LinkedHashSet;
import java.util.Set;

// Builds the ordered set of application set-up steps.
public class SetUpRegistry {

    /**
     * This factory and glideSetUpAction and oAuthSetUpAction are private, so unlike the
     * package-private factories below they cannot be overridden by a subclass.
     */
    private SetupStep emptySetup() {
        return new EmptySetup();
    }

    private SetupStep glideSetUpAction() {
        return new GlideSetUpAction();
    }

    /**
     * Adds six steps at the point where getAllSetUps calls it: after utilSetup and before
     * configSetUp. The first of them, ThreadHelperSetUp, looks up RequestArbiter in its create,
     * and arbiterSetup is added two places before this call.
     */
    private void addCoreSetUps(Set<SetupStep> set) {
        set.add(threadHelperSetUp());
        set.add(analyticsLoggerSetup());
        set.add(analyticsSetup3());
        set.add(analyticsSetUp());
        set.add(platesProviderSetup());
        set.add(contentServiceProviderSetup());
    }

    private SetupStep oAuthSetUpAction() {
        return new OAuthSetUpAction();
    }

    /**
     * Builds a new set with new step instances on every call, so callers never share step objects
     * or the set. The steps are not run here.
     */
    public Set<SetupStep> getAllSetUps() {
        // LinkedHashSet keeps insertion order, which is the order the steps must follow because
        // many of them locate services registered by earlier steps. Adding an element equal to one
        // already present leaves the existing position unchanged.
        Set<SetupStep> set = new LinkedHashSet<>();
        set.add(webViewSetup());
        set.add(workProviderSetup());
        set.add(analyticsSetup());
        set.add(notificationAnalyticsSetUp());
        set.add(navigationProviderSetup());
        set.add(timeUtilsProviderSetup());
        set.add(fileStorageSetup());
        set.add(loggingSetup());
        set.add(udidSetup());
        set.add(serverApiProviderSetup());
        // Eagerly registers ServerApiImpl under ServerApi. This is a separate step from
        // serverApiProviderSetup on the previous line.
        set.add(serverApiSetUp());
        // This step calls the application's setter and does not register anything in the locator.
        set.add(permissionHistorySetUp());
        set.add(analyticsSetup2());
        set.add(networkStateSetup());
        set.add(contentManagerSetup());
        set.add(configNotifierSetup());
        set.add(oAuthSetUpAction());
        set.add(networkSetup());
        set.add(networkAnalyticsSetup());
        set.add(utilityProviderSetup());
        set.add(contextUtilsProviderSetup());
        set.add(cookieSetup());
        set.add(arbiterSetup());
        set.add(utilSetup());
        // The six core steps go into the set here, between utilSetup and configSetUp.
        addCoreSetUps(set);
        // ConfigSetUp registers one repository under both ConfigurationRepository and
        // ConfigurationProvider. FirebaseMailboxSetUp, added next, locates ConfigurationRepository
        // in its create, so this pair must stay in this order.
        set.add(configSetUp());
        set.add(firebaseMailboxSetUp());
        set.add(timeSetUpFactory());
        set.add(glideDiskCacheSetup());
        set.add(glideSetUpAction());
        // Lazy step: only ImageLoader2's initializer is registered here. This is a different class
        // from the imageLoaderSetup step added further down.
        set.add(imageLoaderSetUp());
        set.add(utilsServiceProvider());
        set.add(resourcesSetup());
        set.add(configInitializer());
        set.add(crashlyticsSetup());
        set.add(breakpadAppCenterSetup());
        set.add(strictModeSetup());
        set.add(appUpdateSetup());
        set.add(imageCacheSetUp());
        // AvatarSetUp's create calls InitConfigurationRepoManager.getInstance and adds a load
        // listener, in addition to registering AvatarUrlCreator.
        set.add(avatarSetUp());
        set.add(setUpFacebookSdk());
        set.add(contentDataSetup());
        set.add(authSetUp());
        set.add(asyncTaskCheckSetup());
        set.add(authenticatorSetup());
        set.add(pushTransportSetup());
        // Lazy step: the stub ShowNotificationTaskListener is only built on first lookup.
        set.add(pushNotificationListenerSetUp());
        set.add(localPushPollingProviderSetup());
        set.add(shrinkServiceStarter());
        set.add(navigationSetup());
        // PinSetUp registers PinAccountRepository and PinValidationService eagerly and Showable
        // lazily.
        set.add(pinSetUp());
        set.add(roomDbSetup());
        // Lazy step: CommonDataManager is built on first lookup. ManagerListeners and
        // SyncCommandBuilder must be registered by that time, not by this position.
        set.add(setUpDataManager());
        set.add(utilsSetUp());
        set.add(dynamicShortcutsSetUp());
        set.add(snippetSizeProviderSetup());
        set.add(activityLifecycleSetup());
        set.add(connectionAndSignalSetup());
        set.add(prefetchProviderSetup());
        set.add(pushUpdaterProviderSetup());
        set.add(pushTransportSetup2());
        set.add(utilityProviderSetupTwo());
        set.add(addressBookProviderFactory());
        set.add(webViewClientSetup());
        set.add(applicationComponentsSetup());
        set.add(appUpgradeSetup());
        set.add(sendMailSetup());
        set.add(imageLoaderSetup());
        set.add(filePickerProviderSetup());
        set.add(deviceInfoSetup());
        set.add(dailyStatsAlarmSetup());
        set.add(syncProviderSetup());
        set.add(statsAlarmSetup());
        set.add(locatorRegistrationSetup());
        set.add(soundServiceSetup());
        set.add(libraryProviderFactory());
        set.add(notificationSetup());
        set.add(htmlFormatterSetUp());
        // Looks up WorkListener while it runs and enqueues one network-constrained work request,
        // so a step that registers WorkListener must come earlier.
        set.add(syncCancelledWorkerSetUp());
        set.add(radarLogsWorkSetup());
        set.add(installedPackagesCheckSetup());
        set.add(navigationSetupTwo());
        set.add(tutorialManagerProviderSetup());
        set.add(mailUtilSetup());
        set.add(subscriptionProviderSetup());
        set.add(storageAnalyticWorkerSetup());
        set.add(soundServiceSetup2());
        set.add(baseUiProvider());
        set.add(dataSourceSetup());
        set.add(taskRunnerProviderSetup());
        set.add(markdownSetup());
        set.add(syncSetUp());
        set.add(contentManagerSetup2());
        set.add(eventSetup());
        set.add(queueProviderSetup());
        set.add(appStartSetup());
        set.add(mailboxCacheSetUp());
        set.add(contentServiceProvider());
        set.add(adapterSetUpFactory());
        // The private emptySetup factory is used here.
        set.add(emptySetup());
        set.add(storageSetUp());
        set.add(uncaughtExceptionSetup());
        set.add(recordSetUp());
        set.add(addressBookBackupSetup());
        set.add(portalProviderSetup());
        set.add(portalSetup());
        set.add(platesSetUp());
        set.add(karmaManagerSetup());
        set.add(portalWidgetSetup());
        set.add(chromeTabsSetup());
        set.add(queueHelperSetup());
        set.add(squadSetup());
        // Despite its name, this is the second-to-last step; timeSetUp is still added after it.
        set.add(setUpPostAllSetUpersActions());
        set.add(timeSetUp());
        // The returned set is the LinkedHashSet built above, so the caller may add or remove
        // steps.
        return set;
    }


    /**
     * Each package-private factory creates a new step on every call. getAllSetUps calls them on
     * this object, so a subclass in the same package that overrides one replaces that step in the
     * same position.
     */
    SetupStep appStartSetup() {
        return new AppStartSetup();
    }

    SetupStep networkAnalyticsSetup() {
        return new NetworkAnalyticsSetup();
    }

    SetupStep analyticsSetup3() {
        return new AnalyticsSetup3();
    }

    SetupStep networkSetup() {
        return new NetworkSetup();
    }

    SetupStep cookieSetup() {
        return new CookieSetup();
    }

    SetupStep crashlyticsSetup() {
        return new CrashlyticsSetup();
    }

    SetupStep prefetchProviderSetup() {
        return new PrefetchProviderSetup();
    }

    SetupStep chromeTabsSetup() {
        return new ChromeTabsSetup();
    }

    SetupStep queueProviderSetup() {
        return new QueueProviderSetup();
    }

    SetupStep setUpDataManager() {
        return new SetUpDataManager();
    }

    SetupStep utilSetup() {
        return new UtilSetup();
    }

    SetupStep mailUtilSetup() {
        return new MailUtilSetup();
    }

    SetupStep contentDataSetup() {
        return new ContentDataSetup();
    }

    SetupStep timeUtilsProviderSetup() {
        return new TimeUtilsProviderSetup();
    }

    SetupStep contentManagerSetup2() {
        return new ContentManagerSetup2();
    }

    SetupStep contentManagerSetup() {
        return new ContentManagerSetup();
    }

    SetupStep loggingSetup() {
        return new LoggingSetup();
    }

    SetupStep resourcesSetup() {
        return new ResourcesSetup();
    }

    SetupStep configInitializer() {
        return new ConfigInitializer();
    }

    SetupStep udidSetup() {
        return new UdidSetup();
    }

    SetupStep serverApiProviderSetup() {
        return new ServerApiProviderSetup();
    }

    /**
     * Returns the step that eagerly registers ServerApiImpl under ServerApi, built from the
     * application.
     */
    SetupStep serverApiSetUp() {
        return new ServerApiSetUp();
    }

    SetupStep queueHelperSetup() {
        return new QueueHelperSetup();
    }

    /**
     * Supplies the last step in getAllSetUps. This is separate from timeSetUpFactory and
     * timeUtilsProviderSetup, which are added earlier.
     */
    SetupStep timeSetUp() {
        return new TimeUtilsSetup();
    }

    SetupStep arbiterSetup() {
        return new ArbiterSetup();
    }

    SetupStep installedPackagesCheckSetup() {
        return new InstalledPackagesCheckSetup();
    }

    SetupStep deviceInfoSetup() {
        return new DeviceInfoSetup();
    }

    /**
     * Despite its name, the returned step registers PaymentCenterManagerImpl under
     * PaymentCenterManager.
     */
    SetupStep storageSetUp() {
        return new StorageSetUp();
    }

    /**
     * The returned step registers NotificationAnalyticsManagerImpl under AnalyticsTracker.
     */
    SetupStep notificationAnalyticsSetUp() {
        return new NotificationAnalyticsSetUp();
    }

    /**
     * The returned step registers AudioControllerImpl under AudioController. It is added through
     * addCoreSetUps and is a different class from analyticsSetup, analyticsSetup2 and
     * analyticsSetup3.
     */
    SetupStep analyticsSetUp() {
        return new AnalyticsSetUp();
    }

    SetupStep connectionAndSignalSetup() {
        return new ConnectionAndSignalSetup();
    }

    SetupStep authSetUp() {
        return new AuthSetUp();
    }

    SetupStep asyncTaskCheckSetup() {
        return new AsyncTaskCheckSetup();
    }

    SetupStep authenticatorSetup() {
        return new AuthenticatorSetup();
    }

    SetupStep contextUtilsProviderSetup() {
        return new ContextUtilsProviderSetup();
    }

    SetupStep platesProviderSetup() {
        return new PlatesProviderSetup();
    }

    /**
     * The returned step registers ExternalUrlOpener under PlateCallbacks. It is separate from
     * platesProviderSetup, which is added through addCoreSetUps.
     */
    SetupStep platesSetUp() {
        return new PlatesSetUp();
    }

    SetupStep karmaManagerSetup() {
        return new KarmaManagerSetup();
    }

    SetupStep navigationProviderSetup() {
        return new NavigationProviderSetup();
    }

    SetupStep subscriptionProviderSetup() {
        return new SubscriptionProviderSetup();
    }

    SetupStep tutorialManagerProviderSetup() {
        return new TutorialManagerProviderSetup();
    }

    SetupStep utilsServiceProvider() {
        return new UtilsServiceProvider();
    }

    SetupStep strictModeSetup() {
        return new StrictModeSetup();
    }

    /**
     * ThreadHelperSetUp locates RequestArbiter in its create and registers the two helper handlers
     * there.
     */
    SetupStep threadHelperSetUp() {
        return new ThreadHelperSetUp();
    }

    SetupStep syncProviderSetup() {
        return new SyncProviderSetup();
    }

    SetupStep appUpgradeSetup() {
        return new AppUpgradeSetup();
    }

    SetupStep appUpdateSetup() {
        return new AppUpdateSetup();
    }

    /**
     * Returns the lazy ImageLoader2 step. Note the capital U: imageLoaderSetup below returns a
     * different class.
     */
    SetupStep imageLoaderSetUp() {
        return new ImageLoaderSetUp();
    }

    SetupStep soundServiceSetup() {
        return new SoundServiceSetup();
    }

    SetupStep navigationSetupTwo() {
        return new NavigationSetupTwo();
    }

    /**
     * The returned step registers NavigatorImpl under Navigator. This is a different class from
     * the one navigationSetupTwo returns.
     */
    SetupStep navigationSetup() {
        return new NavigationSetup();
    }

    SetupStep sendMailSetup() {
        return new SendMailSetup();
    }

    SetupStep statsAlarmSetup() {
        return new StatsAlarmSetup();
    }

    SetupStep locatorRegistrationSetup() {
        return new LocatorRegistrationSetup();
    }

    /**
     * This step replaces the Facebook SDK executor and initializes Audience Network during set-up.
     */
    SetupStep setUpFacebookSdk() {
        return new SetUpFacebookSdk();
    }

    /**
     * This is a different step from timeSetUp; it is added right after firebaseMailboxSetUp.
     */
    SetupStep timeSetUpFactory() {
        return new TimeSetUpFactory();
    }

    SetupStep snippetSizeProviderSetup() {
        return new SnippetSizeProviderSetup();
    }

    SetupStep storageAnalyticWorkerSetup() {
        return new StorageAnalyticWorkerSetup();
    }

    /**
     * The returned step initializes Firebase and needs ConfigurationRepository to be registered
     * already.
     */
    SetupStep firebaseMailboxSetUp() {
        return new FirebaseMailboxSetUp();
    }

    /**
     * The returned step registers its three PIN services directly through Locator.from instead of
     * going through SetUpServiceBase.
     */
    SetupStep pinSetUp() {
        return new PinSetUp();
    }

    SetupStep shrinkServiceStarter() {
        return new ShrinkServiceStarter();
    }

    /**
     * The returned step registers RecordProviderImpl under RecordProvider.
     */
    SetupStep recordSetUp() {
        return new RecordSetUp();
    }

    SetupStep contentServiceProviderSetup() {
        return new ContentServiceProviderSetup();
    }

    SetupStep activityLifecycleSetup() {
        return new ActivityLifecycleSetup();
    }

    SetupStep networkStateSetup() {
        return new NetworkStateSetup();
    }

    SetupStep eventSetup() {
        return new EventSetup();
    }

    /**
     * The returned step enqueues one work request through WorkListener and registers nothing.
     */
    SetupStep syncCancelledWorkerSetUp() {
        return new SyncCancelledWorkerSetUp();
    }

    SetupStep addressBookBackupSetup() {
        return new AddressBookBackupSetup();
    }


    SetupStep baseUiProvider() {
        return new BaseUiProvider();
    }

    SetupStep portalWidgetSetup() {
        return new PortalWidgetSetup();
    }

    /**
     * Registers the SessionCallbacks that PortalSetup and the splash locate.
     */
    SetupStep portalProviderSetup() {
        return new PortalProviderSetup();
    }

    /**
     * Registers the AccountNameLoader that the list's banner binders locate.
     */
    SetupStep adapterSetUpFactory() {
        return new AdapterSetUpFactory();
    }

    SetupStep portalSetup() {
        return new PortalSetup();
    }

    SetupStep dataSourceSetup() {
        return new DataSourceSetup();
    }

    /**
     * The returned step registers HtmlFormatter under its own class.
     */
    SetupStep htmlFormatterSetUp() {
        return new HtmlFormatterSetUp();
    }

    SetupStep filePickerProviderSetup() {
        return new FilePickerProviderSetup();
    }

    SetupStep taskRunnerProviderSetup() {
        return new TaskRunnerProviderSetup();
    }

    SetupStep libraryProviderFactory() {
        return new LibraryProviderFactory();
    }

    SetupStep markdownSetup() {
        return new MarkdownSetup();
    }

    SetupStep localPushPollingProviderSetup() {
        return new LocalPushPollingProviderSetup();
    }

    SetupStep setUpPostAllSetUpersActions() {
        return new SetUpPostAllSetUpersActions();
    }

    SetupStep utilityProviderSetup() {
        return new UtilityProviderSetup();
    }

    SetupStep utilityProviderSetupTwo() {
        return new UtilityProviderSetupTwo();
    }

    SetupStep uncaughtExceptionSetup() {
        return new UncaughtExceptionSetup();
    }

    SetupStep applicationComponentsSetup() {
        return new ApplicationComponentsSetup();
    }

    /**
     * Returns a new ConfigSetUp, whose configImpl field is set only once that instance's create
     * runs.
     */
    SetupStep configSetUp() {
        return new ConfigSetUp();
    }

    /**
     * The returned step registers AvatarUrlCreator and adds a config-load listener.
     */
    SetupStep avatarSetUp() {
        return new AvatarSetUp();
    }

    /**
     * The returned step registers ApplicationUtils under its own class. Do not confuse it with
     * utilSetup or utilsServiceProvider.
     */
    SetupStep utilsSetUp() {
        return new UtilsSetUp();
    }

    SetupStep dynamicShortcutsSetUp() {
        return new DynamicShortcutsSetUp();
    }

    SetupStep roomDbSetup() {
        return new RoomDbSetup();
    }

    SetupStep pushTransportSetup() {
        return new PushTransportSetup();
    }

    /**
     * The returned step registers ImageDiskCache backed by the disk-cache content provider.
     */
    SetupStep imageCacheSetUp() {
        return new ImageCacheSetUp();
    }

    SetupStep configNotifierSetup() {
        return new ConfigNotifierSetup();
    }

    SetupStep pushTransportSetup2() {
        return new PushTransportSetup2();
    }

    SetupStep webViewClientSetup() {
        return new WebViewClientSetup();
    }

    SetupStep glideDiskCacheSetup() {
        return new GlideDiskCacheSetup();
    }

    SetupStep analyticsSetup() {
        return new AnalyticsSetup();
    }

    SetupStep workProviderSetup() {
        return new WorkProviderSetup();
    }

    SetupStep squadSetup() {
        return new SquadSetup();
    }

    SetupStep soundServiceSetup2() {
        return new SoundServiceSetup2();
    }

    SetupStep breakpadAppCenterSetup() {
        return new BreakpadAppCenterSetup();
    }

    /**
     * This is a different class from ImageLoaderSetUp; it is added later, after sendMailSetup.
     */
    SetupStep imageLoaderSetup() {
        return new ImageLoaderSetup();
    }

    SetupStep webViewSetup() {
        return new WebViewSetup();
    }

    SetupStep analyticsLoggerSetup() {
        return new AnalyticsLoggerSetup();
    }

    SetupStep contentServiceProvider() {
        return new ContentServiceProvider();
    }

    /**
     * Despite its name, the returned step registers BonusManagerImpl under BonusManager.
     */
    SetupStep mailboxCacheSetUp() {
        return new MailboxCacheSetUp();
    }

    SetupStep pushUpdaterProviderSetup() {
        return new PushUpdaterProviderSetup();
    }

    /**
     * The returned step is lazy and registers a stub ShowNotificationTaskListener.
     */
    SetupStep pushNotificationListenerSetUp() {
        return new PushNotificationListenerSetUp();
    }

    SetupStep dailyStatsAlarmSetup() {
        return new DailyStatsAlarmSetup();
    }

    SetupStep fileStorageSetup() {
        return new FileStorageSetup();
    }

    /**
     * The returned step hands PermissionAccessHistoryImpl to the application's setter instead of
     * the locator.
     */
    SetupStep permissionHistorySetUp() {
        return new PermissionHistorySetUp();
    }

    /**
     * This is one of four distinct analytics step classes. The one returned here is added right
     * after permissionHistorySetUp.
     */
    SetupStep analyticsSetup2() {
        return new AnalyticsSetup2();
    }

    SetupStep addressBookProviderFactory() {
        return new AddressBookProviderFactory();
    }

    SetupStep notificationSetup() {
        return new NotificationSetup();
    }

    /**
     * The returned step registers SyncScheduler under its own class.
     */
    SetupStep syncSetUp() {
        return new SyncSetUp();
    }

    SetupStep radarLogsWorkSetup() {
        return new RadarLogsWorkSetup();
    }
}
