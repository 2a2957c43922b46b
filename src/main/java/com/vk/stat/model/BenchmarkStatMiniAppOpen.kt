/*
 * Wraps a mini app start item so it can travel as a StatEvent.
 */
package com.vk.stat.model

import com.vk.stat.scheme.SchemeStat

data class BenchmarkStatMiniAppOpen(
    val event: SchemeStat.TypeMiniAppStart,
) : StatEvent()
