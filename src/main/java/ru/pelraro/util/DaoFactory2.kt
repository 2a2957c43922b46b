/*
 * Implements DaoFactory by wrapping the given DaoProvider in a new DefaultCommandDao on every
 * call.
 */
package ru.pelraro.util

import ru.pelraro.data.cmd.database.CommandDao
import ru.pelraro.data.cmd.database.DaoProvider
import ru.pelraro.data.cmd.database.DefaultCommandDao

class DaoFactory2 : DaoFactory {

    override fun createDao(daoProvider: DaoProvider): CommandDao = DefaultCommandDao(daoProvider)
}
