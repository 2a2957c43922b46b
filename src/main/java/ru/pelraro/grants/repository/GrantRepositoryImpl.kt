/*
 * Stores folder grant records through the DAO by converting each domain record into its database
 * form first. The grant set becomes a list in the set's iteration order.
 */
package ru.pelraro.grants.repository

import ru.pelraro.folders.dao.FolderGrantDao
import ru.pelraro.folders.entity.FolderGrantsDbDto
import ru.pelraro.grants.domain.FolderGrants
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "GrantRepository", logLevel = Level.D)
class GrantRepositoryImpl(private val grantsDao: FolderGrantDao) : GrantRepository {

    companion object {
        private val log = Log.getLog(GrantRepositoryImpl::class.java)
    }

    override fun insertOrReplace(items: List<FolderGrants>) {
        // Logs the whole list at debug level, then hands every converted record to the DAO in a
        // single call.
        log.d("insert $items")
        grantsDao.insertOrReplace(items.asDbDtoList)
    }

    private val FolderGrants.asDbDto: FolderGrantsDbDto
        get() = FolderGrantsDbDto(id, account, ownerEmail, folderId, grants.toList())

    private val List<FolderGrants>.asDbDtoList: List<FolderGrantsDbDto>
        get() = map { it.asDbDto }

}
