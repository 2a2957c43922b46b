/*
 * Produces string keys for messages, meta threads and thread representations with an
 * EntityKeyBuilder.EntityKeyFactory, following the same pattern as the item provider. A full
 * MailThread is keyed through its representation in the folder given at construction, so keys for
 * the same thread depend on that folder id.
 */
package ru.pelraro.logic.content

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.cmd.EntityKeyBuilder

internal class ThreadTextProvider(private val folderId: Long) : FolderListValidator<String> {
    private val formatter = EntityKeyBuilder.EntityKeyFactory()

    override fun createMessageItem(mailMessage: MailMessage) = formatter.messageKey(mailMessage)
    override fun createMetaThreadItem(metaThread: MetaThread) = formatter.metaThreadKey(metaThread)
    override fun createRepresentationItem(representation: MailThreadRepresentation) = formatter.threadKey(representation)

    /**
     * Goes through threadKey on the folder's representation, the same path
     * createRepresentationItem uses.
     */
    override fun createThreadItem(mailThread: MailThread) =
        formatter.threadKey(mailThread.getRepresentationByFolder(folderId))
}
