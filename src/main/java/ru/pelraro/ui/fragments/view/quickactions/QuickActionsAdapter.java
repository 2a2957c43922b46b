/*
 * Base RecyclerView adapter whose rows are QuickActionView containers with action buttons revealed
 * by a swipe. onCreateViewHolder inflates the container, adds the subclass's content view and an
 * action layout, and wires the holder to a shared SelectionTracker. onBindViewHolder attaches a
 * QuickActionState looked up by getItemKey, so the state follows the item and not its position,
 * plus a QuickActionsSource built by the subclass. The action button views come from one ViewPool
 * that all rows share. While the adapter is attached, a data observer drops states whose keys have
 * left the data, and the tracker closes the previously opened row when another reports opening.
 */
package ru.pelraro.ui.fragments.view.quickactions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "QuickActionsAdapter", logLevel = Level.V)
public abstract class QuickActionsAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    // Creates the class logger; the instance itself is not kept.
    static {
        Log.getLog(QuickActionsAdapter.class);
    }

    /**
     * States are created lazily in getState and removed only by pruneStates.
     */
    private final Map<Object, QuickActionState> actionStates = new HashMap<>();
    /**
     * One tracker serves every holder; onCreateViewHolder sets it as each holder's listener.
     */
    private final SelectionTracker selectionTracker = new SelectionTracker<>();
    private final DataObserver dataObserver = new DataObserver();
    private final ViewPool viewPool;
    private final Context context;

    /**
     * Source of action button views; the adapter calls init(layoutRes) whenever hasAvailable() is
     * false at holder creation.
     */
    public static interface ViewPool {
        boolean hasAvailable();
        void init(int layoutRes);
        void recycle(View view);
        View get();
    }

    /**
     * Default pool backed by a list: get() takes the first view or inflates a new one when the
     * list is empty, and recycle() appends with no size cap.
     */
    private static class ViewPoolImpl implements ViewPool {
        private final List<View> views;
        private final Context context;
        private final int poolSize;
        private int layoutRes;

        public ViewPoolImpl(Context context, int poolSize) {
            views = new ArrayList<View>(poolSize);
            this.poolSize = poolSize;
            this.context = context;
        }

        private View inflateView() {
            return LayoutInflater.from(context)
                    .inflate(layoutRes, null, false);
        }

        /**
         * Appends poolSize new views, so calling it on a pool that still holds views makes the
         * pool larger.
         */
        private void fillPool(int poolSize) {
            for (int i = 0; i < poolSize; i++) {
                views.add(inflateView());
            }
        }

        @Override
        public void init(int layoutRes) {
            // layoutRes has to be stored before fillPool runs, because inflateView reads it.
            this.layoutRes = layoutRes;
            fillPool(poolSize);
        }

        @Override
        public boolean hasAvailable() {
            return views.size() > 0;
        }

        @Override
        public void recycle(View view) {
            views.add(view);
        }

        @Override
        public View get() {
            if (views.size() >= 1) {
                // Views come off the front, so they are handed out in the order they were added or
                // recycled.
                return views.remove(0);
            }
            return inflateView();
        }
    }

    protected QuickActionsAdapter(Context context) {
        // The default pool inflates 10 action views per init.
        this(context, new ViewPoolImpl(context, 10));
    }

    public QuickActionsAdapter(Context context, ViewPool viewPool) {
        this.context = context;
        this.viewPool = viewPool;
    }

    private void pruneStates() {
        // Nothing is stored, so the pass over every item is skipped. For example, with states for
        // keys a, b and c and data now holding a and c, only the state for b is dropped.
        if (!actionStates.isEmpty()) {
            final Set<Object> keys = new HashSet<Object>();
            for (int i = 0, size = getItemCount(); i < size; i++) {
                keys.add(getItemKey(i));
            }
            // The keys are copied so that removing entries inside the loop does not throw
            // ConcurrentModificationException from the live keySet.
            final List<Object> currentKeys = new ArrayList<Object>(actionStates.keySet());
            for (Object key : currentKeys) {
                if (!keys.contains(key)) {
                    actionStates.remove(key);
                }
            }
        }
    }

    public abstract Object getItemKey(int position);
    public abstract QuickActionsSource createActionBinder(int position, ViewPool viewPool);
    public abstract View createContentView(ViewGroup parent, int viewType);
    public abstract T createViewHolder(QuickActionView quickActionView, int viewType);

    /**
     * Two positions with equal keys share one state, so keys need stable equals and hashCode for a
     * state to survive rebinding.
     */
    private QuickActionState getState(int position) {
        final Object key = getItemKey(position);
        QuickActionState state = actionStates.get(key);
        if (state == null) {
            state = new QuickActionState(context);
            actionStates.put(key, state);
        }
        return state;
    }

    public void clearSelection() {
        selectionTracker.clearSelected();
    }

    public Context getContext() {
        return context;
    }

    public ViewPool getViewPool() {
        return viewPool;
    }

    /**
     * Only states already created by binding are checked, so items that were never bound never
     * count.
     */
    public boolean hasVisibleActions() {
        final Collection<QuickActionState> states = actionStates.values();
        for (QuickActionState state : states) {
            if (state.isPending()) {
                return true;
            }
        }
        return false;
    }

    public void setSelectionListener(SelectionListener<?> listener) {
        selectionTracker.setListener(listener);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The observer is removed in onDetachedFromRecyclerView, so pruning happens only while the
        // adapter is attached.
        super.registerAdapterDataObserver(dataObserver);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(T holder, int position) {
        final QuickActionState state = getState(position);
        QuickActionView quickActionView = (QuickActionView) holder.itemView;
        // A new action source is created on every bind, and it always receives the adapter's
        // shared pool.
        quickActionView.setActionsSource(createActionBinder(position, viewPool));
        quickActionView.setState(state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        final QuickActionView quickActionView = (QuickActionView) LayoutInflater.from(context)
                .inflate(R.layout.quick_action_viewgroup, parent, false);
        // The pool is filled with the row's action layout on the first creation and again whenever
        // it has run dry.
        if (!viewPool.hasAvailable()) {
            viewPool.init(quickActionView.getActionLayoutRes());
        }
        // The content view goes in first, at index 0, which is where ActionViewHolder reads
        // itemContent; the action layout is added second.
        quickActionView.addView(createContentView(quickActionView, viewType));
        quickActionView.addView(new QuickActionLayout(context));

        // createViewHolder must return an ActionViewHolder, which is also an OpenStateListener, or
        // the casts below throw ClassCastException.
        final T viewHolder = createViewHolder(quickActionView, viewType);
        ((ActionViewHolder) viewHolder).setListener(selectionTracker);
        ((QuickActionView) viewHolder.itemView).setOpenStateListener((QuickActionView.OpenStateListener) viewHolder);
        return viewHolder;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.unregisterAdapterDataObserver(dataObserver);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewRecycled(T holder) {
        super.onViewRecycled(holder);
        // Every recycle closes whichever row is currently tracked as open, not only the recycled
        // one, and forgets it.
        selectionTracker.clearSelected();
        selectionTracker.selected = null;
    }

    /**
     * Only full changes and removals prune; insertions, moves and item range changes leave the
     * states as they are.
     */
    private class DataObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            super.onChanged();
            pruneStates();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            pruneStates();
        }
    }

    /**
     * Row holder that reports its view's open and close events to a SelectionListener, which the
     * adapter sets to the shared tracker.
     */
    public static class ActionViewHolder extends RecyclerView.ViewHolder implements QuickActionView.OpenStateListener {

        public final View itemContent;
        SelectionListener<ActionViewHolder> listener;

        public ActionViewHolder(ViewGroup v) {
            super(v);
            // Child 0 is the content view added first in onCreateViewHolder.
            itemContent = v.getChildAt(0);
        }

        @Override
        public void onOpened() {
            // The hook runs before the selection is reported.
            onSwiped();
            if (listener != null) {
                listener.onSelectionChanged(true, this);
            }
        }

        /** The row was swiped open (a banner row counts its swipe here). */
        public void onSwiped() {
        }

        @Override
        public void onClosed() {
            if (listener != null) {
                listener.onSelectionChanged(false, this);
            }
        }

        protected Context getContext() {
            return itemContent.getContext();
        }

        public void setListener(SelectionListener<ActionViewHolder> listener) {
            this.listener = listener;
        }
    }

    public static interface SelectionListener<T> {

        public void onSelectionChanged(boolean selected, T viewHolder);
    }

    /**
     * Tracks the single holder whose row last reported opening and forwards every change to an
     * optional outer listener.
     */
    public static class SelectionTracker<T extends ActionViewHolder> implements SelectionListener<T> {

        private SelectionListener<T> listener;
        private ActionViewHolder selected;

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void onSelectionChanged(boolean selected, T viewHolder) {
            if (selected) {
                // The previous row's view is closed before the new holder is recorded. For
                // example, with A open, when B opens A's view is closed, selected becomes B and
                // the listener gets true with B.
                clearSelected();
                this.selected = viewHolder;
            }
            // The listener receives the tracked holder, not the argument. When the tracked row
            // closes, the listener gets that row before it is cleared; when another row closes, it
            // gets the row that is still open, or null.
            if (listener != null)  {
                ((SelectionListener) listener).onSelectionChanged(selected, this.selected);
            }
            if (!selected && viewHolder == this.selected) {
                this.selected = null;
            }
        }

        public void setListener(SelectionListener<T> listener) {
            this.listener = listener;
        }

        /**
         * Does nothing when no row is tracked.
         */
        private void clearSelected() {
            if (selected != null) {

                final QuickActionView quickActionView = (QuickActionView) selected.itemView;
                quickActionView.close();
                selected = null;
            }
        }
    }

    /** класс с описанием action-item для QuickActionView */
    public static class ActionItem {
        /** ид ресурса иконки  */
        private int iconRes;
        private View.OnClickListener clickListener;

        /**
         * конструктор класса
         * @param iconRes ид ресурса иконки
         * @param clickListener обработчик нажатия на кнопку
         */
        public ActionItem(int iconRes, View.OnClickListener clickListener) {
            this.iconRes = iconRes;
            this.clickListener = clickListener;
        }
    }

    /** реализация адаптера. источника  action-item для QuickActionView, берет информацию для биндинга из
     * коллекции*/
    public static class ActionItemAdapter implements QuickActionsSource {

        private final List<ActionItem> items;
        private final ViewPool viewPool;

        /**
         * конструктор класса
         * @param items коллекция с описаниями action-item
         * @param viewPool пул объектов
         */
        public ActionItemAdapter(List<ActionItem> items, ViewPool viewPool) {
            this.items = items;
            this.viewPool = viewPool;
        }

        @Override
        /** метод задает полям action-item view значения для конкретной кнопки */
        public void bindView(View quickActionView, int index) {
            // The view passed in must be an ImageButton, and index must be below getCount().
            ImageButton button = (ImageButton) quickActionView;
            button.setImageResource(items.get(index).iconRes);
            // The click listener is stored as the button's tag rather than set on the button, and
            // the id is the icon resource, so items that share an icon share an id.
            button.setTag(items.get(index).clickListener);
            button.setId(items.get(index).iconRes);
        }

        @Override
        /** метод возвращает пул объектов */
        public ViewPool getViewPool() {
            return viewPool;
        }

        @Override
        /** метод возвращает размер коллекции с action-item*/
        public int getCount() {
            return items.size();
        }

    }
}
