/*
 * Carries one power consumption performance item as its own StatEvent subtype.
 */
package com.vk.stat.model

import com.vk.stat.scheme.SchemeStat

data class BenchmarkPowerConsumption(
    val event: SchemeStat.TypePerfPowerConsumption
) : StatEvent()
