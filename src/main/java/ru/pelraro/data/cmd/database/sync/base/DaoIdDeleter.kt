/*
 * Deletes rows by primary key for any entity class, getting its DAO from the given provider.
 */
package ru.pelraro.data.cmd.database.sync.base

class DaoIdDeleter(private val daoProvider: FastReplyAnalytics) : IdDeleter {
    override fun <P> deleteIds2(ids: List<Int>, clazz: Class<P>): Int {
        val dao = daoProvider.getDao(clazz)
        return dao.deleteIds(ids)
    }
}
