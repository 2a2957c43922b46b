/*
 * Starts a message list for the folder id from the arguments through the located event factory,
 * with this accessor as its owner. It returns one fixed callback as its state. Of that callback's
 * events only loaded pages act: each replaces the adapter's letters with a copy of the page, and
 * every other event is ignored.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.ListState;
import ru.pelraro.logic.content.MailItem2;
import ru.pelraro.logic.content.RefreshResult;
import ru.pelraro.logic.event.EventFactory;
import ru.pelraro.logic.event.RefreshCallback;
import ru.pelraro.utils.Locator;

/**
 * The headers of one folder for the reading screen: initialize loads the folder's letters as the
 * flat letter list does (no meta threads) and hands each loaded page to the items adapter.
 */
public class FolderHeadersAccessor extends HeadersAccessorFragment {

    private static final String EXTRA_FOLDER_ID = "folder_id";

    private final RefreshCallback<List<MailItem2<?>>> receiver = new RefreshCallback<List<MailItem2<?>>>() {
        @Override
        public void onRefreshed(RefreshResult result) {
        }

        @Override
        public void onItemLoaded(List<MailItem2<?>> items, int limit) {
            // With no adapter yet, the page is dropped and not kept for later; the limit is not
            // used.
            if (getItemsAdapter() != null) {
                // A copy, so later changes to the page list don't reach the adapter's list.
                getItemsAdapter().setMailMessages(new ArrayList<>(items));
            }
        }

        @Override
        public void onProgress(long progress) {
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onEmptyChanged(boolean isEmpty) {
        }

        @Override
        public void onFinished() {
        }

        @Override
        public void onFailed(ListState state) {
        }
    };

    public static FolderHeadersAccessor newInstance(long folderId) {
        FolderHeadersAccessor accessor = new FolderHeadersAccessor();
        Bundle args = new Bundle();
        args.putLong(EXTRA_FOLDER_ID, folderId);
        accessor.setArguments(args);
        return accessor;
    }

    @Override
    public void initialize() {
        // A missing folder id reads as 0 from the arguments.
        Locator.from(getContext()).locate(EventFactory.class)
                .createMessageList(this, requireArguments().getLong(EXTRA_FOLDER_ID), false);
    }

    @Override
    public RefreshCallback<List<MailItem2<?>>> getState() {
        // The same callback object is returned on every call.
        return receiver;
    }
}
