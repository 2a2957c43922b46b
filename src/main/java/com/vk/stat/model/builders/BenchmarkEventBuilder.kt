/*
 * Wraps one benchmark scheme item in its matching event and saves it through Stat.save, never as
 * important. The type parameter only constrains data(); build() picks the event kind from the
 * item's runtime type.
 */
package com.vk.stat.model.builders

import com.vk.stat.Stat
import com.vk.stat.model.BenchmarkAudioMsgTranscriptLoading
import com.vk.stat.model.BenchmarkPowerConsumption
import com.vk.stat.model.BenchmarkStatAppStarts
import com.vk.stat.model.BenchmarkStatMiniAppOpen
import com.vk.stat.model.BenchmarkStatNetwork
import com.vk.stat.model.StatEvent
import com.vk.stat.scheme.SchemeStat

/**
 * Wraps a benchmark item in its event; an item of any other type is dropped.
 */
class BenchmarkEventBuilder<T> {
    private var data: T? = null

    fun data(data: T) = apply { this.data = data }

    fun build() {
        // A null item matches no branch, so calling build() before data() saves nothing.
        val event: StatEvent = when (val item = data) {
            is SchemeStat.TypeNetworkCommon -> BenchmarkStatNetwork(item)
            is SchemeStat.TypeAppStarts -> BenchmarkStatAppStarts(item)
            is SchemeStat.TypeMiniAppStart -> BenchmarkStatMiniAppOpen(item)
            is SchemeStat.TypePerfPowerConsumption -> BenchmarkPowerConsumption(item)
            is SchemeStat.TypeAudioMessageTranscriptLoadingItem -> BenchmarkAudioMsgTranscriptLoading(item)
            else -> return
        }
        Stat.save(event, important = false)
    }
}
