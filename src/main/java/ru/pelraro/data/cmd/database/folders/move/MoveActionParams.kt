package ru.pelraro.data.cmd.database.folders.move

import ru.pelraro.data.cmd.database.folders.FolderInfo
import ru.pelraro.data.entities.MetaThread

/**
 * The move of meta threads: the move of the folders they stand for (MoveFoldersParams), each with
 * the date and id of its thread's last letter.
 */
object MoveActionParams {

    @JvmStatic
    fun create(threads: List<MetaThread>, destinationFolderId: Long) = MoveFoldersParams(
        threads.map { FolderInfo(it.folderId, it.date, it.lastMessageId.orEmpty()) },
        destinationFolderId)
}
