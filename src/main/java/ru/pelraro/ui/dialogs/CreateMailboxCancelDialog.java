/*
 * Confirms leaving mailbox creation: confirming finishes the host activity, and dismissing does
 * nothing.
 */
package ru.pelraro.ui.dialogs;

import com.my.mail.R;

public class CreateMailboxCancelDialog extends MessageSource {

    @Override
    void onConfirmed() {
        getActivity().finish();
    }

    @Override
    void onDismissed() {
        // nothing to do
    }

    @Override
    int getMessageResId() {
        return R.string.mailbox_create_new_cancel_confirm;
    }

    @Override
    int getTitleResId() {
        return R.string.app_name;
    }
}
