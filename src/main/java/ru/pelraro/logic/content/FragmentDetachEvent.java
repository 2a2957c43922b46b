package ru.pelraro.logic.content;

import ru.pelraro.logic.cmd.sendmessage.SendMessageReason;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;

/**
 * The parameters of one message to send, as the transport's send strategies read them: the
 * account, addresses, subject and bodies, the message it answers or forwards (the linked
 * fields, with sendingModeMessageId naming it), and why and how it is sent.
 */
public interface FragmentDetachEvent {

    String getLogin();

    String getFrom();

    String getTo();

    String getCc();

    String getBcc();

    String getSubject();

    String getMessageBodyPlain();

    String getMessageBodyHtml();

    long getSendDate();

    String getHtmlBodyFactory();

    String getSendingModeMessageId();

    boolean isHasInlineAttaches();

    String getLinkedAttachMetadata();

    String getLinkedFromFull();

    String getLinkedFrom();

    String getLinkedTo();

    String getLinkedCc();

    String getLinkedBcc();

    String getLinkedSubject();

    long getLinkedDate();

    SendMessageType getSendMessageType();

    SendMessageReason getSendMessageReason();

    /**
     * A new editor over the message's attachments each call.
     */
    AttachmentsEditor createAttachmentsEditor();
}
