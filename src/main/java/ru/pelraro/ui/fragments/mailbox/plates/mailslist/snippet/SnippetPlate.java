/*
 * Payments plate delegate that builds PaymentsPlateItem models, plus a formatter that turns an id
 * and arguments into text.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.snippet;

import ru.pelraro.ui.fragments.mailbox.plates.mailslist.PaymentsPlateDelegate;

public interface SnippetPlate extends PaymentsPlateDelegate<PaymentsPlateItem> {

    interface SnippetFormatter {
        String format(int id, Object... args);
    }

}
