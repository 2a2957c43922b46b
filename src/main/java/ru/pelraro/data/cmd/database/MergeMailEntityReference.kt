/*
 * Merges a chunk of mail entity references for one account folder into the database, then stores
 * the referenced mail items and removes entities that no reference points to. createMerger builds
 * the reference merger with a listener tied to an observable delegate over messages, contents,
 * thread representations and threads. request runs the base merge, the insertion and the cleanup
 * in that order. The delegate is kept so getMergeLog can report merge groups after a merge.
 */
package ru.pelraro.data.cmd.database

import android.content.Context

import com.j256.ormlite.dao.Dao

import java.sql.SQLException

import ru.pelraro.data.cmd.database.CommandResult.CommonResponse
import ru.pelraro.data.cmd.database.references.EntityInserter
import ru.pelraro.data.cmd.database.references.LoadEntitiesFromReferencesDbCmd
import ru.pelraro.data.cmd.database.references.UnreferredEntityCleaner
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.logic.content.ContentMerger
import ru.pelraro.logic.content.DbEntityReferenceMergeListener
import ru.pelraro.logic.content.MailEntityReference
import ru.pelraro.logic.content.MailItem2
import ru.pelraro.util.log.Log

class MergeMailEntityReference(
    context: Context,
    private val params: Params
) : MergeChunkToDb<MergeMailEntityReference.Params, MailEntityReference, String>(context, MailEntityReference::class.java, params) {

    /**
     * Assigned only in createMerger, so getMergeLog returns an empty list before a merger has been
     * created.
     */
    private var observableMergerDelegate: ObservableMessagesMergerDelegate? = null

    override fun createMerger(dao: Dao<MailEntityReference, String>): ContentMerger.MergerBase<String, MailEntityReference> {
        val diffModel = MailEntityReferenceDiffModel(params.account, params.folderId, false)
        val contentModel = ObservableMessagesMergerDelegateFactory()
        observableMergerDelegate = contentModel.create(
            getDao(MailMessage::class.java),
            getDao(MailMessageContent::class.java),
            getDao(MailThreadRepresentation::class.java),
            getDao(MailThread::class.java),
            params.account,
            params.folderId
        )
        // The listener gets the same delegate that the field keeps, and getMergeLog later reads
        // its mergeLog.
        val listener = DbEntityReferenceMergeListener(
            observableMergerDelegate!!,
            LoadEntitiesFromReferencesDbCmd(daoProvider, context),
            params.account,
            params.entities
        )
        return MailEntityReferenceMerger(dao, diffModel, listener)
    }

    override fun request(dao: Dao<MailEntityReference, String>): CommonResponse<MailEntityReference, String> {
        // The base merge runs first. Its result is returned only if both later steps succeed;
        // otherwise the caught SQLException is returned in its place.
        val result = super.request(dao)
        try {
            log.d("Inserted ${EntityInserter(daoProvider).insert(params.entities)} entities")
        } catch (ex: SQLException) {
            log.d("Unable to insert entities", ex)
            return CommonResponse(ex)
        }

        try {
            // A folder id is passed only when removeOther is set and the chunk has no items. For
            // example, removeOther with an empty list passes folderId, while any non-empty chunk
            // passes null.
            val removedItems = UnreferredEntityCleaner(daoProvider).cleanUp(params.account, false,
                params.folderId.takeIf { params.isRemoveOther && params.items.isEmpty() })
            log.d("Cleaned $removedItems unreferred entities")
        } catch (ex: SQLException) {
            log.e("Unable to clean up unreferred mail entities", ex)
            return CommonResponse(ex)
        }

        return result
    }

    fun getMergeLog(): List<MergeGroup<MailMessage>> = observableMergerDelegate?.mergeLog ?: emptyList()

    class Params(
        items: List<MailEntityReference>,
        val entities: List<MailItem2<*>>,
        accountName: String,
        val folderId: Long,
        removeOther: Boolean,
        separateAccountDatabaseRequired: Boolean
    ) : MergeChunkToDb.Params<MailEntityReference>(items, accountName, removeOther, separateAccountDatabaseRequired, null, null)

    companion object {
        private val log = Log.getLog(MergeMailEntityReference::class.java)
    }
}
