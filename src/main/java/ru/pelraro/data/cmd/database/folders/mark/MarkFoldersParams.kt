package ru.pelraro.data.cmd.database.folders.mark

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.cmd.MarkOperation

/**
 * A mark put on all letters of whole folders: the folders' ids and the mark.
 */
data class MarkFoldersParams(val folderIds: List<Long>, val operation: MarkOperation) {

    companion object {
        @JvmStatic
        fun of(folders: List<MailBoxFolder>, operation: MarkOperation) = MarkFoldersParams(folders.map { it.id }, operation)
    }
}
