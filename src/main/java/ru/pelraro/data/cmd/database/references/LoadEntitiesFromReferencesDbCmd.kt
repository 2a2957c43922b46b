/*
 * Reads mail entities for a folder listing through reference rows and resolves each reference to
 * its stored entity. References are paged by sort token and looked up as a meta thread, message or
 * thread representation by entity type, optionally with attachments from the message content
 * table. References whose entity is missing are deleted while reading, entities lacking an id are
 * reported to analytics, and empty meta threads are dropped, so a page can hold fewer items than
 * requested.
 */
package ru.pelraro.data.cmd.database.references

import android.content.Context
import ru.pelraro.data.cmd.database.DaoProvider
import ru.pelraro.data.entities.Attach
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.FolderTypes
import ru.pelraro.logic.content.MailEntityContainerType
import ru.pelraro.logic.content.MailEntityReference
import ru.pelraro.logic.content.MailEntityType
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.MailItem2
import ru.pelraro.util.crashreport.AnalyticsEventBuilder
import ru.pelraro.util.crashreport.AnalyticsParams
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "LoadEntitiesInFolderFromReferencesDbAction")
class LoadEntitiesFromReferencesDbCmd(
        daoProvider: DaoProvider,
        private val context: Context
) : ReferenceBaseDbCmd(daoProvider) {

    companion object {
        private val LOG: Log = Log.getLog(LoadEntitiesFromReferencesDbCmd::class.java)
    }

    /**
     * Sends an analytics event with the ids, generated ids and types of both the entity and the
     * reference, so a row with a missing id can be traced.
     */
    private fun logNullIdReference(entity: MailItem2<*>, reference: MailEntityReference) {
        val eventBuilder = AnalyticsEventBuilder.create(context, "LoadEntitiesNullId")
        val parameters = AnalyticsParams.of(
                AnalyticsParams.param("Entity id: " + entity.id),
                AnalyticsParams.param("Entity generated id: " + entity.generatedId),
                AnalyticsParams.param("Reference type: " + reference.entityType),
                AnalyticsParams.param("Reference id: " + reference.entityId),
                AnalyticsParams.param("Reference generated id: " + reference.generatedId),
                AnalyticsParams.param("Reference container type: " + reference.containerType)
        )
        eventBuilder.report("Null id for mail item entity read by reference",
                IllegalStateException("Null id for mail item entity read by reference"), parameters)
    }

    /**
     * The reference's entity id is matched against folder_id, so a meta thread is found by the
     * folder it stands for; only the first match is returned.
     */
    private fun findMetaThreadInFolder(account: String, folderId: String): MailItem2<*>? {
        return getMetaThreadDao().queryBuilder().where()
                .eq("account", account)
                .and()
                .eq("folder_id", folderId)
                .queryForFirst() as MailItem2<*>?
    }

    /**
     * Collects plain attachments of the ATTACHMENT disposition, then cloud, cloud stock and link
     * attachments from the message's content row. A message without a content row yields an empty
     * list.
     */
    fun getAttachesForMessage(account: String, messageId: String): List<AttachInformation> {
        val contentQueryBuilder = getMessageContentDao().queryBuilder()
        contentQueryBuilder.selectColumns("attachments", "attach_cloud",
                "attach_cloud_stock", "attachlinks")
        contentQueryBuilder.where()
                .eq("account", account)
                .and()
                .eq("_id", messageId)
        val content = contentQueryBuilder.queryForFirst() as MailMessageContent?
        if (content != null) {
            val attaches = ArrayList<AttachInformation>()
            attaches.addAll(content.getAttachList(Attach.Disposition.ATTACHMENT))
            attaches.addAll(content.attachmentsCloud)
            attaches.addAll(content.attachmentsCloudStock)
            attaches.addAll(content.attachLinksList)
            return attaches
        }
        return emptyList()
    }

    /**
     * Non-message references are ignored. A reference whose message is gone is deleted from the
     * reference table and left out, so the result keeps input order minus those.
     */
    fun getMessagesByReferences(account: String, references: List<MailEntityReference>): List<MailMessage> {

        val actualReferences = references.filter { it.entityType == MailEntityType.MESSAGE }
        val messages = ArrayList<MailMessage>()
        for (reference in actualReferences) {
            var message = getMessageById(account, reference.entityId)
            if (message == null) {
                LOG.e("Unable to get entity for reference $reference")
                getReferenceDao().delete(reference)
            }
            message?.let {
                messages.add((it))
            }
        }
        return messages
    }

    fun getMessageById(account: String, messageId: String): MailMessage? {
        val builder = getMessageDao().queryBuilder()
        return builder.where()
            .eq("account", account)
            .and()
            .eq("_id", messageId)
            .queryForFirst() as MailMessage?
    }

    /**
     * Finds the representation in the given folder whose mail_thread is the id of the thread row
     * with this account and server id.
     */
    fun getThreadRepresentation(account: String, threadId: String, folderId: String): MailThreadRepresentation? {
        val subQueryBuilder = getThreadDao().queryBuilder()
        subQueryBuilder.selectColumns("id")
        subQueryBuilder.where().eq("account", account).and()
                .eq("_id", threadId)

        val queryBuilder = getThreadRepresentationDao().queryBuilder()
        queryBuilder.where()
                .eq("folder_id", folderId)
                .and().`in`("mail_thread", subQueryBuilder)

        return queryBuilder.queryForFirst() as MailThreadRepresentation?
    }

    fun getEntitiesInFolderFromReferences(account: String, folderId: Long, offset: Long, limit: Long, excludeMetaThreads: Boolean, includeAttaches: Boolean): List<MailItem2<*>> {

        // A folder that FolderTypes.isOutbox accepts is listed in ascending sort_token order, and
        // every other folder in descending order.
        val ascending = FolderTypes.isOutbox(folderId)
        val queryBuilder = getReferenceDao().queryBuilder().orderBy("sort_token", ascending)
                .offset(offset).limit(limit)
        val where = queryBuilder.where()
                .eq("account", account)
                .and()
                .eq("container_type", MailEntityContainerType.FOLDER)
                .and()
                .eq("container_id", folderId)
        // With excludeMetaThreads set, meta thread references are filtered in the query itself,
        // before paging.
        if (excludeMetaThreads) {
            where.and()
                    .not()
                    .eq("entity_type", MailEntityType.META_THREAD)
        }

        val references = queryBuilder.query()
        val entities = ArrayList<MailItem2<*>>()

        for (reference in references) {

            var entity: MailItem2<*>? = when (reference.entityType) {
                MailEntityType.META_THREAD -> findMetaThreadInFolder(account, reference.entityId)
                MailEntityType.MESSAGE -> getMessageById(account, reference.entityId)
                // Thread references are read through the representation in the reference's own
                // container, which is this folder.
                MailEntityType.THREAD -> getThreadRepresentation(account, reference.entityId, reference.containerId)
            }

            // Attachments are loaded only for mail items flagged as having them, at one extra
            // content query per item.
            if (includeAttaches && entity is MailItem<*> && entity.hasAttach()) {
                (entity as MailItem<*>).attaches = getAttachesForMessage(account, (entity as MailItem<*>).mailMessageId)
            }

            // A missing entity marks a stale reference, which is deleted so later reads skip it.
            if (entity == null) {
                LOG.e("Unable to get entity for reference $reference")
                getReferenceDao().delete(reference)
            }

            // Entities without an id are reported and skipped, as are empty meta threads
            if (entity != null && entity.id == null) {
                logNullIdReference(entity, reference)
                entity = null
            } else if (entity is MetaThread && entity.messagesCount == 0) {
                    entity = null
            }

            entity?.let {
                entities.add(it)
            }
        }
        return entities
    }
}
