/*
 * Binds a swipe-to-refresh RecyclerView of mail items to a paged items event, a chain of adapters
 * and several item decorations. The constructor adds the list controller decoration and registers
 * a connectivity receiver. Subclasses then call initAdapter to install the adapter wrapper and the
 * load-more and loading decorations, and call initItemsEvent to create the event that
 * loadFromStart, loadNextPage and refreshItems drive. detach removes the decorations and the
 * receiver and releases the composite adapter, so it needs initAdapter to have run first.
 * MetaThreadActions turns meta-thread clicks and quick actions into navigation, edit-mode requests
 * and analytics calls.
 */
package ru.pelraro.logic.folders;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.my.mail.R;

import java.io.Serializable;
import java.util.Collections;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AccessErrorListener;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.ItemsSource;
import ru.pelraro.logic.content.ListState;
import ru.pelraro.logic.content.MailItem2;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.event.MailItemsEvent;
import ru.pelraro.logic.event.RefreshCallback;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.navigation.ContactFilterNavigator;
import ru.pelraro.snackbar.SnackbarController;
import ru.pelraro.ui.fragments.adapter.AdapterWrapper;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.ui.fragments.adapter.CompositeAdapter;
import ru.pelraro.ui.fragments.adapter.LoadMoreDecoration;
import ru.pelraro.ui.fragments.adapter.LoadMoreSource;
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener;
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadsAdapter;
import ru.pelraro.ui.fragments.mailbox.EditModeController;
import ru.pelraro.ui.fragments.mailbox.LoadingDecoration;
import ru.pelraro.ui.fragments.mailbox.MailboxFragment;
import ru.pelraro.ui.fragments.mailbox.MailsListController;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.safeutils.SafeReceiverHelper;

/**
 * T is the item type the adapter shows, V is the result type carried by Callback and
 * RefreshCallback, and ID is the key handed to createItemsEvent.
 */
public abstract class BaseFolderController<T extends MailItem2<?>, V, ID extends Serializable> implements MailsListController.Listener, LoadMoreSource.Listener, ItemsSource {
    /**
     * Set only by initAdapter. The RecyclerView shows this wrapper, which holds the composite
     * pipeline and the main adapter.
     */
    protected AdapterWrapper<? extends BaseMailMessagesAdapter<T, ?>> adapterWrapper;
    private final Callback<V> callback;
    /**
     * The main items adapter; loadNextPage uses its item count as the offset of the next page.
     */
    protected BaseMailMessagesAdapter<T, ?> adapter;
    private final ID id;
    /**
     * Subclass constructors assign this after super returns, so it is still null while the base
     * constructor runs.
     */
    protected RefreshCallback<V> dataEvent;
    /**
     * Created in initAdapter together with loadingDecoration, and both are removed in detach.
     */
    private LoadMoreDecoration decoration;
    private LoadingDecoration loadingDecoration;
    /**
     * The fragment whose event registry holds itemsEvent; unsubscribeEvent unregisters the event
     * from it.
     */
    private final MailboxFragment dataSource;
    private final SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Added to the RecyclerView in the constructor, before the decorations that initAdapter adds,
     * and cleared in detach.
     */
    private final MailsListController itemDecoration;
    private final Context context;
    private MetaThreadsAdapter metaThreadAdapter;
    private final EditModeController editModeController;
    private final SnackbarController snackbarController;
    /**
     * Registered for connectivity broadcasts in the constructor and unregistered in detach;
     * initAdapter adds the load-more decoration to it as a listener.
     */
    private ActiveNetworkStateReceiver networkReceiver;
    /**
     * Null until initItemsEvent runs and again after unsubscribeEvent, so every method that loads
     * items checks it first.
     */
    private MailItemsEvent<T, ID, ?> itemsEvent;

    private RecyclerView setupRecyclerView() {
        RecyclerView recyclerView = findRecyclerView();
        recyclerView.addItemDecoration(itemDecoration);
        return recyclerView;
    }

    /**
     * Throws IllegalStateException when the refresh layout has no children. Otherwise it looks up
     * R.id.recycler_view among the layout's descendants and casts the view it finds.
     */
    private RecyclerView findRecyclerView() {
        if (refreshLayout.getChildCount() <= 0) {
            throw new IllegalStateException("SwipeRefreshView must contains RecyclerView as first child");
        }
        return (RecyclerView) refreshLayout.findViewById(R.id.recycler_view);
    }

