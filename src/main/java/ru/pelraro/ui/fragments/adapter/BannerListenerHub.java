/*
 * Fans out banner-list events to registered listeners, keeping one list per kind of event. Callers
 * register through the add methods; each notify method then walks its list in registration order
 * and calls the matching callback on the caller's thread before returning. Nothing checks for
 * duplicates, so a listener added twice is called twice. The lists are plain ArrayLists, so adding
 * or removing a listener from inside a callback of the same list throws
 * ConcurrentModificationException. clearListeners drops every registration at once, and
 * ScrollBannerLoader is a ready-made scroll listener that refreshes banner holders as new
 * positions come into view.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.logic.content.BannerAction;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.fragments.mailbox.MailboxView;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.util.log.Log;

public class BannerListenerHub {

    /**
     * Holds quick-action adapters rather than listeners; notifyQuickActionsUpdated clears the
     * selection of each one.
     */
    private List<QuickActionsAdapter> quickActions;
    private List<ScrollListener> scrollListeners;
    private List<AdvertisingBannerListener> advertisingListeners;
    private List<VisibilityListener> visibilityListeners;
    private List<ResetListener> resetListeners;
    private List<ContentListener> contentListeners;
    private List<BindListener> bindListeners;
    private List<MailboxListener> mailboxListeners;
    private List<QuickActionListener> quickActionListeners;
    private List<StateListener> stateListeners;
    private List<RefreshListener> refreshListeners;
    private List<ActivityResultListener> activityResultListeners;
    private List<UpdateListener> updateListeners;
    private List<DataListener> dataListeners;
    private List<EmptyListener> emptyListeners;

    /**
     * Every list is created here, so notify, add and remove methods never meet a null list, and
     * notifying with no listeners does nothing.
     */
    public BannerListenerHub() {
        refreshListeners = new ArrayList<>();
        scrollListeners = new ArrayList<>();
        quickActions = new ArrayList<>();
        advertisingListeners = new ArrayList<>();
        visibilityListeners = new ArrayList<>();
        resetListeners = new ArrayList<>();
        contentListeners = new ArrayList<>();
        mailboxListeners = new ArrayList<>();
        bindListeners = new ArrayList<>();
        quickActionListeners = new ArrayList<>();
        stateListeners = new ArrayList<>();
        activityResultListeners = new ArrayList<>();
        updateListeners = new ArrayList<>();
        dataListeners = new ArrayList<>();
        emptyListeners = new ArrayList<>();
    }

    /**
     * The banners' action listener (the thread screen's name for notifyBind).
     */
    public void setBannerActionListener(BannerHolderBinder<BannersAdapter.BannerHolder, BannerAction> listener) {
        notifyBind(listener);
    }

    /**
     * The mailbox view the banners are shown in (the thread screen's name for
     * notifyMailboxChanged).
     */
    public void setCallbacks(MailboxView mailboxView) {
        notifyMailboxChanged(mailboxView);
    }

    /**
     * Hands the same binder to every BindListener; setBannerActionListener routes here too.
     */
    public void notifyBind(BannerHolderBinder<BannersAdapter.BannerHolder, BannerAction> content) {
        for (BindListener bindListener : bindListeners) {
            bindListener.onBind(content);
        }
    }

    public void notifyContentLoaded(BannersContent content) {
        for (ContentListener contentListener : contentListeners) {
            contentListener.onContentLoaded(content);
        }
    }

    /**
     * Afterwards every notify method is a no-op until listeners are added again; the hub itself
     * stays usable.
     */
    public void clearListeners() {
        scrollListeners.clear();
        quickActions.clear();
        advertisingListeners.clear();
        visibilityListeners.clear();
        contentListeners.clear();
        resetListeners.clear();
        mailboxListeners.clear();
        bindListeners.clear();
        quickActionListeners.clear();
        stateListeners.clear();
        refreshListeners.clear();
        activityResultListeners.clear();
        emptyListeners.clear();
        updateListeners.clear();
        dataListeners.clear();
    }

    /**
     * List.remove uses equals and removes only the first match, so a listener added twice stays
     * registered once; an unknown listener is ignored.
     */
    public void removeAdvertisingListener(AdvertisingBannerListener listener) {
        advertisingListeners.remove(listener);
    }

    public void removeQuickActionListener(QuickActionListener listener) {
        quickActionListeners.remove(listener);
    }

    /**
     * Despite its name this calls no listener: it clears the selection on every adapter added
     * through addQuickActionsListener.
     */
    public void notifyQuickActionsUpdated() {
        for (QuickActionsAdapter adapter : quickActions) {
            adapter.clearSelection();
        }
    }

    /**
     * The list's selection changed: while letters are selected no row keeps its quick actions
     * open (the unread flag is the selection's, for the mass operations).
     */
    public void updateSelection(boolean itemsSelected, boolean unreadMessages) {
        // A false itemsSelected leaves the quick actions as they are.
        if (itemsSelected) {
            notifyQuickActionsUpdated();
        }
    }

    public void notifyAdvertisingLoaded(AdvertisingBanner banner) {
        for (AdvertisingBannerListener listener : advertisingListeners) {
            listener.onAdvertisingLoaded(banner);
        }
    }

    public void notifyRefreshRequested() {
        for (RefreshListener listener : refreshListeners) {
            listener.onRefreshRequested();
        }
    }


    /**
     * The request code, result code and intent reach each listener as given, including a null
     * intent.
     */
    public void notifyActivityResult(RequestCode requestCode, int resultCode, Intent data) {
        for (ActivityResultListener listener : activityResultListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void notifyScrolled(int firstVisible, int lastVisible) {
        for (ScrollListener listener : scrollListeners) {
            listener.onScrolled(firstVisible, lastVisible);
        }
    }

    public void notifyDataChanged() {
        for (DataListener listener : dataListeners) {
            listener.onDataChanged();
        }
    }

    /**
     * Shown and hidden events share one list, so every QuickActionListener receives both kinds.
     */
    public void notifyQuickActionShown(QuickActionsAdapter.ActionViewHolder holder) {
        for (QuickActionListener listener : quickActionListeners) {
            listener.onQuickActionShown(holder);
        }
    }

    public void notifyQuickActionHidden(QuickActionsAdapter.ActionViewHolder holder) {
        for (QuickActionListener listener : quickActionListeners) {
            listener.onQuickActionHidden(holder);
        }
    }

    public void notifyUpdate() {
        for (UpdateListener listener : updateListeners) {
            listener.onUpdate();
        }
    }

    /**
     * The parameter is named adapter, but any ScrollListener, such as ScrollBannerLoader, can be
     * added.
     */
    public void addScrollListener(ScrollListener adapter) {
        scrollListeners.add(adapter);
    }

    public void addQuickActionsListener(QuickActionsAdapter adapter) {
        quickActions.add(adapter);
    }

    public void addUpdateListener(UpdateListener adapter) {
        updateListeners.add(adapter);
    }

    public void addMailboxListener(MailboxListener adapter) {
        mailboxListeners.add(adapter);
    }

    public void addVisibilityListener(VisibilityListener adapter) {
        visibilityListeners.add(adapter);
    }

    public void addAdvertisingListener(AdvertisingBannerListener adapter) {
        advertisingListeners.add(adapter);
    }

    public void addDataListener(DataListener adapter) {
        dataListeners.add(adapter);
    }

    public void addEmptyListener(EmptyListener adapter) {
        emptyListeners.add(adapter);
    }

    public void addResetListener(ResetListener listener) {
        resetListeners.add(listener);
    }

    public void addBindListener(BindListener adapter) {
        bindListeners.add(adapter);
    }

    public void addContentListener(ContentListener listener) {
        contentListeners.add(listener);
    }

    public void addQuickActionListener(QuickActionListener listener) {
        quickActionListeners.add(listener);
    }

    public void notifyReset() {
        for (ResetListener listener : resetListeners) {
            listener.reset();
        }
    }

    /**
     * notifyRestoreState, as the reading screen names it.
     */
    public void restoreState(Bundle savedInstanceState) {
        notifyRestoreState(savedInstanceState);
    }

    /**
     * The same StateListener list serves restore and save, so every state listener gets both
     * calls.
     */
    public void notifyRestoreState(Bundle savedInstanceState) {
        for (StateListener stateListener : stateListeners) {
            stateListener.onRestoreState(savedInstanceState);
        }
    }

    public void notifySaveState(Bundle outState) {
        for (StateListener stateListener : stateListeners) {
            stateListener.onSaveState(outState);
        }
    }

    public void notifyMailboxChanged(MailboxView mailboxView) {
        for (MailboxListener listener : mailboxListeners) {
            listener.onMailboxChanged(mailboxView);
        }
    }

    /**
     * Both flags are passed through as given; the hub does not combine them.
     */
    public void notifyVisibilityChanged(boolean visible, boolean adsVisible) {
        for (VisibilityListener listener : visibilityListeners) {
            listener.onVisibilityChanged(visible, adsVisible);
        }
    }

    public interface ScrollListener {
        void onScrolled(int firstVisible, int lastVisible);
    }

    public interface QuickActionListener {
        void onQuickActionShown(QuickActionsAdapter.ActionViewHolder holder);

        void onQuickActionHidden(QuickActionsAdapter.ActionViewHolder holder);

    }

    /**
     * Declares no callbacks; instances are only stored in emptyListeners and dropped by
     * clearListeners.
     */
    public interface EmptyListener {
    }

    public interface DataListener {
        void onDataChanged();
    }

    public interface MailboxListener {
        void onMailboxChanged(MailboxView mailboxView);
    }

    public interface BindListener {
        void onBind(BannerHolderBinder<BannersAdapter.BannerHolder, BannerAction> content);
    }

    public interface ContentListener {
        void onContentLoaded(BannersContent content);
    }

    public interface ResetListener {
        void reset();
    }

    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible, boolean addsVisible);
    }

    /**
     * Listeners get onSaveState through notifySaveState and onRestoreState through
     * notifyRestoreState or restoreState.
     */
    public interface StateListener {
        void onRestoreState(Bundle savedInstanceState);
        void onSaveState(Bundle outState);
    }

    public interface RefreshListener {
        void onRefreshRequested();
    }

    public interface ActivityResultListener {
        void onActivityResult(RequestCode requestCode, int resultCode, Intent data);
    }

    public interface UpdateListener {
        void onUpdate();
    }

    /**
     * Refreshes banner holders as the list scrolls forward: it remembers the furthest mapped
     * position already handled and, when the last visible row maps beyond it, refreshes the
     * positions the mapper reports in between.
     */
    public static class ScrollBannerLoader implements ScrollListener {
        private BannersAdapter adapter;
        private PositionMapper mapper;
        /**
         * Furthest mapped position handled so far; it starts at 0 and only grows, so scrolling
         * back up refreshes nothing.
         */
        private int lastPosition;

        static {
            Log.getLog(ScrollBannerLoader.class);
        }

        public ScrollBannerLoader(PositionMapper mapper, BannersAdapter adapter) {
            this.mapper = mapper;
            this.adapter = adapter;
        }

        @Override
        public void onScrolled(int firstVisible, int lastVisible) {
            BannersAdapter adapter = this.adapter;
            // The adapter position is translated through the PositionMapper before comparing, so
            // lastPosition is kept in the mapper's terms.
            int visibleLastPosition = mapper.mapPosition(lastVisible);
            // Example: with lastPosition 0 and lastVisible mapping to 5, the positions
            // getPositionsInRange returns for 0 to 5 are refreshed and lastPosition becomes 5; a
            // later call mapping to 3 or 5 does nothing.
            if (visibleLastPosition > lastPosition) {
                List<Integer> positions = mapper.getPositionsInRange(lastPosition, visibleLastPosition);
                for (Integer currentPosition : positions) {
                    adapter.refreshHolder(currentPosition);
                }
                // Advancing after the loop makes the next range start where this one ended.
                lastPosition = visibleLastPosition;
            }
        }
    }
}
