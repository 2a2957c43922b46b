package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailThreadItem;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

/**
 * Groups the mail items of a list into meta threads off the main thread: the items of each folder
 * other than the current one become one MetaThread of the account (its newest letter, whether any
 * is unread, its letters and unread letters; its date in seconds); the result is the list of those meta
 * threads, in the order their folders first appear.
 */
public class MetaThreadItemsCmd<T extends MailItem<?>> extends Command<MetaThreadItemsCmd.Params<T>, Object> {

    public MetaThreadItemsCmd(Context context, String account, long currentFolderId, List<T> items) {
        super(new Params<>(account, currentFolderId, items));
    }

    @Override
    protected Object onExecute(ExecutorProvider executorProvider) {
        Map<Long, List<T>> itemsByFolder = new LinkedHashMap<>();
        for (T item : getParams().items) {
            if (item.getFolderId() != getParams().currentFolderId) {
                List<T> folderItems = itemsByFolder.get(item.getFolderId());
                if (folderItems == null) {
                    folderItems = new ArrayList<>();
                    itemsByFolder.put(item.getFolderId(), folderItems);
                }
                folderItems.add(item);
            }
        }
        List<MetaThread> metaThreads = new ArrayList<>();
        for (Map.Entry<Long, List<T>> entry : itemsByFolder.entrySet()) {
            T last = null;
            int count = 0;
            int unreadCount = 0;
            for (T item : entry.getValue()) {
                if (last == null || dateOf(item) > dateOf(last)) {
                    last = item;
                }
                // Its letters and the unread (new) ones: a conversation's as the server counts them, a letter one.
                MailThreadRepresentation thread = item instanceof MailThreadRepresentation ? (MailThreadRepresentation) item : null;
                count += thread == null ? 1 : Math.max(1, thread.getMailThread().getActualMessagesCount());
                if (item.isUnread()) {
                    unreadCount += thread == null ? 1 : Math.max(1, thread.getUnreadCount());
                }
            }
            metaThreads.add(new MetaThread(getParams().account, entry.getKey(), last.getMailMessageId(),
                    dateOf(last) / 1000, unreadCount > 0, count, unreadCount));
        }
        return metaThreads;
    }

    /**
     * The item's date in milliseconds: a letter's or thread's own date (their send date is that of
     * a letter sent later).
     */
    private static long dateOf(MailItem<?> item) {
        return item instanceof MailThreadItem ? ((MailThreadItem<?>) item).getDate().getTime() : item.getSendDate();
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        return executorProvider.getDefaultExecutor();
    }

    public static class Params<T> {
        private final String account;
        private final long currentFolderId;
        private final List<T> items;

        public Params(String account, long currentFolderId, List<T> items) {
            this.account = account;
            this.currentFolderId = currentFolderId;
            this.items = items;
        }
    }
}
