/*
 * Builds the mails-list prefetcher delay config. It holds a default delay and a map from folder
 * key to custom delay, both converted to Long from the settings.
 */
package ru.pelraro.config.dto

import java.util.LinkedHashMap

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings.Config
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "DTOPrefetcherDelayMapper", logLevel = Level.D)
class PrefetcherDelayMapper {

    /**
     * Delays that are not valid longs, or are zero or below, are logged and skipped; for example,
     * entries with delays "300", "-1" and "abc" leave only the first. A key that fails toLong also
     * lands in the catch. LinkedHashMap keeps the source iteration order.
     */
    private fun parseCustomFolderDelays(prefetcherDelay: Config.PrefetcherDelay): Map<Long, Long> {
        val result = LinkedHashMap<Long, Long>()
        val customFolders = prefetcherDelay.customFolders
        for ((key, customDelayString) in customFolders) {
            try {
                val customDelay = customDelayString.toLong()
                if (customDelay <= 0) {
                    LOG.w("Delay must be positive value!")
                    continue
                }
                result[key.toLong()] = customDelay
            } catch (e: NumberFormatException) {
                LOG.e("Invalid long value", e)
            }
        }
        return result
    }

    /**
     * The default delay is converted with toLong but is not range-checked here, unlike the custom
     * entries.
     */
    fun map(from: Config): Configuration.PrefetcherDelayConfig {
        return Configuration.PrefetcherDelayConfig(
            from.mailsListPrefetcherDelay.defaultDelay.toLong(),
            parseCustomFolderDelays(from.mailsListPrefetcherDelay)
        )
    }

    companion object {
        private val LOG = Log.getLog(PrefetcherDelayMapper::class.java)
    }
}
