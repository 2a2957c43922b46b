/*
 * Reopens a saved draft in the letter screen. The draft's own plain-text body, To and Cc
 * recipients and attached files fill the screen once its content loads. It is sent with the DRAFT
 * send type, and it is saved when the user leaves.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.text.TextUtils;
import android.text.util.Rfc822Tokenizer;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryVirtual;
import ru.pelraro.logic.share.NewMailParameters;

/**
 * A saved draft opened again: its recipients, subject, body and files as they were saved; sending
 * it replaces the draft.
 */
public class DraftMailFragment extends NewMailFragmentFactory {

    public static DraftMailFragment newInstance(NewMailParameters params) {
        DraftMailFragment fragment = new DraftMailFragment();
        // The draft is loaded as plain text only, since getInitialBody puts that plain body into
        // the editor.
        fragment.setArguments(createArguments(params, WayToOpenNewEmail.DRAFT,
                SelectMailContent.ContentType.PLAIN_TEXT));
        return fragment;
    }

    /**
     * The draft's files, which lie on the server with it, are the letter's files to start with.
     */
    @Override
    protected void onContentSet(MailMessageContent content) {
        List<MailAttacheEntry> files = new ArrayList<>();
        // Only files of the ATTACHMENT disposition become the letter's files. Each one is wrapped
        // as a virtual entry pointing at the server copy, so nothing is uploaded again.
        for (Attach attach : content.getAttachList(Attach.Disposition.ATTACHMENT)) {
            files.add(new MailAttacheEntryVirtual(attach));
        }
        getAttachmentsEditor().setInitialAttachments(files);
        // The initial files are handed over before the base class applies the content, so they are
        // in place when the screen shows it.
        super.onContentSet(content);
    }

    @Override
    protected void fillRecipients(MailMessageContent content) {
        // To is always tokenized. Cc is only read when it is non-empty, and Bcc is not restored
        // from a draft.
        addRecipientsFromArray(Rfc822Tokenizer.tokenize(content.getTo()), toField);
        if (!TextUtils.isEmpty(content.getCC())) {
            addRecipientsFromArray(Rfc822Tokenizer.tokenize(content.getCC()), ccField);
        }
    }

    @Override
    protected String getInitialBody() {
        // This is used only when the screen first fills with an empty typed body. A draft without
        // a plain body falls back to the default text.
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
