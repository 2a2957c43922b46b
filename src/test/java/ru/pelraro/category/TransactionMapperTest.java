/*
 * Builds AttachMoney values from hand-written parcels and checks how TransactionMapper.convertAll
 * turns them, in input order, into content responses: amount, currency, card icon, transaction
 * state and whether the transaction can be cancelled.
 */
package ru.pelraro.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Iterator;

import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.logic.content.ContentResponse;
import ru.pelraro.ui.fragments.AttachMoneyViewModel;

@RunWith(RobolectricTestRunner.class)
public class TransactionMapperTest {

    /**
     * Writes the fields in the order AttachMoney.CREATOR reads them: six strings, the expiry as a
     * long, then one more empty string. Rewinding to position 0 lets the creator read from the
     * start.
     */
    private static AttachMoney money(String state, String card, String amount, String currency, long expires) {
        Parcel parcel = Parcel.obtain();
        for (String value : new String[]{"a@x.ru", "tx", state, card, amount, currency}) {
            parcel.writeString(value);
        }
        parcel.writeLong(expires);
        parcel.writeString("");
        parcel.setDataPosition(0);
        return AttachMoney.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void transactionsAreMappedToViewModels() {
        long inAnHour = System.currentTimeMillis() / 1000 + 3600;
        Iterator<ContentResponse> mapped = TransactionMapper.convertAll(Arrays.asList(
                money("pending", "visa", "12.50", "rub", inAnHour),
                money("weird", "amex", "12.5", "usd", 1))).iterator();

        ContentResponse first = mapped.next();
        // The pending visa transaction in rub with "12.50" becomes 1250, and with its expiry an
        // hour ahead in seconds it is cancelable.
        assertEquals(1250, first.getAmount());
        assertEquals(AttachMoneyViewModel.Currency.RUB, first.getCurrency());
        assertEquals(AttachMoneyViewModel.CardType.VISA, first.getIconType());
        assertTrue(first.isCancelable());

        ContentResponse second = mapped.next();
        // The unknown state "weird" maps to PENDING, amex to OTHER, and "12.5" in usd to 12; with
        // expiry 1 it is not cancelable.
        assertEquals(12, second.getAmount());
        assertEquals(AttachMoneyViewModel.TransactionState.PENDING, second.getTransactionState());
        assertEquals(AttachMoneyViewModel.CardType.OTHER, second.getIconType());
        assertFalse(second.isCancelable());
    }
}
