/*
 * Wraps a dev null item, and type() returns the matching custom-event type constant.
 */
package com.vk.stat.model

import com.vk.stat.scheme.SchemeStat

data class StatDevNullEvent(
    val event: SchemeStat.TypeDevNullItem
) : StatEvent() {

    fun type() = SchemeStat.EventCustomMain.Type.TYPE_DEV_NULL_ITEM
}
