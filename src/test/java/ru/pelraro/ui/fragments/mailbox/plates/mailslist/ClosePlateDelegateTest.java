/*
 * Checks the two rules that decide whether a payment plate may show. ClosePlateDelegate remembers
 * closed plates for each account address, and Configuration.PaymentConfig says which plate kinds
 * and merchants are allowed.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import ru.pelraro.config.Configuration;
import ru.pelraro.logic.content.PayFromLetterPlate;

@RunWith(RobolectricTestRunner.class)
public class ClosePlateDelegateTest {

    @Test
    public void closingAReadMessageClosesItsThreadButAnUnreadOneOnlyItself() {
        // The delegate belongs to one account address; the final check shows that a delegate for
        // another address sees none of these closures.
        ClosePlateDelegate delegate = new ClosePlateDelegate(RuntimeEnvironment.getApplication(), "a@b.c");

        // False marks an unread letter, so only m1 is blocked while m2 in the same thread t1 still
        // shows.
        delegate.markPlateClosed("m1", "t1", false);
        assertFalse(delegate.canShowPlate("m1", "t1"));
        assertTrue(delegate.canShowPlate("m2", "t1"));

        // Closing read letter m3 blocks all of thread t1, so m2 is now refused; without a thread
        // id, m2 still shows.
        delegate.markPlateClosed("m3", "t1", true);
        assertFalse(delegate.canShowPlate("m2", "t1"));
        assertTrue(delegate.canShowPlate("m2", null));
        assertTrue(new ClosePlateDelegate(RuntimeEnvironment.getApplication(), "x@b.c").canShowPlate("m1", "t1"));
    }

    @Test
    public void excludedMerchantIsRefusedAndEmptyAllowListAllowsAll() {
        // Turns on only the receipt plate, with an empty allow list and an exclude list that holds
        // "shop".
        Configuration.PaymentConfig config = new Configuration.PaymentConfig(
                Collections.singleton(PayFromLetterPlate.RECEIPT_VIEW), false, false, 0, "", false,
                Collections.<String>emptySet(), Collections.singleton("shop"), true);

        assertTrue(config.isEnabled());
        assertTrue(config.isPlateEnabled(PayFromLetterPlate.RECEIPT_VIEW));
        assertFalse(config.isPlateEnabled(PayFromLetterPlate.MONETA));
        // Allowed and excluded are separate checks: shop passes the empty allow list yet still
        // counts as excluded.
        assertTrue(config.isMerchantAllowed("shop"));
        assertTrue(config.isMerchantExcluded("shop"));
        assertFalse(config.isMerchantExcluded("bank"));
    }
}
