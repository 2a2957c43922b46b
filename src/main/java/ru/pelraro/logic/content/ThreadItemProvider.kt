/*
 * Builds MailEntityReference list items for messages, meta threads and thread representations by
 * delegating to one EntityKeyBuilder. A full MailThread is first narrowed to its representation in
 * the folder given at construction, so thread items depend on that folder id.
 */
package ru.pelraro.logic.content

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.cmd.EntityKeyBuilder

internal class ThreadItemProvider(private val folderId: Long) : FolderListValidator<MailEntityReference> {
    private val processor = EntityKeyBuilder()

    override fun createMessageItem(mailMessage: MailMessage) = processor.forMessage(mailMessage)
    override fun createMetaThreadItem(metaThread: MetaThread) = processor.forMetaThread(metaThread)
    override fun createRepresentationItem(representation: MailThreadRepresentation) = processor.forThread(representation)

    /**
     * Uses the same forThread path as createRepresentationItem once the folder's representation is
     * chosen.
     */
    override fun createThreadItem(mailThread: MailThread) =
        processor.forThread(mailThread.getRepresentationByFolder(folderId))
}
