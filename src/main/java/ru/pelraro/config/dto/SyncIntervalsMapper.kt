/*
 * Copies the six sync intervals unchanged from the settings into a private data class that
 * implements Configuration.SyncIntervals.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings.Config

class SyncIntervalsMapper {
    fun map(from: Config.SyncIntervals): Configuration.SyncIntervals = Intervals(
        from.mailboxSyncInterval, from.serverSyncInterval, from.metaThreadsInterval,
        from.helpersInterval, from.aliasesInterval, from.unpaidBillsInterval
    )

    /**
     * Being a data class, it gives value equality, so two mapped configs with the same intervals
     * compare equal.
     */
    private data class Intervals(
        override val mailboxSyncInterval: Int,
        override val serverSyncInterval: Int,
        override val metaThreadsInterval: Int,
        override val helpersInterval: Int,
        override val aliasesInterval: Int,
        override val unpaidBillsInterval: Int
    ) : Configuration.SyncIntervals
}
