/*
 * Wraps a dev-null item in StatDevNullEvent and saves it with the importance fixed at
 * construction; build() before data() saves nothing.
 */
package com.vk.stat.model.builders

import com.vk.stat.Stat
import com.vk.stat.model.StatDevNullEvent
import com.vk.stat.scheme.SchemeStat

/**
 * Important events go to the priority store.
 */
class CustomEventBuilder(private val important: Boolean) {
    private var data: SchemeStat.TypeDevNullItem? = null

    fun data(data: SchemeStat.TypeDevNullItem) = apply { this.data = data }

    fun build() {
        val event = data ?: return
        Stat.save(StatDevNullEvent(event), important)
    }
}
