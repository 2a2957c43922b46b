/*
 * Wraps an audio message transcript loading item so it travels as a StatEvent.
 */
package com.vk.stat.model

import com.vk.stat.scheme.SchemeStat

data class BenchmarkAudioMsgTranscriptLoading(
    val event: SchemeStat.TypeAudioMessageTranscriptLoadingItem
) : StatEvent()
