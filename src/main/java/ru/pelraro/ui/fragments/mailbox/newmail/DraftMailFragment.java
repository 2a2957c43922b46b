package ru.pelraro.ui.fragments.mailbox.newmail;

import android.text.TextUtils;
import android.text.util.Rfc822Tokenizer;

import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.share.NewMailParameters;

/**
 * A saved draft opened again: its recipients, subject and body as they were saved; sending it
 * replaces the draft.
 */
public class DraftMailFragment extends NewMailFragmentFactory {

    public static DraftMailFragment newInstance(NewMailParameters params) {
        DraftMailFragment fragment = new DraftMailFragment();
        fragment.setArguments(createArguments(params, WayToOpenNewEmail.DRAFT,
                SelectMailContent.ContentType.PLAIN_TEXT));
        return fragment;
    }

    @Override
    protected void fillRecipients(MailMessageContent content) {
        addRecipientsFromArray(Rfc822Tokenizer.tokenize(content.getTo()), toField);
        if (!TextUtils.isEmpty(content.getCC())) {
            addRecipientsFromArray(Rfc822Tokenizer.tokenize(content.getCC()), ccField);
        }
    }

    @Override
    protected String getInitialBody() {
        return content != null && content.getBodyPlain() != null ? content.getBodyPlain() : getDefaultText();
    }

    @Override
    public SendMessageType getSendType() {
        return SendMessageType.DRAFT;
    }

    @Override
    protected boolean isSaveOnExit() {
        return true;
    }
}
