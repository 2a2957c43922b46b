/*
 * Builds two tables indexed by ordinal. PlaceOfShowing gives READ_MAIL 1 and INSIDE_THREAD 2, the
 * same numbers as PlaceOfShowingSwitchMap. MailPaymentsMeta.Status gives AWAITING 1 and SUCCESS 2.
 */
package ru.pelraro.ui.fragments.mailbox.plates;

import ru.pelraro.logic.content.MailPaymentsMeta;

public final class PlaceAndStatusSwitchMap {
    public static final int[] $SwitchMap$ru$mail$ui$fragments$mailbox$plates$PlaceOfShowing;
    public static final int[] $SwitchMap$ru$mail$logic$content$MailPaymentsMeta$Status;

    static {
        int[] mapping = new int[PlaceOfShowing.values().length];
        $SwitchMap$ru$mail$ui$fragments$mailbox$plates$PlaceOfShowing = mapping;
        mapping[PlaceOfShowing.READ_MAIL.ordinal()] = 1;
        mapping[PlaceOfShowing.INSIDE_THREAD.ordinal()] = 2;
        // Any other status, such as DEFAULT or ERROR, stays 0, a number no listed constant uses.
        int[] statusMapping = new int[MailPaymentsMeta.Status.values().length];
        $SwitchMap$ru$mail$logic$content$MailPaymentsMeta$Status = statusMapping;
        statusMapping[MailPaymentsMeta.Status.AWAITING.ordinal()] = 1;
        statusMapping[MailPaymentsMeta.Status.SUCCESS.ordinal()] = 2;
    }
}
