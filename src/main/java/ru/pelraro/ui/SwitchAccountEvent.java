package ru.pelraro.ui;

import android.app.Activity;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AuthDialogInvoker;
import ru.pelraro.logic.content.SetAccountEvent;

/**
 * Switches the screen to the account picked in the account list. When the account has to sign in
 * again, its credentials dialog opens; cancelling it leaves the current account and refreshes the
 * list that offered the switch.
 */
public class SwitchAccountEvent extends SetAccountEvent<Activity> {

    private static final long serialVersionUID = -1318402664750127593L;

    /**
     * Transient like the dialog invoker: a restored event has no list to refresh.
     */
    private transient Refreshable cancelListener;

    public SwitchAccountEvent(Activity owner, AuthDialogInvoker authDialogInvoker, Refreshable cancelListener,
                              MailboxProfile profile) {
        super(owner, authDialogInvoker, profile);
        this.cancelListener = cancelListener;
    }

    @Override
    public void onCancelButtonClick() {
        super.onCancelButtonClick();
        if (cancelListener != null) {
            cancelListener.refresh();
        }
    }
}
