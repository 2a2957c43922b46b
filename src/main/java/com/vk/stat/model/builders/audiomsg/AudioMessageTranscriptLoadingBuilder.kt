/*
 * Packs the six constructor values into a transcript-loading scheme item and passes it to the stat
 * benchmark event builder, so calling build() emits the event and returns nothing.
 */
package com.vk.stat.model.builders.audiomsg

import com.vk.stat.Stat
import com.vk.stat.scheme.SchemeStat

class AudioMessageTranscriptLoadingBuilder(
    private val duration: Int,
    private val hasStableConnection: Boolean,
    private val peerId: Int,
    private val conversationMessageId: Int,
    private val audioMessageId: String,
    private val isCompleted: Boolean? = null
) {

    fun build() {
        val item = SchemeStat.TypeAudioMessageTranscriptLoadingItem(
            duration, hasStableConnection, peerId, conversationMessageId, audioMessageId, isCompleted
        )
        Stat.benchmarkEventBuilder<SchemeStat.TypeAudioMessageTranscriptLoadingItem>()
            .data(item)
            .build()
    }
}
