/*
 * Manages the mail accounts and their content for the whole application. It builds the current
 * profile from the system AccountManager and keeps it in one shared BaseMailboxContext, and it
 * runs commands on the RequestArbiter with completions delivered on the main thread. Construction
 * starts an initialization command group (blocked logins, undo cleanup, DAO object caches, current
 * folders, account refresh). Until that group completes, postTask queues work and acquire blocks
 * background threads. Profile switches go through setProfileEnabled, which picks removal, account
 * change, transport change or password change and then notifies change listeners, profile
 * listeners and uri observers. Cache events for accounts that are not active are filtered in
 * UiCacheHandler before they reach the account cache, and screens get loaders, condition checks
 * and access checks through many thin delegating methods.
 */
package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import androidx.annotation.Keep;

import com.huawei.hms.api.HuaweiApiAvailability;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ObjectCache;

import java.util.Locale;
import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Transformer;
import kotlin.Unit;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.mailbox.cmd.ProgressObserver;
import ru.pelraro.mailbox.cmd.DebugInfoCommand;
import ru.pelraro.logic.content.sync.SyncActionType;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.files.result.AttachFileResult;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.sync.categories.ChangeMailCategorySyncInfo;
import ru.pelraro.data.cmd.server.progress.ProgressInfo;
import ru.pelraro.addressbook.backup.UploadSystemContactsCommand;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.LogoutCommandSelector;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.arbiter.ResultObserver;
import ru.pelraro.arbiter.TransportChangeCommandSelector;
import ru.pelraro.auth.AccountManagerListener;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.AccountManagerWrapperImpl;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cache.AccountCache;
import ru.pelraro.data.cache.CacheEntry;
import ru.pelraro.data.cache.CacheHandler;
import ru.pelraro.data.cache.CacheStorage;
import ru.pelraro.data.cache.CacheTarget;
import ru.pelraro.data.cache.DataCache;
import ru.pelraro.data.cache.ObjectCacheWrapper;
import ru.pelraro.data.cmd.database.ChangeLocalNotificationFilterDbCmd;
import ru.pelraro.data.cmd.database.ClearAdsParametersCommand;
import ru.pelraro.data.cmd.database.ClearUndoOperations;
import ru.pelraro.data.cmd.database.CommandResult;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.LoadAccountsInMailCacheCmd;
import ru.pelraro.data.cmd.database.LoadAddressViewModelsDbCmd;
import ru.pelraro.data.cmd.database.LoadFolders;
import ru.pelraro.data.cmd.database.LoadLocalNotificationFiltersDbCmd;
import ru.pelraro.data.cmd.database.TrimCacheCommand;
import ru.pelraro.data.cmd.server.PreparePongCmd;
import ru.pelraro.data.cmd.server.SaveAttachmentsToCloudCommand;
import ru.pelraro.data.cmd.server.SendPongCmd;
import ru.pelraro.logic.cmd.FoldersLoader;
import ru.pelraro.logic.cmd.UserDataSyncCommand;
import ru.pelraro.data.dao.ContentObserver;
import ru.pelraro.data.dao.MailUriMapper;
import ru.pelraro.data.dao.ObservableContent;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.LocalNotificationFilter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.data.entities.OrderItemImpl;
import ru.pelraro.data.entities.PongUrl;
import ru.pelraro.imageloader.ImageLoader2;
import ru.pelraro.imageloader.cmd.SaveBitmapCommand;
import ru.pelraro.integration.accounts.blocked.LoadBlockedLoginsCmd;
import ru.pelraro.logic.analytics.AnalyticsTrackCommand;
import ru.pelraro.logic.analytics.AnalyticsTracker;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.SwitchTransportCommand;
import ru.pelraro.logic.cmd.attachments.LoadAttachEntriesCommand;
import ru.pelraro.logic.cmd.attachments.SaveAttachmentToDownloadsCommand;
import ru.pelraro.logic.cmd.attachments.UploadAttachmentToUriCommand;
import ru.pelraro.logic.cmd.prefetch.PrefetchSmartRepliesCommand;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.ConditionChecker;
import ru.pelraro.logic.content.ContentAccessor;
import ru.pelraro.logic.content.ContentAccessorImpl;
import ru.pelraro.logic.content.ContentDataObserver;
import ru.pelraro.logic.content.FolderTypes;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.MailItem2;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.ContentHelper;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.PinAccess;
import ru.pelraro.logic.content.RefreshAccounts;
import ru.pelraro.logic.design.DesignProvider;
import ru.pelraro.logic.design.ThemeManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.serverapi.SanitizeManager;
import ru.pelraro.logic.prefetch.Prefetcher;
import ru.pelraro.logic.prefetch.PrefetcherProvider;
import ru.pelraro.logic.prefetch.PrefetcherStateListener;
import ru.pelraro.logic.pushfilters.PushFilterEditor;
import ru.pelraro.logic.shrink.service.ShrinkCommand;
import ru.pelraro.logic.sync.AppSizeTrackingCommand;
import ru.pelraro.logic.sync.InstalledAppsCommand;
import ru.pelraro.logic.sync.OfflineSyncCommand;
import ru.pelraro.logic.sync.PushFolderSyncWorker;
import ru.pelraro.logic.sync.SendRadarLogsWorker;
import ru.pelraro.logic.sync.SyncCancelledTransactionsWorker;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.logic.sync.SyncManager;
import ru.pelraro.logic.sync.SynchronousSyncCommand;
import ru.pelraro.logic.sync.UploadStatusCommand;
import ru.pelraro.mailbox.cmd.CommandCallback;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.logic.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandGroupObserver;
import ru.pelraro.mailbox.cmd.CommandListener;
import ru.pelraro.mailbox.cmd.Either;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.mailbox.cmd.CompletionObserver;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.MapResultCommand;
import ru.pelraro.mailbox.cmd.ObservableCommandGroup;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Scheduler;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.loader.RepositoryFactory;
import ru.pelraro.repository.loaders.CounterLoader;
import ru.pelraro.repository.loaders.FolderListLoader;
import ru.pelraro.repository.loaders.HeaderInfoLoader;
import ru.pelraro.repository.loaders.MessageContentLoader;
import ru.pelraro.repository.loaders.PageLoader;
import ru.pelraro.repository.loaders.SearchPageLoader;
import ru.pelraro.serverapi.ServerApi;
import ru.pelraro.threads.content.MailThreadLoader;
import ru.pelraro.ui.fragments.adapter.PlateActionTracker;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.ui.fragments.utils.SafeTaskExecutor;
import ru.pelraro.util.AnalyticsUserTracker;
import ru.pelraro.util.DynamicShortcuts;
import ru.pelraro.util.analytics.storage.StorageAnalyticsCommand;
import ru.pelraro.util.background.StartServiceWorker;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.notifier.ToastNotifier;
import ru.pelraro.util.push.NotificationChannelsCompat;
import ru.pelraro.util.push.OrderPush;
import ru.pelraro.util.push.PushTokenCheckCommand;
import ru.pelraro.util.push.SendAllPongRequestWorker;
import ru.pelraro.util.push.UpdateOrderStatusWorker;
import ru.pelraro.util.push.UpdatePaymentMetaPushMessage;
import ru.pelraro.util.push.UpdatePaymentMetaWorker;
import ru.pelraro.util.push.remote_exec.RemoteExecutionWorker;
import ru.pelraro.util.crashreport.AnalyticsEventBuilder;
import ru.pelraro.util.crashreport.AnalyticsParams;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.ConnectivityChecker;
import ru.pelraro.utils.TimeUtils;
import ru.pelraro.utils.lifecycle.TaskActivityTracker;
import ru.pelraro.utils.safeutils.SafeErrorHandler;
import ru.pelraro.widget.WidgetUpdater;

/**
 * Subclasses supply prefetchSnippets, cleanFolder and the two money-transaction operations;
 * everything else here works on the single shared BaseMailboxContext. As a ForegroundListener it
 * does nothing on foreground, and on background it sends a pong while the current context is
 * syncing. Through ResourceObservable, observers added by registerObserver receive the uri
 * notifications raised below, subject to the cache transaction and the clearing flag.
 */
@LogConfig(logLevel = Level.D, logTag = "CommonDataManager")
public abstract class CommonDataManager extends ResourceObservable implements MailContentManager, TaskActivityTracker.ForegroundListener {

    private final static Log log = Log.getLog(CommonDataManager.class);

    /**
     * Bound to the main looper. notifyAccountChanged, notifyResourceChangedOnMain and
     * notifyResourceInvalidatedOnMain post through it, so observers run on the main thread
     * whichever thread changed the data. The unread_count account listener is given this handler
     * for the same reason.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The one context whose profile and folder id count as "current". getCurrentProfile and
     * getMailboxContext both return this object, and switches call updateProfile on it rather than
     * replacing it, so anyone holding the reference sees every switch. It starts with a null
     * profile so that AccessChecks and AccountCache can be built before the profile is known.
     */
    private final BaseMailboxContext mailboxContext;

    private final Application application;
    protected final RequestArbiter requestArbiter;
    private final ObservableContent observableContent;
    private final RepositoryFactory repositoryFactory;
    /**
     * Holds the runnables that postTask queues before initialization, weakly referenced. A task
     * that nothing else references can be collected before runPendingTasks runs; its empty
     * reference is then skipped. The list runs once and is emptied when the accounts are loaded.
     */
    private List<WeakReference<Runnable>> pendingTasks = new ArrayList<WeakReference<Runnable>>();
    private final AccessChecks accessChecks;
    /**
     * A plain HashSet, iterated by notifyChangeListeners without copying; it is changed only
     * through addChangeListener and removeChangeListener.
     */
    private final Set<MailContentManager.ChangeListener> changeListeners;
    /**
     * Copy-on-write sets let listeners be added or removed while a notification loop is iterating
     * them. notifyAccountChanged and applyProfile still iterate over an ArrayList copy of the
     * profile listeners.
     */
    private final Set<SimpleAction> profileListeners = new java.util.concurrent.CopyOnWriteArraySet<>();
    private final Set<ProfileAddedListener> profileAddedListeners = new java.util.concurrent.CopyOnWriteArraySet<>();
    private final DataCache dataCache;
    /**
     * Built with this manager. notifyResourceChanged offers each uri to it first, and a uri it
     * holds is not delivered to observers at that moment.
     */
    private final CacheTransaction cacheTransaction = new CacheTransaction(this);
    private final AccountCache accountCache;
    private final PrefetcherStateListener prefetcherStateListener;
    private final ExecutorSelector logoutSelector;
    private final ExecutorSelector transportSelector;
    protected final PaymentStatusCommands paymentStatusCommands;
    /**
     * False until onAccountStatusLoaded copies isAllAccounts from the refresh command. Both
     * allAccountsInAccountManager and isAccountsInSync read it.
     */
    private boolean allAccountsInAccountManager;
    /**
     * Null until the LoadBlockedLoginsCmd inside the refresh group yields a Set.
     * logAccountAnalytics hands whatever is stored here to DomainEvaluator.
     */
    private Set<String> blockedLogins;
    /**
     * True only while setProfileEnabled clears the account cache for a removed account. During
     * that window, notifyResourceInvalidated reports through notifyCleanedUp instead of ordinary
     * invalidation.
     */
    private boolean clearingCache;
    /**
     * Set to true once, on the main thread, by onAccountStatusLoaded; postTask and isInitialized
     * read it. Off the main thread, acquire and awaitInitialization wait on initFuture instead of
     * reading this flag.
     */
    private boolean initialized = false;
    private volatile String currentThreadId;
    /**
     * The future createInitFuture returns. awaitInitialization blocks on it, while
     * observeInitialization and addInitializationListener attach main-thread observers to it.
     */
    private ObservableFuture<Object> initFuture;

    /**
     * Construction order matters here. The context exists, with no profile, before AccessChecks
     * and AccountCache take it. AccountCache exists before ContentCache copies its storages and
     * before extractProfile fills it, and dataCache exists before extractProfile may put a
     * temporary profile in it. The profile is set before createInitFuture, because the refresh
     * group adds LoadFolders only when currentLogin is non-null.
     */
    CommonDataManager(Application application, String initProfile) {
        this.application = application;
        mailboxContext = new BaseMailboxContext(null);
        accessChecks = new AccessChecks(getApplication(), mailboxContext, this);
        new DatabaseCommandBase();
        requestArbiter = Locator.locate(getApplication(), RequestArbiter.class);
        setUriMapper(new MailUriMapper());
        prefetcherStateListener = createPrefetcherStateListener();
        accountCache = new AccountCache(mailboxContext, this);
        // The handler's target is the account cache. ContentCache sends its events through this
        // handler, so UiCacheHandler's filtering decides what reaches that target.
        UiCacheHandler cacheHandler = new UiCacheHandler(accountCache);
        dataCache = new ContentCache(cacheHandler);
        changeListeners = new HashSet<MailContentManager.ChangeListener>();
        logoutSelector = new LogoutCommandSelector();
        transportSelector = new TransportChangeCommandSelector();
        observableContent = new ObservableContent(this);
        repositoryFactory = new RepositoryFactory(application, this, new ContentActionFactory(this));

        paymentStatusCommands = new PaymentStatusCommands(application.getApplicationContext(), requestArbiter);
        // extractProfile also puts a profile for every system account into the account cache, so
        // the profile cache is filled before the refresh command starts. The chosen profile may be
        // null when the device has no account and no last login.
        MailboxProfile profile = extractProfile(initProfile);
        mailboxContext.updateProfile(profile);

        log.d("Setting last active profile " + profile);
        // Starts the asynchronous refresh without waiting for it. Code that needs loaded accounts
        // must use postTask, acquire or an initialization observer.
        initFuture = createInitFuture();
        initPrefetcherState();
        // With a current profile and no connection according to isOnline, synchronization is
        // stopped at once through stopSync; without a profile nothing is stopped.
        if (profile != null) {
            if (!isOnline()) {
                stopSync();
            }
        }
    }

