/*
 * Builds a folder list controller whose folder-specific parts come from a FolderFactory: the list
 * controller decoration, the data event, the view-holder plates, the header info, the analytics
 * name and the items event. The constructor lets the base class set up the RecyclerView, then
 * creates the data event, then builds a MailItemsAdapter inside a banners pipeline and installs
 * both through initAdapter. A SelectionForwarder stands between the adapters and the caller's
 * selection listener, so the reported selection counts cover both the mail items adapter and the
 * meta-thread adapter. The reload of the items event is handed to the factory.
 */
package ru.pelraro.logic.folders;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.FolderTypes;
import ru.pelraro.logic.content.MailItem2;
import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.logic.event.MailItemsEvent;
import ru.pelraro.logic.event.RefreshCallback;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.snackbar.SnackbarController;
import ru.pelraro.ui.fragments.MailViewHolderFactory2;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;
import ru.pelraro.ui.fragments.adapter.BannersAdapterWrapper;
import ru.pelraro.ui.fragments.adapter.BannersHelper;
import ru.pelraro.ui.fragments.adapter.CompositeAdapter;
import ru.pelraro.ui.fragments.adapter.IdProvider;
import ru.pelraro.ui.fragments.adapter.ItemOffsets;
import ru.pelraro.ui.fragments.adapter.MailItemsAdapter;
import ru.pelraro.ui.fragments.adapter.OutboxRangeTracker;
import ru.pelraro.ui.fragments.adapter.RangeTracker;
import ru.pelraro.ui.fragments.adapter.items.BaseItemHolder;
import ru.pelraro.ui.fragments.mailbox.EditModeController;
import ru.pelraro.ui.fragments.mailbox.MailboxFragment;
import ru.pelraro.ui.fragments.mailbox.plates.PlatesFactory;

public class FolderController<ID extends Serializable> extends BaseFolderController<MailItem2<?>, List<MailItem2<?>>, ID> {

    /**
     * Assigned only after super returns.
     */
    private final FolderFactory<ID> factory;

    public FolderController(FragmentActivity fragmentActivity, SwipeRefreshLayout refreshLayout,
                            Callback<List<MailItem2<?>>> callback,
                            OnMailItemSelectedListener listener,
                            MailboxFragment dataSource, EditModeController editModeController,
                            MailBoxFolder folder, ID id,
                            SnackbarController snackbarController, PlatesFactory platesFactory, FolderFactory<ID> factory) {
        // factory.getItemDecoration() is evaluated before super runs, while this.factory is still
        // unset, which is why the parameter is used here.
        super(dataSource, refreshLayout, callback, factory.getItemDecoration(), editModeController, id, snackbarController, fragmentActivity);
        this.factory = factory;
        // Set here because the base constructor leaves dataEvent unset.
        this.dataEvent = createDataEvent();
        setupListeners(listener, folder, fragmentActivity, dataSource, platesFactory);
    }

    /**
     * With no folder, the wrapper holds only the items adapter. With a folder, it also holds an id
     * provider, a banners adapter for that folder, the meta-thread adapter, a range tracker and
     * the entry wrapping the banners helper. The range tracker is the outbox variant for outbox
     * folders. The helper listens to data and scroll events only when the wrapper exposes an
     * events dispatcher.
     */
    private BannersAdapterWrapper createBannersWrapper(MailItemsAdapter itemsAdapter,
                                                       FragmentActivity fragmentActivity,
                                                       MailBoxFolder folder) {
        BannersAdapter bannersAdapter;
        BannersHelper bannersHelper = new BannersHelper(fragmentActivity);
        BannersAdapterWrapper.AdapterEntry smartRepliesAdapter = new BannersAdapterWrapper.AdapterEntry(
                bannersHelper);
        smartRepliesAdapter.setPositionMapper(new ItemOffsets(0, 0));
        BannersAdapterWrapper bannersAdapterWrapper;
        if (folder == null) {
            bannersAdapterWrapper = new BannersAdapterWrapper(itemsAdapter);
        } else {
            RangeTracker rangeTracker = FolderTypes.isOutbox(folder.getId()) ? new OutboxRangeTracker() : new RangeTracker();
            bannersAdapter = new BannersAdapter(getContext(), fragmentActivity, folder.getId());
            bannersAdapterWrapper = new BannersAdapterWrapper(itemsAdapter, createIdProvider(itemsAdapter),
                    bannersAdapter, getMetaThreadAdapter(), rangeTracker, smartRepliesAdapter);

        }
        if (bannersAdapterWrapper.getEventsDispatcher() != null) {
            bannersAdapterWrapper.getEventsDispatcher().addDataListener(bannersHelper);
            bannersAdapterWrapper.getEventsDispatcher().addScrollListener(bannersHelper);
        }
        return bannersAdapterWrapper;
    }

