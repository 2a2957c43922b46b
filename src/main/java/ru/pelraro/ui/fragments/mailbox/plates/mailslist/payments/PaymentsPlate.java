package ru.pelraro.ui.fragments.mailbox.plates.mailslist.payments;

import ru.pelraro.ui.fragments.mailbox.plates.mailslist.PaymentsPlateDelegate;

public interface PaymentsPlate extends PaymentsPlateDelegate<PaymentsViewModel> {

    /**
     * Same shape as SnippetFormatter but a separate type, so the two cannot be swapped.
     */
    interface PaymentsFormatter {
        String format(int id, Object... args);
    }

    String getHeader();

    /**
     * The picture of the payment's merchant shown as the plate's icon; null when the payment has
     * none.
     */
    String getIconUrl();
}