    /**
     * Three evaluators turn the profile into the logged strings. If any reports an unknown domain,
     * a denied log type or a missing profile, nothing is logged. DomainEvaluator receives the
     * blocked logins as they stand at call time.
     */
    private void logAccountAnalytics(MailboxProfile profile) {
        DomainEvaluator rulesProvider = new DomainEvaluator(getBlockedLogins());
        PersonalDataLogEvaluator appTypeProvider = new PersonalDataLogEvaluator();
        ThreadsEnabledEvaluator mailboxTypeProvider = new ThreadsEnabledEvaluator(getApplication());
        String rules = rulesProvider.evaluate(profile);
        String appType = appTypeProvider.evaluate(profile);
        String mailboxType = mailboxTypeProvider.evaluate(profile);
        if (rulesProvider.isUnknownDomain() || appTypeProvider.isDenied() || mailboxTypeProvider.isProfileMissing()) {
            return;
        }

        DesignProvider designProvider = Locator.from(getApplication()).locate(DesignProvider.class);
        String login = profile.getLogin();
        ThemeManager themeManager = designProvider.getThemeManager();
        // The theme value is resolved per login only when both the login and the theme manager
        // exist; otherwise the literal "default" is logged.
        String themeProfile = (login != null && themeManager != null) ?
                themeManager.resolveThemeValue(login) : "default";
        MailAppDependencies.analytics(getApplication()).logAccount(rules, appType, mailboxType, themeProfile);
    }

    private void logEmptyLogin(String noAccount) {
        // The login is concatenated into the report as given, so an empty login appears as "()"
        // and a null one as "(null)".
        AnalyticsEventBuilder.from(getApplication())
                .report("EmptyLogin login that we get is (" + noAccount + ")", AnalyticsParams.create(getApplication()));
    }

    /**
     * Called from onBackground. The context is cleared before the pong is built. The transport's
     * pong command is then wrapped by ServerApi.createCommand with that same context's login and
     * auth params, and it runs without a listener.
     */
    private void sendPongIfSyncing() {
        MailboxContext mailboxProfileCtx = getCurrentProfile();
        if (mailboxProfileCtx.isSyncing()) {
            mailboxProfileCtx.clear();

            Command sendPongCmd =
                    mailboxProfileCtx.getTransport().createPongCommand(getApplication(), mailboxProfileCtx);
            runCommand(ServerApi.createCommand(getApplication(),
                    ContentHelper.getLogin(mailboxProfileCtx), ContentHelper.getAuthParams(mailboxProfileCtx),
                    sendPongCmd));
        }
    }

    /**
     * Passes the shared context itself, so listeners read its profile and folder id at call time.
     * A null entry, which the HashSet allows, is skipped.
     */
    private void notifyChangeListeners() {
        for (MailContentManager.ChangeListener listener : changeListeners) {
            if (listener != null) {
                listener.onMailboxContextChanged(mailboxContext);
            }
        }
    }

    /**
     * Called once from onAccountStatusLoaded after initialized is set. A task that posts another
     * task therefore runs it directly instead of adding to the list while it is being iterated.
     * Tasks run in posting order on the main thread, and the list is cleared afterwards.
     */
    private void runPendingTasks() {
        for (WeakReference<Runnable> taskRef : pendingTasks) {
            Runnable task = taskRef.get();
            if (task != null) {
                task.run();
            }
        }
        pendingTasks.clear();
    }

    /**
     * The screen hears when the accounts change and which profile became the current one.
     */
    public void registerProfileListener(SimpleAction listener) {
        // Added to a copy-on-write set, so registering the same listener twice keeps a single
        // entry; unregisterProfileListener removes it by equality.
        profileListeners.add(listener);
    }

    public void unregisterProfileListener(SimpleAction listener) {
        profileListeners.remove(listener);
    }

    /**
     * A main screen hears, while it lives, that an account was added (from its accounts drawer).
     */
    public void registerProfileAddedListener(ProfileAddedListener listener) {
        profileAddedListeners.add(listener);
    }

    public void unregisterProfileAddedListener(ProfileAddedListener listener) {
        profileAddedListeners.remove(listener);
    }

    /**
     * Iterates the live copy-on-write set on the caller's thread, in the order the listeners were
     * added; a listener removed during the loop still hears this notification.
     */
    protected void notifyProfileAdded(MailboxProfile profile) {
        for (ProfileAddedListener listener : profileAddedListeners) {
            listener.onProfileAdded(profile);
        }
    }

