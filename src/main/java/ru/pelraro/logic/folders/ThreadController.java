/*
 * Shows the messages of one thread, using the mail thread id as the ID given to the base class. A
 * header adapter and a thread messages adapter are combined in a banners wrapper, and the items
 * come from the EventFactory event for a message list inside a thread. The constructor builds
 * these adapters after super returns, so the RecyclerView and the meta-thread adapter already
 * exist, and then installs them with initAdapter. Header info carries the thread id, and analytics
 * uses a fixed name.
 */
package ru.pelraro.logic.folders;

import android.app.Activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.ThreadModel;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.MailItemsData;
import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.logic.event.EventFactory;
import ru.pelraro.logic.event.MailItemsEvent;
import ru.pelraro.logic.header.HeaderFactory;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.snackbar.SnackbarController;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;
import ru.pelraro.ui.fragments.adapter.BannersAdapterWrapper;
import ru.pelraro.ui.fragments.adapter.IdProvider;
import ru.pelraro.ui.fragments.adapter.ItemOffsets;
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate;
import ru.pelraro.ui.fragments.adapter.ThreadHeaderAdapter;
import ru.pelraro.ui.fragments.adapter.ThreadMailMessagesAdapter;
import ru.pelraro.ui.fragments.mailbox.EditModeController;
import ru.pelraro.ui.fragments.mailbox.MailboxFragment;
import ru.pelraro.ui.fragments.mailbox.MailsListController;
import ru.pelraro.ui.fragments.mailbox.ThreadMessagesFragment;
import ru.pelraro.ui.fragments.mailbox.plates.PlatesFactory;
import ru.pelraro.ui.fragments.view.toolbar.themes.FastReplyResolver;
import ru.pelraro.utils.Locator;

public class ThreadController extends MailItemsController<MailMessage, String> {

    private final ThreadHeaderAdapter threadAdapter;
    private final ThreadModel thread;

    public ThreadController(ThreadMessagesFragment fragment, SwipeRefreshLayout refreshLayout, Callback<MailItemsData<MailMessage>> callback,
                            OnMailItemSelectedListener listener, EditModeController editModeController, ThreadModel threadInfo,
                            SnackbarController snackbarController, FastReplyResolver fastReplyResolver,
                            PlatesFactory platesFactory) {
        // Creates its own list controller instead of taking one, and uses the fragment's activity
        // as the context.
        super(fragment, refreshLayout, callback, MailsListController.create(),
                editModeController, threadInfo.getMailThreadId(),
                snackbarController, fragment.getActivity());
        thread = threadInfo;
        // getAccessErrorListener returns null when the activity is not an ItemsSource, and the
        // holder receives it either way.
        AccessCallBackHolder accessCallBackHolder = new AccessCallBackHolder(getAccessErrorListener(), null);
        ThreadMailMessagesAdapter messagesAdapter = new ThreadMailMessagesAdapter(getContext(), listener,
                accessCallBackHolder, new SmartReplyActionDelegate<>(fragment, threadInfo.getLastMessageId()), thread, fastReplyResolver,
                fragment.getItemsListener(), platesFactory);
        threadAdapter = new ThreadHeaderAdapter(getContext(), thread, fragment);
        BannersAdapterWrapper wrapper = createBanners(messagesAdapter, threadAdapter, fragment.getActivity(),
                thread.getFolderId());
        initAdapter(messagesAdapter, wrapper);
    }

    /**
     * Wraps the messages adapter together with a banners adapter for the thread's folder, the
     * meta-thread adapter and the header entry. It then inserts the header adapter a second time
     * with its own id provider and calls reset once the insertion is done.
     */
    private BannersAdapterWrapper createBanners(ThreadMailMessagesAdapter messagesAdapter,
                                                final ThreadHeaderAdapter headerAdapter,
                                                Activity activity, long folderId) {
        final BannersAdapterWrapper.AdapterEntry headerAdapterEntry = new BannersAdapterWrapper.AdapterEntry(
                headerAdapter);
        BannersAdapterWrapper bannersAdapterWrapper = new BannersAdapterWrapper(messagesAdapter,
                new BannersAdapter(getContext(), activity, folderId),
                getMetaThreadAdapter(),
                headerAdapterEntry);
        // This raw IdProvider.Base returns the header adapter's Long item ids, unlike the string
        // ids that FolderController uses.
        bannersAdapterWrapper.insertAdapter(3, new IdProvider.Base(headerAdapter) {
                    @Override
                    public Long getId(int position) {
                        return headerAdapter.getItemId(position);
                    }

                }, new ItemOffsets(0, 0));
        bannersAdapterWrapper.reset();
        return bannersAdapterWrapper;
    }

    public ThreadHeaderAdapter getThreadAdapter() {
        return threadAdapter;
    }

    @Override
    public HeaderInfo getHeaderInfo(MailMessage item) {
        // Starts from the message's own mail header and adds this thread's id, so every message in
        // the list carries the same thread id.
        return HeaderFactory.withThreadId(HeaderFactory.createMailHeader(item), thread.getMailThreadId());
    }

    @Override
    protected MailItemsEvent<MailMessage, String, ?> createItemsEvent(MailboxFragment dataSource, String id) {
        // The id here is the mail thread id that the constructor passed to the base class.
        return Locator.from(getContext()).locate(EventFactory.class)
                .createMessageListInThread(dataSource, id);
    }


    @Override
    public String getAnalyticsName() {
        return "ThreadMailClick";
    }
}
