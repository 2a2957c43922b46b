package ru.pelraro.data.dao;

import android.net.Uri;

/**
 * Content uris of the mailbox's stored items, as the caches hand them to ResourceObservable:
 * the first path segment names the item's table, so observers of that table's type are told.
 */
public class MailUriMapper {

    private static final Uri CONTENT_URI = Uri.parse("content://com.my.mailbox.content");

    private static final String ORDER_ITEM_TABLE = "order_item";

    public static Uri getOrderItemUri(String account, int id, Integer threadId) {
        return CONTENT_URI.buildUpon()
                .appendPath(ORDER_ITEM_TABLE)
                .appendPath("account")
                .appendEncodedPath(account)
                .appendPath(String.valueOf(threadId))
                .appendPath(String.valueOf(id))
                .build();
    }
}
