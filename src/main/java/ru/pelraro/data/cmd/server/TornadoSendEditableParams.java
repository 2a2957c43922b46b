package ru.pelraro.data.cmd.server;

import ru.pelraro.logic.cmd.attachments.UploadProgress;
import ru.pelraro.mailbox.cmd.ProgressObserver;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;

/**
 * Send params the send strategies fill in before the send command runs.
 */
public interface TornadoSendEditableParams extends TornadoSendParams {

    void setTo(String to);

    void setCc(String cc);

    void setBcc(String bcc);

    void setFrom(String from);

    void setSubject(String subject);

    void setOriginalBodyHtml(String bodyHtml);

    /**
     * The body with the placeholder where the server puts the quoted letter (see setBlockQuote).
     */
    void setBodyHtmlWithQuote(String bodyHtml);

    void setBodyText(String bodyText);

    void setPriority(Priority priority);

    void setAttachmentsEditor(AttachmentsEditor attachmentsEditor);

    void setHasInlineAttaches(boolean hasInlineAttaches);

    void setSendDate(long sendDate);

    /**
     * JSON naming the letter whose body the server quotes in place of the placeholder.
     */
    void setBlockQuote(String blockQuote);

    void setDraft(String draftId);

    void setReply(String replyId);

    void setForward(String forwardId);

    void setRedirect(String redirectId);

    void setProgressListener(ProgressObserver<UploadProgress> progressListener);
}
