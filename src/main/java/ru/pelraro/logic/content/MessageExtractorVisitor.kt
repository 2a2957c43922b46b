package ru.pelraro.logic.content

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread

/**
 * Picks out of a mail list entry the message that the reference points at: a message whose id is
 * the reference's entity id; any other entry gives null.
 */
class MessageExtractorVisitor(private val reference: MailEntityReference) : FolderListValidator<MailMessage?> {

    override fun createMessageItem(mailMessage: MailMessage): MailMessage? =
        mailMessage.takeIf { it.id == reference.entityId }

    override fun createMetaThreadItem(metaThread: MetaThread): MailMessage? = null

    override fun createRepresentationItem(representation: MailThreadRepresentation): MailMessage? = null

    override fun createThreadItem(mailThread: MailThread): MailMessage? = null
}