    /**
     * The listener and the RecyclerView are set up first and the receiver is registered last,
     * filtered only on CONNECTIVITY_ACTION. The adapter, the decorations and dataEvent are left
     * for subclasses to set after this returns.
     */
    BaseFolderController(MailboxFragment dataSource, SwipeRefreshLayout refreshLayout,
                         Callback<V> callback,
                         MailsListController itemDecoration, EditModeController editModeController, ID id,
                         SnackbarController snackbarController, Context context) {
        this.dataSource = dataSource;
        this.editModeController = editModeController;
        this.context = context;
        this.refreshLayout = refreshLayout;
        this.callback = callback;
        this.itemDecoration = itemDecoration;
        // Registers this controller, which implements onDecorationsChanged as the
        // MailsListController.Listener.
        itemDecoration.setListener(this);
        recyclerView = setupRecyclerView();
        this.snackbarController = snackbarController;
        // MetaThreadActions is an inner class, so it uses this controller's context, data manager
        // and edit mode controller.
        metaThreadAdapter = new MetaThreadsAdapter(context, new MetaThreadActions());
        this.id = id;
        networkReceiver = new ActiveNetworkStateReceiver(this.context);
        SafeReceiverHelper.from(getContext()).register(networkReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)).commit();
    }

    public void stopRefreshing() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Returns the context's listener when the context is itself an ItemsSource, and null
     * otherwise, so callers must accept null.
     */
    @Override
    public AccessErrorListener getAccessErrorListener() {
        Context context = getContext();
        if (context instanceof ItemsSource) {
            return ((ItemsSource) context).getAccessErrorListener();
        }
        return null;
    }

    @Override
    public void onDecorationsChanged() {
        // Invalidating the decorations makes RecyclerView recompute item offsets, and invalidate()
        // then redraws the view.
        recyclerView.invalidateItemDecorations();
        recyclerView.invalidate();
    }

    public String intToString(int value) {
        return String.valueOf(value);
    }

    /**
     * Subclasses call this first and then reset their banners. It dereferences adapterWrapper, so
     * it fails if initAdapter never ran.
     */
    public void detach() {
        recyclerView.removeItemDecoration(itemDecoration);
        itemDecoration.clear();
        getRecyclerView().removeItemDecoration(decoration);
        getRecyclerView().removeItemDecoration(loadingDecoration);
        SafeReceiverHelper.from(getContext()).unregister(networkReceiver).commit();
        adapterWrapper.getCompositeAdapter().release();
    }

    @Override
    public void loadFromStart() {
        // Asks for the page that starts at offset 0. Nothing happens before initItemsEvent or
        // after unsubscribeEvent.
        if (itemsEvent != null){
            itemsEvent.loadMore(0);
        }
    }

    public Callback<V> getCallback() {
        return callback;
    }

    public Context getContext() {
        return context;
    }

    public CommonDataManager getDataManager() {
        // Looked up from the context on every call instead of being stored.
        return CommonDataManager.from(context);
    }

    public EditModeController getEditModeController() {
        return editModeController;
    }

    public AdapterWrapper<? extends BaseMailMessagesAdapter<T, ?>> getAdapterWrapper() {
        return adapterWrapper;
    }

    public BaseMailMessagesAdapter<T, ?> getAdapter() {
        return adapter;
    }

    public MailsListController getItemDecoration() {
        return itemDecoration;
    }

    @Override
    public void loadNextPage() {
        if (itemsEvent != null){
            // With 40 items in the adapter, loadMore(40) asks for the items from index 40 on.
            // getAdapter() must already be set by initAdapter.
            int currentItemsCount = getAdapter().getItemCount();
            itemsEvent.loadMore(currentItemsCount);
        }
    }

    public MetaThreadsAdapter getMetaThreadAdapter() {
        return metaThreadAdapter;
    }


    public RefreshCallback<V> getDataEvent() {
        return dataEvent;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SnackbarController getSnackbarController() {
        return snackbarController;
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }


    /**
     * Replaces any current event, unregistering the previous one from the fragment's
     * registry.
     */
    public void initItemsEvent() {
        unsubscribeEvent();
        itemsEvent = createItemsEvent(dataSource, id);
    }

    public void reloadItemsEvent() {
        // Takes the same steps as initItemsEvent in this class; FolderController overrides it and
        // leaves the whole reload to its factory.
        unsubscribeEvent();
        itemsEvent = createItemsEvent(dataSource, id);
    }

    public void unsubscribeEvent() {
        // The field is set to null after unregistering, so a second call does nothing.
        if (itemsEvent != null){
            dataSource.getEventRegistry().unregister(itemsEvent);
            itemsEvent = null;
        }

    }

    public void refreshItems(){
        if (itemsEvent != null){
            itemsEvent.refresh();
        }
    }

    /**
     * Meant to run once, from a subclass constructor, before loadNextPage or detach. The wrapper
     * goes into the RecyclerView instead of the bare adapter. The load-more decoration gets this
     * controller as its LoadMoreSource listener and is added to the network receiver.
     */
    protected final void initAdapter(BaseMailMessagesAdapter<T, ?> adapter, CompositeAdapter<?> pipeline) {
        this.adapter = adapter;
        adapterWrapper = new AdapterWrapper<>(getContext(), pipeline, adapter);
        decoration = new LoadMoreDecoration(adapterWrapper, adapter, this);
        loadingDecoration = new LoadingDecoration(getDataManager());
        getRecyclerView().setAdapter(adapterWrapper);
        getRecyclerView().addItemDecoration(decoration);
        getRecyclerView().addItemDecoration(loadingDecoration);
        networkReceiver.addListener(decoration, false);
    }


    /**
     * A mark of chosen letters of this list: withIds names them and gives the editor, whose edit
     * makes the request for a data manager.
     */
    public MarkRequest createMarkRequest() {
        return new MarkRequest();
    }

    public static class MarkRequest {
        public EditorFactory withIds(String[] ids) {
            // The meta-thread list passed here is always empty, so only the given ids are
            // included.
            return new EditorFactory.MailsEditorFactory(ids, Collections.<MetaThread>emptyList());
        }
    }

    public void startRefreshing() {
        // Guarded like stopRefreshing, so setRefreshing is only called when the state actually
        // changes.
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
    }

    public abstract HeaderInfo getHeaderInfo(T item);

    public abstract String getAnalyticsName();

    /**
     * initItemsEvent and reloadItemsEvent call this with the fragment and the constructor's id,
     * and the result becomes itemsEvent.
     */
    protected abstract MailItemsEvent<T, ID, ?> createItemsEvent(MailboxFragment dataSource, ID id);

    public interface Callback<R> {
        void onRefreshed(R result);

        void onProgress(long progress);

        void onFailed(ListState kind);
    }

    /**
     * Tracks one quick-actions session with two flags: qaShown is set when the panel opens and
     * actionDone when delete or mark-read is chosen. On close, a close without action is reported
     * only if the panel was shown and nothing was done, and then both flags are reset.
     */
    public class MetaThreadActions implements MetaThreadActionListener {
        private boolean actionDone = false;
        private boolean qaShown = false;

        @Override
        public void onMetaThreadClick(MetaThread metaThread) {
            // This is the application context, so FLAG_ACTIVITY_NEW_TASK is added to let the
            // activity start outside an activity context. setFlags replaces any flags the
            // navigator's intent already carried.
            final Context context = getDataManager().getApplicationContext();
            context.startActivity(Locator.from(context).locate(ContactFilterNavigator.class).createIntent(R.string.action_open_meta_thread_folder)
                    .putExtra("extra_meta_thread_folder", metaThread.getFolderId())
                    .setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            MailAppDependencies.analytics(context).onMetaThreadOpened(metaThread.getFolderId());
        }

        @Override
        public void onQuickActionsShown(MetaThread metaThread) {
            MailAppDependencies.analytics(getContext()).onMetaThreadQaShowAction();
            qaShown = true;
        }

        @Override
        public void onDeleteClick(MetaThread metaThread) {
            getEditModeController().requestMoveToTrash(Collections.singletonList(metaThread));
            MailAppDependencies.analytics(getContext()).onMetaThreadQaDeleteAction();
            actionDone = true;
        }

        @Override
        public void onMarkReadClick(MetaThread metaThread) {
            // Marking as read is expressed as clearing the unread flag.
            getEditModeController().markMetaThreads(MarkOperation.UNREAD_UNSET, Collections.singletonList(metaThread));
            MailAppDependencies.analytics(getContext()).onMetaThreadQaMarkAction();
            actionDone = true;
        }

        @Override
        public void onQuickActionsClosed(MetaThread metaThread) {
            if (!actionDone && qaShown) {
                MailAppDependencies.analytics(getContext()).onMetaThreadQaClosedWithoutAction();
            }
            // Reset on every close so the next session starts from false.
            actionDone = false;
            qaShown = false;
        }
    }
}
