/*
 * Pairs a click item with its screen, and type() returns the fixed product-event type for clicks.
 */
package com.vk.stat.model

import com.vk.stat.scheme.SchemeStat

data class StatClick(
    val screen: SchemeStat.EventScreen,
    val event: SchemeStat.TypeClick
) : StatEvent() {

    fun type() = SchemeStat.EventProductMain.Type.TYPE_CLICK
}
