/*
 * Checks that a uri from MailUriMapper.getOrderItemUri reaches only ResourceObservers registered
 * for the order item type, and not those for another type. Counter counts onChanged calls, so each
 * observer's deliveries can be compared after one notification.
 */
package ru.pelraro.data.dao;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MailUriMapperTest {

    private static class Counter extends ResourceObserver {
        int changes;

        Counter(String type) {
            super(type);
        }

        @Override
        public void onChanged() {
            changes++;
        }
    }

    @Test
    public void orderItemUriTellsOrderItemObserversOnly() {
        ResourceObservable observable = new ResourceObservable();
        // Observers are registered by an item type string; the thread type shares the prefix but
        // must not match.
        Counter orderItems = new Counter("vnd.android.cursor.item/vnd.com.my.mailbox.content.order_item");
        Counter threads = new Counter("vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_thread");
        observable.registerObserver(orderItems);
        observable.registerObserver(threads);

        // The arguments are the account and two ids, and this single notification must produce
        // exactly one change.
        observable.notifyResourceChanged(MailUriMapper.getOrderItemUri("user@example.org", 3, 7));

        assertEquals(1, orderItems.changes);
        assertEquals(0, threads.changes);
    }
}
