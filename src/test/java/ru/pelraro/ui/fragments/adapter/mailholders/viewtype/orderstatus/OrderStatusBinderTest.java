/*
 * Checks OrderStatusBinder, which fills a TextView from an OrderItem's status fields. An extended
 * status wins over the status key, and a known key is mapped to a string resource. With no usable
 * status, or when the binder was built disabled, the view is hidden. isStatusShown answers the
 * same question without a view. item makes an OrderItem with only the two status getters.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.orderstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderStatusBinderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static OrderItem item(String status, String extended) {
        return new OrderItem() {
            @Override
            public String getOrderStatus() {
                return status;
            }

            @Override
            public String getOrderExtendStatus() {
                return extended;
            }
        };
    }

    private TextView bind(boolean enabled, OrderItem item) {
        // Each bind gets a new view, so visibility from an earlier case cannot carry over.
        TextView view = new TextView(context);
        new OrderStatusBinder(context, enabled).bindStatus(view, item);
        return view;
    }

    @Test
    public void extendedStatusWinsAndKnownKeyIsMapped() {
        // The extended status is shown word for word, and the sent key is ignored.
        TextView extended = bind(true, item("sent", "At the border"));
        assertEquals(View.VISIBLE, extended.getVisibility());
        assertEquals("At the border", extended.getText().toString());

        // The extended status is empty, so the binder falls back to mapping the key.
        TextView mapped = bind(true, item("OrderDelivered", ""));
        assertEquals(context.getString(com.my.mail.R.string.order_status_delivered), mapped.getText().toString());
    }

    @Test
    public void unknownOrMissingStatusOrDisabledBinderHidesTheView() {
        // Key matching is case-sensitive, so lowercase orderdelivered is unknown and the view is
        // hidden.
        assertEquals(View.GONE, bind(true, item("orderdelivered", null)).getVisibility());
        assertEquals(View.GONE, bind(true, item(null, null)).getVisibility());
        // A disabled binder hides even a status that would otherwise be shown.
        assertEquals(View.GONE, bind(false, item("sent", "At the border")).getVisibility());
    }

    @Test
    public void statusIsShownForAnyExtendedStatusOrKnownKeyWhenEnabled() {
        // A non-null but empty extended status already counts as shown here, even though
        // bindStatus maps the key in that case.
        assertTrue(new OrderStatusBinder(context, true).isStatusShown(item(null, "")));
        assertTrue(new OrderStatusBinder(context, true).isStatusShown(item("frozen", null)));
        // frozen is a known key and lost is not.
        assertFalse(new OrderStatusBinder(context, true).isStatusShown(item("lost", null)));
        assertFalse(new OrderStatusBinder(context, false).isStatusShown(item("frozen", null)));
    }
}
