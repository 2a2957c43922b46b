/*
 * Backs a RecyclerView list of mail items and tracks which of them are selected. Items arrive
 * through setMailMessages, which drops entries without an id and then trims the selection to ids
 * still in the list. StateList keeps one flag per id string plus a running count of set flags.
 * Each view type gets a ViewTypeHolder on first request, chosen by the avatar and snippet view
 * mode read from shared preferences. View holders remember their type so that binding and
 * recycling find the same ViewTypeHolder. Selection changes reach the OnMailItemSelectedListener
 * as before and after counts.
 */
package ru.pelraro.ui.fragments.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.imageloader.ImageLoader2;
import ru.pelraro.logic.content.ListItemCounter;
import ru.pelraro.logic.content.MailItem2;
import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.logic.content.OnMailItemSelectedListener.SelectionChangedReason;
import ru.pelraro.logic.folders.Countable;
import ru.pelraro.logic.header.HeaderInfo;

import ru.pelraro.ui.fragments.adapter.items.BaseItemHolder;
import ru.pelraro.ui.fragments.adapter.items.MailItemHolder;
import ru.pelraro.ui.fragments.adapter.orderitem.BaseOrderHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ViewTypeHolder;
import ru.pelraro.ui.fragments.mailbox.MailboxSource;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionView;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.util.crashreport.AnalyticsEventBuilder;
import ru.pelraro.util.crashreport.AnalyticsParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

/**
 * Subclasses supply the item view types, the ViewTypeHolder factories for each view mode, the
 * header filter and the snippet rule; this class owns the item list, the selection state and the
 * redraw decisions.
 */
