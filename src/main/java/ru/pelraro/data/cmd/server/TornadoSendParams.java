package ru.pelraro.data.cmd.server;

import ru.pelraro.logic.cmd.attachments.UploadProgress;
import ru.pelraro.mailbox.cmd.ProgressObserver;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;

/**
 * What a Tornado send (new letter, reply, forward, draft, redirect) sends: addresses, subject,
 * bodies, attachments and the id of the letter it answers, forwards, replaces or redirects.
 */
public interface TornadoSendParams {

    enum Priority {
        LOW,
        NORMAL,
        HIGH
    }

    String getLogin();

    String getTo();

    String getCc();

    String getBcc();

    String getFrom();

    String getSubject();

    String getOriginalBodyHtml();

    String getBodyHtmlWithQuote();

    String getBodyText();

    Priority getPriority();

    AttachmentsEditor getAttachmentsEditor();

    boolean hasInlineAttaches();

    long getSendDate();

    String getBlockQuote();

    String getDraft();

    String getReply();

    String getForward();

    String getRedirect();

    ProgressObserver<UploadProgress> getProgressListener();
}
