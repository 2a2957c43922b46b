package ru.pelraro.data.entities

/**
 * Copies what the quote of a reply or forward needs of the letter answered into the message to
 * send, so the quote can be built again when the message goes (see LinkedMessageParams).
 */
object MsgContentToPersistParamsMapper {

    fun fillLinkedMessageInfo(content: MailMessageContent?, params: SendMessagePersistParamsImpl) {
        if (content == null) {
            return
        }
        params.setLinkedFromFull(content.from)
        params.setLinkedFrom(content.fromShort)
        params.setLinkedTo(content.to)
        params.setLinkedCc(content.cc)
        params.setLinkedBcc(content.bcc)
        params.setLinkedSubject(content.subject)
        params.setLinkedDate(content.date)
    }
}
