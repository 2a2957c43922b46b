package ru.pelraro.data.cmd.database

import com.j256.ormlite.dao.Dao
import ru.pelraro.logic.content.ContentMerger
import ru.pelraro.logic.content.DbEntityReferenceMergeListener
import ru.pelraro.logic.content.MailEntityReference

/**
 * Merges a chunk of a folder's references (ordered by sort token) into the stored ones that the
 * diff model picks: a new reference is stored, a changed one replaces the stored row, one the
 * chunk no longer holds is deleted (but one dated at the chunk's first or last date); the listener
 * hears each insert and change.
 */
class MailEntityReferenceMerger(
    private val dao: Dao<MailEntityReference, String>,
    private val diffModel: MailEntityReferenceDiffModel,
    private val listener: DbEntityReferenceMergeListener
) : ContentMerger.MergerBase<String, MailEntityReference>() {

    /** The dates (the sort tokens' part before "_") of the range's first and last references. */
    private var edgeDates = emptySet<String>()

    override fun queryMergeRange(lowerBound: MailEntityReference?, upperBound: MailEntityReference?,
                                 mergeList: List<MailEntityReference>): List<MailEntityReference> {
        edgeDates = setOfNotNull(lowerBound?.sortToken?.substringBefore('_'), upperBound?.sortToken?.substringBefore('_'))
        return diffModel.queryRange(dao, lowerBound, upperBound)
    }

    override fun addItem(item: MailEntityReference, position: Int) {
        dao.create(item)
        super.addItem(item, position)
        listener.onElementInserted(item, position)
    }

    override fun updateItem(targetItem: MailEntityReference, item: MailEntityReference, position: Int) {
        // targetItem is the chunk's reference, item the stored one it replaces.
        targetItem.generatedId = item.generatedId
        dao.update(targetItem)
        super.updateItem(targetItem, targetItem, position)
        listener.onElementChanged(targetItem, item, position)
    }

    override fun removeItems(removed: List<MailEntityReference>, position: Int) {
        // One dated at the range's first or last date may be on the neighbouring page (letters of the same second): it stays.
        dao.delete(removed.filter { it.sortToken.substringBefore('_') !in edgeDates })
        super.removeItems(removed, position)
    }
}
