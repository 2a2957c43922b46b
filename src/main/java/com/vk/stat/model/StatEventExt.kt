package com.vk.stat.model

/**
 * Product events go to the product stores and id chain; benchmark events to the benchmark ones.
 */
internal fun isProductEvent(event: StatEvent): Boolean = when (event) {
    is StatNavigation, is StatView, is StatClick, is StatAction, is StatDevNullEvent -> true
    is BenchmarkStatNetwork, is BenchmarkStatAppStarts, is BenchmarkStatMiniAppOpen,
    is BenchmarkPowerConsumption, is BenchmarkAudioMsgTranscriptLoading -> false
}
