/*
 * Builds MailEntityReference values for messages, threads and meta-threads, each tagged as a
 * FOLDER container with an entity type and a sort token. EntityKeyFactory builds the sort token by
 * joining a time value and an id with an underscore. makeKey then copies all the fields into a
 * fresh reference.
 */
package ru.pelraro.logic.cmd

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.content.FolderTypes
import ru.pelraro.logic.content.MailEntityContainerType
import ru.pelraro.logic.content.MailEntityReference
import ru.pelraro.logic.content.MailEntityType

class EntityKeyBuilder
{
    class EntityKeyFactory
    {
        // Outbox messages use sendDate instead of date.time; for a date.time of 5000 and an id of
        // 42 the token is "5000_42".
        fun messageKey(message: MailMessage): String
        {
            return if (FolderTypes.isOutbox(message.folderId))
            {
                "${message.sendDate}_${message.id}"
            }
            else
            {
                "${message.date.time}_${message.id}"
            }
        }

        fun threadKey(thread: MailThreadRepresentation) = "${thread.date.time}_${thread.lastMessageId}"
        // The meta-thread date is multiplied by 1000 before joining, so a date of 5 with a
        // lastMessageId of 7 gives "5000_7".
        fun metaThreadKey(metaThread: MetaThread) = "${metaThread.date * 1000}_${metaThread.lastMessageId}"

    }

    private val factory = EntityKeyFactory()

    // Each call returns a new reference, and nothing is cached or shared between calls.
    private fun makeKey(
        accountName: String,
        folderType: MailEntityContainerType,
        folderId: String,
        type: MailEntityType,
        entityId: String,
        sortToken: String
    ): MailEntityReference
    {
        val entityKey = MailEntityReference()
        entityKey.accountName = accountName
        entityKey.containerType = folderType
        entityKey.containerId = folderId
        entityKey.entityType = type
        entityKey.entityId = entityId
        entityKey.sortToken = sortToken
        return entityKey
    }

    fun forMessage(message: MailMessage) : MailEntityReference
    {
        return makeKey(message.accountName,
            MailEntityContainerType.FOLDER,
            message.folderId.toString(), MailEntityType.MESSAGE, message.mailMessageId, factory.messageKey(message))
    }

    // The container id is always "0", and the meta-thread's folderId is passed as the entity id.
    fun forMetaThread(metaThread: MetaThread) : MailEntityReference
    {
        return makeKey(metaThread.account,
            MailEntityContainerType.FOLDER,
            0.toString(), MailEntityType.META_THREAD, metaThread.folderId.toString(), factory.metaThreadKey(metaThread))
    }

    fun forThread(thread: MailThreadRepresentation) : MailEntityReference
    {
        return makeKey(thread.mailThread.accountName,
            MailEntityContainerType.FOLDER,
            thread.folderId.toString(), MailEntityType.THREAD, thread.mailThread.id, factory.threadKey(thread))
    }
}
