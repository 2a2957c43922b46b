/*
 * Merges a mail list adapter with optional banner, meta-thread and extra adapters into one
 * RecyclerView adapter, using a PositionMapper to turn each list position into an adapter slot and
 * item. The constructors gather the child adapters into an array, build the mapper with the mail
 * adapter at its base and extra adapters at slots 3 and up, and then attach the banner and
 * meta-thread adapters to the BannerListenerHub state. Banners get a slot only when advertising
 * settings arrive: onContentLoaded rebuilds the mapping with a BannerInjectionSequence and then
 * sends an analytics event. Removing a banner and changing quick-action selection also go through
 * this wrapper, which reports to analytics or clears selection in the other adapters.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.AdvertisingSettings;
import ru.pelraro.logic.content.MailItem2;
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadsAdapter;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "BannersAdapterWrapper")
public class BannersAdapterWrapper extends CompositeAdapter<BannerListenerHub> implements BannerListenerHub.ContentListener, BannerListenerHub.EmptyListener, BannersAdapter.BannerRemovalListener {

    private static final Log LOG = Log.getLog(BannersAdapterWrapper.class);

    /**
     * Holds the last start and end range from the hub's scroll events, so onBannerRemoved can test
     * whether an item kind falls inside it.
     */
    private final VisibleRangeTracker rangeTracker = new VisibleRangeTracker();
    /**
     * One sequence object, shared as the position source for the meta-threads slot that
     * attachMetaThreadsAdapter inserts.
     */
    private MetaThreadsSequence metaThreadsSequence = new MetaThreadsSequence();
    private BaseMailMessagesAdapter<?, ?> mailAdapter;
    private BannersAdapter bannersAdapter;
    private MetaThreadsAdapter metaThreadsAdapter;

    /**
     * Every call builds a new PositionMapper, so getPositionConverter can safely cast the
     * converter back to that class.
     */
    private static PositionConverter createAdapterHelper(PositionMapperBase.IdProvider idProvider, AdapterEntry[] otherAdapters, PositionLookup positionLookup) {
        PositionMapperBase converter = new PositionMapper(idProvider, positionLookup);
        // extra adapters are placed after the mail, banners and meta-threads slots
        for (int i = 0; i < otherAdapters.length; i++) {
            // Slot numbers start at 3 even when only the mail adapter is collected, so extra
            // adapters keep the same slot ids in every constructor.
            converter.insertAdapter(i + 3, otherAdapters[i].getIdProvider(), otherAdapters[i].getPositionMapper());
        }
        return converter;
    }

    /**
     * Keys the mail items for the mapper: threads and meta-threads use their last message id, and
     * any other item uses its own id cast to Comparable.
     */
    private static <T extends BaseMailMessagesAdapter<?, ?>> PositionMapperBase.IdProvider createIdProvider(final T mailAdapter) {
        return new PositionMapperBase.IdProvider(mailAdapter) {
            @Override
            public Comparable<?> getKey(int position) {
                MailItem2<?> item = ((BaseMailMessagesAdapter<?, ?>) getAdapter()).getItem(position);
                if (item instanceof MailThreadRepresentation) {
                    return ((MailThreadRepresentation) item).getLastMessageId();
                }
                if (item instanceof MetaThread) {
                    return ((MetaThread) item).getLastMessageId();
                }
                // An item that is neither kind must have a Comparable id, or this cast throws
                // ClassCastException.
                return (Comparable<?>) item.getId();
            }
        };
    }

    /**
     * Appends the extras after the adapters already in the list, so the array keeps the order
     * mail, banners, meta-threads, extras, or mail, extras.
     */
    private static RecyclerView.Adapter<? extends PositionAware>[] collectAdapters(List<RecyclerView.Adapter> adapters, AdapterEntry... otherAdapters) {
        for (AdapterEntry entry : otherAdapters) {
            adapters.add(entry.getAdapter());
        }
        return adapters.toArray(new RecyclerView.Adapter[adapters.size()]);
    }

    private static RecyclerView.Adapter<? extends PositionAware>[] collectAllAdapters(BaseMailMessagesAdapter<?, ?> mailAdapter, BannersAdapter banners, MetaThreadsAdapter metaThreads, AdapterEntry... otherAdapters) {
        List<RecyclerView.Adapter> adapters = new ArrayList<>();
        adapters.add(mailAdapter);
        adapters.add(banners);
        adapters.add(metaThreads);
        return collectAdapters(adapters, otherAdapters);
    }

    private static RecyclerView.Adapter<? extends PositionAware>[] collectMailAdapters(BaseMailMessagesAdapter<?, ?> mailAdapter, AdapterEntry... otherAdapters) {
        List<RecyclerView.Adapter> adapters = new ArrayList<>();
        adapters.add(mailAdapter);
        return collectAdapters(adapters, otherAdapters);
    }

    public BannersAdapterWrapper(
            BaseMailMessagesAdapter<?, ?> mailAdapter,
            AdapterEntry... otherAdapters) {

        // Resolves to the (mail, IdProvider, entries) constructor, so no banner or meta-thread
        // adapter is attached.
        this(mailAdapter, createIdProvider(mailAdapter), otherAdapters);
    }

    public BannersAdapterWrapper(
            BaseMailMessagesAdapter<?, ?> mailAdapter,
            BannersAdapter banners,
            MetaThreadsAdapter metaThreadsAdapter,
            AdapterEntry... otherAdapters) {

        this(mailAdapter, createIdProvider(mailAdapter), banners, metaThreadsAdapter, otherAdapters);
    }

    public BannersAdapterWrapper(BaseMailMessagesAdapter<?, ?> mailAdapter,
                                 PositionMapperBase.IdProvider mailIdProvider,
                                 BannersAdapter banners,
                                 MetaThreadsAdapter metaThreadsAdapter,
                                 PositionLookup positionLookup,
                                 AdapterEntry... otherAdapters) {
        // The private constructor runs the first rebuild before banners and meta-threads are
        // attached, so their hub listeners and the meta-threads slot are added after that rebuild.
        this(mailAdapter, createAdapterHelper(mailIdProvider, otherAdapters, positionLookup), collectAllAdapters(mailAdapter, banners, metaThreadsAdapter, otherAdapters));
        attachBannersAdapter(banners);
        attachMetaThreadsAdapter(metaThreadsAdapter);
    }

    public BannersAdapterWrapper(
            BaseMailMessagesAdapter<?, ?> mailAdapter,
            PositionMapperBase.IdProvider mailIdProvider,
            AdapterEntry... otherAdapters) {
        // Uses a new PositionLookup because this overload takes none.
        this(mailAdapter, createAdapterHelper(mailIdProvider, otherAdapters, new PositionLookup()), collectMailAdapters(mailAdapter, otherAdapters));
    }

    public BannersAdapterWrapper(
            BaseMailMessagesAdapter<?, ?> mailAdapter,
            PositionMapperBase.IdProvider mailIdProvider,
            BannersAdapter bannersAdapter,
            MetaThreadsAdapter metaThreads,
            AdapterEntry... otherAdapters) {

        this(mailAdapter, createAdapterHelper(mailIdProvider, otherAdapters, new PositionLookup()), collectAllAdapters(mailAdapter, bannersAdapter, metaThreads, otherAdapters));
        attachBannersAdapter(bannersAdapter);
        attachMetaThreadsAdapter(metaThreads);
    }

    /**
     * All public constructors end here; the mail adapter is required, because its hasStableIds()
     * is read at once.
     */
    private BannersAdapterWrapper(
            BaseMailMessagesAdapter<?, ?> mailAdapter,
            PositionConverter converter,
            RecyclerView.Adapter<? extends PositionAware>... otherAdapters) {

        super(converter, new BannerListenerHub(), otherAdapters);
        setHasStableIds(mailAdapter.hasStableIds());
        setMailAdapter(mailAdapter);
        // Builds the first mapping from the mail adapter and any extra adapter slots.
        getPositionConverter().rebuild();
    }

    @Keep
    private BannersAdapterWrapper getBannersAdapterWrapper() {
        return this;
    }

    /**
     * Swapping adapters drops the removal listener from the old one before the new one is stored;
     * null just clears the field.
     */
    private void attachBannersAdapter(BannersAdapter bannersAdapter) {
        if (this.bannersAdapter != null) {
            this.bannersAdapter.removeRemovalListener(this);
        }
        this.bannersAdapter = bannersAdapter;
        if (bannersAdapter != null) {
            bannersAdapter.addRemovalListener(this);

            // With no hub, only the removal listener is set, and no scroll, content or selection
            // hooks are registered.
            BannerListenerHub hub = getState();
            if (hub != null) {
                // Scroll events feed both the banner loader, which maps positions through the
                // converter, and rangeTracker, which onBannerRemoved reads.
                hub.addScrollListener(new BannerListenerHub.ScrollBannerLoader(getPositionConverter(), bannersAdapter));
                hub.addScrollListener(rangeTracker);
                hub.addQuickActionsListener(bannersAdapter);
                hub.addAdvertisingListener(bannersAdapter);
                hub.addVisibilityListener(bannersAdapter);
                hub.addContentListener(bannersAdapter);
                hub.addDataListener(bannersAdapter);
                // The wrapper signs up as a content listener after the banners adapter, so
                // onContentLoaded gets the same BannersContent events.
                hub.addContentListener(this);
                hub.addResetListener(bannersAdapter);
                hub.addMailboxListener(bannersAdapter);
                hub.addBindListener(bannersAdapter);
                bannersAdapter.setSelectionListener(new QuickActionsListener(bannersAdapter));
            }
        }
    }

    /**
     * Unlike the banners path, the field is stored even when the hub is missing, but the slot and
     * listeners are added only when both the hub and the adapter exist.
     */
    private void attachMetaThreadsAdapter(MetaThreadsAdapter metaThreadsAdapter) {
        this.metaThreadsAdapter = metaThreadsAdapter;

        BannerListenerHub hub = getState();
        if (hub != null && this.metaThreadsAdapter != null) {
            hub.addEmptyListener(this);
            hub.addQuickActionsListener(this.metaThreadsAdapter);
            hub.addVisibilityListener(this.metaThreadsAdapter);
            this.metaThreadsAdapter.setSelectionListener(new QuickActionsListener(this.metaThreadsAdapter));
            // Meta-threads take slot 2, keyed by item id, and are placed according to metaThreadsSequence.
            getPositionConverter().insertAdapter(
                    2,
                    new PositionMapperBase.IdProvider(this.metaThreadsAdapter) {
                        @Override
                        public Comparable getKey(int position) {
                            return getAdapter().getItemId(position);
                        }
                    },
                    this.metaThreadsSequence);
        }
    }

    @Override
    protected Context getAppContext() {
        return getActivityContext();
    }

    /**
     * Clears the current mapping and builds it again from the adapters' present contents.
     */
    public void reset() {
        getPositionConverter().clear();
        getPositionConverter().rebuild();
    }

    /**
     * Returns the kind the mapper gives to a combined list position; the evaluators below treat a
     * value of 0 or more as a banner.
     */
    public int getItemKind(int position) {
        return getPositionConverter().getItemKind(position);
    }

    /**
     * The hub that hands the list's events (data, scroll, quick actions...) to its listeners.
     */
    public BannerListenerHub getEventsDispatcher() {
        return getState();
    }

    public BannersAdapter getBannersAdapter() {
        return bannersAdapter;
    }

    /**
     * Delegates to the mapper and returns its ids for the given range of combined positions.
     */
    public List<Integer> getIdsInRange(int start, int end) {
        return getPositionConverter().getIdsInRange(start, end);
    }

    /**
     * Depends on setMailAdapter having run, which the private constructor does.
     */
    Context getActivityContext() {
        return mailAdapter.getContext();
    }

    @Override
    protected PositionMapper getPositionConverter() {
        return (PositionMapper) super.getPositionConverter();
    }

    public void insertAdapter(int adapterId, PositionMapperBase.IdProvider<? extends PositionAware, ? extends Comparable> idProvider, ArithmeticPositionSequence positionMapper) {
        getPositionConverter().insertAdapter(adapterId, idProvider, positionMapper);
    }

    /**
     * Replacing the mail adapter adds hub listeners for the new one but does not remove the old
     * adapter's listeners, and does not rebuild the mapping.
     */
    public void setMailAdapter(BaseMailMessagesAdapter<?, ?> mailAdapter) {
        this.mailAdapter = mailAdapter;
        BannerListenerHub state = getState();
        if (state != null) {
            state.addQuickActionsListener(mailAdapter);
            state.addVisibilityListener(mailAdapter);
            mailAdapter.setSelectionListener(new QuickActionsListener(mailAdapter));
        }
    }

    /**
     * Starts from a cleared mapping, puts the banners adapter at slot 1 keyed by item id,
     * rebuilds, and only then hands the settings to the mapper; the settings must not be null.
     */
    public void setAdvertisingSettings(AdvertisingSettings settings) {
        getPositionConverter().clear();
        getPositionConverter().insertAdapter(
                1,
                new PositionMapperBase.IdProvider(bannersAdapter) {
                    @Override
                    public Long getKey(int position) {
                        return getAdapter().getItemId(position);
                    }
                },
                new BannerInjectionSequence(settings.getFirstPosition(),
                        settings.getInterval(),
                        settings.getLetterInjectionMin()));
        getPositionConverter().rebuild();
        getPositionConverter().applySettings(settings);
    }

    @Override
    public int getItemCount() {
        // The count comes from the mapper rather than the sum of the child adapters, so it
        // includes only the positions the mapping produced.
        return getPositionConverter().getCount();
    }

    @Override
    public long getItemId(int position) {
        // A position one past the end, such as 10 when the count is 10, gets the fixed id
        // Long.MIN_VALUE instead of going to the superclass.
        if (position == getItemCount()) {
            return Long.MIN_VALUE;
        }
        return super.getItemId(position);
    }

    /**
     * Links the quick-action selection of one child adapter to the hub and to the others, so only
     * one adapter keeps a selection when a row becomes selected.
     */
    private class QuickActionsListener implements QuickActionsAdapter.SelectionListener<QuickActionsAdapter.ActionViewHolder> {

        private final RecyclerView.Adapter<?> adapter;

        QuickActionsListener(RecyclerView.Adapter<?> adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onSelectionChanged(boolean selected, QuickActionsAdapter.ActionViewHolder viewHolder) {
            BannerListenerHub hub = BannersAdapterWrapper.this.getState();
            if (hub != null) {
                if (!selected) {
                    hub.notifyQuickActionShown(viewHolder);
                } else {
                    hub.notifyQuickActionHidden(viewHolder);
                }
            }
            if (selected) {
                // Compares by identity, so the adapter that raised the event keeps its selection
                // while every other QuickActionsAdapter in the composite is cleared.
                for (RecyclerView.Adapter<? extends PositionAware> otherAdapter : BannersAdapterWrapper.this.getAdapters()) {
                    if (otherAdapter != adapter && otherAdapter instanceof QuickActionsAdapter) {
                        ((QuickActionsAdapter) otherAdapter).clearSelection();
                    }
                }
            }
        }

    }

    /**
     * Describes an extra child adapter: the adapter, its position sequence, and an id provider
     * based on the adapter's own ids.
     */
    public static class AdapterEntry {
        private RecyclerView.Adapter<? extends PositionAware> adapter;
        private ArithmeticPositionSequence positionMapper;
        private PositionMapperBase.IdProvider idProvider;

        public AdapterEntry(RecyclerView.Adapter<? extends PositionAware> adapter) {
            this.adapter = adapter;
            // The default is an empty ItemOffsets(0, 0) keyed by the adapter's own ids.
            this.positionMapper = new ItemOffsets(0, 0);
            this.idProvider = new PositionMapperBase.AdapterIdProvider(adapter);
        }

        public RecyclerView.Adapter<? extends PositionAware> getAdapter() {
            return adapter;
        }

        public PositionMapperBase.IdProvider getIdProvider() {
            return idProvider;
        }

        public ArithmeticPositionSequence getPositionMapper() {
            return positionMapper;
        }

        /**
         * createAdapterHelper reads the sequence only while the wrapper is constructed, so a new
         * sequence must be set before the entry is passed in.
         */
        public void setPositionMapper(ArithmeticPositionSequence positionMapper) {
            this.positionMapper = positionMapper;
        }
    }

    /**
     * Sorts the loaded content into case "1", "2" or "3" for the ad-case analytics event.
     */
    static class AdCaseEvaluator implements LogEvaluator<BannersContent> {
        private final BannersAdapterWrapper wrapper;

        AdCaseEvaluator(BannersAdapterWrapper wrapper) {
            this.wrapper = wrapper;
        }

        /**
         * Checks the item kind at combined positions 0 up to the banner count minus 1 and does not
         * stop early; with 3 banners it checks positions 0, 1 and 2.
         */
        private boolean hasVisibleBanner(BannersContent content) {
            boolean foundVisibleBanner = false;
            for (int i = 0; i < content.getBanners().size(); i++) {
                if (wrapper.getPositionConverter().getItemKind(i) >= 0) {
                    foundVisibleBanner = true;
                }
            }
            return foundVisibleBanner;
        }

        @Override
        public String evaluate(BannersContent content) {
            String adCase;
            if (hasVisibleBanner(content)) {
                adCase = "1";
            } else if (wrapper.getItemCount() < content.getSettings().getFirstPosition()) {
                adCase = "2";
            } else {
                adCase = "3";
            }
            return adCase;
        }

        public boolean isUnavailable() {
            return false;
        }
    }

    /**
     * Reports the settings object's hashCode as a decimal string.
     */
    static class SettingsHashEvaluator implements LogEvaluator<BannersContent> {

        @Override
        public String evaluate(BannersContent content) {
            return String.valueOf(content.getSettings().hashCode());
        }

        public boolean hasFailed() {
            return false;
        }
    }

    /**
     * Lists the indexes of banners whose close timestamp is positive, each followed by ", ".
     */
    static class ClosedBannersEvaluator implements LogEvaluator<BannersContent> {

        @Override
        public String evaluate(BannersContent content) {
            StringBuilder ret = new StringBuilder();
            int index = 0;
            // For banners that are open, closed and closed, this gives "1, 2, "; an empty or
            // all-open list gives "".
            for (AdvertisingBanner banner : content.getBanners()) {
                if (banner.getCloseTimestamp() > 0) {
                    ret.append(index).append(", ");
                }
                index++;
            }
            return ret.toString();
        }

        public boolean hasFailed() {
            return false;
        }
    }

    @Override
    public void onContentLoaded(BannersContent content) {
        // The mapping is rebuilt with the new settings before the ad case is computed, so the
        // evaluator reads kinds and counts from the new layout.
        setAdvertisingSettings(content.getSettings());
        AdCaseEvaluator adCaseEvaluator = new AdCaseEvaluator(getBannersAdapterWrapper());
        String adCase = adCaseEvaluator.evaluate(content);
        SettingsHashEvaluator settingsHashEvaluator = new SettingsHashEvaluator();
        String settingsHash = settingsHashEvaluator.evaluate(content);
        ClosedBannersEvaluator closedBannersEvaluator = new ClosedBannersEvaluator();
        String closedBanners = closedBannersEvaluator.evaluate(content);
        if (adCaseEvaluator.isUnavailable() || settingsHashEvaluator.hasFailed() || closedBannersEvaluator.hasFailed()) {
            return;
        }
        // Sends the three computed values in a single analytics call, using the mail adapter's
        // context.
        MailAppDependencies.analytics(getActivityContext()).adCaseState(adCase, settingsHash, closedBanners);
    }

    @Override
    public void onBannerRemoved(AdvertisingBanner banner, int position) {
        // The removed banner's list position is turned into an item kind, and that kind is checked
        // against the last scrolled range.
        int itemKind = getPositionConverter().getItemKind(position);
        boolean isVisibleAtHisPosition = rangeTracker.isInRange(itemKind);
        // The reported position is 1-based, so a banner removed at position 4 is sent as 5.
        MailAppDependencies.analytics(getActivityContext()).adSpinerHidedEvent(isVisibleAtHisPosition, position + 1);
    }

    /**
     * Starts at -1 for both bounds, so before any scroll event only the value -1 counts as in
     * range; both bounds are inclusive.
     */
    private static class VisibleRangeTracker implements BannerListenerHub.ScrollListener {
        private int start = -1;
        private int end = -1;

        private boolean isInRange(int position) {
            return position >= start && position <= end;
        }

        @Override
        public void onScrolled(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }
}
