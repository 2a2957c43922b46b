/*
 * Declares the abstract holder of a DaoFactory and resolves the concrete instance for a context
 * through Locator.
 */
package ru.pelraro.util

import android.content.Context
import ru.pelraro.utils.Locator

abstract class StateKeeperFactory {

    abstract val daoFactory: DaoFactory

    companion object {

        @JvmStatic
        fun getInstance(context: Context): StateKeeperFactory = Locator
                .from(context)
                .locate(StateKeeperFactory::class.java)

        /**
         * getInstance under the name the folder move command calls.
         */
        @JvmStatic
        fun locate2(context: Context): StateKeeperFactory = getInstance(context)
    }
}
