/*
 * Sends order items through a Parcel and checks that the links between the items and their
 * MailThread survive. The first test writes a whole ThreadModel whose items share one thread. The
 * second writes a single item and expects its thread, with every sibling, to come back with it.
 */
package ru.pelraro.data.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThreadModelParcelTest {

    @Test
    public void orderItemsComeBackWithTheirThread() {
        MailThread thread = new MailThread();
        thread.setId("t1");
        OrderItemImpl first = new OrderItemImpl("a@b.c", "Phone", "https://shop/1", "https://img/1");
        OrderItemImpl second = new OrderItemImpl("a@b.c", "Case", "https://shop/2", "");
        first.setMailThread(thread);
        second.setMailThread(thread);
        // Both items point at the thread and the thread lists both, so the object graph is
        // circular and the parcel code has to cope with the cycle.
        thread.setOrderItems(Arrays.asList(first, second));
        ThreadModel model = new ThreadModel("a@b.c", "t1", "Order", 0L, true, false, 5L,
                "https://shop/order", null, thread.getOrderItems(), null, "m9", true, null);

        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ThreadModel read = ThreadModel.CREATOR.createFromParcel(parcel);

        assertEquals(model, read);
        List<OrderItemImpl> items = read.getOrderItems();
        // After reading, both items hold the same thread instance rather than two copies.
        assertSame(items.get(0).getMailThread(), items.get(1).getMailThread());
        assertEquals("t1", items.get(0).getMailThread().getId());
    }

    @Test
    public void itemParcelSkipsItselfInItsThread() {
        MailThread thread = new MailThread();
        OrderItemImpl first = new OrderItemImpl("a@b.c", "Phone", "u1", "i1");
        OrderItemImpl second = new OrderItemImpl("a@b.c", "Case", "u2", "i2");
        first.setMailThread(thread);
        second.setMailThread(thread);
        thread.setOrderItems(Arrays.asList(first, second));

        Parcel parcel = Parcel.obtain();
        second.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        OrderItemImpl read = OrderItemImpl.CREATOR.createFromParcel(parcel);

        // The read item's thread lists both items again. first and second are compared with
        // equals, since the read items are new objects.
        assertEquals(Arrays.asList(first, second), read.getMailThread().getOrderItems());
        // The read item itself sits at index 1, where second was, rather than a separately decoded
        // copy of it.
        assertSame(read, read.getMailThread().getOrderItems().get(1));
    }
}
