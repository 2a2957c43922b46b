/*
 * Adds advertising banners to a mail-list fragment: it loads ad content sized to the screen, hands
 * it to the list's banner listener hub, and measures which banner rows were actually seen. A
 * RecyclerView item decoration acts as a per-frame hook. On each draw it works out which banners
 * are visible enough and for how long, and reports newly viewed ones back through the fragment to
 * the ads tracker. Lifecycle hooks flush view reports on pause, send the viewed-rows count on
 * stop, and attach or clear the decoration's callback. Nested evaluators turn holders, banners and
 * counts into analytics strings, and a detachable callback delivers the asynchronous ad load only
 * while it still holds a fragment.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.core.util.Predicate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.data.cmd.database.BannersAdvertisingContentInfo;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsCard;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AdsManager;
import ru.pelraro.logic.content.AdsTracker;
import ru.pelraro.logic.content.AdvertisingContent;
import ru.pelraro.logic.content.BannerAction;
import ru.pelraro.logic.content.ListState;
import ru.pelraro.logic.content.Detachable;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.folders.BaseFolderController;
import ru.pelraro.ui.fragments.BannerVisibilityListener;
import ru.pelraro.ui.fragments.adapter.ActionType;
import ru.pelraro.ui.fragments.adapter.AdvertisingBannerListener;
import ru.pelraro.ui.fragments.adapter.AttachInfo;
import ru.pelraro.ui.fragments.adapter.BannerHolderBinder;
import ru.pelraro.ui.fragments.adapter.BannerListenerHub;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;
import ru.pelraro.ui.fragments.adapter.BannersAdapterWrapper;
import ru.pelraro.ui.fragments.adapter.CompositeAdapter;
import ru.pelraro.ui.fragments.adapter.DelegatingAdapter;
import ru.pelraro.ui.fragments.adapter.items.MailItemHolder;
import ru.pelraro.ui.fragments.adapter.orderitem.OrderViewHolder;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.util.log.Log;

public abstract class AdsMailboxFragment extends MailsAbstractFragment implements MailboxView, BannerVisibilityListener {

    /**
     * One decoration per fragment. showBanners adds it to the list and resetSelectionState removes
     * it. Its tracking maps and maximum position live on between those steps until they are
     * cleared or reset explicitly.
     */
    private BannerViewabilityDecoration decoration = new BannerViewabilityDecoration();

    @Override
    protected void exitEditModeWith(DisablingEditModeReason reason, boolean animated) {
        super.exitEditModeWith(reason, animated);
        // Exit passes false and enter passes true to the hub; both forward the caller's animated
        // flag unchanged.
        getBannerListenerHub().notifyVisibilityChanged(false, animated);
    }

    @Override
    protected void enterEditModeWith(EnablingEditModeReason reason, boolean animated) {
        super.enterEditModeWith(reason, animated);
        getBannerListenerHub().notifyVisibilityChanged(true, animated);
    }

    @Override
    protected void detachFolderAdapter(BaseFolderController controller) {
        super.detachFolderAdapter(controller);
        // The hub's listeners are cleared once the folder adapter is gone, so attachDecoration
        // must run again to re-register the decoration.
        getBannerListenerHub().clearListeners();
    }

    @Override
    public void onMailHeaderClick(MailItemHolder<OrderViewHolder, ? extends MailItem<?>> holder) {
        super.onMailHeaderClick(holder);
        // The header click goes to analytics with the folder's analytics name, the subclass's
        // screen name and the string ItemLogEvaluator derives from the holder.
        MailAppDependencies.analytics(getContext()).onMailHeaderViewHolderClick(getAnalyticsFolder(), getAnalyticsScreenName(), new ItemLogEvaluator().evaluate(holder));
    }

    protected abstract String getAnalyticsScreenName();

    @Override
    protected BannerListenerHub getBannerListenerHub() {
        // The chain is walked anew on every call, so the hub always belongs to the adapter
        // currently set. The adapter must be a DelegatingAdapter whose delegate is a
        // CompositeAdapter holding a BannerListenerHub as state. Any other shape throws
        // ClassCastException, and a missing adapter throws NullPointerException.
        return (BannerListenerHub) ((CompositeAdapter) ((DelegatingAdapter) getRecyclerView()
                .getAdapter()).getDelegate()).getState();
    }

    /**
     * The decoration is registered twice: for drawing, so onDrawOver measures visibility, and as
     * an advertising listener, so onBannerRemoved drops a removed banner's tracking.
     */
    private void attachDecoration() {
        getRecyclerView().addItemDecoration(decoration);
        getBannerListenerHub().addAdvertisingListener(decoration);
    }

    private void resetDecorationTracking() {
        decoration.clearTracking();
    }

    /**
     * Any orientation other than landscape, including undefined, is sent as portrait. For example,
     * a 1080x2340 phone held upright gives width 1080, height 2340, PORTRAIT.
     */
    private AdvertisingContentInfo buildAdvertisingContentInfo() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        BannersAdvertisingContentInfo.ScreenOrientation screenOrientation = BannersAdvertisingContentInfo.ScreenOrientation.PORTRAIT;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenOrientation = BannersAdvertisingContentInfo.ScreenOrientation.LANDSCAPE;
        }
        return new BannersAdvertisingContentInfo(getAdLocation()).withMailListSize(
                screenWidth, screenHeight, screenOrientation);
    }

    private AdsManager getAdsManager() {
        return getDataManager().getAdsManager();
    }

    protected abstract AdLocation getAdLocation();

    /**
     * Yields "true" only when the provider is an AdsCard. A null provider fails instanceof and
     * gives "false".
     */
    private String adsCardFlag(BannerAction banner) {
        return String.valueOf(banner.getProvider() instanceof AdsCard);
    }

    @Override
    protected void resetSelectionState() {
        super.resetSelectionState();
        // A fresh load starts and the decoration comes off the list. It is added back only when a
        // load succeeds and reaches showBanners.
        loadAds();
        detachDecoration();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // With the callback set here and cleared in onDetach, trackBanner reports views only while
        // the fragment is attached.
        decoration.setCallback(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        decoration.clearCallback();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Viewed banners are reported and tracking cleared first; then the location's tracker
        // sends whatever it has accumulated, including the item count from AdsFolderCallback.
        flushBanners();
        getAdsManager().getTracker(getAdLocation().getType()).send();
        notifyAdapterChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The count is maxVisiblePosition + 1 from the decoration, or 0 when the last measured
        // list was empty.
        reportViewedMessagesCount(decoration.getShownCount());
    }

    /**
     * The decoration calls this at most once per item id between tracking clears, and each call
     * sends a single view event.
     */
    @Override
    public void onBannerViewed(long vkBannerId) {
        getAdsManager().getTracker(getAdLocation().getType()).withBannerIds(vkBannerId).view().send();
    }

    /**
     * Used when the ad load fails: pending views are reported before the hub is told to reset.
     */
    private void resetBanners() {
        flushBanners();
        getBannerListenerHub().notifyReset();
    }

    private void showBanners(BannersContent bannersContent) {
        // Flushing first reports views of the banners being replaced and empties tracking, so ids
        // from the old content cannot be reported against the new one.
        flushBanners();
        attachDecoration();
        // The banners adapter closes banners through this list's click listeners.
        getBannerListenerHub().notifyMailboxChanged(this);
        getBannerListenerHub().notifyContentLoaded(bannersContent);
    }

    private void detachDecoration() {
        // Decorations are invalidated before removal, prompting the list to lay out and redraw
        // without the decoration's effects.
        getRecyclerView().invalidateItemDecorations();
        getRecyclerView().removeItemDecoration(decoration);
        getBannerListenerHub().removeAdvertisingListener(decoration);
    }

    /**
     * A folder controller's callback that hands the loaded list to onLoaded; the refresh spinner
     * stops when the load ends or fails.
     */
    protected abstract class FolderCallback<R> implements BaseFolderController.Callback<R> {

        public abstract void onLoaded(R result);

        @Override
        public void onRefreshed(R result) {
            // The spinner is stopped before onLoaded runs, so it is off even if onLoaded throws.
            getSwipeRefresh().setRefreshing(false);
            onLoaded(result);
        }

        @Override
        public void onProgress(long progress) {
        }

        @Override
        public void onFailed(ListState kind) {
            getSwipeRefresh().setRefreshing(false);
        }
    }

    /**
     * Handles a tap on a banner row. Pending views are flushed, then the action type picks a
     * tracker for this ad location, bound to the banner's provider. The action runs with that
     * tracker wrapped in AttachInfo and its event is sent. Last, the click goes to analytics with
     * folder id, dark-theme flag, holder position, provider type name, holder class name and the
     * AdsCard flag.
     */
    protected class BannerActionListener implements BannerHolderBinder<BannersAdapter.BannerHolder, BannerAction> {

        @Override
        public void onBannerAction(BannersAdapter.BannerHolder holder, BannerAction banner) {
            flushBanners();
            ActionType actionType = banner.getActionType();
            AdsTracker<?> command = actionType.getTracker(getAdsManager(), getAdLocation().getType())
                    .forProvider(banner.getProvider());

            actionType.doAction(new AttachInfo(command))
                    .send();
            MailAppDependencies.analytics(getContext()).onBannerItemClick(getFolderId(), isDarkTheme(),
                    new BannerHolderIdEvaluator().evaluate(holder),
                    new BannerProviderTypeNameEvaluator().evaluate(holder),
                    new BannerHolderLogEvaluator().evaluate(holder),
                    adsCardFlag(banner));
        }
    }

    /**
     * Unlike FolderCallback, this callback touches no spinner; it only feeds list progress into
     * the ads tracker.
     */
    protected abstract class AdsFolderCallback<R> implements BaseFolderController.Callback<R> {

        @Override
        public void onProgress(long count) {
            AdsMailboxFragment fragment = AdsMailboxFragment.this;
            // The narrowing cast keeps the low 32 bits, so counts above Integer.MAX_VALUE wrap
            // around.
            fragment.getAdsManager().getTracker(fragment.getAdLocation().getType()).setItemsCount((int) count);
        }

        @Override
        public void onFailed(ListState state) {
        }
    }

    private void reportViewedBanners(boolean reset) {
        // Ids are recomputed from every tracked banner that passes ViewedBannerPredicate, not
        // taken from shownBannerIds, so one event covers all banners that met the view rule,
        // including ones already reported singly.
        Set<Long> shownBannerIds = decoration.collectShownIds();
        getAdsManager().getTracker(getAdLocation().getType())
                .withBannerIds(shownBannerIds.toArray(new Long[shownBannerIds.size()]))
                .view().send();
        // With reset, tracking starts over, so a banner seen again afterwards is timed from zero
        // and can be reported again.
        if (reset) {
            resetDecorationTracking();
        }
    }

    protected boolean isDarkTheme() {
        // Follows the system night mode, not an in-app theme choice.
        return DarkThemeUtils.isSystemNightMode(getContext());
    }

    protected String getAnalyticsFolder() {
        return getFolderController().getAnalyticsName();
    }

    protected void loadAds() {
        try {
            // The loader uses screen info from buildAdvertisingContentInfo and a
            // DetachableAdsCallback that registers itself with the fragment's event dispatcher.
            // The pin, data-manager, authorized-access and all-folders checks are all switched off
            // before load.
            getAdsManager().createContentInfoLoader(buildAdvertisingContentInfo())
                    .withListener(new DetachableAdsCallback(this))
                    .skipPinAccessCheck()
                    .withoutDataManagerCheck()
                    .withoutAuthorizedAccessCheck()
                    .withoutAllFoldersAccessCheck()
                    .load();
            AdvertisingSettingsEvaluator evaluator = new AdvertisingSettingsEvaluator(getContext());
            // The argument is ignored. The event is sent when isDisabled() is false, that is when
            // isAdsDisabled returned false, and the data is then "0".
            String data = evaluator.evaluate(null);
            if (!evaluator.isDisabled()) {
                MailAppDependencies.analytics(getContext()).loadAdvertising(data);
            }
        } catch (AccessibilityException e) {
            // An AccessibilityException from building or starting the loader surfaces as an
            // unchecked RuntimeException.
            throw new RuntimeException("Wtf ??");
        }
    }

    protected void refreshBanners() {
        // Views are reported and tracking cleared before the hub is reset and emptied of
        // listeners. The viewed-rows count is sent before resetMaxVisible, so the value sent is
        // the one measured up to now.
        flushBanners();
        getBannerListenerHub().notifyReset();
        getBannerListenerHub().clearListeners();
        reportViewedMessagesCount(decoration.getShownCount());
        // After this reset, a list that still has items reports at least 1 until a later draw
        // raises the maximum.
        decoration.resetMaxVisible();
    }

    protected void flushBanners() {
        reportViewedBanners(true);
    }

    public void reportViewedMessagesCount(int count) {
        ViewedMessagesCountEvaluator evaluator = new ViewedMessagesCountEvaluator();
        String data = evaluator.evaluate(count);
        // A zero count is dropped, so no event is sent for an empty or unmeasured list.
        if (!evaluator.isZeroCount()) {
            MailAppDependencies.analytics(getContext()).sendViewedMessagesCountAnalytic(data);
        }
    }

    /**
     * Captures the banner, the hub and a tracker already bound to the banner's provider at the
     * moment the listener is made. A later provider change does not affect it.
     */
    private static class BannerCloseClickListener implements View.OnClickListener {

        private final AdvertisingBanner banner;
        private final BannerListenerHub listenerHub;
        private final AdsTracker<? extends AdsTracker<?>> command;

        @Override
        public void onClick(View v) {
            // The hub hears about the close before the close event is sent through the captured
            // tracker.
            listenerHub.notifyQuickActionsUpdated();
            listenerHub.notifyAdvertisingLoaded(banner);
            command.close().send();
        }

        private BannerCloseClickListener(AdvertisingBanner banner,
                                         BannerListenerHub listenerHub, AdsTracker<? extends AdsTracker<?>> command) {
            this.banner = banner;
            this.listenerHub = listenerHub;
            this.command = command;
        }
    }

    @Override
    public View.OnClickListener getBannerCloseClickListener(AdvertisingBanner banner) {
        return new BannerCloseClickListener(banner, getBannerListenerHub(),
                getAdsManager().getTracker(getAdLocation().getType()).forProvider(banner.getCurrentProvider()));
    }

    /**
     * Draws nothing; onDrawOver serves as a per-frame hook to measure which banner rows are on
     * screen and for how long. Its helpers read layoutManager, which is set only for the duration
     * of onDrawOver, so they work only when called from there.
     */
    private static class BannerViewabilityDecoration extends RecyclerView.ItemDecoration implements AdvertisingBannerListener {

        /**
         * trackedBanners maps local list item ids to timing info for banners that came into view.
         * shownBannerIds holds the ids already reported through the callback.
         */
        private final Map<Long, BannerViewabilityInfo> trackedBanners = new HashMap<>();
        private final Set<Long> shownBannerIds = new HashSet<>();
        private final ViewedBannerPredicate visibilityFilter = new ViewedBannerPredicate();
        private final BannerViewabilityInfoFactory viewabilityCalculator = new BannerViewabilityInfoFactory();

        private BannerVisibilityListener callback;
        private LinearLayoutManager layoutManager;
        /**
         * Adapter positions from the last measured frame; they stay RecyclerView.NO_POSITION-safe
         * because processVisibleBanners skips work when either is NO_POSITION.
         */
        private int firstVisiblePosition;
        private int lastVisiblePosition;
        /**
         * Highest last-visible position since the last resetMaxVisible; getShownCount derives the
         * viewed-rows count from it.
         */
        private int maxVisiblePosition;
        private int itemCount;

        private int getMiddlePosition() {
            // Integer division rounds down: rows 3 to 10 give a middle of 6.
            return (firstVisiblePosition + lastVisiblePosition) / 2;
        }

        /**
         * The first row counts only if its visible height, as a percentage of the middle row's
         * visible height, reaches the banner's viewability percent. For example, 40 px against 200
         * px is 20%, so at 50 the bound moves to first + 1.
         */
        private int getFirstVisibleBound(int viewability) {
            int middlePosition = getMiddlePosition();
            return isVisibleAtRatio(firstVisiblePosition, middlePosition, viewability)
                    ? firstVisiblePosition : firstVisiblePosition + 1;
        }

        /**
         * The mirror of getFirstVisibleBound: a too-clipped last row pulls the bound in to last -
         * 1.
         */
        private int getLastVisibleBound(int viewability) {
            int middlePosition = getMiddlePosition();
            return isVisibleAtRatio(lastVisiblePosition, middlePosition, viewability)
                    ? lastVisiblePosition : lastVisiblePosition - 1;
        }

        private void clearTracking() {
            trackedBanners.clear();
            shownBannerIds.clear();
        }

        private void forgetBanner(long bannerId) {
            trackedBanners.remove(bannerId);
            shownBannerIds.remove(bannerId);
        }

        /**
         * Builds a new set of the keys whose info passes the predicate; an empty map gives an
         * empty set.
         */
        private Set<Long> filterBanners(Map<Long, BannerViewabilityInfo> bannerInfoMap,
                                        Predicate<BannerViewabilityInfo> predicate) {
            Set<Long> bannerIds = new HashSet<>();

            Set<Map.Entry<Long, BannerViewabilityInfo>> entries = bannerInfoMap.entrySet();
            for (Map.Entry<Long, BannerViewabilityInfo> item : entries) {
                Long key = item.getKey();
                BannerViewabilityInfo bannerInfo = item.getValue();
                if (predicate.test(bannerInfo)) {
                    bannerIds.add(key);
                }
            }
            return bannerIds;
        }

        private Set<Long> collectShownIds() {
            Map<Long, BannerViewabilityInfo> barListItemMap = trackedBanners;
            return filterBanners(barListItemMap, new ViewedBannerPredicate());
        }

        private void processVisibleBanners(RecyclerView parent) {
            // Nothing is tracked unless the list's root adapter is a BannersAdapterWrapper.
            BannersAdapterWrapper bannersAdapterWrapper = getBannersWrapper(parent);
            if (bannersAdapterWrapper == null) {
                return;
            }

            BannersAdapter bannersAdapter = bannersAdapterWrapper.getBannersAdapter();
            if (firstVisiblePosition != RecyclerView.NO_POSITION && lastVisiblePosition != RecyclerView.NO_POSITION) {
                // Positions from getIdsInRange are banner-adapter positions. Any at or past the
                // banner count is skipped before getBanner is called.
                List<Integer> bannersPositions = bannersAdapterWrapper.getIdsInRange(firstVisiblePosition, lastVisiblePosition);
                int count = bannersAdapter.getItemCount();
                for (int bannerAdapterPosition : bannersPositions) {
                    if (bannerAdapterPosition >= count) {
                        continue;
                    }
                    AdvertisingBanner banner = bannersAdapter.getBanner(bannerAdapterPosition);
                    // The value getItemKind returns is what trackBanner compares with the visible
                    // bounds and uses to read the list item id.
                    int itemKind = bannersAdapterWrapper.getItemKind(bannerAdapterPosition);
                    // A fresh info object is created on each frame, but only the first one for an
                    // item id is kept. Later frames use this fresh object only for its viewability
                    // percent.
                    trackBanner(parent, viewabilityCalculator.create(banner), itemKind, banner, bannersAdapter);
                }
            }
        }

        private void trackBanner(RecyclerView recyclerView, BannerViewabilityInfo bannerInfo, int pos,
                                 AdvertisingBanner banner, BannersAdapter bannersAdapter) {
            int viewability = bannerInfo.getViewabilityPercent();
            int firstVisible = getFirstVisibleBound(viewability);
            int lastVisible = getLastVisibleBound(viewability);

            // A row with item id -1 is never tracked. The bounds depend on this banner's
            // viewability percent, so different banners can see different edges.
            if (pos >= firstVisible && pos <= lastVisible && recyclerView.getAdapter().getItemId(pos) != -1L) {
                long itemId = CompositeAdapter.toLocalItemId(recyclerView.getAdapter().getItemId(pos));

                if (!trackedBanners.keySet().contains(itemId)) {
                    // On first sighting only the start time is stamped; no shown time accrues
                    // until a later frame.
                    bannerInfo.setLastShownTime(System.currentTimeMillis());
                    trackedBanners.put(itemId, bannerInfo);
                } else {
                    bannerInfo = trackedBanners.get(itemId);
                    long lastShownTime = bannerInfo.getLastShownTime();
                    // Each later frame adds the time since the previous stamp and restamps. Frames
                    // at 1000 ms and 1016 ms add 16 ms.
                    long elapsedTime = System.currentTimeMillis() - lastShownTime;
                    bannerInfo.addShownTime(elapsedTime);
                    bannerInfo.setLastShownTime(System.currentTimeMillis());

                    // Reported at most once per item id until forgetBanner or clearTracking, and
                    // only while a callback is set. The adapter then refreshes that banner's row.
                    if (callback != null && !shownBannerIds.contains(itemId) && visibilityFilter.test(bannerInfo)) {
                        shownBannerIds.add(itemId);
                        callback.onBannerViewed(itemId);
                        bannersAdapter.refreshBanner(banner);
                    }
                }
            }
        }

        private boolean isVisibleAtRatio(int itemPosition, int referenceItemPosition, int ratio) {
            // An unbound item view counts as not visible.
            View itemView = layoutManager.findViewByPosition(itemPosition);
            if (itemView == null) {
                return false;
            }
            Rect itemRect = new Rect();
            itemView.getLocalVisibleRect(itemRect);
            Rect referenceItemRect = new Rect();
            layoutManager.findViewByPosition(referenceItemPosition).getLocalVisibleRect(referenceItemRect);

            // Heights are compared as doubles. A zero-height reference row makes the quotient
            // infinite, which passes, or NaN when both heights are zero, which fails.
            return (itemRect.height() * 1.0 / referenceItemRect.height() * 100.0) >= ratio;
        }

        @Override
        public void onBannerRemoved(AdvertisingBanner banner) {
            // Dropping both the timing entry and the reported mark lets the same id be tracked and
            // reported afresh if it shows up again.
            forgetBanner(banner.getId());
        }

        BannersAdapterWrapper getBannersWrapper(RecyclerView recyclerView) {
            CompositeAdapter<? extends BannerListenerHub> rootAdapter = getAdapterWrapper(recyclerView);
            return rootAdapter instanceof BannersAdapterWrapper
                    ? (BannersAdapterWrapper) rootAdapter : null;
        }

        CompositeAdapter<? extends BannerListenerHub> getAdapterWrapper(RecyclerView recyclerView) {
            // Unchecked cast; it relies on the same adapter chain as the fragment's
            // getBannerListenerHub.
            return (CompositeAdapter<? extends BannerListenerHub>) ((DelegatingAdapter) recyclerView.getAdapter()).getDelegate();
        }

        BannerListenerHub getBannersAdapterState(RecyclerView recyclerView) {
            return getAdapterWrapper(recyclerView).getState();
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // Frames where the adapter's structure changed are skipped, leaving positions and
            // tracking as they were.
            if (state.didStructureChange()) {
                return;
            }

            try {
                layoutManager = getLinearLayoutManager(parent);
                super.onDrawOver(c, parent, state);
                // The visible range is read only after super.onDrawOver, from the layout manager's
                // current state.
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                itemCount = layoutManager.getItemCount();
                if (lastVisiblePosition > maxVisiblePosition) {
                    maxVisiblePosition = lastVisiblePosition;
                }

                processVisibleBanners(parent);

                // The hub is told the visible range on every measured frame, even when there are
                // no banners to track.
                getBannersAdapterState(parent).notifyScrolled(firstVisiblePosition, lastVisiblePosition);
            } finally {
                // Clearing in finally keeps the layout manager from being held between frames,
                // even if tracking throws.
                layoutManager = null;
            }
        }

        LinearLayoutManager getLinearLayoutManager(RecyclerView recyclerView) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                return (LinearLayoutManager) layoutManager;
            }
            throw new ClassCastException("MailsListItemDecorator should be used for recyclerView with LinearLayoutManager only");
        }

        public int getShownCount() {
            // For example, a last-visible position that reached 14 gives 15 rows. itemCount comes
            // from the last measured frame, so before any draw the count is 0.
            return itemCount == 0 ? 0 : maxVisiblePosition + 1;
        }

        public void setCallback(BannerVisibilityListener callback) {
            this.callback = callback;
        }

        public void clearCallback() {
            this.callback = null;
        }

        public void resetMaxVisible() {
            this.maxVisiblePosition = 0;
        }

    }

    private static class DetachableAdsCallback implements AdsManager.ContentCallback, Detachable<AdsMailboxFragment> {

        /**
         * The fragment reference is transient and readObject nulls it. A deserialized callback is
         * therefore empty until onAttach gives it a fragment.
         */
        private static final long serialVersionUID = -2048197861352358771L;
        private static final Log log = Log.getLog(DetachableAdsCallback.class);

        private transient AdsMailboxFragment fragment;

        protected DetachableAdsCallback(AdsMailboxFragment fragment) {
            this.fragment = fragment;
            // The callback registers itself with the fragment's event dispatcher as part of being
            // constructed.
            fragment.getEventDispatcher().register(this);
        }

        private String fragmentToString(AdsMailboxFragment fragment) {
            // String concatenation makes a null fragment print as "null" instead of throwing.
            return "" + fragment;
        }

        private void readObject(ObjectInputStream in)
                throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            fragment = null;
        }

        @Override
        public final boolean isEmpty() {
            return fragment == null;
        }

        @Override
        public void onDetach() {
            log.d("clear refs fragment = " + fragment + " in " + this);
            fragment = null;
        }

        @Override
        public void onError() {
            AdsMailboxFragment fragment = this.fragment;
            if (fragment != null) {
                fragment.resetBanners();
            }
        }

        @Override
        public void onSuccess(AdvertisingContent<?> banners) {
            AdsMailboxFragment fragment = this.fragment;
            if (fragment != null) {
                // Content that is not BannersContent throws ClassCastException here.
                fragment.showBanners((BannersContent) banners);
            }
        }

        @Override
        public void onAttach(AdsMailboxFragment fragment) {
            AdsMailboxFragment oldFragment = this.fragment;
            // Re-attaching the same fragment is allowed. A different fragment while one is still
            // held throws IllegalArgumentException and keeps the old reference.
            if (oldFragment != null && oldFragment != fragment) {
                throw new IllegalArgumentException(String.format(
                        "Previous fragment (%s) hasn't been detached from %s! Research why it happens (new fragment is %s)",
                        fragmentToString(oldFragment), this, fragmentToString(fragment)));
            }
            log.d("Set reference to fragment " + fragment + " for " + this);
            this.fragment = fragment;
        }
    }

    public static class AdvertisingBannerProviderTypeEvaluator
            implements LogEvaluator<AdvertisingBanner> {

        @Override
        public String evaluate(AdvertisingBanner data) {
            AdsProvider ads = data.getCurrentProvider();
            // Gives "null" when there is no current provider, otherwise the provider type's enum
            // constant name.
            return ads == null ? "null" : ads.getType().name();
        }

        public boolean isSkipped() {
            return false;
        }
    }

    public static class BannerProviderTypeNameEvaluator implements LogEvaluator<BannersAdapter.BannerHolder> {
        @Override
        public String evaluate(BannersAdapter.BannerHolder holder) {
            AdsProvider currentProvider = holder.getBanner().getCurrentProvider();
            return currentProvider == null ? "null" : currentProvider.getType().name();
        }

        public boolean isSkipped() {
            return false;
        }
    }

    /**
     * The banner row's type for the click report: the kind of its holder (ListBannerHolder ...).
     */
    public static class BannerHolderLogEvaluator implements LogEvaluator<BannersAdapter.BannerHolder> {

        @Override
        public String evaluate(BannersAdapter.BannerHolder holder) {
            return holder.getClass().getSimpleName();
        }
    }

    public static class BannerHolderIdEvaluator implements LogEvaluator<BannersAdapter.BannerHolder> {

        @Override
        public String evaluate(BannersAdapter.BannerHolder holder) {
            // The holder's banner position as a decimal string.
            return String.valueOf(holder.getBannerPosition());
        }

        public boolean isSkipped() {
            return false;
        }
    }

    /**
     * For carousel providers, gives "true" when the disclaimer description is non-empty and
     * "false" when it is empty or null. Other providers give an empty string, and no provider
     * gives "null".
     */
    public static class DisclaimerDescriptionEvaluator implements LogEvaluator<BannersAdapter.BannerHolder> {

        @Override
        public String evaluate(BannersAdapter.BannerHolder holder) {
            AdsProvider currentProvider = holder.getBanner().getCurrentProvider();
            if (currentProvider == null) {
                return "null";
            }
            if (currentProvider.getType() == AdsProvider.Type.RB_SERVER_CAROUSEL) {
                return String.valueOf(!TextUtils.isEmpty(currentProvider.getDisclaimerDescription()));
            }
            return "";
        }

        public boolean isSkipped() {
            return false;
        }
    }

    /**
     * Same outcomes as DisclaimerDescriptionEvaluator, but checks the disclaimer title.
     */
    public static class DisclaimerTitleEvaluator implements LogEvaluator<BannersAdapter.BannerHolder> {
        @Override
        public String evaluate(BannersAdapter.BannerHolder data) {
            AdsProvider currentProvider = data.getBanner().getCurrentProvider();
            if (currentProvider == null) {
                return "null";
            }
            if (currentProvider.getType() == AdsProvider.Type.RB_SERVER_CAROUSEL) {
                return String.valueOf(!TextUtils.isEmpty(currentProvider.getDisclaimerTitle()));
            }
            return "";
        }

        public boolean isSkipped() {
            return false;
        }
    }

    /**
     * Buckets a viewed-rows count: exact up to 60, then steps of 5 up to 160, steps of 10 up to
     * 360, and capped at 360. For example, 73 gives 70, 167 gives 160, 359 gives 350 and 500 gives
     * 360. Zero gives null and sets the zero flag; each call overwrites the flag. Negative values
     * pass through unchanged, and a null argument throws on unboxing.
     */
    public static class ViewedMessagesCountEvaluator implements LogEvaluator<Integer> {

        private boolean mIsZeroCount;

        public boolean isZeroCount() {
            return mIsZeroCount;
        }

        @Override
        public String evaluate(Integer data) {
            if (data == 0) {
                mIsZeroCount = true;
                return null;
            }
            mIsZeroCount = false;

            final int step1Action = 60;
            final int step1Step = 5;
            final int step2Action = 160;
            final int step2Step = 10;
            final int stepLimit = 360;

            if (data > step1Action && data <= step2Action) {
                // Integer division floors within the step: 73 becomes 60 + (13 / 5) * 5 = 70.
                data = step1Action + ((data - step1Action) / step1Step) * step1Step;
            } else if (data > step2Action && data <= stepLimit) {
                data = step2Action + ((data - step2Action) / step2Step) * step2Step;
            } else if (data > stepLimit) {
                data = stepLimit;
            }
            return String.valueOf(data);
        }
    }

    /**
     * Gives "null" when ads are disabled in settings, else "0". isDisabled returns the flag stored
     * by evaluate, so it is meaningful only after evaluate.
     */
    static class AdvertisingSettingsEvaluator implements LogEvaluator<String> {

        private Context mContext;
        private boolean mIsDisabled;

        AdvertisingSettingsEvaluator(Context context) {
            mContext = context;
        }

        public boolean isDisabled() {
            return mIsDisabled;
        }

        @Override
        public String evaluate(String data) {
            // The setting is read afresh on every call, so isDisabled reflects the most recent
            // evaluate.
            mIsDisabled = BaseSettingsActivity.isAdsDisabled(mContext);
            return mIsDisabled ? "null" : "0";
        }
    }
}
