/*
 * Collects a click item and the screen it happened on, then saves them as a not-important
 * StatClick through Stat.save.
 */
package com.vk.stat.model.builders

import com.vk.stat.Stat
import com.vk.stat.model.StatClick
import com.vk.stat.scheme.SchemeStat

class ClickEventBuilder {
    /**
     * Stays NOWHERE unless screen() is called before build().
     */
    private var screen = SchemeStat.EventScreen.NOWHERE
    private var data: SchemeStat.TypeClick? = null

    fun screen(screen: SchemeStat.EventScreen) = apply { this.screen = screen }

    fun data(data: SchemeStat.TypeClick) = apply { this.data = data }

    /**
     * Stores the click; without data nothing is stored.
     */
    fun build() {
        val event = data ?: return
        Stat.save(StatClick(screen, event), important = false)
    }
}
