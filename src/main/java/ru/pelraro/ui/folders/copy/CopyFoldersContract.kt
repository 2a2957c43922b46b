package ru.pelraro.ui.folders.copy

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.arch.state.StateHolder

interface CopyFoldersContract {

    fun getFoldersCallback(): StateHolder<FoldersSnapshot>

    fun reload()

    class FoldersSnapshot(foldersToCopy: List<MailBoxFolder>) {
        // Holds a new MailBoxFolder built from each input, not the caller's instances. getFolders
        // exposes this list as read-only.
        private val folders: MutableList<MailBoxFolder> = ArrayList()

        init {
            for (folder in foldersToCopy) {
                folders.add(MailBoxFolder(folder))
            }
        }

        fun getFolders(): List<MailBoxFolder> {
            return folders
        }
    }
}
