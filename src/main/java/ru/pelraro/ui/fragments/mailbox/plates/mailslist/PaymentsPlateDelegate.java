/*
 * Contract for a payments plate that is generic in its view model type T: it checks whether a
 * message in a thread can be paid, builds a T from the payments meta, and takes the payment
 * details or a close click.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist;

import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailPaymentsMeta;

public interface PaymentsPlateDelegate<T> {

    boolean canPay(MailPaymentsMeta meta, String messageId, String threadId);

    T createViewModel(MailPaymentsMeta meta);

    void showPayment(String from, String uid, long aid, String category, String action, String text, String toAddress, String bankName, String bankAccount, MailPaymentsMeta.Type type, String amount, String orderId);

    void onCloseButtonClicked(String messageId, String threadId, boolean isRead, String skin, String merchant, String status);

    MailItemTransactionCategory.TransactionInfo getCategory();

    boolean isEnabled();

}
