/*
 * Decides whether stored configuration needs reloading: one checker always answers yes, and the
 * other answers yes after an app upgrade or once its interval has elapsed.
 */
package ru.pelraro.config

import android.content.Context
import ru.pelraro.util.ApplicationUpgradeChecker

interface ConfigOutdatingChecker {

    fun isOutdated(): Boolean

    class AlwaysOutdatedChecker : ConfigOutdatingChecker {
        override fun isOutdated(): Boolean = true
    }

    class TimeBasedOutdatingChecker(
        private val mContext: Context,
        private val mApplicationUpgradeChecker: ApplicationUpgradeChecker,
        private val lastCheckTimeMillis: Long,
        private val checkIntervalMillis: Long
    ) : ConfigOutdatingChecker {
        override fun isOutdated(): Boolean {
            val currentTimeMills = System.currentTimeMillis()
            // The comparison is strict: with a last check at 1000 and an interval of 500, the
            // config is still fresh at 1500 and outdated at 1501.
            return mApplicationUpgradeChecker.isUpgraded(mContext) || lastCheckTimeMillis + checkIntervalMillis < currentTimeMills
        }
    }
}
