package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

import com.my.mail.R;

import ru.pelraro.logic.cmd.MarkOperation;

/**
 * Builds the click listeners of a mail row's quick actions, each bound to one mail id. The
 * adapter asks for them by action; the fragment supplies them.
 */
public interface MailboxSource {

    MailsAbstractFragment.MailClickListener createArchiveListener(String mailId);

    MailsAbstractFragment.MailClickListener createMarkOperationListener(MarkOperation operation, String mailId);

    MailsAbstractFragment.MailClickListener createMoveListener(String mailId);

    MailsAbstractFragment.MailClickListener createNoSpamListener(String mailId);

    MailsAbstractFragment.MailClickListener createSelectedMarkListener(MarkOperation markOperation, String mailId);

    MailsAbstractFragment.MailClickListener createSpamListener(String mailId);

    MailsAbstractFragment.MailClickListener createDeleteListener(String mailId);

    MailsAbstractFragment.MailClickListener createWriteListener(int action, String mailId);

    /**
     * The first quick action of a letter that can be answered: the write screen replying to it.
     */
    default View.OnClickListener replyAction(String mailId) {
        return createWriteListener(R.string.action_reply, mailId);
    }

    /**
     * The first quick action of a sent letter or without authorization: the write screen
     * forwarding it.
     */
    default View.OnClickListener forwardAction(String mailId) {
        return createWriteListener(R.string.action_forward, mailId);
    }

    default View.OnClickListener spamAction(String mailId) {
        return createSpamListener(mailId);
    }

    default View.OnClickListener notSpamAction(String mailId) {
        return createNoSpamListener(mailId);
    }

    default View.OnClickListener deleteAction(String mailId) {
        return createDeleteListener(mailId);
    }

    default View.OnClickListener flagAction(MarkOperation operation, String mailId) {
        return createMarkOperationListener(operation, mailId);
    }

    default View.OnClickListener unreadAction(MarkOperation operation, String mailId) {
        return createSelectedMarkListener(operation, mailId);
    }
}
