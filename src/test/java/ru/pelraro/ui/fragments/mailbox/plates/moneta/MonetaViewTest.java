/*
 * Drives MonetaView's status link through its payment states against a presenter built as a
 * dynamic proxy. The proxy records the name of each presenter method called into calls. The tests
 * compare that list with the calls their clicks should produce, so the list order is the order of
 * the clicks.
 */
package ru.pelraro.ui.fragments.mailbox.plates.moneta;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.my.mail.R;

@RunWith(RobolectricTestRunner.class)
public class MonetaViewTest {

    private final List<String> calls = new ArrayList<>();

    /**
     * The proxy answers false to methods returning boolean and null to all others, and its only
     * other effect is recording the method name.
     */
    private MonetaView view() {
        MonetaView view = new MonetaView(RuntimeEnvironment.getApplication());
        view.setPresenter((MonetaPlate) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MonetaPlate.class}, (p, m, a) -> {
                    calls.add(m.getName());
                    return m.getReturnType() == boolean.class ? false : null;
                }));
        return view;
    }

    @Test
    public void statusLinkUpdatesWhileInProgressAndOpensReceiptWhenPaid() {
        MonetaView view = view();
        TextView link = view.findViewById(R.id.show_receipt_or_update_status);

        view.showPaymentInProgress();
        assertEquals("Update payment status", link.getText().toString());
        link.performClick();

        view.showPaidState(true);
        assertEquals(View.VISIBLE, view.findViewById(R.id.paid).getVisibility());
        link.performClick();
        // While in progress the link asks the presenter to update, and once paid with a receipt
        // the same link shows the receipt. That is why exactly these two names are expected, in
        // this order.
        assertEquals(List.of("update", "showReceipt"), calls);
    }

    @Test
    public void paidWithoutReceiptHidesLinkAndActionStateIgnoresClicks() {
        MonetaView view = view();
        TextView link = view.findViewById(R.id.show_receipt_or_update_status);
        view.showPaidState(false);
        assertEquals(View.GONE, link.getVisibility());

        // After the action view replaces the paid state, a click on the hidden link must reach no
        // presenter method, which leaves calls empty.
        view.showActionView(ru.pelraro.ui.fragments.mailbox.plates.PaymentStatus.ActionView.GooglePayAction.INSTANCE);
        link.performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.google_pay_button).getVisibility());
        assertEquals(List.of(), calls);
    }
}
