/*
 * Carries one common network item as its own StatEvent subtype.
 */
package com.vk.stat.model

import com.vk.stat.scheme.SchemeStat

data class BenchmarkStatNetwork(
    val event: SchemeStat.TypeNetworkCommon,
) : StatEvent()
