/*
 * Maps MailPaymentsMeta.Status ordinals to case numbers: AWAITING 1, SUCCESS 2, DEFAULT 3 and
 * ERROR 4. Any status not listed here stays 0.
 */
package ru.pelraro.ui.fragments.mailbox.plates.abandonedCart;

import ru.pelraro.logic.content.MailPaymentsMeta;

public final class AbandonedCartStatusSwitchMap {
    public static final int[] $SwitchMap$ru$mail$logic$content$MailPaymentsMeta$Status;

    static {
        int[] mapping = new int[MailPaymentsMeta.Status.values().length];
        $SwitchMap$ru$mail$logic$content$MailPaymentsMeta$Status = mapping;
        mapping[MailPaymentsMeta.Status.AWAITING.ordinal()] = 1;
        mapping[MailPaymentsMeta.Status.SUCCESS.ordinal()] = 2;
        mapping[MailPaymentsMeta.Status.DEFAULT.ordinal()] = 3;
        mapping[MailPaymentsMeta.Status.ERROR.ordinal()] = 4;
    }
}