    /**
     * Gives each position a string id. A message uses its own id, and a thread or meta thread uses
     * its last message id. Any other item, null included, gets the empty string.
     */
    private IdProvider.Base<BaseItemHolder, String> createIdProvider(final MailItemsAdapter itemsAdapter) {
        return new IdProvider.Base<BaseItemHolder, String>(itemsAdapter) {
            @Override
            public String getId(int position) {
                MailItem2<?> mailItem = ((MailItemsAdapter) getWrappedAdapter()).getMailItem(position);
                if(mailItem instanceof MailMessage) {
                    return ((MailMessage)mailItem).getId();
                } else if(mailItem instanceof MailThreadRepresentation) {
                    return ((MailThreadRepresentation)mailItem).getLastMessageId();
                } else if (mailItem instanceof MetaThread) {
                    return ((MetaThread)mailItem).getLastMessageId();
                } else {
                    return "";
                }
            }
        };
    }

    /**
     * Protected so a subclass can replace it. It is called from the constructor after super, so an
     * override runs before the subclass's own fields are assigned.
     */
    protected RefreshCallback<List<MailItem2<?>>> createDataEvent() {
        return factory.createDataEvent(this);
    }

    protected MailViewHolderFactory2 createPlates(MailboxFragment dataSource,
                                                  PlatesFactory platesFactory) {
        return factory.createPlates(getContext(), dataSource, platesFactory);
    }

    /**
     * The forwarder is created before the adapters and given to both the items adapter and the
     * meta-thread adapter, so selection changes from either pass through it. setCountables runs
     * last, once both adapters exist; until then the forwarder sums an empty list.
     */
    protected void setupListeners(OnMailItemSelectedListener listener, MailBoxFolder folder,
                                  FragmentActivity fragmentActivity, MailboxFragment dataSource,
                                  PlatesFactory platesFactory) {
        SelectionForwarder forwardingSelectionListener = new SelectionForwarder(listener);
        final MailItemsAdapter itemsAdapter = new MailItemsAdapter(getContext(), forwardingSelectionListener,
                new MetaThreadActions(), createPlates(dataSource, platesFactory));
        initAdapter(itemsAdapter, createBannersWrapper(itemsAdapter, fragmentActivity, folder));
        getMetaThreadAdapter().setSelectionListener(forwardingSelectionListener);
        forwardingSelectionListener.setCountables(Arrays.<Countable>asList(itemsAdapter, getMetaThreadAdapter()));
    }

    @Override
    public void detach() {
        // The base cleanup runs first, and the composite wrapper and its banners are reset after
        // it.
        super.detach();
        ((BannersAdapterWrapper) adapterWrapper.getCompositeAdapter()).reset();
        CompositeAdapter compositeAdapter = adapterWrapper.getCompositeAdapter();
        if (compositeAdapter instanceof BannersAdapterWrapper) {
            BannersAdapter adapter = ((BannersAdapterWrapper) compositeAdapter).getBannersAdapter();
            if (adapter != null) {
                adapter.resetBanners();
            }
        }
    }

    @Override
    public HeaderInfo getHeaderInfo(MailItem2<?> item) {
        return factory.getHeaderInfo(item);
    }

    @Override
    public String getAnalyticsName() {
        return factory.getAnalyticsName();
    }

    @Override
    protected MailItemsEvent<MailItem2<?>, ID, ?> createItemsEvent(MailboxFragment dataSource, ID id) {
        // The id is not used; the factory builds the event from the fragment alone.
        return factory.createItemsEvent(dataSource);
    }

    @Override
    public void reloadItemsEvent() {
        // Does not unsubscribe or recreate itemsEvent here; the whole reload is left to
        // factory.attachController.
        factory.attachController(this);
    }
}
