/*
 * Pairs a navigation item with its screen, and type() returns the navgo product-event type.
 */
package com.vk.stat.model

import com.vk.stat.scheme.SchemeStat

data class StatNavigation(
    val screen: SchemeStat.EventScreen,
    val event: SchemeStat.TypeNavgo
) : StatEvent() {

    fun type() = SchemeStat.EventProductMain.Type.TYPE_NAVGO
}
