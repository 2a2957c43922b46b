package ru.pelraro.logic.content;

import java.util.List;

/**
 * The counts of a mail list page: its unread entries, the ids of its unread letters and the
 * number of unread letters that the entries hold together.
 */
public class ItemsCounts {

    private final List<MailItem2<?>> items;
    private final List<String> unreadMessageIds;
    private final int unreadCount;

    public ItemsCounts(List<MailItem2<?>> items, List<String> unreadMessageIds, int unreadCount) {
        this.items = items;
        this.unreadMessageIds = unreadMessageIds;
        this.unreadCount = unreadCount;
    }

    /**
     * The unread entries of the page, in the page's order.
     */
    public List<MailItem2<?>> getItems() {
        return items;
    }

    public List<String> getUnreadMessageIds() {
        return unreadMessageIds;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
