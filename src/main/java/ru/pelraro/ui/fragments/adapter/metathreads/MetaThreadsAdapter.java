/*
 * Shows the meta thread rows in a quick-actions list and keeps their selection itself, as a set of
 * folder ids. Taps, long presses, clearSelection and restoreState change that set and redraw every
 * row. getSelectedThreads maps the set back onto the current items, so a selected folder that is
 * not in the list is kept but not counted. getItemCount2 and SelectionState report that count to
 * the edit mode. Each row's quick actions send delete and mark read to the action listener.
 * saveState and restoreState carry the selection across recreation.
 */
package ru.pelraro.ui.fragments.adapter.metathreads;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.logic.folders.Countable;
import ru.pelraro.ui.fragments.adapter.BannerListenerHub;
import ru.pelraro.ui.fragments.adapter.PositionAware;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionView;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsSource;

/**
 * The rows of the list's meta threads (letters grouped by kind, such as newsletters): a tap opens
 * the group, a long press selects it along with the selected letters.
 */
public class MetaThreadsAdapter extends QuickActionsAdapter<MetaThreadsAdapter.MetaThreadHolder>
        implements Countable, BannerListenerHub.VisibilityListener {

    /**
     * Bundle key under which saveState writes the selected folder ids and restoreState reads them
     * back.
     */
    private static final String STATE_SELECTED_FOLDERS = "meta_threads_selected_folders";

    private final MetaThreadActionListener actions;
    /**
     * The current threads, replaced as a whole by setItems; row order and positions come from this
     * list.
     */
    private final List<MetaThread> items = new ArrayList<>();
    /**
     * Holds folder ids rather than thread objects, so the selection outlives setItems when new
     * objects arrive for the same folders. The set keeps insertion order, and saveState writes the
     * ids in that order.
     */
    private final Set<Long> selectedFolders = new LinkedHashSet<>();
    /**
     * May stay null; toggleSelection then changes the selection without telling anyone.
     */
    private OnMailItemSelectedListener selectionListener;

    public MetaThreadsAdapter(Context context, MetaThreadActionListener actions) {
        super(context);
        this.actions = actions;
    }

    /**
     * The selection is not touched here: folders that are no longer in the list stay selected but
     * are not counted.
     */
    public void setItems(List<MetaThread> threads) {
        items.clear();
        items.addAll(threads);
        notifyDataSetChanged();
    }

    public void setSelectionListener(OnMailItemSelectedListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Example: selected folders {3, 7} with items for folders 3 and 5 give only the thread of
     * folder 3, so the count is 1.
     */
    public List<MetaThread> getSelectedThreads() {
        if (selectedFolders.isEmpty()) {
            return Collections.emptyList();
        }
        List<MetaThread> selected = new ArrayList<>();
        for (MetaThread thread : items) {
            if (selectedFolders.contains(thread.getFolderId())) {
                selected.add(thread);
            }
        }
        return selected;
    }

    /**
     * This is the number of selected threads in the list, unlike getItemCount, which is the number
     * of rows.
     */
    @Override
    public int getItemCount2() {
        return getSelectedThreads().size();
    }

    public boolean hasSelectedItems() {
        return getItemCount2() > 0;
    }

    /**
     * Closes an open row's quick actions and unselects the meta threads.
     */
    @Override
    public void clearSelection() {
        // The rows are redrawn only when some meta thread was selected.
        super.clearSelection();
        if (!selectedFolders.isEmpty()) {
            selectedFolders.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * The selection of the meta threads as the edit mode reads it.
     */
    public SelectionState getSelectionState() {
        // A new view on each call; it holds no copy and reads the adapter's live selection every
        // time.
        return new SelectionState();
    }

    public class SelectionState {

        public int getSelectedCount() {
            return getItemCount2();
        }

        /**
         * The selected meta threads that hold unread letters.
         */
        public int getUnreadCount() {
            // Counts selected threads that report unread, not the unread letters in them.
            int unread = 0;
            for (MetaThread thread : getSelectedThreads()) {
                if (thread.isUnread()) {
                    unread++;
                }
            }
            return unread;
        }

        public void clearSelection() {
            MetaThreadsAdapter.this.clearSelection();
        }
    }

    /**
     * The selected meta threads (by folder) go with the list's state across recreation.
     */
    public void saveState(Bundle outState) {
        // The set is copied into an array because the Bundle stores a long array.
        long[] folders = new long[selectedFolders.size()];
        int i = 0;
        for (Long folder : selectedFolders) {
            folders[i++] = folder;
        }
        outState.putLongArray(STATE_SELECTED_FOLDERS, folders);
    }

    public void restoreState(Bundle savedState) {
        // A null bundle or a missing key leaves the selection empty; any earlier selection is
        // replaced, not merged.
        long[] folders = savedState != null ? savedState.getLongArray(STATE_SELECTED_FOLDERS) : null;
        selectedFolders.clear();
        if (folders != null) {
            for (long folder : folders) {
                selectedFolders.add(folder);
            }
        }
        notifyDataSetChanged();
    }

    private void toggleSelection(MetaThread thread) {
        // The count before the change is taken first so the listener gets both counts. Example:
        // one thread selected and a new one toggled on gives 1 then 2.
        int before = getItemCount2();
        // remove returns false when the id was absent, and the id is then added, so this one step
        // toggles it.
        if (!selectedFolders.remove(thread.getFolderId())) {
            selectedFolders.add(thread.getFolderId());
        }
        notifyDataSetChanged();
        if (selectionListener != null) {
            // The reason reported is LONG_ITEM_CLICK even when the toggle came from a tap in
            // selection mode.
            selectionListener.onSelectionChanged(before, getItemCount2(),
                    OnMailItemSelectedListener.SelectionChangedReason.LONG_ITEM_CLICK, false);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Object getItemKey(int position) {
        // Both the key and the id are the folder id, so rows are matched across updates by their
        // folder.
        return items.get(position).getFolderId();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getFolderId();
    }

    @Override
    public View createContentView(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout parameters but not attached; the quick-action
        // view wraps it.
        return LayoutInflater.from(getContext()).inflate(R.layout.meta_thread_item, parent, false);
    }

    @Override
    public MetaThreadHolder createViewHolder(QuickActionView quickActionView, int viewType) {
        return new MetaThreadHolder(quickActionView);
    }

    /**
     * A meta thread row's quick actions: delete its letters and mark them read.
     */
    @Override
    public QuickActionsSource createActionBinder(int position, ViewPool viewPool) {
        // The thread is taken when the binder is made, so the two actions act on that thread even
        // if setItems later replaces the list.
        final MetaThread thread = items.get(position);
        List<ActionItem> actionItems = new ArrayList<>();
        actionItems.add(new ActionItem(R.drawable.leeloo_ic_action_delete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actions.onDeleteClick(thread);
            }
        }));
        actionItems.add(new ActionItem(R.drawable.ic_action_mark_read, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actions.onMarkReadClick(thread);
            }
        }));
        return new ActionItemAdapter(actionItems, viewPool);
    }

    /**
     * Redraws the rows when the list comes into or out of view and a redraw is asked for.
     */
    @Override
    public void onVisibilityChanged(boolean visible, boolean needRefresh) {
        // The visible flag is not used; only needRefresh decides whether the rows are redrawn.
        if (needRefresh) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MetaThreadHolder holder, int position) {
        // The base class binds the row's quick-action part before the meta thread's own fields are
        // set.
        super.onBindViewHolder(holder, position);
        final MetaThread thread = items.get(position);
        holder.count.setText(getContext().getString(R.string.meta_thread_counts, thread.getMessagesCount(), thread.getNewEmailsCount()));
        holder.itemView.setActivated(selectedFolders.contains(thread.getFolderId()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no meta thread selected a tap opens the group; once any is selected, taps
                // select or unselect. Only this adapter's own selection counts here.
                if (selectedFolders.isEmpty()) {
                    actions.onMetaThreadClick(thread);
                } else {
                    toggleSelection(thread);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press always toggles and returns true, so no tap follows it.
                toggleSelection(thread);
                return true;
            }
        });
    }

    /**
     * The holder of one row, with its count view looked up once. setPosition and setOffset are
     * accepted and do nothing.
     */
    static class MetaThreadHolder extends QuickActionsAdapter.ActionViewHolder implements PositionAware {

        final TextView count;

        MetaThreadHolder(ViewGroup itemView) {
            super(itemView);
            count = itemView.findViewById(R.id.meta_thread_count);
        }

        @Override
        public void setPosition(int position) {
        }

        @Override
        public void setOffset(int offset) {
        }
    }
}
