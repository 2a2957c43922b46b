package ru.pelraro.data.cmd.database.folders.move

import ru.pelraro.data.cmd.database.folders.FolderInfo
import ru.pelraro.data.entities.MailBoxFolder

/**
 * A move of whole folders' letters into another folder: each folder (its id, when its letters
 * last changed, its last server letter) and the destination folder.
 */
data class MoveFoldersParams(val folders: List<FolderInfo>, val destinationFolderId: Long) {

    companion object {
        @JvmStatic
        fun of(folders: List<MailBoxFolder>, destinationFolderId: Long) = MoveFoldersParams(
            folders.map { FolderInfo(it.id, it.messagesLastModified, it.serverLastMessageId.orEmpty()) },
            destinationFolderId)
    }
}
