package ru.pelraro.data.cmd.database.folders.mark

import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.cmd.MarkOperation

/**
 * The mark of meta threads: the mark of the folders they stand for (MarkFoldersParams).
 */
object MarkActionParams {

    @JvmStatic
    fun create(threads: List<MetaThread>, operation: MarkOperation) = MarkFoldersParams(threads.map { it.folderId }, operation)
}
