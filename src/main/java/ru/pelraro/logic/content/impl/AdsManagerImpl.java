/*
 * Builds the ad helpers the app asks for: statistics senders, per-location and per-type banner
 * trackers, link trackers, link openers and content loaders. Every tracker gets the same
 * single-thread executor and the same command factory, so their commands run one at a time on one
 * thread, in the order they were queued. Per-login executors come from the RequestArbiter found
 * through the application context. Screen-visit state for banner decisions is kept in one private
 * SharedPreferences file, which Screen reads and writes. AdsLoader, when ads are enabled in
 * settings, requests both the ad parameters and the server statistics, and passes content to its
 * listener only after freshness and type checks.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.NamedThreadFactory;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.data.cmd.server.AdStatisticResult;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsStatistic;
import ru.pelraro.data.entities.AdvertisingParameters;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.logic.cmd.AdComponent;
import ru.pelraro.logic.cmd.MailServerCommand;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AdLinkHandler;
import ru.pelraro.logic.content.AdsLinkTracker;
import ru.pelraro.logic.content.AdsManager;
import ru.pelraro.logic.content.AdsTracker;
import ru.pelraro.logic.content.Advertising;
import ru.pelraro.logic.content.AdvertisingContent;
import ru.pelraro.logic.content.EmptyHandler;
import ru.pelraro.logic.content.LazyHandler;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompletionObserver;
import ru.pelraro.mailbox.cmd.DirectCommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.safeutils.SafePackageManager;

public class AdsManagerImpl implements AdsManager {

    private final CommonDataManager dataManager;
    /**
     * One executor is shared by every tracker this manager creates; its single thread, named
     * "AdsTracker", queues their commands, so they never run at the same time as each other.
     */
    private final ExecutorService executor;
    private final ExecutorProvider commandFactory;
    private String storeLinkMessage;
    private String storeLinkPackageName;

    public AdsManagerImpl(DataManagerImpl dataManager) {
        this.dataManager = dataManager;
        this.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("AdsTracker"));
        // getContext reads dataManager, so the field must be assigned on the line above before
        // Locator runs here.
        this.commandFactory = new DelegatingCommandFactory(Locator.locate(getContext(), RequestArbiter.class));
    }

    @Override
    public AdsTracker<? extends AdsTracker<?>> createStatisticsLoader(List<AdsStatistic> statuses) {
        return new AdsStatisticsSender(getContext(), dataManager, executor, commandFactory, statuses);
    }

    /**
     * markScreenVisited and shouldShowBanner pass the same preferences file to the Screen, so a
     * visit recorded by one is seen by the next decision of the other.
     */
    private SharedPreferences getAdsPreferences() {
        return getContext().getSharedPreferences("ads_manager_shared", Context.MODE_PRIVATE);
    }

    @Override
    public AdsManager setMessage(String message) {
        storeLinkMessage = message;
        return this;
    }

    @Override
    public AdsManager setPackageName(String packageName) {
        storeLinkPackageName = packageName;
        return this;
    }

    @Override
    public void markScreenVisited(Screen screen) {
        screen.visited(getAdsPreferences());
    }

    @Override
    public boolean shouldShowBanner(Screen screen, BannersContent content) {
        return screen.shouldShow(getAdsPreferences(), content);
    }

    @Override
    public AdsTracker<? extends AdsTracker<?>> createLocationLoader(AdLocation.Type type) {
        return new BannerStatsTracker(getContext(), dataManager, type, executor, commandFactory);
    }

    @Override
    public AdsLinkTracker createLinkTracker(String adId) {
        return new AdsLinkTrackerImpl(getContext(), adId, executor, commandFactory);
    }

    @Override
    public AdLinkHandler openAdLink(String link) {
        return new AdLinkHandler(getContext(), link);
    }

    @Override
    public ContentLoader<Void, ?> createContentInfoLoader(AdvertisingContentInfo contentInfo) {
        return new AdsLoader(getContext(), dataManager, contentInfo);
    }

    @Override
    public AdsTracker<? extends AdsTracker<?>> createTypeLoader(AdLocation.Type type) {
        return new AdBannerSession(getContext(), dataManager, type, executor, commandFactory);
    }

    protected Context getContext() {
        return dataManager.getApplication();
    }

    /**
     * T is the concrete subclass, so track and setCallback return it through thisImpl and calls
     * can be chained without casts.
     */
    public abstract static class AbstractAdsTrackerImpl<T extends AbstractAdsTrackerImpl<?>> extends AccessCheckedAction<T> implements AdsTracker<T> {

        private final ExecutorService executor;
        private final ExecutorProvider commandFactory;

        private MailContentManager.Handler2<MailContentManager.CompletionListener> callback;

        public AbstractAdsTrackerImpl(Context context, CommonDataManager dataManager, ExecutorService executor, ExecutorProvider commandFactory) {
            super(context, dataManager);
            this.executor = executor;
            this.commandFactory = commandFactory;
        }

        /**
         * Returns at once; the command runs later on the shared executor thread with the
         * arbiter-backed factory, after any commands other trackers queued earlier.
         */
        protected void executeCommand(final Command command) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    command.execute(commandFactory);
                }
            });
        }

        /**
         * When no callback was set, a fresh EmptyHandler is returned on each call, so subclasses
         * can invoke the result without a null check.
         */
        protected MailContentManager.Handler2<MailContentManager.CompletionListener> getCallbackOrDefault() {
            return callback == null ? new EmptyHandler<>() : callback;
        }

        @Override
        public T track() {
            // Queues an AdComponent built from the application context and returns this tracker
            // without waiting for the command.
            executeCommand(new AdComponent(getContext()));
            return thisImpl();
        }

        public T setCallback(MailContentManager.Handler2<MailContentManager.CompletionListener> callback) {
            this.callback = callback;
            return thisImpl();
        }
    }

    /**
     * Loads ad content for one AdvertisingContentInfo along two paths that load starts together;
     * each path reports to the listener on its own, so the listener may get a success from each
     * path or an error from either.
     */
    private static class AdsLoader extends AccessCheckedAction<AdsLoader> implements ContentLoader<Void, AdsLoader> {

        private final AdvertisingContentInfo contentInfo;
        private ContentCallback listener;
        private final CommonDataManager dataManager;

        public AdsLoader(Context context, CommonDataManager dataManager, AdvertisingContentInfo contentInfo) {
            super(context, dataManager);
            this.contentInfo = contentInfo;
            this.dataManager = dataManager;
        }

        /**
         * Null parameters count as stale, so a missing refresh record always means a refresh is
         * needed.
         */
        private boolean isRefreshNeeded(AdvertisingParameters parameters) {
            return parameters == null || isOlderThanHour(parameters.getLastRefresh());
        }

        private boolean isAdsEnabled(){

                    return    BaseSettingsActivity.isAdsEnabled(getContext());

       }


        /**
         * Checks against the folder that is active when the content arrives, not the one active
         * when load was called.
         */
        private boolean isFolderAllowed(BannersContent content) {
            return content.getSettings().isFolderAllowed(dataManager.getActiveFolderId());
        }

        /**
         * True for every interstitial, and for banners only when their settings enable foreground
         * reload; false for any other type. The cast relies on BANNERS content being
         * BannersContent.
         */
        private boolean shouldReloadOnForeground(AdvertisingContent<?> content) {
            return content.getType() == Advertising.Type.INTERSTITIAL || (content.getType() == Advertising.Type.BANNERS
                    && ((BannersContent) content).getSettings().isForegroundReloadEnabled());
        }

        /**
         * Content that is not a banner always passes; banner content passes only if its settings
         * allow the active folder.
         */
        private boolean isAllowedContent(AdvertisingContent<?> content) {
            return (content.getType() != Advertising.Type.BANNERS) || isFolderAllowed((BannersContent) content);
        }

        /**
         * Reads the stored ad parameters; if they were refreshed within the last hour it loads
         * content through loadContent, otherwise this path reports nothing to the listener.
         */
        private void subscribeToRefresh() {
            dataManager.loadAdParams(new LazyHandler<MailContentManager.AdParamsListener>(){
                @Override
                protected MailContentManager.AdParamsListener create() {
                    return new MailContentManager.AdParamsListener() {
                        @Override
                        public void onParams(AdvertisingParameters params) {
                            boolean notRefreshNeeded = !isRefreshNeeded(params);
                            if (notRefreshNeeded) {
                                loadContent();
                            }
                        }
                    };
                }
            });
        }

        /**
         * Banner content that is not allowed is dropped without calling onSuccess or onError, so
         * the listener gets no answer from this path.
         */
        private void loadContent() {
            dataManager.loadAdContent(contentInfo, new LazyHandler<MailContentManager.AdContentListener>(){
                @Override
                protected MailContentManager.AdContentListener create() {
                    return new MailContentManager.AdContentListener() {
                        @Override
                        public void onSuccess(AdvertisingContent<?> content) {
                            if (isAllowedContent(content)) {
                                notifySuccess(content);
                            }
                        }

                        @Override
                        public void onError() {
                            notifyError();
                        }
                    };
                }
            });
        }

        /**
         * Only the first content of the server result is used. It is passed on only if the
         * returned parameters are fresh, the content is allowed and it reloads on foreground;
         * otherwise it is dropped without a report.
         */
        private void loadFromServer() {
            dataManager.loadAdStatistics(contentInfo, new LazyHandler<MailContentManager.AdStatisticListener>(){
                @Override
                protected MailContentManager.AdStatisticListener create() {
                    return new MailContentManager.AdStatisticListener() {
                        @Override
                        public void onResult(AdStatisticResult params) {
                            // Only the first content is used. An empty collection is reported
                            // as an error.
                            Iterator<?> contents = params.getContents().iterator();
                            if (!contents.hasNext()) {
                                notifyError();
                                return;
                            }
                            AdvertisingContent<?> content = (AdvertisingContent<?>) contents.next();
                            // Example: fresh parameters with a banner whose settings allow the
                            // active folder but disable foreground reload give false, so nothing
                            // reaches the listener; an interstitial with fresh parameters passes
                            // all three checks.
                            boolean allowed = !isRefreshNeeded(params.getParameters()) && isAllowedContent(content)
                                        && shouldReloadOnForeground(content);
                            if (allowed) {
                                notifySuccess(content);
                            }
                        }

                        @Override
                        public void onError() {
                            notifyError();
                        }
                    };
                }
            });
        }

        /**
         * With no listener set, both notify methods do nothing, so results that arrive before
         * setListener are lost.
         */
        private void notifyError() {
            if (listener != null) {
                listener.onError();
            }
        }

        private void notifySuccess(AdvertisingContent<?> content) {
            if (listener != null) {
                listener.onSuccess(content);
            }
        }

        /**
         * The gap must be strictly greater than one hour: 3,600,000 ms is still fresh and
         * 3,600,001 ms is stale. A previousTime in the future gives a negative gap and counts as
         * fresh.
         */
        private boolean isOlderThanHour(long previousTime) {
            long now = System.currentTimeMillis();
            long hour = 60 * 60 * 1000;
            return (now - previousTime) > hour;
        }

        @Override
        public Void load() throws AccessibilityException {
            // Nothing is requested when ads are disabled in settings; otherwise both requests
            // start and the method returns null at once, with results coming later through the
            // listener.
            if (isAdsEnabled()) {
                subscribeToRefresh();
                loadFromServer();
            }
            return null;
        }

        public AdsLoader setListener(ContentCallback listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Has the same effect as setListener but returns the raw ContentLoader type.
         */
        @Override
        public ContentLoader withListener(ContentCallback listener) {
            setListener(listener);
            return this;
        }
    }

    /**
     * Set the URLs before calling track, because track builds the command from the field values at
     * that moment; later setter calls do not change a command already queued.
     */
    static class AdsLinkTrackerImpl implements AdsLinkTracker {

        private final Context context;
        private final String adId;
        private final ExecutorService executor;

        final ExecutorProvider commandFactory;
        private String sourceUrl;
        private String targetUrl;

        public AdsLinkTrackerImpl(Context context, String adId, ExecutorService executor, ExecutorProvider commandFactory) {
            this.context = context;
            this.adId = adId;
            this.executor = executor;
            this.commandFactory = commandFactory;
        }

        /**
         * Success needs an OK status and non-null data. Any other outcome, including an OK status
         * with no data, opens the store page for redirectPackageName and sends a redirect-failed
         * analytics event. The casts assume the result is a CommandStatus whose data is a String.
         */
        final void handleResult(MailServerCommand linkCmd, String redirectPackageName) {
            CommandStatus result = (CommandStatus) linkCmd.getResult();
            if (NetworkCommand.statusOK(result)) {
                String link = (String) result.getData();
                if (link != null) {
                    openLink(link);
                    return;
                }
            }
            openFallbackLink(redirectPackageName);
        }

        private void openFallbackLink(String redirectPackageName){
            startIfResolvable(new PlayMarketLinkBuilder(context).createIntent(redirectPackageName));
            MailAppDependencies.analytics(context).sendBannerTrackingRedirectFailedAnalytics();
        }

        private void openLink(final String link) {
            startIfResolvable(new PlayMarketLinkBuilder(context).createViewIntent(link));
        }

        /**
         * An intent with no matching activity is not started; a failed query falls back to an
         * empty list and is handled the same way.
         */
        private void startIfResolvable(final Intent intent) {
            if (!((List) SafePackageManager.from(context).queryIntentActivities(intent, 0).withDefault(new ArrayList<>()).get()).isEmpty()) {
                context.startActivity(intent);
            }
        }

        @Override
        public AdsLinkTracker setTargetUrl(String clickUrl) {
            this.targetUrl = clickUrl;
            return this;
        }

        @Override
        public AdsLinkTracker track(final String redirectPackageName) {
            final MailServerCommand linkCmd = new MailServerCommand(context, adId, sourceUrl, targetUrl);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Completion is observed on the callback scheduler, so handleResult and the
                    // activity start run there and not on the executor thread.
                    linkCmd.execute(commandFactory).observe(Schedulers.callbackScheduler(),  new CompletionObserver<Object>() {
                        @Override
                        public void onComplete() {
                            handleResult(linkCmd, redirectPackageName);
                        }
                    });
                }
            });
            return this;
        }

        @Override
        public AdsLinkTracker setSourceUrl(String sourceUrl) {
            this.sourceUrl = sourceUrl;
            return this;
        }
    }

    /**
     * Login-specific executors come from the wrapped arbiter; the default executor is a new
     * DirectCommandExecutor on each call and does not go through the arbiter.
     */
    private static class DelegatingCommandFactory implements ExecutorProvider {

        private ExecutorProvider delegate;

        @Override
        public CommandExecutor getExecutor(String mailboxLogin) {
            return delegate.getExecutor(mailboxLogin);
        }

        @Override
        public CommandExecutor getDefaultExecutor() {
            return new DirectCommandExecutor();
        }

        private DelegatingCommandFactory(ExecutorProvider delegate) {
            this.delegate = delegate;
        }
    }
}
