/*
 * Turns the server's JSON thread objects into MailThread entities for the account whose login was
 * given at construction. The list form feeds each object, in order, to the single-object form, so
 * one malformed object aborts the whole list with a JSONException. Each thread gets its counters,
 * its smart reply state and an optional shop order. It also gets exactly one
 * MailThreadRepresentation, which carries the folder, last message, subject, flags and snippet.
 * The keys id, folder, last_message_id and date are required; the others fall back to org.json
 * defaults (0, false, empty string) or are left unset.
 */
package ru.pelraro.data.cmd.server.parser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.OrderItemImpl;
import ru.pelraro.logic.content.MailItemTransactionCategory;

/**
 * Reads the "threads" array of a status answer into threads of the account, each with its
 * representation in the folder the answer lists it under. Dates come in seconds.
 */
public class MailThreadParser extends BaseParser<MailThread> {

    /**
     * Account login stamped on every thread and order item; it stays fixed for the parser's life.
     */
    private final String mLogin;

    public MailThreadParser(String login) {
        mLogin = login;
    }

    public List<MailThread> parse(JSONArray threads) throws JSONException {
        List<MailThread> result = new ArrayList<>(threads.length());
        for (int i = 0; i < threads.length(); i++) {
            result.add(parse(threads.getJSONObject(i)));
        }
        return result;
    }

    @Override
    public MailThread parse(JSONObject json) throws JSONException {
        MailThread thread = new MailThread();
        thread.setId(json.getString("id"));
        thread.setAccountName(mLogin);
        thread.setActualMessagesCount(json.optInt("messages_count"));
        // Without the key the server has not worked the smart replies out yet.
        if (json.has("smart_reply")) {
            thread.setSmartReplyState(json.getBoolean("smart_reply")
                    ? MailThread.SmartReplyState.WITH_SMART_REPLY : MailThread.SmartReplyState.WITHOUT_SMART_REPLY);
        }

        // A thread about a shop's order: its delivery date (in seconds), its pages and its items.
        JSONObject order = json.optJSONObject("order");
        if (order != null) {
            // Seconds are scaled to milliseconds, so 1500 becomes 1500000; an absent delivery_date
            // gives 0.
            thread.setDeliveryDate(order.optLong("delivery_date") * 1000L);
            thread.setOrderUrl(order.optString("url"));
            thread.setOrderShopUrl(order.optString("shop_url"));
            List<OrderItemImpl> items = new ArrayList<>();
            JSONArray orderItems = order.optJSONArray("items");
            // A missing items array leaves the list empty, and that empty list is still set on the
            // thread.
            for (int i = 0; orderItems != null && i < orderItems.length(); i++) {
                JSONObject item = orderItems.getJSONObject(i);
                items.add(new OrderItemImpl(mLogin, item.optString("name"), item.optString("url"), item.optString("img")));
            }
            thread.setOrderItems(items);
        }

        MailThreadRepresentation representation = new MailThreadRepresentation();
        representation.setMailThread(thread);
        representation.setFolderId(json.getLong("folder"));
        representation.setLastMessageId(json.getString("last_message_id"));
        representation.setSubject(json.optString("subject"));
        representation.setFrom(json.optString("from"));
        // Unlike delivery_date, date is required: getLong throws when it is absent. Its seconds
        // are scaled the same way.
        representation.setDate(new Date(json.getLong("date") * 1000L));
        representation.setUnread(json.optBoolean("unread"));
        representation.setFlagged(json.optBoolean("flagged"));
        representation.setNewsletter(json.optBoolean("newsletter"));
        // The null default reaches from() unchanged when no category key is present, instead of an
        // empty string.
        representation.setTransactionCategory(MailItemTransactionCategory.from(json.optString("category", null)));
        representation.setUnreadCount(json.optInt("unread_count"));
        representation.setAttachmentsCount(json.optInt("attachments_count"));
        representation.setSnippet(json.optString("snippet", null));
        JSONArray meta = json.optJSONArray("payments_meta");
        if (meta != null) {
            // The payments metadata is stored as its raw JSON text and is not parsed here.
            representation.setMailPaymentsMeta(meta.toString());
        }
        // The thread's representation set holds just this one representation, which also points
        // back to the thread.
        thread.setMailThreadRepresentations(new HashSet<>(Collections.singletonList(representation)));
        return thread;
    }
}
