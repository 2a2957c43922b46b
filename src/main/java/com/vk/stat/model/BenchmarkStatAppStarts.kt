/*
 * Wraps an app starts item so it can be sent as a StatEvent.
 */
package com.vk.stat.model

import com.vk.stat.scheme.SchemeStat

data class BenchmarkStatAppStarts(
    val event: SchemeStat.TypeAppStarts
): StatEvent()
