/*
 * Pairs a loaded folder list with an optional list of folder grants. Its toString prints both
 * lists in full.
 */
package ru.pelraro.logic.cmd

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.grants.domain.FolderGrants

data class FolderContainer(val directoriesList: List<MailBoxFolder>,
                           val folderGrantsList: List<FolderGrants>?) {
    override fun toString(): String = "FolderContainer(directoriesList=$directoriesList, folderGrantsList=$folderGrantsList)"
}
