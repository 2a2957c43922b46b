/*
 * Holds two tables indexed by ordinal. FineStatus.PaymentState maps the payable states with and
 * without discount to 1 and 2, the in-progress states to 3 and 4, and ALREADY_PAID to 5.
 * MailPaymentsMeta.Status maps AWAITING, SUCCESS, DEFAULT and ERROR to 1 through 4.
 */
package ru.pelraro.ui.fragments.mailbox.plates.fines;

import ru.pelraro.logic.content.MailPaymentsMeta;

public final class FinesSwitchMap {
    public static final int[] $SwitchMap$ru$mail$ui$fragments$mailbox$plates$fines$FineStatus$PaymentState;
    public static final int[] $SwitchMap$ru$mail$logic$content$MailPaymentsMeta$Status;

    static {
        int[] mapping = new int[FineStatus.PaymentState.values().length];
        $SwitchMap$ru$mail$ui$fragments$mailbox$plates$fines$FineStatus$PaymentState = mapping;
        mapping[FineStatus.PaymentState.CAN_BE_PAID_WITH_DISCOUNT.ordinal()] = 1;
        mapping[FineStatus.PaymentState.CAN_BE_PAID_WITHOUT_DISCOUNT.ordinal()] = 2;
        mapping[FineStatus.PaymentState.IN_PROGRESS_WITH_DISCOUNT.ordinal()] = 3;
        mapping[FineStatus.PaymentState.IN_PROGRESS_WITHOUT_DISCOUNT.ordinal()] = 4;
        mapping[FineStatus.PaymentState.ALREADY_PAID.ordinal()] = 5;
        // Uses the same numbering as AbandonedCartStatusSwitchMap but is kept in its own array.
        // New int arrays start at zero, so any unlisted constant reads 0.
        int[] statusMapping = new int[MailPaymentsMeta.Status.values().length];
        $SwitchMap$ru$mail$logic$content$MailPaymentsMeta$Status = statusMapping;
        statusMapping[MailPaymentsMeta.Status.AWAITING.ordinal()] = 1;
        statusMapping[MailPaymentsMeta.Status.SUCCESS.ordinal()] = 2;
        statusMapping[MailPaymentsMeta.Status.DEFAULT.ordinal()] = 3;
        statusMapping[MailPaymentsMeta.Status.ERROR.ordinal()] = 4;
    }
}
