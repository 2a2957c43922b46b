package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailMessageContent;

/**
 * The letter a stored message answers or forwards, rebuilt from the message's linked fields, so
 * that the quote can be built again when the message is sent without loading that letter.
 */
public class LinkedMessageParams extends MailMessageContent {

    public LinkedMessageParams(String fromFull, String from, String to, String cc, String bcc, String subject,
                               String messageId, String bodyHtml, String bodyPlain, long date,
                               boolean hasInlineAttaches) {
        setFrom(fromFull);
        setFromShort(from);
        setTo(to);
        setCC(cc);
        setBCC(bcc);
        setSubject(subject);
        setId(messageId);
        setBodyHtml(bodyHtml);
        setBodyPlain(bodyPlain);
        setDate(date);
        setHasInlineAttaches(hasInlineAttaches);
    }
}
