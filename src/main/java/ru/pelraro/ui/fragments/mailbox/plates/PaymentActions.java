package ru.pelraro.ui.fragments.mailbox.plates;

import kotlin.Unit;

import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.arch.state.StateHolder;

/**
 * Payment calls a plate makes to refresh the letter's payment meta or mark its payment as awaiting.
 */
public interface PaymentActions {
    StateHolder<Unit> getPaymentCallback();

    void requestPaymentMetaUpdate(String messageId, long folderId, String threadId);

    /**
     * folderId is a boxed Long here, so it may be null, unlike in requestPaymentMetaUpdate.
     */
    void markPaymentAwaiting(String account, String mailId, Long folderId, MailPaymentsMeta.Type type, int plateIndex);
}
