/*
 * Pairs an action item with its screen, and type() returns the fixed product-event type for
 * actions.
 */
package com.vk.stat.model

import com.vk.stat.scheme.SchemeStat

data class StatAction(
    val screen: SchemeStat.EventScreen,
    val event: SchemeStat.TypeAction
) : StatEvent() {

    fun type() = SchemeStat.EventProductMain.Type.TYPE_ACTION
}
