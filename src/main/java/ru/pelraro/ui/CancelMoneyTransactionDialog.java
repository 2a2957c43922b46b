/*
 * Confirmation dialog for deleting a money transaction. newInstance stores the transaction id and
 * message type in the arguments. Showing, cancelling and confirming each send a
 * moneyTransferCompose analytics event tagged with the message type. Confirming asks
 * CommonDataManager to delete the transaction and reports RESULT_OK with the id.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.dialogs.ConfirmationDialog;

public class CancelMoneyTransactionDialog extends ConfirmationDialog {

    public static ConfirmationDialog newInstance(String transactionId, String messageType) {
        ConfirmationDialog dialog = new CancelMoneyTransactionDialog();
        Bundle data = ConfirmationDialog.createArgs(R.string.cancel_transaction_title,
                R.string.cancel_transaction_text, R.string.delete, R.string.cancel);
        data.putString("extra_tr_id", transactionId);
        data.putString("extra_message_type", messageType);
        dialog.setArguments(data);
        return dialog;
    }

    @Keep
    private String getMessageType() {
        return getArguments().getString("extra_message_type");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // DeletionAttempt is logged each time the dialog is created, including recreation from
        // saved state.
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        MailAppDependencies.analytics(getContext()).moneyTransferCompose("DeletionAttempt", getMessageType());
        return dialog;
    }

    @Override
    protected void onNegativeButtonClick() {
        super.onNegativeButtonClick();
        MailAppDependencies.analytics(getContext()).moneyTransferCompose("DeletionCanceled", getMessageType());
    }

    @Override
    protected void onPositiveButtonClick() {
        final String transactionId = getArguments().getString("extra_tr_id");
        // Deletion is requested with a null callback, so the result below is sent without waiting
        // for it.
        CommonDataManager.from(getContext()).deleteMoneyTransaction(transactionId, null);

        sendResult(Activity.RESULT_OK, new Intent().putExtra("extra_tr_id", transactionId));
        MailAppDependencies.analytics(getContext()).moneyTransferCompose("DeletionConfirmed", getMessageType());
    }

    @Override
    protected boolean shouldDismissOnConfirm() {
        return false;
    }
}