    private void notifyAccountChanged(final Account account) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SimpleAction listener : new ArrayList<>(profileListeners)) {
                    listener.onAccountsChanged();
                }
            }
        });
        final String login = account.name;
        final Uri uri = MailboxProfile.CONTENT_URI.buildUpon().appendPath("account").appendEncodedPath(login).build();
        notifyResourceChangedOnMain(uri);
    }

    protected void removeContactShortcuts() {
        // Looked up from the Locator on each call, so the shortcut helper is whatever the Locator
        // holds at that time.
        Locator.from(getApplication()).locate(DynamicShortcuts.class).removeContactShortcuts();
    }

    /**
     * removeAllCookies works asynchronously. Its callback receives whether any cookie was removed,
     * and the completion listener is called whatever that value is. With a null callback the
     * cookies are still removed but nobody is told.
     */
    public void clearCookies(final Handler2<CompletionListener> callback) {
        CookieManager cookieManager = CookieManager.getInstance();
        final ValueCallback<Boolean> cookieRemovedCallback = new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean aBoolean) {
                if (callback != null) {
                    callback.handle(new Callback<CompletionListener>() {
                        @Override
                        public void call(CompletionListener param) {
                            param.onCompleted();
                        }
                    });
                }
            }
        };
        cookieManager.removeAllCookies(cookieRemovedCallback);
    }

    public void applyConfiguration(Configuration configuration) {
        // Same path as the configuration applied during initialization: a user data sync and, for
        // an HTTP-type current account, cookie restoration.
        onConfigurationLoaded(configuration);
    }

    /**
     * Shared by applyConfiguration and onAccountStatusLoaded. The user data sync runs for the
     * current context only when the configuration enables refreshes. Cookies are restored for the
     * active login only when that login is non-empty and the current context matches CONTEXT_HTTP
     * with the application as parameter.
     */
    private void onConfigurationLoaded(Configuration configuration) {
        if (configuration.isUserDataRefreshEnabled()) {
            new UserDataSyncCommand(getApplication(), getCurrentProfile())
                    .execute(Locator.locate(getApplication(), RequestArbiter.class));
        }
        String login = getActiveLogin();
        if (!TextUtils.isEmpty(login)) {
            if (runWithParams(ConditionChecker.CONTEXT_HTTP, new Context[]{getApplication()})) {
                Locator.from(application).locate(SanitizeManager.class).restoreCookies(login);
            }

        }
    }

    private void removeMyselfShortcut() {
        Locator.from(getApplication()).locate(DynamicShortcuts.class).removeMyselfShortcut();
    }

    /**
     * The launcher's shortcuts (write, write to myself, photo) are made for the account in use.
     */
    private void refreshShortcuts() {
        Locator.from(getApplication()).locate(DynamicShortcuts.class).refreshShortcuts();
    }

    /**
     * Runs on the main thread when the refresh group completes, and the cast requires
     * createRefreshCommand to return an AccountStatus. The flag is recorded and initialized is set
     * before checkCurrentFolder and the queued tasks run, so both see a ready manager. Then come,
     * in order: the unread_count listener (keeps the widget total current), an immediate widget
     * update, the configuration, notification channels for every login, startup tasks, the sync
     * manager, and onProfileChanged for the current profile.
     */
    private void onAccountStatusLoaded(Command<Void, Object> cmd) {
        AccountStatus statusCmd = (AccountStatus) cmd;
        allAccountsInAccountManager = statusCmd.isAllAccounts();
        log.d("mAllAccountsInAccountManager=" + allAccountsInAccountManager);
        initialized = true;
        checkCurrentFolder();
        runPendingTasks();
        final AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(getApplication());
        AccountManagerListener uListener = new AccountManagerListener(mainHandler) {
            @Override
            public void onUserDataChanged(Account account, String key, String accountName) {
                WidgetUpdater.update(getApplication(), countUnreadMessages());
            }
        };
        // The listener fires for any account's unread_count change and recomputes the total over
        // all accounts, not just the changed one.
        accountManager.addUserDataListener("unread_count", uListener);
        WidgetUpdater.update(getApplication(), countUnreadMessages());
        onConfigurationLoaded(ConfigurationRepository.from(application).getConfiguration());
        NotificationChannelsCompat.from(application).initUserChannels(collectLogins());
        StartupTasks.from(application).run();
        SyncManager.from(application).init();
        onProfileChanged(getCurrentProfile().getProfile());
    }

    protected AccessChecks getAccessChecks() {
        // Shares the same context as this manager, so its checks always concern the current
        // profile.
        return accessChecks;
    }

    protected void stopImageLoader() {
        log.d("Stopping image loader");
        // Stops every request of the image loader, not only those of one account; both transport
        // switching and rollback call this.
        Locator.from(getApplication()).locate(ImageLoader2.class).stopAll();
    }

    private ContentAccessor createContentAccessor(AccessCallBackHolder callBackHolder) {
        // Each loader gets a fresh accessor, which ties the caller's callback holder to this
        // manager.
        return new ContentAccessorImpl(callBackHolder, this);
    }

    /**
     * Builds a profile from the account's stored password and user data. A missing order_number
     * becomes 0, a missing type becomes DEFAULT, and the transport comes from parseTransportType.
     * Stored values must be a decimal integer and enum constant names, since Integer.parseInt and
     * valueOf throw otherwise. Example: order_number "3" with no type gives order 3 and type
     * DEFAULT.
     */
    private MailboxProfile buildProfile(AccountManagerWrapper manager, Account account) {
        String password = manager.getPassword(account);
        MailboxProfile profile = new MailboxProfile(account.name, password);
        String orderNumber = manager.getUserData(account, "order_number");
        profile.setOrderNumber(orderNumber == null ? 0 : Integer.parseInt(orderNumber));
        String userData = manager.getUserData(account, "type");
        profile.setType(userData == null ? Authenticator.Type.DEFAULT : Authenticator.Type.valueOf(userData));
        String transportTypeInt = manager.getUserData(account, "transport_type");
        // switchTransport returns the profile to use, and that return value, not the object built
        // above, is what callers receive.
        return profile.switchTransport(parseTransportType(transportTypeInt));
    }

    /**
     * A null or empty name means the default transport. Any other value must match an enum
     * constant name exactly, or valueOf throws IllegalArgumentException.
     */
    private MailboxProfile.TransportType parseTransportType(String transportTypeName) {
        return TextUtils.isEmpty(transportTypeName) ? MailboxProfile.DEFAULT_TRANSPORT_TYPE : MailboxProfile.TransportType.valueOf(transportTypeName);
    }

    /**
     * Needs a current profile, which refreshAfterFolderChange checks before calling; the command
     * trims the account cache for that login.
     */
    private void trimCache() {
        runCommand(new TrimCacheCommand(getApplication(), accountCache, getMailboxContext().getProfile().getLogin()));
    }

    public static CommonDataManager getMailContentManager(Context context) {
        // Same lookup as from, under another name.
        return from(context);
    }

    public static CommonDataManager from(final Context context) {
        // Returns the instance the Locator holds for this context, which is the subclass
        // registered there.
        return Locator.from(context).locate(CommonDataManager.class);
    }

    /**
     * apply writes asynchronously, and readLastLogin reads the same key through the default
     * preferences.
     */
    private void saveLastLogin(String login) {
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(application).edit();
        editor.putString("cur_account_login", login);
        editor.apply();
    }

    /**
     * The logins of all accounts.
     */
    public Set<String> getAccountNames() {
        return new HashSet<>(collectLogins());
    }

    /**
     * Gives one login per profile, in getProfiles order, duplicates kept. When no profile is
     * cached, getProfiles also starts an asynchronous account load and this returns an empty
     * collection.
     */
    private Collection<String> collectLogins() {
        //noinspection unchecked
        return CollectionUtils.collect(getProfiles(), new Transformer<MailboxProfile, String>() {
            @Override
            public String transform(final MailboxProfile input) {
                return input.getLogin();
            }
        });
    }

    /**
     * Reads the transport stored with the system account rather than the one the profile object
     * carries; applyAccountTransport compares the two.
     */
    private MailboxProfile.TransportType readTransportType(MailboxProfile profile) {
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(getApplication());
        Account account = new Account(profile.getLogin(), "com.my.mail");
        return parseTransportType(accountManager.getUserData(account, "transport_type"));
    }

    private String currentLogin() {
        // Null without a profile. UiCacheHandler and RefreshAccountsCommand use this as their
        // fallback account.
        return mailboxContext.getProfile() != null ? mailboxContext.getProfile().getLogin() : null;
    }

    /**
     * The login of the current account, or null while there is none.
     */
    public String getCurrentLogin() {
        return currentLogin();
    }

    public static String readLastLogin(Context context) {
        // Null when the key was never written through saveLastLogin.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("cur_account_login", null);
    }

    /**
     * The prefetcher is told the active folder only when there is a current profile.
     */
    private void initPrefetcherState() {
        final MailboxProfile profile = getCurrentProfile().getProfile();
        if (profile != null) {
            prefetcherStateListener.setFolder(getActiveFolderId());
        }
    }

    public static Date getPrivacyPolicyAcceptanceDate(Context context) {
        // A stored 0 is treated as "never stored" and reads as null; any other value is taken as
        // epoch milliseconds.
        long timeLong = PreferenceManager.getDefaultSharedPreferences(context).getLong("privacy_policy_acceptance_date", 0L);
        return timeLong == 0L ? null : new Date(timeLong);
    }


    private void navigateToProfileIfNeeded(MailboxProfile profile) {
        // Checks the given profile in a context of its own rather than the current one, so it
        // works for a profile before it becomes current.
        if (runCheckForProfile(profile, ConditionChecker.CONTEXT_HTTP, new Context[]{getApplication()})) {
            Locator.from(application).locate(SanitizeManager.class).restoreCookies(profile.getLogin());
        }
    }

    private boolean hasCachedRecords(String login) {
        // True when the folder cache holds records for the login, which means its folders were
        // loaded at least once since the cache was last cleared.
        return getAccountCache().getFolderCache().hasRecordsFor(login);
    }

    /**
     * Saves the login as the last one first. When the transport stored with the system account
     * differs from the profile's, switchTransport is called with the stored type as its rollback
     * target, so a failed switch falls back to what the account manager holds.
     */
    private void applyAccountTransport(MailboxProfile profile) {
        saveLastLogin(profile.getLogin());
        final MailboxProfile.TransportType newTransport = readTransportType(profile);
        if (profile.getTransportType() != newTransport) {
            switchTransport(profile, newTransport);
        }
    }

    /**
     * Image loading stops first so no request of the failed transport keeps running. applyProfile
     * then installs the profile with the rollback transport and notifies listeners.
     */
    private void rollbackTransport(MailboxProfile profile, MailboxProfile.TransportType rollbackType) {
        stopImageLoader();
        applyProfile(profile.switchTransport(rollbackType));
    }

    private <P> boolean runCheckForProfile(MailboxProfile profile, ConditionChecker<P> or, P... value) {
        // A throwaway context built around the profile, so the check reads that profile's data
        // without touching the current context.
        return runCheck(new BaseMailboxContext(profile), or, value);
    }

    /**
     * Clears the entries of both caches for folders, messages, threads and thread representations
     * before the switch, so nothing loaded through the old transport is served afterwards. The
     * command runs on the transport selector's executor. On completion, on the main thread,
     * TransportSwitchCallback either rolls back to initTransport or applies the new transport.
     */
    private void switchTransport(final MailboxProfile profile, final MailboxProfile.TransportType initTransport) {
        getDataCache().clear(MailBoxFolder.class);
        getDataCache().clear(MailMessage.class);
        getDataCache().clear(MailThread.class);
        getDataCache().clear(MailThreadRepresentation.class);
        getAccountCache().getFolderCache().clear();
        getAccountCache().getMessageCache().clear();
        getAccountCache().getThreadCache().clear();
        getAccountCache().getThreadRepresentationCache().clear();
        stopImageLoader();
        final SwitchTransportCommand command = new SwitchTransportCommand(getApplication(), profile);
        command.execute(getTransportSelector()).observe(Schedulers.mainThread(), new CompletionObserver<Object>() {
            @Override
            public void onComplete() {
                new TransportSwitchCallback(profile, initTransport).onCommandDone(command);
            }
        });
    }

    private <P> boolean runCheck(MailboxContext mailboxContext, ConditionChecker<P> or, P[] value) {
        // True when the context matches the condition for any of the values; the matching rule
        // belongs to MailboxContext.
        return mailboxContext.matchesAny(or, value);
    }

    /**
     * OAuth is decided by the type stored with the system account; a missing value compares
     * unequal and gives false.
     */
    private boolean isOauthAccount(MailboxProfile profile) {
        Account a = new Account(profile.getLogin(), "com.my.mail");
        String userData = Authenticator.getAccountManagerWrapper(getApplication()).getUserData(a, "type");
        return Authenticator.Type.OAUTH.toString().equals(userData);
    }

    public static boolean isHuaweiAvailable(final Context context) {
        HuaweiApiAvailability instance = HuaweiApiAvailability.getInstance();
        // HMS reports success as 0. Any other status, such as services missing or needing an
        // update, gives false.
        int isAvailable = instance.isHuaweiMobileServicesAvailable(context);
        return isAvailable == 0;
    }

    /**
     * Compares logins only, so the same login with another password or transport does not count as
     * a change. setProfileEnabled tests isAccountRemoved first, so on that path newProfile is
     * non-null whenever oldProfile is.
     */
    private boolean isAccountChanged(MailboxProfile oldProfile, MailboxProfile newProfile) {
        return (oldProfile == null && newProfile != null) ||
                (oldProfile != null && !oldProfile.getLogin().equals(newProfile.getLogin()));
    }

    public static boolean isPrivacyAccepted(Context context, String login) {
        Account a = new Account(login, "com.my.mail");
        String userData = Authenticator.getAccountManagerWrapper(context)
                .getUserData(a, "is_synced_account_acceptance_privacy_agreement");

        // parseBoolean returns true only for "true" in any letter case; a missing value gives
        // false.
        return Boolean.parseBoolean(userData);
    }

    @Override
    public <P> boolean runWithParams(final ConditionChecker<P> cond, P... params) {
        // Checks against the shared current context, so the answer follows any profile switch made
        // before the call.
        return runCheck(getCurrentProfile(), cond, params);
    }

    @Override
    public <P> boolean runWithParamsForLogin(String login, final ConditionChecker<P> cond, P... params) {
        // The profile is built from the account manager through loadProfile, so the check works
        // even if the account is not cached. An empty login yields a context without a profile and
        // is reported as EmptyLogin.
        return runCheck(new BaseMailboxContext(loadProfile(login)), cond, params);
    }

    /**
     * Looks in the profile cache first, then the data cache. When both miss, an asynchronous load
     * of the system accounts starts and null is returned at once; a later call may find the
     * profile.
     */
    @Override
    public MailboxProfile findMailboxProfile(String login) {
        MailboxProfile profile;
        profile = accountCache.getProfileCache().get(login);
        if (profile == null) {
            profile = dataCache.get(MailboxProfile.class, login);
        }
        if (profile == null) {
            runCommand(new LoadAccountsInMailCacheCmd(application));
        }
        return profile;
    }

    public void onProfileChanged(MailboxProfile profile) {
        // FolderLogObserver starts even for a null profile. User tracking and cookie restoration
        // need a profile, while logAccountAnalytics receives the profile as it is.
        new FolderLogObserver(this, 0L, profile).start();
        if (profile != null) {
            AnalyticsUserTracker.from(getApplication()).setUser(profile.getLogin());
            navigateToProfileIfNeeded(profile);
        }
        logAccountAnalytics(profile);
    }

    /**
     * Each of these wrappers builds one command for the application and runs it on the request
     * arbiter located at call time. It returns the future without observing it, leaving what to do
     * with the status to the caller.
     */
    @Override
    public ObservableFuture<CommandStatus<?>> sendStorageAnalytics() {
        StorageAnalyticsCommand command = new StorageAnalyticsCommand(getApplication());
        return command.execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    @Override
    public ObservableFuture<CommandStatus<?>> getUploadStatus() {
        UploadStatusCommand command = new UploadStatusCommand(getApplication());
        return command.execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    @Override
    public ObservableFuture<CommandStatus<?>> checkPackages(List<Configuration.PackageCheckerItem> items) {
        InstalledAppsCommand command = new InstalledAppsCommand(getApplication(), items);
        return command.execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    @Override
    public ObservableFuture<CommandStatus<?>> sendRadarLogs() {
        SendRadarLogsWorker.RadarLogsCommand command = new SendRadarLogsWorker.RadarLogsCommand(getApplication());
        return command.execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    public MessageContentLoader<String, MailMessage> loadMessageContent(AccessCallBackHolder listenerCallBackHolder, String mailId, boolean content) {
        // Each loader gets its own ContentAccessor built from the caller's holder, the shared
        // ObservableContent, and a repository made for it by the factory.
        return new MessageContentLoader<String, MailMessage>(createContentAccessor(listenerCallBackHolder), observableContent,
                60,
                mailId, content, repositoryFactory.createMessageRepository());
    }

    public boolean isPaymentRestricted() {
        // Needs a current profile, and reads the type through the platform AccountManager
        // directly. It is true when the OAUTH_TYPE condition holds for the pair (whether the
        // current account has cached folder records, stored type) and the active folder is not
        // 500009, the id isArchiveEnabled looks up.
        String login = getCurrentProfile().getProfile().getLogin();
        Account account = new Account(login, "com.my.mail");
        String userData = AccountManager.get(getApplication()).getUserData(account, "type");
        return runWithParams(ConditionChecker.OAUTH_TYPE, new ConditionChecker.AuthTypeInfo(hasCurrentAccountRecords(), userData)) &&
                (getActiveFolderId() != 500009L);
    }

    @Override
    public void loadAddressViewModels(final String addresses, final Handler2<ViewListener> iterator) {
        // The command listener runs on the main thread. An error response and a null item list
        // both produce an empty list, and the handler is called in every case.
        executeCommand(new LoadAddressViewModelsDbCmd(
                application, new LoadAddressViewModelsDbCmd.Params(getActiveLogin(), addresses)), new CommandListener() {
            @Override
            public void onCommandDone(Command command) {
                final List result = new ArrayList<>();
                LoadAddressViewModelsDbCmd lamsdbcmd = (LoadAddressViewModelsDbCmd) command;
                CommandResult.CommonResponse commonResponse =
                        (CommandResult.CommonResponse) lamsdbcmd.getResult();
                if (!commonResponse.hasError()) {
                    if (commonResponse.getItems() != null) {
                        result.addAll(commonResponse.getItems());
                    }
                }
                iterator.handle(new Callback<ViewListener>() {
                    @Override
                    public void call(ViewListener param) {
                        param.onCompleted(result);
                    }
                });
            }
        });
    }

    /**
     * A virtual folder id or a null folder list gives 0 at once. Otherwise the unread counts of
     * all folders except the given one, trash, spam and all mail are summed. Example: inbox (the
     * given id) 3, sent 1, spam 5, archive 2 gives 1 + 2 = 3.
     */
    @Override
    public int countMessages(AccessCallBackHolder listenerCallBackHolder, long folderId) throws AccessibilityException {
        int result = 0;
        if (FolderTypes.isVirtual(folderId)) {
            return result;
        }
        List<MailBoxFolder> folders = getFolders(listenerCallBackHolder);
        if (folders == null) {
            return result;
        }

        for (MailBoxFolder folder : folders) {
            long id = folder.getId();
            if (id != folderId
                    && !FolderTypes.isTrash(folder)
                    && !FolderTypes.isSpam(folder)
                    && !FolderTypes.isAllMail(folder)) {
                result += folder.getUnreadMessagesCount();
            }
        }
        return result;
    }

    @Override
    public ObservableFuture<CommandStatus<?>> sendAllPongRequests() {
        SendAllPongRequestWorker.SendPongRequestCommand command = new SendAllPongRequestWorker.SendPongRequestCommand(getApplication());
        return command.execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    @Override
    public ObservableFuture<CommandStatus<?>> shrink() {
        ShrinkCommand command = new ShrinkCommand(getApplication());
        return command.execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    @Override
    public void requestFolderSync(long folderId) {
        LoadMailsParams params = new LoadMailsParams<>(getCurrentProfile(), Long.valueOf(folderId), 0, 10, 1L, true, false, false);
        SyncCommandBuilder builder = SyncCommandBuilder.from(getApplication());
        Command cmd;
        boolean isThreadedFolder = ThreadPreferenceActivity.isThreadsEnabled(getApplication()) && MailBoxFolder.isThreadEnabled(folderId);
        // Uses the threads command only when threads are enabled both globally and for this folder;
        // otherwise it uses the mails command. It runs without a listener.
        if (isThreadedFolder) {
            cmd = builder.createThreadsCommand(params);
        } else {
            cmd = builder.createMailsCommand(params);
        }
        // The command runs without a listener, so the sync's outcome reaches the screens only
        // through the cache and uri notifications it causes.
        runCommand(cmd);
    }

    @Override
    public void registerMailboxListener(ContentDataObserver listener) {
        // Goes through this class's registerObserver, which swallows an IllegalStateException from
        // the base class.
        registerObserver(listener);
    }

    @Override
    public void unregisterMailboxListener(ContentDataObserver listener) {
        unregisterObserver(listener);
    }

    /**
     * Runs the refresh group on the arbiter located now. onDone is delivered on the main thread,
     * where onAccountStatusLoaded finishes initialization.
     */
    ObservableFuture<Object> createInitFuture() {
        RequestArbiter requestArbiter = Locator.locate(getApplication(), RequestArbiter.class);
        final Command<Void, Object> command = createRefreshCommand();
        return command.execute(requestArbiter).observe(Schedulers.mainThread(), new ResultObserver<Object>() {
            @Override
            public void onDone(Object result) {
                onAccountStatusLoaded(command);
            }
        });
    }

    /**
     * Taken by background work before it uses the manager: off the main thread it waits until the
     * accounts are loaded.
     */
    public void acquire() {
        // On the main thread this returns at once, and onAccountStatusLoaded is itself delivered
        // on the main thread. Only background threads wait.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            awaitInitialization();
        }
    }

    public void observeInitialization(ResultObserver<Object> observer) {
        // An observer added after completion still receives the result, as long as the future
        // keeps it.
        initFuture.observe(Schedulers.mainThread(), observer);
    }

    /**
     * Pauses the prefetcher across the switch and resumes it afterwards, so it does not fetch
     * while listeners are still being told about the new profile. Observers of the profile uri,
     * change listeners and profile listeners (over a copy) are notified in that order. Needs a
     * non-null profile, since getLogin is called on it.
     */
    protected void applyProfile(MailboxProfile profile) {
        prefetcherStateListener.pause();
        mailboxContext.updateProfile(profile);
        notifyResourceChanged(MailboxProfile.getContentUri(profile.getLogin()));
        notifyChangeListeners();
        for (SimpleAction listener : new ArrayList<>(profileListeners)) {
            listener.onProfileTapped(profile);
        }
        prefetcherStateListener.resume();
    }

    @Override
    public PageLoader<Long, List<MailItem2<?>>> loadThreadsPage(AccessCallBackHolder listenerCallBackHolder, Long folderId, boolean page) {
        return new PageLoader<Long, List<MailItem2<?>>>(createContentAccessor(listenerCallBackHolder), observableContent, this,
                60,
                folderId, page, repositoryFactory.createFolderRepository());
    }

    @Override
    public ObservableFuture<CommandStatus<?>> sendPong(String authUrl) {
        // The url is used twice: as a PongUrl in the parameters, and parsed into a Uri for the
        // preparing command that the send command holds.
        SendPongCmd.PongCommandParams params = new SendPongCmd.PongCommandParams(new PongUrl(authUrl));
        PreparePongCmd prepareCommand = new PreparePongCmd(getApplication(), Uri.parse(authUrl));
        SendPongCmd command = new SendPongCmd(getApplication(), params, prepareCommand);
        return command.execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    @Override
    public ObservableFuture<CommandStatus<?>> handleIntent(Intent intent) {
        // The intent is handed to the command as it is; the manager does not inspect it.
        StartServiceWorker.StartServiceCommand command = new StartServiceWorker.StartServiceCommand(getApplication(), intent);
        return command.execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    /**
     * A letter's content once it is shown (the reading screen's name for cacheMessageContent).
     */
    public void saveMessageContent(MailMessageContent content) {
        cacheMessageContent(content);
    }

    public void cacheMessageContent(MailMessageContent content) {
        // Null content is ignored; otherwise the prefetcher state listener is told the content is
        // loaded.
        if (content != null) {
            prefetcherStateListener.onContentLoaded(content);
        }
    }

    @Override
    public void addChangeListener(ChangeListener listener) {
        // Added to a HashSet, so adding the same listener twice keeps one entry and one
        // notification.
        changeListeners.add(listener);
    }

    @Override
    public void removeChangeListener(ChangeListener listener) {
        changeListeners.remove(listener);
    }

    /**
     * Picks a folder of the current account. It takes the folder with id 0 if cached; otherwise,
     * after sorting by MailBoxFolder's natural order, the first folder that is neither virtual nor
     * access-restricted; otherwise a new folder with id 0, no unread letters and the localized
     * incoming name, which is not added to any cache. Needs a current profile.
     */
    public MailBoxFolder findDefaultFolder(Context context) {
        // A LinkedList copy, so removing other accounts' folders leaves the cache untouched and
        // removal through the iterator stays cheap.
        List<MailBoxFolder> allFolders = new LinkedList<MailBoxFolder>(getAccountCache().getFolderCache().getAll());
        Iterator<MailBoxFolder> iterator = allFolders.iterator();
        while (iterator.hasNext()) {
            String accountName = iterator.next().getAccountName();
            if (!accountName.equals(mailboxContext.getProfile().getLogin())) {
                iterator.remove();
            }
        }
        for (MailBoxFolder folder : allFolders) {
            if (folder.getId().longValue() == 0L) {
                return folder;
            }
        }
        // Sorting happens only after the id 0 search fails, and it orders the copy, not the cache.
        Collections.sort(allFolders);
        for (MailBoxFolder folder : allFolders) {
            if (!FolderTypes.isVirtual(folder) && !folder.isAccessRestricted()) {
                return folder;
            }
        }
        MailBoxFolder incoming = new MailBoxFolder();
        incoming.setId(Long.valueOf(0L));
        incoming.setUnreadCount(0);
        incoming.setName(context.getString(com.my.mail.R.string.mailbox_incoming));
        return incoming;
    }

    /**
     * The prefetcher for the context's account arrives through a callback, and prefetchFor
     * receives that same context.
     */
    void updatePrefetcher(final MailboxContext mailboxContext) {
        final Account account = new Account(mailboxContext.getProfile().getLogin(), "com.my.mail");
        Locator.from(application).locate(Prefetcher.class).withPrefetcher(account, new PrefetcherProvider.PrefetcherCallback() {
            @Override
            public void onPrefetcher(Prefetcher prefetcher) {
                prefetcher.prefetchFor(mailboxContext);
            }
        });
    }

    PrefetcherStateListener createPrefetcherStateListener() {
        // Package-private so a subclass or test in the package can supply another listener; the
        // constructor calls it before the caches exist.
        return new PrefetcherStateListener(this);
    }

    public void clearPrefetchFor(String login) {
        // A null login is ignored; clearPrefetchForLogins passes its list on as given.
        if (login != null) {
            prefetcherStateListener.clearPrefetchFor(login);
        }
    }

    public void clearPrefetchForLogins(List<String> logins) {
        prefetcherStateListener.clearPrefetchForLogins(logins);
    }

    public void setPrefetchFolder(long folderId) {
        // Changes the prefetcher's folder without changing the current folder; switchToFolder does
        // both.
        prefetcherStateListener.setFolder(folderId);
    }

    @Override
    public void unregisterContentObserver(ContentObserver observer) {
        // Releases the observer from the shared ObservableContent that every loader here also
        // uses.
        observableContent.release(observer);
    }

    @Override
    public ObservableFuture<Either<Unit, Unit>> uploadSystemContacts() {
        UploadSystemContactsCommand command = new UploadSystemContactsCommand(getApplication());
        // The raw cast adapts the command's future to the Either type the interface declares.
        return (ObservableFuture) command.execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    /**
     * Syncs the account of that login now, as the extras say (sync_type_extra, sync_force_extra,
     * ...).
     */
    public ObservableFuture<CommandStatus<?>> sync(String login, Bundle extras) {
        // Copies the extras so the caller's bundle is not changed, and adds the account under
        // bundle_account for the sync command to read.
        Bundle task = new Bundle(extras);
        task.putParcelable("bundle_account", new Account(login, "com.my.mail"));
        return new OfflineSyncCommand(getApplication(), task).execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    @Override
    public ObservableFuture<CommandStatus<?>> syncOffline(Bundle bundle) {
        // Unlike sync, the bundle goes to the command unchanged, so it must already name its
        // account.
        final OfflineSyncCommand obj = new OfflineSyncCommand(getApplication(), bundle);
        return obj.execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    /**
     * Tells the observers of letters and threads that the content of one folder of the active
     * account changed.
     */
    public void notifyFolderChanged(long folderId) {
        // Both uris end in /folder/<id>, so folder 5 gives the suffix /folder/5. The active login
        // is read for each uri and is null without a profile.
        String folder = String.valueOf(folderId);
        notifyResourceChanged(MailMessage.getContentUri(getActiveLogin()).buildUpon().appendPath("folder").appendPath(folder).build());
        notifyResourceChanged(MailThreadRepresentation.getContentUri(getActiveLogin()).buildUpon().appendPath("folder").appendPath(folder).build());
    }

    /**
     * Tells the observers of letters that the letters of one thread of the active account changed.
     */
    public void notifyThreadChanged(String threadId) {
        // The uri ends in /thread/<threadId>, under the message uri of the active login.
        notifyResourceChanged(MailMessage.getContentUri(getActiveLogin()).buildUpon().appendPath("thread").appendPath(threadId).build());
    }

    /**
     * The transaction the merges of a page run in; the changes they make are told once it ends.
     */
    public CacheTransaction getCacheTransaction() {
        return cacheTransaction;
    }

    /**
     * A uri the transaction holds is delivered when the transaction ends; any other goes to
     * observers at once through the base class. Every notification of this class passes through
     * here, including those posted to the main thread.
     */
    @Override
    public void notifyResourceChanged(Uri uri) {
        if (!cacheTransaction.hold(uri)) {
            super.notifyResourceChanged(uri);
        }
    }

    public void notifyResourceChangedOnMain(final Uri uri) {
        // The uri is delivered later on the main thread, so a transaction active on the calling
        // thread does not hold it.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyResourceChanged(uri);
            }
        });
    }

    /**
     * The folder id is stored even without a profile or with an invalid one. The refresh and
     * prefetcher update happen only for a valid profile and a different id, so setting the same
     * folder twice refreshes once.
     */
    @Override
    public void switchToFolder(long folderId) {
        long prevFolderId = mailboxContext.getFolderId();
        mailboxContext.setFolderId(folderId);
        MailboxProfile profile = mailboxContext.getProfile();
        if (profile != null && BaseMailboxContext.isProfileValid(getApplication(), profile.getLogin())) {
            if (prevFolderId != folderId) {
                log.d("setFolderId " + folderId);
                refreshAfterFolderChange();
                prefetcherStateListener.onFolderChanged(getCurrentProfile());
            } else {
                log.d("setFolderId - same as now is " + folderId);
            }
        }
    }

    /**
     * Trims the current login's cache and then tells change listeners; without a profile neither
     * happens.
     */
    public void refreshAfterFolderChange() {
        if (mailboxContext.getProfile() != null) {
            trimCache();
            notifyChangeListeners();
        }
    }

    @Override
    public void postTask(Runnable task) {
        // After initialization the task runs at once on the caller's thread. Before it, a task
        // instance already queued is not queued again; the comparison is by identity.
        if (initialized) {
            task.run();
        } else {
            for (WeakReference<Runnable> ref : pendingTasks) {
                if (ref.get() == task) {
                    return;
                }
            }
            pendingTasks.add(new WeakReference<Runnable>(task));
        }
    }

    public void trackSession() {
        // The tracker is looked up on each call, and the command runs without a listener.
        AnalyticsTracker tracker = Locator.from(getApplication()).locate(AnalyticsTracker.class);
        runCommand(new AnalyticsTrackCommand(tracker));
    }

    @Override
    public MailMessage findMessage(String messageId, String accountName) {
        // Looks only in the account cache's message cache; no database or server lookup happens
        // here.
        return getAccountCache().getMessageCache().find(messageId, accountName);
    }

    @Override
    public HeaderInfoLoader loadHeaderInfo(AccessCallBackHolder listenerCallBackHolder, HeaderInfo header) {
        // The loader is given this manager, the shared ObservableContent and an accessor for the
        // caller's holder.
        return new HeaderInfoLoader(this, observableContent, createContentAccessor(listenerCallBackHolder), header);
    }

    /**
     * Sums the unread_count user data of every system account of the app's type, skipping accounts
     * marked deleted. An absent or empty value counts as 0, and a non-numeric one throws. Example:
     * counts "4" and "" with nothing deleted gives 4.
     */
    public int countUnreadMessages() {
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(getApplication());
        Account[] accounts = accountManager.getAccountsByType("com.my.mail");
        int counter = 0;
        for (Account account : accounts) {
            boolean shouldBySyncedCurrAccount = !"account_value_deleted".equals(accountManager.getUserData(account, "account_key_deleted"));
            if (shouldBySyncedCurrAccount) {
                String unreadCount = accountManager.getUserData(account, "unread_count");
                counter += TextUtils.isEmpty(unreadCount) ? 0 : Integer.parseInt(unreadCount);
            }
        }
        return counter;
    }

    /**
     * Every account whose name equals the login gets the new count and an account-changed
     * notification. The unread_count listener registered at initialization also refreshes the
     * widget.
     */
    public void updateUnreadCount(final Context context, String login, int count) {
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context.getApplicationContext());
        for (Account account : accountManager.getAccountsByType("com.my.mail")) {
            if (account.name.equals(login)) {
                accountManager.setUserData(
                        account, "unread_count", String.valueOf(count));
                notifyAccountChanged(account);
            }
        }
    }

    @Override
    public Context getApplicationContext() {
        // Returns the Application itself, which is already an application context.
        return getApplication();
    }

    /**
     * Opens the login screen for the profile's account, to sign in to it again.
     */
    public void signIn(MailboxProfile profile) {
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the Application
        // rather than from an Activity.
        getApplication().startActivity(Authenticator.getLoginActivityIntent(getApplication().getPackageName())
                .putExtra("authAccount", profile.getLogin()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * AuthAccess.check throws before the profile is made current, so a failing check leaves the
     * current profile unchanged.
     */
    public void loginAuth(MailboxProfile profile) throws AuthAccess.AuthAccessException {
        BaseMailboxContext mailboxContext = new BaseMailboxContext(profile);
        new AuthAccess(getApplication(), mailboxContext).check();
        setDefaultProfile(profile);
    }

    @Override
    public ObservableFuture<CommandStatus<?>> syncCancelledTransactions() {
        SyncCancelledTransactionsWorker.CancelledTransactionsCommand command = new SyncCancelledTransactionsWorker.CancelledTransactionsCommand(getApplication());
        return command.execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    public void initWebView() {
        // Runs through SafeTaskExecutor. Any throwable, including one caused by a missing profile,
        // is only logged.
        SafeTaskExecutor.from(getApplication())
                .submit(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // Reads the profile at run time on the executor, so a switch made before
                        // then decides which profile's session is set.
                        mailboxContext.getProfile().setActiveSessionGlobally(application);
                        return null;
                    }
                }).onError(new SafeErrorHandler<Throwable, Void>() {
            @Override
            public Void call(Throwable error) {
                log.w("Unable to initialize webview");
                return null;
            }
        }).start();
    }

    @Override
    public MailThreadLoader getThreadLoader(AccessCallBackHolder listenerCallBackHolder, long folderId, String threadId) {
        // The loader receives both the folder and thread ids, along with the shared content
        // observable.
        return new MailThreadLoader(this, observableContent, createContentAccessor(listenerCallBackHolder), folderId, threadId);
    }

    @Override
    public void saveImage(Bitmap bitmap, Uri uri, String key) {
        SaveBitmapCommand.Params params = new SaveBitmapCommand.Params(bitmap, uri, key);
        // The command writes through the application's ContentResolver, and no listener hears the
        // outcome.
        runCommand(new SaveBitmapCommand(getApplication().getContentResolver(), params));
    }

    @Override
    public List<MailboxProfile> getProfiles() {
        // Falls back to the data cache's profiles, appended to the list the profile cache
        // returned. If both are empty, an asynchronous account load starts and an empty list is
        // returned.
        List<MailboxProfile> accounts = accountCache.getProfileCache().getAll();
        if (accounts.size() == 0) {
            accounts.addAll(dataCache.getAll(MailboxProfile.class));
        }
        if (accounts.size() == 0) {
            runCommand(new LoadAccountsInMailCacheCmd(application));
        }
        return accounts;
    }

    /**
     * Uses the account's stored first and last names, skipping empty ones. Example: "Ann" with no
     * last name gives "Ann", and neither name gives "".
     */
    @Override
    public String formatAddress(String address) {
        AccountManagerWrapper manager = Authenticator.getAccountManagerWrapper(getApplication());
        Account account = new Account(address, "com.my.mail");
        String firstName = manager.getUserData(account, "account_key_first_name");
        String lastName = manager.getUserData(account, "account_key_last_name");

        List<String> names = new ArrayList<String>();
        if (!TextUtils.isEmpty(firstName)) {
            names.add(firstName);
        }
        if (!TextUtils.isEmpty(lastName)) {
            names.add(lastName);
        }
        return TextUtils.join(" ", names);
    }

    <D extends Dao<T, ?>, T> D getDao(Class<T> cls) {
        // The database helper is looked up for the content authority on each call. An SQLException
        // becomes an IllegalStateException, so callers need no checked handling.
        try {
            return OrmContentProvider.getDataBaseHelper(application, "com.my.mailbox.content").getDao(cls);

        } catch (SQLException e) {
            throw new IllegalStateException("Invalid application context reference", e);
        }
    }

    /**
     * Returns false when the configuration disables local notification filters. Otherwise
     * getOrThrow blocks the calling thread until the command finishes. A result without error and
     * with a count above 0 gives true; interruption, failure or an error result give false.
     */
    public boolean hasNotificationFilter(String account, String recipient) {
        boolean isFilterManagerEnabled = ConfigurationRepository.from(application).getConfiguration().isLocalNotificationFilterEnabled();
        if (!isFilterManagerEnabled) {
            return false;
        }
        LoadLocalNotificationFiltersDbCmd.Params params = new LoadLocalNotificationFiltersDbCmd.Params(account, recipient);
        Command<LoadLocalNotificationFiltersDbCmd.Params, CommandResult.CommonResponse<LocalNotificationFilter, Integer>> cmd
                = new LoadLocalNotificationFiltersDbCmd(getApplication(), params);
        try {
            CommandResult.CommonResponse<LocalNotificationFilter, Integer> result =
                    cmd.execute(requestArbiter).getOrThrow();
            if (!result.hasError()) {
                return result.getCount() > 0;
            }
            return false;
        } catch (InterruptedException | ExecutionException e) {
            log.e("Unable to execute notification filter command", e);
        }
        return false;
    }

    public Set<String> getBlockedLogins() {
        // Holds whatever setBlockedLogins last stored; the refresh group stores the
        // LoadBlockedLoginsCmd result here during initialization.
        return blockedLogins;
    }

    public void setBlockedLogins(Set<String> blockedAccounts) {
        blockedLogins = blockedAccounts;
    }

    public AccountCache getAccountCache() {
        return accountCache;
    }

    /**
     * Needs a current profile, and checks the folder cache for that login.
     */
    public boolean hasCurrentAccountRecords() {
        MailboxContext ctx = getCurrentProfile();
        String login = ctx.getProfile().getLogin();
        return hasCachedRecords(login);
    }

    @Override
    public ObservableFuture<?> prefetchSmartReplies(String accountName) {
        // The context is built from a profile that holds only the account name, so the command
        // works apart from the current account.
        PrefetchSmartRepliesCommand command = new PrefetchSmartRepliesCommand(
                getApplication(),
                new BaseMailboxContext(new MailboxProfile(accountName)),
                new TimeUtils.Timer2());
        return command.execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    public boolean isSettingsEnabled() {
        MailboxContext ctx = getCurrentProfile();
        String login = ctx.getProfile().getLogin();
        // Needs a current profile; the decision belongs to BaseSettingsActivity, given the login,
        // cached records and active folder.
        return BaseSettingsActivity.shouldShowSettings(getApplication(), login, hasCurrentAccountRecords(), getActiveFolderId());
    }


    @Override
    public ObservableFuture<CommandStatus<?>> handlePaymentPush(UpdatePaymentMetaPushMessage push) {
        // The push messages go to their commands unchanged, and each command's future is returned
        // unobserved.
        UpdatePaymentMetaWorker.UpdateMetaWrapCommand command = new UpdatePaymentMetaWorker.UpdateMetaWrapCommand(getApplication(), push);
        return command.execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    @Override
    public ObservableFuture<CommandStatus<?>> handleOrderPush(OrderPush orderPush) {
        UpdateOrderStatusWorker.UpdateOrderStatusCmd command = new UpdateOrderStatusWorker.UpdateOrderStatusCmd(getApplication(), orderPush);
        return command.execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    @Override
    public ObservableFuture<CommandStatus<?>> handleIntentCommand(Intent intent) {
        RemoteExecutionWorker.RemoteExecutionCommand command = new RemoteExecutionWorker.RemoteExecutionCommand(getApplication(), intent);
        return command.execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    @Override
    public void setDefaultProfile(MailboxProfile profile) {
        // Passes restore as false; setActiveProfile and loginAuth use this path too.
        setProfileEnabled(profile, false);
    }

    /**
     * A choice over the old and new profiles. A reference-identical profile returns at once,
     * skipping even the trailing work.
     */
    @Override
    public void setProfileEnabled(MailboxProfile newProfile, boolean restore) {
    final MailboxProfile currentProfile = mailboxContext.getProfile();
    log.d(String.format("Setting account %s. Current is %s", newProfile, currentProfile));
    if (currentProfile == newProfile) {
        return;
    } else if (isAccountRemoved(currentProfile, newProfile)) {
        log.w("profile is null. Clear cache and unregister all observers");
        dataCache.reset();
        clearingCache = true;
        accountCache.clearAll();
        clearingCache = false;
        unregisterAll();
        log.d("change account to null");
        mailboxContext.updateProfile(null);
        prefetcherStateListener.pause();
        removeMyselfShortcut();
    } else if (isAccountChanged(currentProfile, newProfile)) {
        log.d("change account to " + newProfile.getLogin());
        onProfileChanged(newProfile);
        applyProfile(newProfile);
        applyAccountTransport(newProfile);
        initWebView();
        refreshShortcuts();
    } else if (newProfile.getTransportType() != currentProfile.getTransportType()) {
        // new transport type on same account
        log.d("change transport to " + newProfile.getTransportType());
        // Same login, other transport: the new profile becomes current first, and the old
        // transport is the rollback target if the switch fails.
        applyProfile(newProfile);
        switchTransport(newProfile, currentProfile.getTransportType());
    } else if (currentProfile.equals(newProfile)) {
        log.d("change account to the same one");
    } else {
        // change password only
        log.d("changed password for account " + newProfile.getLogin());
        // Same login and transport but not equal is treated as a changed password: the context is
        // cleared and the web session set again.
        mailboxContext.clear();
        initWebView();
    }
    // Runs after every branch except the reference-identical return.
    runCommand(new ClearAdsParametersCommand(getApplication()));

    removeContactShortcuts();
    runCommand(new AppSizeTrackingCommand(getApplication()));
    }


    /**
     * Virtual folders count as cached without a lookup; any other id must be in the account
     * cache's folder cache.
     */
    public boolean isFolderCached(long folderId) {
        return FolderTypes.isVirtual(folderId)
                || accountCache.getFolderCache().findById(folderId) != null;
    }

    public void checkFolders(AccessCallBackHolder listenerCallBackHolder, long... folderIds) throws AccessibilityException {

        MailBoxFolder folder;
        // Folders are checked in the given order; the first failing check throws and leaves the
        // rest unchecked.
        for (long folderId : folderIds) {
            folder = findFolder(listenerCallBackHolder, folderId);
            getAccessChecks().checkFolders(folder);
        }
    }

    /**
     * The folders an edit acts on are checked for access (a locked folder asks for its password).
     */
    public void setFolders(AccessCallBackHolder holder, long... folderIds) throws AccessibilityException {
        checkFolders(holder, folderIds);
    }

    public void checkPermissions(Permission... permissions) throws AccessibilityException {
        // Permissions are checked in the order given by the AccessChecks instance built with this
        // manager.
        getAccessChecks().checkPermissions(permissions);
    }

    public void checkPin() throws PinAccess.PinAccessException {
        getAccessChecks().checkPin();
    }

    public void checkPinAccess() throws PinAccess.PinAccessException {
        checkPin();
    }

    public void checkAuth() throws AccessibilityException {
        // The check runs on AccessChecks, which holds the shared context, so it concerns the
        // current account.
        accessChecks.checkAuth();
    }

    @Override
    public PageLoader<Long, List<MailItem2<?>>> loadThreadsBatch(AccessCallBackHolder listenerCallBackHolder, Long folderId, boolean bBatch) {
        // Same shape as loadThreadsPage but backed by the thread repository.
        return new PageLoader<Long, List<MailItem2<?>>>(createContentAccessor(listenerCallBackHolder), observableContent, this,
                60,
                folderId, bBatch, repositoryFactory.createThreadRepository());

    }

    @Override
    public PageLoader<Long, List<MailItem2<?>>> loadMessagesPage(AccessCallBackHolder listenerCallBackHolder, Long folderId, boolean bMessages) {
        // Backed by the meta-thread repository.
        return new PageLoader<Long, List<MailItem2<?>>>(createContentAccessor(listenerCallBackHolder), observableContent, this,
                60,
                folderId, bMessages, repositoryFactory.createMetaThreadRepository());
    }

    @Override
    public PageLoader<MailboxSearch, List<MailItem2<?>>> searchThreads(AccessCallBackHolder listenerCallBackHolder,
            MailboxSearch search, boolean page, boolean extendedSearch) {
        // Extended search uses SearchPageLoader with 100 where the plain loader passes 60; both
        // use the mailbox search repository.
        if (extendedSearch) {
            return new SearchPageLoader(createContentAccessor(listenerCallBackHolder), observableContent, this, 100,
                    search, page, repositoryFactory.createMailboxSearchRepository());
        }
        return new PageLoader<MailboxSearch, List<MailItem2<?>>>(createContentAccessor(listenerCallBackHolder), observableContent, this,
                60,
                search, page, repositoryFactory.createMailboxSearchRepository());
    }

    @Override
    public ObservableFuture<CommandStatus<?>> checkPushToken() {
        PushTokenCheckCommand command = new PushTokenCheckCommand(getApplication());
        return command.execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    @Override
    public void setCurrentTheme(String theme) {
        // Sets the theme on the shared context itself; getCurrentTheme reads it from the profile.
        mailboxContext.setTheme(theme);
    }

    @Override
    public void loadAttachEntries(ContentResolver contentResolver, List<String> files, final AttachEntriesListener iterator) {
        // The command's result is copied into a new ArrayList and handed to the listener on the
        // main thread.
        executeCommand(new LoadAttachEntriesCommand(contentResolver, files), new CommandListener() {
            @Override
            public void onCommandDone(Command command) {
                final LoadAttachEntriesCommand loadAttachEntriesCommand = (LoadAttachEntriesCommand) command;
                ArrayList result = new ArrayList<>((Collection) loadAttachEntriesCommand.getResult());
                iterator.onEntries(result);
            }
        });
    }

    @Override
    public ObservableFuture<?> syncEntries(Set<PushFolderSyncWorker.SyncEntry> syncEntries) {
        // The group receives the entries as given; its future is returned unobserved.
        PushFolderSyncWorker.SyncCommandGroup command = new PushFolderSyncWorker.SyncCommandGroup(getApplication(), syncEntries);
        return command.execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    @Override
    public Application getApplication() {
        return application;
    }

    /**
     * The photo the write screen has just taken waits in the screen itself (its file path), not
     * here: the data manager keeps no pending photo, so there is nothing to clear.
     */
    public void clearPendingPhoto() {
    }

    /**
     * isSyncAllowed for the account in view.
     */
    public boolean isSyncAllowed() {
        return isSyncAllowed(getActiveLogin());
    }

    /**
     * True when accounts other than this login hold unread letters, computed as the total over all
     * accounts minus this login's count. Example: total 7 and this login 7 gives false; total 7
     * and this login 2 gives true.
     */
    @Override
    public boolean isSyncAllowed(String login) {
        int allUnread = countUnreadMessages();
        int unreadForAccount = getUnreadCount(login);
        return allUnread - unreadForAccount > 0;
    }

    /**
     * While clearingCache is set, invalidations raised by the cache clear are reported through
     * notifyCleanedUp.
     */
    @Override
    public void notifyResourceInvalidated(Uri... params) {
        if (clearingCache) {
            notifyCleanedUp(params);
        } else {
            super.notifyResourceInvalidated(params);
        }
    }

    /**
     * An IllegalStateException from the base class is printed and not rethrown; unregisterObserver
     * below does the same.
     */
    @Override
    public void registerObserver(ResourceObserver observer) {
        try {
            super.registerObserver(observer);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unregisterObserver(ResourceObserver observer) {
        try {
            super.unregisterObserver(observer);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Keep
    boolean noActiveRequestsInArbitor() {
        return !requestArbiter.hasActiveTasks();
    }

    /**
     * A subclass overriding this must return an AccountStatus, since onAccountStatusLoaded casts
     * the command to it.
     */
    protected Command<Void, Object> createRefreshCommand() {
        return new RefreshAccountsCommand(this, dataCache, new RefreshAccounts(application, accountCache.getProfileCache().getAll()));
    }

    /**
     * Blocks the calling thread until the refresh group finishes; interruption or failure is
     * logged and gives false.
     */
    public boolean awaitInitialization() {
        try {
            initFuture.getOrThrow();
            return true;
        } catch (InterruptedException | ExecutionException e) {
            log.e("Unable to initialize", e);
        }
        return false;
    }

    @Override
    public boolean isInitialized() {
        // False until onAccountStatusLoaded runs on the main thread.
        return initialized;
    }

    /**
     * Clears both caches and pauses the prefetcher, but the profile in the context stays current.
     */
    @Override
    public void clearLocalData() {
        accountCache.clearAll();
        dataCache.clearAll();
        prefetcherStateListener.pause();
    }

    @Override
    public ObservableFuture<CommandStatus<?>> syncSynchronously(Bundle parameters) {
        // Runs on the arbiter like the other sync commands; its name describes the command, not
        // this call, which returns a future.
        SynchronousSyncCommand command = new SynchronousSyncCommand(getApplication(), parameters);
        return command.execute(Locator.locate(getApplication(), RequestArbiter.class));
    }

    /**
     * Reads the type stored with the system account; a missing value gives false.
     */
    public boolean isSmsAccount(MailboxProfile profile) {
        String login = profile.getLogin();
        Account a = new Account(login, "com.my.mail");
        String userData = Authenticator.getAccountManagerWrapper(getApplication()).getUserData(a, "type");
        return Authenticator.Type.SMS.toString().equals(userData);
    }

    protected ExecutorSelector getLogoutSelector() {
        return logoutSelector;
    }

    protected ExecutorSelector getTransportSelector() {
        return transportSelector;
    }

    /**
     * Absent or empty user data counts as 0; a non-numeric value throws.
     */
    @Override
    public int getUnreadCount(String login) {
        Account account = new Account(login, "com.my.mail");
        String value = Authenticator.getAccountManagerWrapper(application).getUserData(account, "unread_count");
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
    }

    /**
     * Posted to the main thread and routed through this class's notifyResourceInvalidated, so the
     * clearingCache rule applies at the time it runs.
     */
    public void notifyResourceInvalidatedOnMain(final Uri uri) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyResourceInvalidated(uri);
            }
        });
    }

    @Override
    public BaseMailboxContext getMailboxContext() {
        return mailboxContext;
    }

    /**
     * The bonus program's welcome screen was shown.
     */
    public void onBonusWelcomeShown() {
        MailAppDependencies.analytics(getApplication()).sendBonusWelcomeScreenOpenedAction();
    }

    /**
     * Whether the current login still has its account and password on the device.
     */
    public boolean isAuthorized() {
        // A null login gives false without asking the account manager.
        String login = getCurrentLogin();
        return login != null && isAccountValid(login);
    }

    /**
     * Searching goes to the server, so it is on for the accounts the search condition allows.
     */
    public boolean isSearchEnabled() {
        // The condition gets no parameters and is checked against the current context.
        return runWithParams(ConditionChecker.SEARCH_AVAILABLE);
    }

    /**
     * Archiving moves letters into folder 500009, so it is offered while the account has it.
     */
    public boolean isArchiveEnabled() {
        // Looks only in the account cache; folders not yet loaded read as no archive.
        return accountCache.getFolderCache().findById(500009L) != null;
    }

    public boolean isArchiveAvailable() {
        return isArchiveEnabled();
    }

    /**
     * Whether the account's folders are in the cache already.
     */
    public boolean isFoldersLoaded(String login) {
        return hasCachedRecords(login);
    }

    /**
     * Loads the account's folders (FoldersLoader: the stored ones, else the server's, merged into
     * the database with the grants of shared folders); without force, only while none are cached.
     */
    public void loadFolders(MailboxContext context, boolean force) {
        // Without force, the load starts only while the login has no cached folder records; the
        // command runs without a listener.
        if (force || !isFoldersLoaded(context.getProfile().getLogin())) {
            runCommand(new FoldersLoader(getApplication(), context));
        }
    }

    /**
     * Whether the server keeps settings for the account: an account of the app's own mail
     * transport.
     */
    public boolean canApplySettings(MailboxProfile profile) {
        // A null profile gives false.
        return profile != null && profile.getTransportType() == MailboxProfile.TransportType.HTTP;
    }

    /**
     * Loads the account's settings (its user data) from the server again and applies them; force
     * runs it also while the configuration leaves the user data refresh off.
     */
    public void syncSettings(MailboxContext context, boolean force) {
        // force bypasses the configuration's user data refresh switch; otherwise the switch
        // decides.
        if (force || ConfigurationRepository.from(getApplication()).getConfiguration().isUserDataRefreshEnabled()) {
            runCommand(new UserDataSyncCommand(getApplication(), context));
        }
    }

    /**
     * Whether the account gets the mail service's newsletters.
     */
    public boolean isNewsletterSupported(MailboxProfile profile) {
        // No request sets an account's newsletter subscription, so no account takes newsletters
        // and callers skip them.
        return false;
    }

    public boolean isNewslettersSupported(MailboxProfile profile) {
        return isNewsletterSupported(profile);
    }

    private SharedPreferences getNewsletterPreferences() {
        return getApplication().getSharedPreferences("newsletters", Context.MODE_PRIVATE);
    }

    /**
     * Whether the server has the account's newsletter choice; until then the mailbox sends it
     * again on start.
     */
    public boolean isNewslettersSynced(String login) {
        // Defaults to false for a login never written.
        return getNewsletterPreferences().getBoolean("synced_" + login, false);
    }

    public void setNewslettersSynced(String login, boolean synced) {
        getNewsletterPreferences().edit().putBoolean("synced_" + login, synced).apply();
    }

    /**
     * The synced flag of the account's newsletter choice, as the agreement dialog's change sets it.
     */
    public void setNewsletterSubscriptionSynced(String login, boolean synced) {
        setNewslettersSynced(login, synced);
    }

    /**
     * Keeps the account's newsletter choice (whether it receives them).
     */
    public void saveNewsletterSubscription(String login, boolean subscribed) {
        // apply writes asynchronously. The key is "subscribed_" plus the login, separate from the
        // synced flag.
        getNewsletterPreferences().edit().putBoolean("subscribed_" + login, subscribed).apply();
    }

    /**
     * No account's newsletter choice counts as synced any more, until the server takes it again.
     */
    public void resetNewsletterFlags() {
        // One editor collects a false flag for each known profile and applies once; an empty
        // profile cache also starts an account load through getProfiles.
        SharedPreferences.Editor editor = getNewsletterPreferences().edit();
        for (MailboxProfile profile : getProfiles()) {
            editor.putBoolean("synced_" + profile.getLogin(), false);
        }
        editor.apply();
    }

    /**
     * The token a newsletter sync of the account sends; none, while no request syncs newsletters.
     */
    public String getNewslettersToken(String login) {
        return null;
    }

    /**
     * Sends the account's newsletter choice to the server. There is no such request, so
     * the listener hears an error and the login stays unsynced.
     */
    public void syncNewsletters(AccessCallBackHolder holder, String login, String token,
            Handler2<VoidResultListener> listener) {
        listener.handle(VoidResultListener::onError);
    }

    /**
     * Subscribes the account to newsletters or unsubscribes it. There is no such request,
     * so the listener hears an error and nothing is saved.
     */
    public void changeNewsletterSubscription(AccessCallBackHolder holder, String login, boolean subscribe,
            Handler2<VoidResultListener> listener) {
        listener.handle(VoidResultListener::onError);
    }

    /**
     * A changed agreement asks each account's newsletter choice anew, so none counts as synced.
     */
    public void onPrivacyAgreementChanged() {
        resetNewsletterFlags();
    }

    /**
     * The language the account's server settings take. No request sets it, so nothing is sent;
     * syncSettings then reloads the settings.
     */
    public void updateLanguage(String language) {
    }

    /**
     * Whether the account's folders come from the server with the mailbox's sync: for the
     * accounts the sync condition allows.
     */
    public boolean isFolderSyncRequired(MailboxProfile profile) {
        // Checks SYNC with no parameters, on a context built for that profile.
        return runCheckForProfile(profile, ConditionChecker.SYNC);
    }

    /**
     * Saves the attachments to the current account's cloud storage (SaveAttachmentsToCloudCommand):
     * the listener hears the names saved and the cloud folder they went to, that the cloud has no
     * room for them (a bad request naming "cloud"), or else the error.
     */
    public void loadAttachments(AccessCallBackHolder holder, Handler2<ItemsListener> listener,
            Collection<Attach> attaches) throws AccessibilityException {
        // checkAuth runs first, so an unauthenticated account throws before any command is built.
        // Part ids are collected in the collection's iteration order.
        checkAuth();
        List<String> partIds = new ArrayList<>();
        for (Attach attach : attaches) {
            partIds.add(attach.getPartId());
        }
        final SaveAttachmentsToCloudCommand command = new SaveAttachmentsToCloudCommand(getApplication(),
                new SaveAttachmentsToCloudCommand.Params(getActiveLogin(), partIds));
        // The handler runs on the main thread after completion and reads the result from the
        // command then; exactly one of the three outcomes reaches the listener.
        executeCommand(command, done -> listener.handle(on -> {
            Object result = command.getResult();
            if (result instanceof CommandStatus.OK) {
                SaveAttachmentsToCloudCommand.Result saved =
                        (SaveAttachmentsToCloudCommand.Result) ((CommandStatus.OK<?>) result).getData();
                on.onLoaded(saved.getSaved(), saved.getFolder());
            } else if (result instanceof NetworkCommandStatus.BAD_REQUEST
                    && ((NetworkCommandStatus.BAD_REQUEST<?>) result).getData() instanceof JSONObject
                    && ((JSONObject) ((NetworkCommandStatus.BAD_REQUEST<?>) result).getData()).has("cloud")) {
                on.onStorageFull();
            } else {
                on.onError();
            }
        }));
    }

    /**
     * Whether a letter's screen offers archiving: the account has the archive folder.
     */
    public boolean isMessageActionAllowed() {
        return isArchiveAvailable();
    }

    /**
     * Whether archiving takes the place of deletion among a letter's actions (deletion moves to the
     * overflow): whenever the account can archive.
     */
    public boolean isRemovalAllowed() {
        return isArchiveEnabled();
    }

    /**
     * Records the request in the application's permission history, as Permission.request does.
     */
    public void markPermissionRequested(Permission permission) {
        // Only when the application is a MailApplication is the request recorded; otherwise
        // nothing happens.
        if (getApplication() instanceof MailApplication) {
            ((MailApplication) getApplication()).getPermissionAccessHistory().markRequested(permission);
        }
    }

    /**
     * The thread the user has open.
     */
    public void setCurrentThreadId(String threadId) {
        // The field is volatile, so a write from one thread is visible to readers on others.
        currentThreadId = threadId;
    }

    public boolean isThreadsEnabled() {
        // Passes the current profile itself, which may be null without an account.
        return ThreadPreferenceActivity.isThreadsEnabled(getApplication(), getCurrentProfile().getProfile());
    }

    /**
     * Does nothing without a profile. If the current folder id is neither virtual nor cached, the
     * context moves to the default folder through switchToFolder.
     */
    public void checkCurrentFolder() {
        boolean folderExists;
        if (mailboxContext.getProfile() == null) {
            return;
        } else {
            folderExists = isFolderCached(mailboxContext.getFolderId());
        }
        if (!folderExists) {
            long oldFolderId = mailboxContext.getFolderId();
            MailBoxFolder folder = findDefaultFolder(application);
            // switchToFolder sees a different id, so with a valid profile the lists are refreshed
            // as well.
            log.w(String.format("Folder with id %d not found in cache. Changing to folder %s (%d)", Long.valueOf(oldFolderId), folder.getName(), folder.getId()));
            switchToFolder(folder.getId());
        }
    }

    @Override
    public boolean isAccountValid(String login) {
        // Delegates to MailboxProfile.isUnauthorized with the account manager wrapper, and inverts
        // its result.
        return !MailboxProfile.isUnauthorized(login, Authenticator.getAccountManagerWrapper(getApplication()));
    }

    @Override
    public void onForeground(Activity activity) {
    }

    @Override
    public void onBackground(Activity activity) {
        // Sends a pong only if the current context is syncing; otherwise nothing happens.
        sendPongIfSyncing();
    }

    /**
     * No listener is attached, but the future is still returned for callers that want it.
     */
    protected <P, T> ObservableFuture<T> runCommand(final Command<P, T> cmd) {
        return executeCommand(cmd, null);
    }

    /**
     * Same as executeCommand, under the name callers outside the class use.
     */
    public <P, T> ObservableFuture<T> execute(Command<P, T> cmd, CommandListener listener) {
        return executeCommand(cmd, listener);
    }

    /**
     * The listener hears on the main thread once the command completes, successful or not, and
     * reads the outcome through getResult.
     */
    public <P, T> ObservableFuture<T> executeCommand(final Command<P, T> cmd, final CommandListener listener) {
        return cmd.execute(requestArbiter).observe(Schedulers.mainThread(), new CompletionObserver<T>() {
            @Override
            public void onComplete() {
                if (listener != null) {
                    listener.onCommandDone(cmd);
                }
            }
        });
    }

    /**
     * Runs the command on the request arbiter. Once it completes, on the main thread, the callback
     * (if any) hears the results first: of each command of a MapResultCommand in run order, else the
     * command's own; then the listener (if any) hears the command is done.
     */
    public void executeWithListeners(final Command<?, ?> command, final CommandListener listener,
            final CommandCallback callback) {
        command.execute(requestArbiter).observe(Schedulers.mainThread(), new CompletionObserver<Object>() {
            @Override
            public void onComplete() {
                if (callback != null) {
                    notifyResults(command, callback);
                }
                if (listener != null) {
                    listener.onCommandDone(command);
                }
            }
        });
    }

    /**
     * A MapResultCommand with a null map reports nothing. Any other command reports its own result
     * once, possibly null.
     */
    private static <T> void notifyResults(Command<?, T> command, CommandCallback callback) {
        if (command instanceof MapResultCommand) {
            Map<Command<?, CommandStatus<?>>, Object> results = ((MapResultCommand) command).getResult();
            if (results != null) {
                for (Map.Entry<Command<?, CommandStatus<?>>, Object> entry : results.entrySet()) {
                    // A database command's result is its response, not a status: each is handed on as it is.
                    callback.onCommandResult((Command<?, Object>) (Command<?, ?>) entry.getKey(), entry.getValue());
                }
            }
        } else {
            callback.onCommandResult(command, command.getResult());
        }
    }

    public DataCache getDataCache() {
        return dataCache;
    }

    /**
     * True only for a transition from a profile to none.
     */
    private boolean isAccountRemoved(MailboxProfile currentProfile, MailboxProfile newProfile) {
        return newProfile == null && currentProfile != null;
    }

    @Override
    public long getActiveFolderId() {
        // The field is final and set in the constructor, so the fallback 0 applies only if this is
        // read during construction.
        BaseMailboxContext context = this.mailboxContext;
        if (context != null) {
            return context.getFolderId();
        }
        return 0L;
    }

    /**
     * Scans the system accounts for the stored SMS type; unlike isSmsAccount it needs no profile.
     */
    public boolean hasSmsAccount(Context context) {
        AccountManagerWrapper manager = Authenticator.getAccountManagerWrapper(context.getApplicationContext());
        Account[] accounts = manager.getAccountsByType("com.my.mail");
        for (Account account : accounts) {
            String type = manager.getUserData(account, "type");
            if (Authenticator.Type.SMS.toString().equals(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when some cached profile is an OAuth account with cached folder records; the scan stops
     * at the first such profile.
     */
    public boolean hasOauthSmsAccount() {
        List<MailboxProfile> profiles = getProfiles();
        for (MailboxProfile profile : profiles) {
            if (isOauthAccount(profile)) {
                String login = profile.getLogin();
                if (hasCachedRecords(login)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The group's observer is set on the main-thread scheduler before execution, so both its
     * events and the final listener arrive on the main thread.
     */
    public void executeWithCallback(final ObservableCommandGroup command,
                                    final CommandListener listener, CommandGroupObserver params) {
        final Scheduler scheduler = Schedulers.mainThread();
        command.setObserver(scheduler, params);
        command.execute(Locator.locate(getApplication(), RequestArbiter.class))
                .observe(scheduler, new CompletionObserver<Map<Command<?, ?>, Object>>() {
            @Override
            public void onComplete() {
                if (listener != null) {
                    listener.onCommandDone(command);
                }
            }
        });
    }

    public boolean allAccountsInAccountManager() {
        // Reads the flag set at initialization; false before it.
        return allAccountsInAccountManager;
    }

    @Override
    public void registerContentObserver(final ContentObserver observer) {
        // Observers added here are released through unregisterContentObserver.
        observableContent.observe(observer);
    }

    public boolean isFolderSettingEnabled() {
        MailboxContext ctx = getCurrentProfile();
        String login = ctx.getProfile().getLogin();
        // Needs a current profile, and asks BaseSettingsActivity with the login and whether the
        // account has cached records.
        return BaseSettingsActivity.shouldShowFolderSettings(getApplication(), login, hasCurrentAccountRecords());
    }

    @Override
    public RepositoryFactory getRepositoryFactory() {
        return repositoryFactory;
    }

    public PushFilterEditor createPushFilterEditor() {
        return new PushFilterEditor(getApplication(), this);
    }

    /**
     * Sums unread counts while skipping trash, spam, all mail and any folder with a nonzero
     * collector id; an empty list gives 0. Example: inbox 4, spam 2 and a collector's folder with
     * 3 give 4.
     */
    public int sumUnreadFolders(List<MailBoxFolder> folders) {
        int sum = 0;
        if (folders.isEmpty()) {
            return sum;
        }
        for (MailBoxFolder folder : folders) {
            if (!FolderTypes.isTrash(folder) && !FolderTypes.isSpam(folder) &&
                    !FolderTypes.isAllMail(folder) && folder.getCollectorId() == 0L) {
                sum += folder.getUnreadMessagesCount();
            }
        }
        return sum;
    }

    @Override
    public boolean isNetworkConnected() {
        // Asks ConnectivityChecker at call time; nothing is cached here.
        return ConnectivityChecker.isConnected(getApplication());
    }

    @Override
    public FolderListLoader getMailboxCounter(AccessCallBackHolder listenerCallBackHolder) {
        // The counter loader shares the content observable with the page loaders, so the same uri
        // notifications refresh both.
        return new FolderListLoader(this, observableContent, createContentAccessor(listenerCallBackHolder));
    }

    public CounterLoader getMessageCounter(AccessCallBackHolder listenerCallBackHolder, boolean exactSearch) {
        return new CounterLoader(this, observableContent, createContentAccessor(listenerCallBackHolder), exactSearch);
    }

    @Override
    public MailboxContext getCurrentProfile() {
        return mailboxContext;
    }

    public String getCurrentTheme() {
        // Without a profile the theme is the empty string.
        MailboxProfile profile = getCurrentProfile().getProfile();
        if (profile != null) {
            return profile.getTheme();
        }
        return "";
    }

    @Override
    public String getActiveLogin() {
        // Null without a profile, which makes the uris built by notifyFolderChanged and
        // notifyThreadChanged use a null login.
        MailboxProfile profile = getCurrentProfile().getProfile();
        if (profile != null) {
            return profile.getLogin();
        }
        return null;
    }

    /**
     * The profile of a known account, looked up by its login (the profile id of a push or a
     * folder intent).
     */
    public MailboxProfile findProfile(String login) {
        // Same lookup as findMailboxProfile, so a miss starts an account load and returns null.
        return findMailboxProfile(login);
    }

    public void setActiveProfile(MailboxProfile profile) {
        // Goes through setDefaultProfile and then setProfileEnabled, so every switch branch
        // applies.
        setDefaultProfile(profile);
    }

    public long getCurrentFolderId() {
        return mailboxContext.getFolderId();
    }

    /**
     * Moves the current account to that folder (a changed folder refreshes the lists).
     */
    public void setCurrentFolderId(long folderId) {
        switchToFolder(folderId);
    }

    /**
     * Whether every account the manager knows is in the system's account list.
     */
    public boolean isAccountsInSync() {
        return allAccountsInAccountManager();
    }

    /**
     * Loads the system's accounts into the account cache.
     */
    public void loadAccounts() {
        // Runs without a listener; the loaded profiles reach the caches and their observers
        // asynchronously.
        runCommand(new LoadAccountsInMailCacheCmd(application));
    }

    /**
     * Forgets the cached accounts and content (the splash's reset before it starts anew).
     */
    public void clear() {
        clearLocalData();
    }

    public static boolean hasHuaweiServices(Context context) {
        // Same answer as isHuaweiAvailable.
        return isHuaweiAvailable(context);
    }

    /**
     * A login's thread setting changed: the current account's lists are built again in the new
     * mode.
     */
    public void onThreadModeChanged(String login) {
        // Only a change for the current account rebuilds the lists; refreshAfterFolderChange trims
        // its cache and tells change listeners.
        if (login != null && login.equals(getActiveLogin())) {
            refreshAfterFolderChange();
        }
    }

    /**
     * The manager is ready and the pin, when one is set, was entered.
     */
    public void checkAccessibility() throws AccessibilityException {
        // The data manager check runs first, and the pin is checked on what it returns.
        getAccessChecks().checkDataManager().checkPin();
    }

    /**
     * The current account is signed in.
     */
    public void checkAccess() throws AccessibilityException {
        checkAuth();
    }

    public void checkStoragePermission(Permission permission) throws AccessibilityException {
        checkPermissions(permission);
    }

    /**
     * Before a folder is looked up by the current folder id: a folder that is no longer cached
     * gives way to the default folder.
     */
    public void prepare() {
        checkCurrentFolder();
    }

    /**
     * The current account syncs that content authority (the address book's contacts) from now
     * on, and a sync of it starts (applyContactsSync is the name the data manager gives it).
     */
    public void syncAuthority(String authority) {
        // Passes the authority on unchanged.
        applyContactsSync(authority);
    }

    /**
     * The observer hears on the main thread when the accounts are loaded at the start.
     */
    public void addInitializationListener(ObservableFuture.Observer<Object> observer) {
        initFuture.observe(Schedulers.mainThread(), observer);
    }

    /**
     * Fetches in the background the content of the shown letters that is not stored yet.
     */
    public abstract void prefetchSnippets(List<String> messageIds);

    /**
     * Empties the folder on the server.
     */
    public abstract void cleanFolder(AccessCallBackHolder holder, long folderId,
            Handler2<SimpleResultListener> listener) throws AccessibilityException;

    /**
     * Completion for both money-transaction operations is reported through the handler.
     */
    public abstract void cancelMoneyTransaction(String transactionId, Handler2<CompletionListener> listener);

    public abstract void deleteMoneyTransaction(String transactionId, Handler2<CompletionListener> listener);

    /*
     * The names the screens check a condition of the current account by; each is runWithParams.
     */
    @SafeVarargs
    public final <P> boolean check(ConditionChecker<P> cond, P... params) {
        return runWithParams(cond, params);
    }

    @SafeVarargs
    public final <P> boolean isConditionMet(ConditionChecker<P> cond, P... params) {
        return runWithParams(cond, params);
    }

    @SafeVarargs
    public final <P> boolean checkCondition(ConditionChecker<P> cond, P... params) {
        return runWithParams(cond, params);
    }

    @SafeVarargs
    public final <P> boolean isFeatureEnabledForAccount(String login, ConditionChecker<P> cond, P... params) {
        return runWithParamsForLogin(login, cond, params);
    }

    /**
     * The current account's mailbox, which checks conditions for it.
     */
    public MailboxContext getFeatureChecker() {
        return getCurrentProfile();
    }

    public MailboxContext getConditions() {
        return getCurrentProfile();
    }

    /**
     * Google's archive folder is offered for a Gmail account read over IMAP.
     */
    public boolean isGoogleArchiveSupported() {
        MailboxProfile profile = getCurrentProfile().getProfile();
        // toLowerCase uses the default locale; a null login or a transport other than IMAP gives
        // false.
        return profile != null && profile.getTransportType() == MailboxProfile.TransportType.IMAP
                && profile.getLogin() != null && profile.getLogin().toLowerCase().endsWith("@gmail.com");
    }

    /**
     * The phone settings belong to the accounts of the own mail service (not read over IMAP).
     */
    public boolean isPhoneSettingsAvailable(MailboxProfile profile) {
        // A null profile gives false.
        return profile != null && profile.getTransportType() != MailboxProfile.TransportType.IMAP;
    }

    @Override
    public void setSenderMuted(String sender, boolean mute, final Handler2<CompletionListener> handler) {
        // Tracks the plate action first. The handler hears completion on the main thread whatever
        // the database command's result.
        new PlateActionTracker(getApplication(), "mute_notification_plate_id").track();
        executeCommand(new ChangeLocalNotificationFilterDbCmd(application,
                new ChangeLocalNotificationFilterDbCmd.Params(getActiveLogin(), sender, mute)), new CommandListener() {
            @Override
            public void onCommandDone(Command command) {
                handler.handle(new Callback<CompletionListener>() {
                    @Override
                    public void call(CompletionListener param) {
                        param.onCompleted();
                    }
                });
            }
        });
    }

    /**
     * An empty login is reported to analytics, and no profile is built from it: null is returned.
     */
    public MailboxProfile loadProfile(String login) {
        if (TextUtils.isEmpty(login)) {
            logEmptyLogin(login);
            return null;
        }
        // Built from the account manager rather than the caches, so the stored password, type and
        // transport are read fresh.
        Account account = new Account(login, "com.my.mail");
        return buildProfile(Authenticator.getAccountManagerWrapper(application), account);
    }

    /**
     * Every system account of the app's type is built and put in the account cache. The profile
     * for which equals(lastLogin, null) holds wins, and if several match, the last one does.
     * Otherwise the first account is used. Otherwise, with a non-empty lastLogin, a temporary
     * profile with a fixed password and the type resolved from the login is created. No accounts
     * and an empty lastLogin give null.
     */
    protected MailboxProfile extractProfile(String lastLogin) {
        AccountManagerWrapper manager = new AccountManagerWrapperImpl(application);
        List<MailboxProfile> profiles = new ArrayList<MailboxProfile>();
        Account[] accounts = manager.getAccountsByType("com.my.mail");
        MailboxProfile profile = null;
        for (Account account : accounts) {
            MailboxProfile extracted = buildProfile(manager, account);
            accountCache.put(MailboxProfile.class, account.name, extracted);
            profiles.add(extracted);
            if (extracted.equals(lastLogin, null)) {
                log.d("Using extracted last active profile with known login" + extracted);
                profile = extracted;
            }
        }
        if (profile == null && !profiles.isEmpty()) {
            profile = profiles.get(0);
            log.d("Using first extracted last active profile" + profile);
        }
        if (profile == null && !TextUtils.isEmpty(lastLogin)) {
            profile = new MailboxProfile(lastLogin, "SUPER_PUPER_PASSWORD");
            profile.setType(Authenticator.resolveType(lastLogin, null));
            // The temporary profile goes into both caches, so findMailboxProfile and getProfiles
            // find it.
            dataCache.put(MailboxProfile.class, lastLogin, profile);
            accountCache.put(MailboxProfile.class, lastLogin, profile);
            log.d("Using temp profile " + profile);
        }
        return profile;
    }

    /**
     * Rewrites one blocked cache event. It may act on the data cache, and it returns the event to
     * forward, or null to drop it.
     */
    private interface OperationTransformer {
        <T, ID> CacheHandler.CacheEvent<T, ID> transform(CacheHandler.CacheEvent<T, ID> event, ObjectCache cache);
    }

    /**
     * Filters cache messages for the UI cache: operations of accounts that are not active are
     * transformed or dropped instead of being applied.
     */
    private final class UiCacheHandler extends CacheHandler {
        private final Map<CacheHandler.CacheOperation, OperationTransformer> transformers = new HashMap<>();

        private UiCacheHandler(CacheTarget target) {
            super(target);
            // PUT for an inactive account: the entry is removed from the data cache and nothing is
            // forwarded, so the target never receives it.
            transformers.put(CacheHandler.CacheOperation.PUT, new OperationTransformer() {
                @Override
                public <T, ID> CacheHandler.CacheEvent<T, ID> transform(CacheHandler.CacheEvent<T, ID> event, ObjectCache cache) {
                    cache.remove(event.getEntityClass(), event.getEntry().getId());
                    return null;
                }
            });
            // REMOVE passes through unchanged, so removals reach the target for any account; CLEAR
            // and CLEAR_ALL below do the same.
            transformers.put(CacheHandler.CacheOperation.REMOVE, new OperationTransformer() {
                @Override
                public <T, ID> CacheHandler.CacheEvent<T, ID> transform(CacheHandler.CacheEvent<T, ID> event, ObjectCache cache) {
                    return event;
                }
            });
            // CHANGE_ID: the old id leaves the data cache, and the target receives a REMOVE for
            // the new id instead of the rename.
            transformers.put(CacheHandler.CacheOperation.CHANGE_ID, new OperationTransformer() {
                @Override
                public <T, ID> CacheHandler.CacheEvent<T, ID> transform(CacheHandler.CacheEvent<T, ID> event, ObjectCache cache) {
                    cache.remove(event.getEntityClass(), event.getOldId());
                    return new CacheHandler.CacheEvent<>(CacheHandler.CacheOperation.REMOVE,
                            new CacheEntry(event.getEntry().getId(), null), event.getEntityClass());
                }
            });
            transformers.put(CacheHandler.CacheOperation.CLEAR, new OperationTransformer() {
                @Override
                public <T, ID> CacheHandler.CacheEvent<T, ID> transform(CacheHandler.CacheEvent<T, ID> event, ObjectCache cache) {
                    return event;
                }
            });
            transformers.put(CacheHandler.CacheOperation.CLEAR_ALL, new OperationTransformer() {
                @Override
                public <T, ID> CacheHandler.CacheEvent<T, ID> transform(CacheHandler.CacheEvent<T, ID> event, ObjectCache cache) {
                    return event;
                }
            });
            // UPDATE: the entry leaves the data cache, and the target receives a REMOVE instead of
            // the new value.
            transformers.put(CacheHandler.CacheOperation.UPDATE, new OperationTransformer() {
                @Override
                public <T, ID> CacheHandler.CacheEvent<T, ID> transform(CacheHandler.CacheEvent<T, ID> event, ObjectCache cache) {
                    cache.remove(event.getEntityClass(), event.getEntry().getId());
                    return new CacheHandler.CacheEvent<>(CacheHandler.CacheOperation.REMOVE,
                            new CacheEntry(event.getEntry().getId(), null), event.getEntityClass());
                }
            });
        }

        private boolean isProfileClass(Class<?> cls) {
            return cls == MailboxProfile.class;
        }

        /**
         * These events pass whatever the account: clear-all, index copies, profile events, and
         * notification lock or unlock.
         */
        private boolean isAlwaysPassed(CacheHandler.CacheEvent event) {
            return event.getOperation() == CacheHandler.CacheOperation.CLEAR_ALL
                    || event.getOperation() == CacheHandler.CacheOperation.INDEX_COPY
                    || isProfileClass(event.getEntityClass()) || isNotificationLock(event);
        }

        private boolean isNotificationLock(CacheHandler.CacheEvent event) {
            return event.getOperation() == CacheHandler.CacheOperation.LOCK_NOTIFICATION
                    || event.getOperation() == CacheHandler.CacheOperation.UNLOCK_NOTIFICATION;
        }

        /**
         * An account counts as active when BaseMailboxContext.isProfileValid accepts its login for
         * this application.
         */
        private boolean isAccountActive(String login) {
            return BaseMailboxContext.isProfileValid(CommonDataManager.this.getApplication(), login);
        }

        /**
         * Defaults to the current login. Only folder and message events that carry a value use the
         * entity's account name, so other entity classes are judged by the current account.
         */
        private String getAccountName(CacheHandler.CacheEvent<?, ?> event) {
            String login = CommonDataManager.this.currentLogin();
            CacheEntry<?, ?> entry = event.getEntry();
            if (entry != null) {
                if (event.getEntityClass() == MailBoxFolder.class) {
                    if (entry.getValue() != null) {
                        login = ((MailBoxFolder) entry.getValue()).getAccountName();
                    }
                } else if (event.getEntityClass() == MailMessage.class && entry.getValue() != null) {
                    login = ((MailMessage) entry.getValue()).getAccountName();
                }
            }
            return login;
        }

        /**
         * message.obj holds an ArrayList of events. Activity is computed once per login per
         * message. Events of inactive accounts that are not always passed are transformed, or
         * dropped when their operation has no transformer, and each is logged. The rewritten list
         * replaces obj before the base class handles it. Example: a PUT of a MailMessage for an
         * inactive login is removed from the data cache and not forwarded.
         */
        @Override
        public void handleMessage(Message message) {
            Map<String, Boolean> activeAccounts = new HashMap<>();
            Iterator iterator = ((ArrayList) message.obj).iterator();
            ArrayList list = new ArrayList<>();
            while (iterator.hasNext()) {
                CacheHandler.CacheEvent event = (CacheHandler.CacheEvent) iterator.next();
                String login = getAccountName(event);
                // The map caches the answer per login for this batch, so each login is checked
                // once even across many events.
                if (!activeAccounts.containsKey(login)) {
                    activeAccounts.put(login, isAccountActive(login));
                }
                if (!activeAccounts.get(login) && !isAlwaysPassed(event)) {
                    OperationTransformer transformer = transformers.get(event.getOperation());
                    CacheHandler.CacheEvent transformed;
                    if (transformer == null) {
                        transformed = null;
                    } else {
                        transformed = transformer.transform(event, CommonDataManager.this.getDataCache());
                    }
                    if (transformed != null) {
                        list.add(transformed);
                    }
                    log.w("message to Ui Cache is blocked need remove from original cache: "
                            + (event.getEntityClass() == null ? (Object) Integer.valueOf(message.what)
                            : (Object) event.getEntityClass().getSimpleName()) + ", msg: " + message.what);
                    continue;
                }
                list.add(event);
            }
            // The base class receives only the passed and transformed events, in their original
            // order.
            message.obj = list;
            super.handleMessage(message);
        }
    }

    /**
     * Runs at initialization. Its commands are added in this order: blocked logins, undo cleanup,
     * object caches, the current login's folders (only when there is a login), then the refresh
     * command.
     */
    private static class RefreshAccountsCommand extends CommandGroup implements AccountStatus {
        private final CommonDataManager manager;
        private final Command<?, ?> refreshCommand;
        private final Context context;

        public RefreshAccountsCommand(CommonDataManager manager, DataCache cache, Command<?, ?> refreshCommand) {
            this.manager = manager;
            this.refreshCommand = refreshCommand;
            context = manager.getApplication();
            addCommand(new LoadBlockedLoginsCmd(context));
            addCommand(new ClearUndoOperations(context));
            addCommand(new InitObjectCacheCommand(new InitObjectCacheCommand.Params(manager, cache)));
            // The current login is read while the group is built, so the folders loaded are those
            // of the profile chosen in the constructor.
            if (manager.currentLogin() != null) {
                addCommand(new LoadFolders(context, manager.currentLogin()));
            }
            addCommand(refreshCommand);
        }

        @Override
        public boolean isAllAccounts() {
            // Delegates to the refresh command, which must itself be an AccountStatus.
            return ((AccountStatus) refreshCommand).isAllAccounts();
        }

        @Override
        protected <R> R onExecuteCommand(Command<?, R> command, ExecutorProvider selector) {
            // Stores the blocked logins as soon as that command finishes, so commands later in the
            // group run with them set.
            Object result = super.onExecuteCommand(command, selector);
            if (command instanceof LoadBlockedLoginsCmd && result instanceof Set) {
                manager.setBlockedLogins((Set) result);
            }
            return (R) result;
        }

        /**
         * Runs on the DATABASE executor and makes the shared DataCache the ORMLite object cache
         * for eight DAOs, so entity reads and writes through them go through ContentCache and
         * UiCacheHandler. An SQLException gives an ERROR status; otherwise the result is OK.
         */
        private static class InitObjectCacheCommand extends Command<InitObjectCacheCommand.Params, CommandStatus> {
            public InitObjectCacheCommand(Params params) {
                super(params);
            }

            @Override
            protected CommandExecutor selectCodeExecutor(ExecutorProvider selector) {
                return selector.getExecutor("DATABASE");
            }

            void setupObjectCaches() throws SQLException {
                CommonDataManager manager = getParams().getManager();
                manager.getDao(MailBoxFolder.class).setObjectCache(getParams().getCache());
                manager.getDao(MailMessage.class).setObjectCache(getParams().getCache());
                manager.getDao(MailboxProfile.class).setObjectCache(getParams().getCache());
                manager.getDao(Filter.class).setObjectCache(getParams().getCache());
                manager.getDao(MailThreadRepresentation.class).setObjectCache(getParams().getCache());
                manager.getDao(MailThread.class).setObjectCache(getParams().getCache());
                manager.getDao(MetaThread.class).setObjectCache(getParams().getCache());
                manager.getDao(OrderItemImpl.class).setObjectCache(getParams().getCache());
            }

            @Override
            protected CommandStatus onExecute(ExecutorProvider selector) {
                try {
                    setupObjectCaches();
                } catch (SQLException e) {
                    return new CommandStatus.ERROR<>();
                }
                return new CommandStatus.OK<>();
            }

            /**
             * Carries the manager, whose getDao opens the DAOs, and the cache installed in each of
             * them.
             */
            public static class Params {
                private final CommonDataManager manager;
                private final DataCache cache;

                public Params(CommonDataManager manager, DataCache cache) {
                    this.manager = manager;
                    this.cache = cache;
                }

                public DataCache getCache() {
                    return cache;
                }

                public CommonDataManager getManager() {
                    return manager;
                }
            }
        }
    }

    /**
     * Completion handler for switchTransport, called on the main thread.
     */
    private class TransportSwitchCallback implements CommandListener {
        private final MailboxProfile profile;
        private final MailboxProfile.TransportType initTransport;

        public TransportSwitchCallback(MailboxProfile profile, MailboxProfile.TransportType initTransport) {
            this.profile = profile;
            this.initTransport = initTransport;
        }

        @Override
        public void onCommandDone(Command command) {
            // On ERROR the attempted transport is read before the rollback replaces the profile,
            // so the toast names both the attempted and the restored types. Otherwise the
            // transport applies itself to the profile and change listeners are told.
            if (command.getResult() instanceof CommandStatus.ERROR) {
                MailboxProfile.TransportType transportType = profile.getTransportType();
                CommonDataManager.this.rollbackTransport(profile, initTransport);
                String string = CommonDataManager.this.getApplication()
                        .getString(com.my.mail.R.string.can_not_change_transport_type, transportType, initTransport);
                ToastNotifier.from(CommonDataManager.this.getApplication()).error().withText(string).longDuration().show();
            } else {
                profile.getTransportType().onTransportApplied(CommonDataManager.this.getApplication(), profile);
                CommonDataManager.this.notifyChangeListeners();
            }
        }
    }

    /**
     * The data cache used for the UI. Its message and thread-representation storages come from
     * copy() on the account cache's storages, wrapped for ObjectCache use, and its events go
     * through the given handler.
     */
    private class ContentCache extends DataCache {
        public ContentCache(CacheHandler handler) {
            super(handler);
            registerStorage(MailMessage.class,
                    new ObjectCacheWrapper<>((CacheStorage) CommonDataManager.this.accountCache.getMessageCache().getStorage().copy()));
            registerStorage(MailThreadRepresentation.class,
                    new ObjectCacheWrapper<>((CacheStorage) CommonDataManager.this.accountCache.getThreadRepresentationCache().getStorage().copy()));
        }
    }

    /**
     * Gives the message its transaction category on the server; createFilter also files the
     * sender's later letters under it. A category without its own name (newsletters) goes
     * by its constant's name.
     */
    public void changeTransactionCategory(MailItemTransactionCategory category, String messageId, boolean createFilter) {
        MailItemTransactionCategory.TransactionInfo info = category.getTransactionInfo();
        // Locale.ROOT keeps the lowercasing independent of the device language. Example: a
        // constant NEWSLETTERS with no transaction info becomes "newsletters".
        String categoryName = info != null ? info.getCategoryName() : category.name().toLowerCase(Locale.ROOT);
        // Queued as a sync action for the current account. The third argument is false here and
        // true in resetTransactionCategory, which passes no category name.
        runCommand(SyncActionType.CHANGE_MAIL_TRANSACTION_CATEGORY.getAddActionsFactory().createAction(getApplication(),
                getMailboxContext(), new ChangeMailCategorySyncInfo(createFilter, categoryName,
                        false, messageId, getMailboxContext().getProfile().getLogin())));
    }

    /**
     * Drops the message's transaction category on the server (and, with createFilter, for the
     * sender's later letters).
     */
    public void resetTransactionCategory(String messageId, boolean createFilter) {
        runCommand(SyncActionType.DROP_MAIL_CATEGORY.getAddActionsFactory().createAction(getApplication(),
                getMailboxContext(), new ChangeMailCategorySyncInfo(createFilter, null, true, messageId,
                        getMailboxContext().getProfile().getLogin())));
    }

    /**
     * The stored advertising parameters (loadAdParams under the name the letter screen calls).
     */
    public void loadAdvertisingParameters(Handler2<AdParamsListener> listener) {
        // Same listener, handed on unchanged.
        loadAdParams(listener);
    }

    /**
     * The pages an AMP letter runs in ship with the app (loadAssetTexts reads them from the assets), so
     * there is nothing to fetch: the listener hears at once that they are ready.
     */
    public void loadAmpResources(Handler2<CompletionListener> listener) {
        // Completion is delivered through the handler immediately.
        listener.handle(on -> on.onCompleted());
    }

    /**
     * When the user accepted the license agreement and privacy policy; null before that.
     */
    public Date getLicenseAcceptedDate() {
        // Reads the same preference as getPrivacyPolicyAcceptanceDate, so a stored 0 also reads as
        // null.
        return getPrivacyPolicyAcceptanceDate(getApplication());
    }

    /**
     * Downloads the letter's attachments for the current account, one request each (an attachment
     * whose complete file is already on the device is taken from there); progress goes to the
     * observer as bytes loaded of the attachment's size. The listener hears the files by
     * attachment uri once all are done, or the error when one fails. With a folder (the device's
     * Downloads in MediaStore, a directory's file uri, or the document a picker made for the file)
     * each downloaded file is saved there too, one save after another, before the listener hears;
     * a failed save is an error. Cancelling the returned command stops the downloads. The
     * request's folder is the letter's id.
     */
    public DebugInfoCommand loadAttaches(List<AttachInformation> attaches, String from, String mailId, Uri fileUri,
            final ProgressObserver<ProgressInfo> observer, final Handler2<ContentListener> listener)
            throws AccessibilityException {
        // checkAuth throws before any download starts.
        checkAuth();
        MailboxContext mailbox = getCurrentProfile();
        final Map<String, AttachFileResult> results = new HashMap<>();
        final List<Command<?, ?>> commands = new ArrayList<>();
        // One-element arrays serve as mutable holders that the lambdas share. Each callback runs
        // on the main thread through executeCommand, so they are touched from that one thread.
        final int[] left = {attaches.size()};
        final boolean[] failed = {false};
        // The saves wait for one another: each copies in a command of its own on the file pool.
        final java.util.Queue<Runnable> saves = new java.util.ArrayDeque<>();
        // An empty list is answered at once with an empty map. The loop then adds nothing, and the
        // returned canceller has nothing to stop.
        if (attaches.isEmpty()) {
            listener.handle(on -> on.onAttachesLoaded(results));
        }
        // Counts down once per attachment. When the count reaches 0, the listener hears onError if
        // any download or save failed, otherwise the map. Example: with three attachments where
        // the second fails, onError arrives after the third completes.
        final Runnable done = () -> {
            if (--left[0] == 0) {
                listener.handle(on -> {
                    if (failed[0]) {
                        on.onError();
                    } else {
                        on.onAttachesLoaded(results);
                    }
                });
            }
        };
        for (final AttachInformation attach : attaches) {
            // The transport builds the request. Progress is forwarded only when there is an
            // observer, as loaded and total bytes.
            Command<?, ?> command = mailbox.getTransport().createAttachRequest(getApplication(), mailbox, mailId,
                    attach.getUri(), attach, progress -> {
                        if (observer != null) {
                            observer.updateProgress(new ProgressInfo(progress.getLoaded(), progress.getTotal()));
                        }
                    });
            commands.add(command);
            executeCommand(command, cmd -> {
                Object result = cmd.getResult();
                if (result instanceof CommandStatus.OK && ((CommandStatus.OK<?>) result).getData() instanceof AttachFileResult) {
                    AttachFileResult file = (AttachFileResult) ((CommandStatus.OK<?>) result).getData();
                    // Results are keyed by attachment uri, so two attachments with the same uri
                    // keep the later file.
                    results.put(attach.getUri(), file);
                    if (fileUri != null) {
                        // With a target folder, completion is deferred: the save is queued, and
                        // done runs when the save finishes rather than now.
                        saves.add(() -> executeCommand(createSaveCommand(fileUri, attach, file.getFile()), saved -> {
                            // The |= keeps an earlier failure, so a successful save cannot undo
                            // it.
                            failed[0] |= !(saved.getResult() instanceof CommandStatus.OK);
                            // The finished save is the queue head, since only the head ever runs;
                            // removing it exposes the next save.
                            saves.remove();
                            if (!saves.isEmpty()) {
                                saves.peek().run();
                            }
                            done.run();
                        }));
                        // Starts the save only when it is the only one queued; otherwise the
                        // running chain reaches it in turn.
                        if (saves.size() == 1) {
                            saves.peek().run();
                        }
                        return;
                    }
                } else {
                    // A non-OK status, or OK without an AttachFileResult, marks the whole request
                    // failed; the count still goes down.
                    failed[0] = true;
                }
                done.run();
            });
        }
        // The returned DebugInfoCommand cancels each download command in the list; the queued
        // saves are not in that list.
        return () -> {
            for (Command<?, ?> command : commands) {
                command.cancel();
            }
        };
    }

    /**
     * Saves a downloaded file into the folder: into the device's Downloads through MediaStore; for
     * a directory's file uri, as a file of the attach's name in it; else into the picked document.
     */
    private Command<?, ?> createSaveCommand(Uri folder, AttachInformation attach, java.io.File file) {
        ContentResolver resolver = getApplication().getContentResolver();
        return !android.provider.MediaStore.AUTHORITY.equals(folder.getAuthority())
                ? new UploadAttachmentToUriCommand(resolver, new UploadAttachmentToUriCommand.Params(
                        ContentResolver.SCHEME_FILE.equals(folder.getScheme()) ? Uri.fromFile(new java.io.File(folder.getPath(), new java.io.File(attach.getFullName()).getName())) : folder, file))
                : new SaveAttachmentToDownloadsCommand(resolver, new SaveAttachmentToDownloadsCommand.Params(attach, file));
    }

    /**
     * Implemented by the refresh command group, and required of whatever createRefreshCommand
     * returns.
     */
    public interface AccountStatus {
        boolean isAllAccounts();
    }
}