@LogConfig(logLevel = Level.V, logTag = "BaseMailMessagesAdapter")
@SuppressLint("FieldGetter")
public abstract class BaseMailMessagesAdapter<V extends MailItem2<?>, T extends BaseOrderHolder> extends QuickActionsAdapter<BaseItemHolder>
        implements BannerListenerHub.VisibilityListener, Countable {
    private static final Log LOG = Log.getLog(BaseMailMessagesAdapter.class);
    /**
     * Held separately from the superclass so getContext and the preference calls always use the
     * context given to the constructor.
     */
    private final Context context2;
    private final OnMailItemSelectedListener selectionListener;
    private final LayoutInflater inflater;
    /**
     * Cache of ViewTypeHolder per view type, filled lazily by getItemViewType; createContentView,
     * buildViewHolder, bind and recycle all read from it.
     */
    private final SparseArray<ViewTypeHolder> viewTypeHolders = new SparseArray<>();
    /**
     * Replaced wholesale by applySelectionState, so callers holding the previously returned state
     * see no later changes.
     */
    private StateList selectionState;
    private List<V> mailItems = new ArrayList<>();
    /**
     * Decides whether a zero-crossing of the selected count forces a full redraw; with no header
     * info it accepts nothing, so no such redraw happens.
     */
    private ItemFilter<V> selectionFilter = new AcceptNoneFilter<>();
    private boolean selectionMode;
    private boolean selectAllActive;
    /**
     * Set by visibility callbacks and by applySelectionState; isSelectionEnabled reports it.
     */
    private boolean active;
    /**
     * Ranges 0 to 3, computed by updateViewMode; ensureViewTypeHolder rejects any other value.
     */
    private int viewMode;
    private MailboxSource mailbox;

    public BaseMailMessagesAdapter(Context context, OnMailItemSelectedListener selectionListener) {
        super(context);
        context2 = context;
        this.selectionListener = selectionListener;
        inflater = LayoutInflater.from(context);
        // Stable ids must be declared before any observer is attached; the ids come from each
        // item's generated id in getItemId.
        setHasStableIds(true);
        selectionState = new StateList();
        Locator.from(getContext()).locate(ImageLoader2.class);
    }

    /**
     * Sends an analytics report with a synthetic IllegalStateException describing an item that has
     * no id, including its generated id and runtime class.
     */
    private void reportNullId(V item) {
        final String message = "Null id for mail item entity";
        AnalyticsEventBuilder.create(context2, "LoadEntitiesNullId")
                .report(message, new IllegalStateException(message), AnalyticsParams.of(
                        AnalyticsParams.param("Item id: " + item.getId()),
                        AnalyticsParams.param("Item generated id: " + item.getGeneratedId()),
                        AnalyticsParams.param("Item type: " + item.getClass())));
    }

    /**
     * Counts before and after are captured around the bulk change so the listener gets a single
     * SELECT_UNSELECT_ALL event instead of one per item.
     */
    private void setAllSelected(boolean selected) {
        final int prevCount = selectionState.mSelected;
        selectItems(selected);
        notifyDataSetChanged();
        selectionListener.onSelectionChanged(prevCount, selectionState.mSelected, SelectionChangedReason.SELECT_UNSELECT_ALL, true);
    }

    private void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    /**
     * Only the first request for a view type builds a holder; the factory is picked by the current
     * view mode, not by the view type, and the result stays cached under that view type.
     */
    private void ensureViewTypeHolder(int generalPosition, int viewType) {
        ViewTypeHolder viewTypeHolder = getViewTypeHolder(viewType);
        if (viewTypeHolder == null) {
            switch (getViewMode()) {
                case 0:
                    viewTypeHolder = createDefaultHolder(generalPosition);
                    break;
                case 1:
                    viewTypeHolder = createAvatarHolder(generalPosition);
                    break;
                case 2:
                    viewTypeHolder = createSnippetHolder(generalPosition);
                    break;
                case 3:
                    viewTypeHolder = createAvatarSnippetHolder(generalPosition);
                    break;
                default:
                    throw new IllegalArgumentException("wrong view type - " + getViewMode());
            }
            viewTypeHolders.put(viewType, viewTypeHolder);
        }
    }

    /**
     * Mutates the caller's list in place through its iterator, so the list passed to
     * setMailMessages loses its null-id items too.
     */
    private List<V> removeNullIdItems(List<V> items) {
        for (Iterator<V> itemsIterator = items.iterator(); itemsIterator.hasNext(); ) {
            V item = itemsIterator.next();
            if (item.getId() == null) {
                reportNullId(item);
                itemsIterator.remove();
            }
        }
        return items;
    }

    /**
     * Returns the position of the first item the current selection filter accepts, or -1 when none
     * do; with AcceptNoneFilter the answer is always -1.
     */
    private int findFilteredIndex() {
        int i = 0;
        for (V mailItem : mailItems) {
            if (selectionFilter.accept(mailItem)) {
                return i;
            }
            ++i;
        }
        return -1;
    }

    @Keep
    private boolean isAvatarMode() {
        // Modes 1 and 3 have the avatar bit set, for example mode 3 means avatars and snippets
        // together.
        return getViewMode() == 1 || getViewMode() == 3;
    }

    @Keep
    private boolean isSnippetMode() {
        // Modes 2 and 3 have the snippet bit set.
        return getViewMode() == 2 || getViewMode() == 3;
    }

    protected abstract ViewTypeHolder createAvatarSnippetHolder(int generalPosition);

    protected abstract ViewTypeHolder createAvatarHolder(int generalPosition);

    protected abstract ViewTypeHolder createSnippetHolder(int generalPosition);

    protected abstract ItemFilter<V> createHeaderFilter(HeaderInfo info);

    public void setSelectAllMode(boolean active) {
        applySelectAllMode(active);
    }

    public boolean restoreSelection(StateList selectionState) {
        // Selection mode is switched on even when applySelectionState then refuses the state
        // because the list is empty.
        setSelectionMode(true);
        return applySelectionState(selectionState);
    }

    protected abstract ViewTypeHolder createDefaultHolder(int generalPosition);

    protected abstract T createViewHolderInstance(ViewGroup parent, int viewType);

    protected abstract int getItemViewTypeFor(int generalPosition);

    public ViewTypeHolder getViewTypeHolder(int viewType) {
        return viewTypeHolders.get(viewType);
    }

    /**
     * Marks every selectable item selected, redraws and reports the count change.
     */
    public void selectAll() {
        setAllSelected(true);
    }

    @Override
    public Context getContext() {
        return context2;
    }

    /**
     * Only stores the flag and asks the listener to refresh; no item states change here.
     */
    public void applySelectAllMode(boolean active) {
        selectAllActive = active;
        selectionListener.refreshSelection(false);
    }

    @Override
    public Object getItemKey(int position) {
        // Uses the boxed stable id as the quick-action key, so the key follows the item rather
        // than its position.
        return getItemId(position);
    }

    public void setItemSelected2(V item, boolean selected, boolean needRedraw,
                                 SelectionChangedReason reason) {
        updateItemSelection(item, selected, needRedraw, true, reason);
    }

    /**
     * Ignored for items not in the current list. Leaves selection mode when the count drops from
     * nonzero to zero; for example, unselecting the last of one selected item goes from 1 to 0 and
     * turns selection mode off. With needRedraw the listener is told, and a full redraw happens
     * first only when shouldSendScrollupCmd is set. notifySelectionChanged runs in every case.
     */
    public void updateItemSelection(V item, boolean selected, boolean needRedraw, boolean shouldSendScrollupCmd,
                                    SelectionChangedReason reason) {
        if (mailItems.contains(item)) {
            final int prevCount = selectionState.mSelected;
            // Ids are stored as strings, so every lookup elsewhere uses the same toString form.
            selectionState.select(item.getId().toString(), selected);
            final int newCount = selectionState.mSelected;
            if (prevCount != 0 && newCount == 0 && isSelectionMode()) {
                setSelectionMode(false);
            }
            if (needRedraw) {
                if (shouldSendScrollupCmd) {
                    notifyDataSetChanged();
                    selectionListener.onSelectionChanged(prevCount, newCount, reason, true);
                } else {
                    selectionListener.onSelectionChanged(prevCount, newCount, reason, false);
                }
            }

            notifySelectionChanged(prevCount, newCount);
        }
    }

    public void setMailbox(MailboxSource mailbox) {
        this.mailbox = mailbox;
    }

    /**
     * Null-id items must go before pruneSelection, which calls toString on every item id. The
     * given list becomes the adapter's list without copying.
     */
    public void setMailMessages(List<V> newMailItems) {
        LOG.d("setMailMessages size = " + newMailItems.size() + ", current mMailItems size = " + mailItems.size());
        removeNullIdItems(newMailItems);
        mailItems = newMailItems;
        pruneSelection();
        notifyDataSetChanged();
    }

    @Override
    public View createContentView(ViewGroup parent, int viewType) {
        return inflateItemView(viewType);
    }

    /**
     * Relies on getItemViewType having already cached a holder for this view type.
     */
    private View inflateItemView(int viewType) {
        ViewTypeHolder holder = getViewTypeHolder(viewType);
        return holder.inflate(inflater);
    }

    public final void setHeaderInfo(HeaderInfo headerInfo) {
        // A null header disables filter-driven redraws; otherwise the subclass builds the filter
        // from the header.
        selectionFilter = headerInfo == null ? new AcceptNoneFilter<V>() : createHeaderFilter(headerInfo);
        notifyDataSetChanged();
    }

    /**
     * The subclass instance is wrapped by the ViewTypeHolder and then initialised against the
     * parent.
     */
    private BaseItemHolder buildViewHolder(ViewGroup parent, int viewType) {
        ViewTypeHolder holder = getViewTypeHolder(viewType);
        BaseItemHolder itemHolder = holder.createHolder(parent, createViewHolderInstance(parent, viewType));
        holder.initHolder(itemHolder, parent);
        return itemHolder;
    }

    protected void bindItemView(View view, BaseItemHolder holder, V mailMessage, int position, ViewTypeHolder viewTypeHolder) {
        // Every bound item view is tagged TRUE under the tutorial tag key.
        view.setTag(R.id.tutorial_tag_key, Boolean.TRUE);
        // The subclass decides per item whether the snippet variant of binding is used.
        if (shouldShowSnippet(mailMessage)) {
            viewTypeHolder.bindWithSnippet(view, holder, mailMessage, position);
        } else {
            viewTypeHolder.bind(view, holder, mailMessage, position);
        }
    }

    /**
     * Builds the set of ids in the new list and drops selected ids that are no longer present;
     * unselected entries stay in the map. Example: selected {a, b} with a new list holding only a
     * removes b, the count goes 2 to 1, and the listener gets UNKNOWN with those counts.
     */
    private void pruneSelection() {
        HashSet<String> ids = new HashSet<>();
        for (V item : mailItems) {
            ids.add(item.getId().toString());
        }
        final int prevCount = selectionState.mSelected;
        // collect returns a fresh list, so removing from the state map while looping over it is
        // allowed.
        for (String id : selectionState.collect(true)) {
            if (!ids.contains(id)) {
                selectionState.remove(id);
            }
        }
        if (prevCount != selectionState.mSelected) {
            selectionListener.onSelectionChanged(prevCount, selectionState.mSelected, SelectionChangedReason.UNKNOWN, true);
        }
    }

    /**
     * Selecting goes through setItemSelected2 with needRedraw off, so the listener is not called
     * per item; notifySelectionChanged may still redraw when the count first leaves zero.
     * Unselecting clears the whole state at once, including unselectable entries.
     */
    public void selectItems(boolean select) {
        setSelectionMode(select);
        if (select) {
            for (V item : mailItems) {
                if (isItemSelectable(item)) {
                    setItemSelected2(item, select, false, SelectionChangedReason.SELECT_UNSELECT_ALL);
                }
            }
        } else {
            selectionState.clear();
        }
    }

    /**
     * Subclasses override to keep some items out of select all; the default allows every item.
     */
    protected boolean isItemSelectable(V item) {
        return true;
    }

    /**
     * Drops the items without touching the selection state.
     */
    public void clear2() {
        LOG.d("clear");
        mailItems = null;
        mailItems = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Leaves selection mode when in it, otherwise selects everything.
     */
    public void toggleSelection() {
        if (isSelectionMode()) {
            deselectAll();
        } else {
            selectAll();
        }
    }

    /**
     * Deselects only when both selection mode and the select-all flag are set; any other
     * combination selects all and raises the flag.
     */
    public void toggleSelectAllMode() {
        if (isSelectionMode() && isSelectAllActive()) {
            deselectAll();
        } else {
            selectAll();
            applySelectAllMode(true);
        }
    }

    /**
     * Clears all states, redraws and reports the count change, then lowers the select-all flag and
     * asks the listener to refresh.
     */
    public void deselectAll() {
        setAllSelected(false);
        applySelectAllMode(false);
    }

    void updateViewMode() {
        // bit 0: avatars shown, bit 1: snippets shown
        viewMode = (BaseSettingsActivity.isAvatarsEnabled(context2) ? 1 : 0)
                + ((BaseSettingsActivity.isSnippetsEnabled(context2) ? 1 : 0) << 1);
        // Reports the new avatar and snippet flags to analytics every time the mode is recomputed.
        MailAppDependencies.analytics(getContext()).messageListState(isAvatarMode(), isSnippetMode());
    }

    /**
     * Returns, in list order, the ids of items whose class is assignable to type and whose id
     * appears in ids; ids not in the list are dropped.
     */
    public <R> List<String> collectIdsOfType(Class<R> type, List<String> ids) {
        List<String> result = new ArrayList<>();
        for (V item : mailItems) {
            if (type.isAssignableFrom(item.getClass()) && ids.contains(item.getId().toString())) {
                result.add(item.getId().toString());
            }
        }
        return result;
    }

    protected boolean isSelectionEnabled() {
        return active;
    }

    /**
     * An out-of-range position is reported to analytics and the first item is returned instead.
     */
    public V getItem(int position) {
        try {
            return mailItems.get(position);
        } catch (IndexOutOfBoundsException ioobe) {
            final Context context = getContext().getApplicationContext();
            AnalyticsEventBuilder.create(context, "BaseMailMessagesAdapterIndexOutOfBounds")
                    .report("IndexOutOfBoundsException while getting item id", AnalyticsParams.of(
                            AnalyticsParams.param("position: " + position),
                            AnalyticsParams.param("Item count: " + getItemCount()),
                            AnalyticsParams.contextInfo(context)));
            return mailItems.get(0);
        }
    }

    @Override
    public int getItemCount2() {
        // Returns the selected count, not the number of items.
        return selectionState.mSelected;
    }

    /**
     * The number of selected items, as the selection controller reports it.
     */
    public int getSelectedCount() {
        return selectionState.mSelected;
    }

    public int getSelectedItemCount() {
        return getSelectedCount();
    }

    /**
     * Selects or unselects one item without telling the listener or redrawing; the caller does
     * both.
     */
    protected void applyItemSelection(V item, boolean selected, boolean needRedraw, SelectionChangedReason reason) {
        // Passes shouldSendScrollupCmd as false: with needRedraw the listener is still told, but
        // with the scroll flag false and without the full redraw.
        updateItemSelection(item, selected, needRedraw, false, reason);
    }

    /**
     * Unselects every item and leaves selection mode; the list is redrawn when anything was
     * selected.
     */
    public void resetSelection() {
        // The count is read before clearing so the redraw only happens when something was
        // selected; the listener is not informed here.
        boolean hadSelection = selectionState.mSelected > 0;
        selectionState.clear();
        setSelectionMode(false);
        if (hadSelection) {
            notifyDataSetChanged();
        }
    }

    public MailboxSource getMailbox() {
        return mailbox;
    }

    public <R> R findItemOfType(Class<R> type, String id) {
        // Returns the first item in list order with this id and type, or null when none matches.
        List<R> ids = findItemsOfType(type, Collections.singletonList(id));
        return ids.isEmpty() ? null : ids.get(0);
    }

    /**
     * Each selected item contributes what ListItemCounter returns when visiting it; the sum is the
     * result.
     */
    public int getSelectedWeight() {
        ListItemCounter counter = new ListItemCounter();
        int weight = 0;
        for (V item : getSelectedItems()) {
            weight += item.acceptVisitor(counter);
        }
        return weight;
    }

    public <R> List<R> findItemsOfType(Class<R> type, List<String> ids) {
        List<R> result = new ArrayList<>();
        for (V item : mailItems) {
            if (type.isAssignableFrom(item.getClass()) && ids.contains(item.getId().toString())) {
                // The unchecked cast holds because isAssignableFrom was checked on the item's
                // class just above.
                result.add((R) item);
            }
        }
        return result;
    }

    public <R> List<R> getItemsOfType(Class<R> type) {
        List<R> items = new ArrayList<>(mailItems.size());
        for (V item : mailItems) {
            if (type.isAssignableFrom(item.getClass())) {
                items.add((R) item);
            }
        }
        return items;
    }

    @Override
    public int getItemCount() {
        return mailItems.size();
    }

    @Override
    public long getItemId(int position) {
        // Generated ids are read as a Number and widened to long, which is what stable ids
        // require.
        V item = getItem(position);
        return ((Number) item.getGeneratedId()).longValue();
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public boolean isSelectAllActive() {
        return selectAllActive;
    }

    @Override
    public int getItemViewType(int generalPosition) {
        int itemViewType = getItemViewTypeFor(generalPosition);
        ensureViewTypeHolder(generalPosition, itemViewType);
        return itemViewType;
    }

    public List<V> getMailItems() {
        return mailItems;
    }

    /**
     * Walks the item list, so the result is in list order and ignores selected ids that have no
     * item.
     */
    public List<V> getSelectedItems() {
        List<V> result = new ArrayList<>();
        for (V item : mailItems) {
            if (selectionState.isSelected(item.getId().toString())) {
                result.add(item);
            }
        }
        return result;
    }

    protected ItemFilter<V> getSelectionFilter() {
        return selectionFilter;
    }

    public boolean hasSelectedItems() {
        return !getSelectedItems().isEmpty();
    }

    /**
     * Every letter of the list is selected (an empty list has none selected).
     */
    public boolean isAllSelected() {
        // Compares the number of listed items that are selected against the list size; an empty
        // list gives false.
        return !mailItems.isEmpty() && getSelectedItems().size() == mailItems.size();
    }

    public List<String> getSelectedIds() {
        // Ids come from the TreeMap, so they are in string order, and may include ids the list no
        // longer holds.
        return selectionState.collect(true);
    }

    public Serializable getSelectionState() {
        return selectionState;
    }

    protected OnMailItemSelectedListener getSelectionListener() {
        return selectionListener;
    }

    /**
     * Refuses and keeps the old state when there are no items. Otherwise the given object becomes
     * the live state, the adapter becomes active, and the listener is told the count rose from 0.
     */
    public boolean applySelectionState(StateList selectionState) {
        if (mailItems == null || mailItems.isEmpty()) {
            return false;
        }
        this.selectionState = selectionState;
        active = true;

        selectionListener.onSelectionChanged(0, selectionState.mSelected, SelectionChangedReason.UNKNOWN, true);
        return true;
    }

    @Override
    public void onVisibilityChanged(boolean active, boolean needRefresh) {
        // Redraws only when the active flag actually flips and a refresh is asked for, for example
        // false to true with needRefresh; true to true never redraws.
        if (this.active ^ active && needRefresh) {
            notifyDataSetChanged();
        }
        this.active = active;
    }

    protected StateList getSelectionStateList() {
        return selectionState;
    }

    int getViewMode() {
        return viewMode;
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        // The view mode is recomputed each time an observer attaches, and preference changes keep
        // it current until the observer is removed.
        PreferenceManager.getDefaultSharedPreferences(context2).registerOnSharedPreferenceChangeListener(preferenceListener);
        updateViewMode();
    }

    public boolean isExpandableHolder(QuickActionsAdapter.ActionViewHolder holder) {
        return holder instanceof MailItemHolder;
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        PreferenceManager.getDefaultSharedPreferences(getContext()).unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    /**
     * Held in a field so the same instance is registered and unregistered, and a strong reference
     * to it stays with the adapter.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Only the avatar and snippet appearance keys matter; both change the view mode and
            // force a full rebind.
            if ("prefs_key_appearance_avatar".equals(key) || "prefs_key_appearance_snippets".equals(key)) {
                updateViewMode();
                notifyDataSetChanged();
            }
        }
    };

    public void notifySelectionChanged(int prevCount, int newCount) {
        // A full redraw happens only when some item passes the header filter and the selected
        // count has just left or reached zero, for example 0 to 1 or 1 to 0, but not 2 to 3.
        if (findFilteredIndex() > -1 && (prevCount == 0 || newCount == 0)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(BaseItemHolder holder, int position) {
        LOG.d("bindView " + position);
        super.onBindViewHolder(holder, position);
        try {
            V mailItem = getItem(position);

            int viewMode = holder.getMode();
            // The holder's stored mode is the view type recorded in createViewHolder, which
            // selects the cached ViewTypeHolder.
            bindItemView(holder.itemView, holder, mailItem, position, getViewTypeHolder(viewMode));
        } catch (IndexOutOfBoundsException ioobe) {
            // A failed bind is reported to analytics and the view is left as it was.
            final Context composingContext = this.getContext().getApplicationContext();
            AnalyticsEventBuilder.create(composingContext, "BaseMailMessagesAdapterIndexOutOfBounds")
                    .report("IndexOutOfBoundsException while getting item id", AnalyticsParams.of(
                            AnalyticsParams.param("position: " + position),
                            AnalyticsParams.param("Item count: " + getItemCount()),
                            AnalyticsParams.contextInfo(composingContext)));
        }
    }

    @Override
    public BaseItemHolder createViewHolder(final QuickActionView v, final int viewType) {
        BaseItemHolder resultHolder = buildViewHolder(v, viewType);
        // Records the view type on the holder so binding and recycling can find its ViewTypeHolder
        // later.
        resultHolder.setMode(viewType);
        return resultHolder;
    }

    @Override
    public void onViewRecycled(BaseItemHolder holder) {
        super.onViewRecycled(holder);

        int viewMode = holder.getMode();
        // The ViewTypeHolder that built this holder releases it, found by the recorded view type.
        releaseViewHolder(holder, getViewTypeHolder(viewMode));
    }

    protected void releaseViewHolder(BaseItemHolder holder, ViewTypeHolder viewTypeHolder) {
        viewTypeHolder.releaseHolder(holder);
    }

    protected abstract boolean shouldShowSnippet(V item);

    public interface ItemFilter<T> {
        boolean accept(T object);
    }

    /**
     * Accepts nothing, which keeps findFilteredIndex at -1.
     */
    protected static class AcceptNoneFilter<T> implements ItemFilter<T> {

        @Override
        public boolean accept(T object) {
            return false;
        }

    }

    /**
     * Serializable selection record: a TreeMap from id string to a mutable flag, plus mSelected,
     * the number of flags set. select, remove and clear keep that count equal to the set flags.
     */
    public static class StateList implements Serializable {
        private static final long serialVersionUID = 4266066081849642002L;
        private final TreeMap<String, SelectionState> mStateMap = new TreeMap<String, SelectionState>();
        private int mSelected;

        /**
         * Applies the mapper to every entry in key order and keeps only non-null results.
         */
        private <T> List<T> mapEntries(StateMapper<T> mapper) {
            List<T> result = new ArrayList<T>();
            for (Map.Entry<String, SelectionState> entry : mStateMap.entrySet()) {
                T data = mapper.map(entry);
                if (data != null) {
                    result.add(data);
                }
            }
            return result;
        }

        public void clear() {
            mStateMap.clear();
            mSelected = 0;
        }

        /**
         * Returns the keys whose flag equals status, as a new list in key order.
         */
        public List<String> collect(final boolean status) {
            return mapEntries(new StateMapper<String>() {
                @Override
                public String map(Map.Entry<String, SelectionState> entry) {
                    return entry.getValue().selected == status ? entry.getKey() : null;
                }
            });
        }

        public SelectionState get(String id) {
            return mStateMap.get(id);
        }

        public int getSelectedCount() {
            return mSelected;
        }

        /**
         * Unknown ids count as unselected.
         */
        public boolean isSelected(String id) {
            SelectionState state = mStateMap.get(id);
            return (state == null) ? false : state.selected;
        }

        /**
         * The count drops only when the removed entry was selected.
         */
        public SelectionState remove(String id) {
            SelectionState state = mStateMap.remove(id);
            if (state != null) {
                mSelected -= state.selected ? 1 : 0;
            }
            return state;
        }

        /**
         * New entries start unselected, so select(id, false) on an unknown id stores a false entry
         * and leaves the count alone. The count moves only on a real flip: selecting a known
         * unselected id adds 1, and selecting it again adds nothing.
         */
        public void select(String id, boolean selected) {
            SelectionState state = mStateMap.get(id);
            if (state == null) {
                state = new SelectionState();
            }
            if (state.selected != selected) {
                mSelected += selected ? 1 : -1;
            }
            state.selected = selected;
            mStateMap.put(id, state);
        }

        private interface StateMapper<T> {
            T map(Map.Entry<String, SelectionState> entry);
        }

    }

    /**
     * One mutable flag per id; StateList updates it in place and puts it back into the map.
     */
    static class SelectionState implements Serializable {
        private static final long serialVersionUID = -5445174656769432568L;

        boolean selected;

    }
}
