/*
 * Pairs a view item with its screen, and type() returns the fixed product-event type for views.
 */
package com.vk.stat.model

import com.vk.stat.scheme.SchemeStat

data class StatView(
    val screen: SchemeStat.EventScreen,
    val event: SchemeStat.TypeView
) : StatEvent() {

    fun type() = SchemeStat.EventProductMain.Type.TYPE_VIEW
}
