/*
 * Checks that a money attachment in a read letter gets the money view type. The adapter subclass
 * overrides image loader creation, holder creation and money binding with no-op versions, so only
 * choosing a view type for the item is exercised.
 */
package ru.pelraro.ui.fragments.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ViewGroup;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.logic.content.ContentResponse;
import ru.pelraro.ui.fragments.AttachMoneyViewModel;
import ru.pelraro.ui.fragments.adapter.AttachItemBinder.BaseAttachHolder;
import ru.pelraro.ui.fragments.adapter.AttachItemBinder.MoneyHolder;

@RunWith(RobolectricTestRunner.class)
public class AttachmentsAdapterTest {

    @Test
    public void moneyFromTheLetterGetsTheMoneyViewType() {
        // A pending VISA payment of 100 RUB, built only so the adapter has a money item at
        // position 0.
        ContentResponse money = new ContentResponse("1", AttachMoneyViewModel.TransactionState.PENDING,
                AttachMoneyViewModel.CardType.VISA, 100, AttachMoneyViewModel.Currency.RUB, 0, "pending");
        // The overrides return null or do nothing, so building the adapter needs no image loader
        // or inflated views.
        AttachmentsAdapter adapter = new AttachmentsAdapter(RuntimeEnvironment.getApplication(),
                Collections.singletonList(money), "user@example.com", null, AttachLocation.MAIL_READ) {
            @Override
            protected ImageLoader createImageLoader(Context context, String mboxLogin) {
                return null;
            }

            @Override
            protected BaseAttachHolder createAttachViewHolder(ViewGroup parent) {
                return null;
            }

            @Override
            void bindMoneyItem(MoneyHolder holder, AttachMoneyViewModel item) {
            }
        };

        assertEquals(AttachmentsAdapter.TYPE_MONEY, adapter.getItemViewType(0));
    }
}
