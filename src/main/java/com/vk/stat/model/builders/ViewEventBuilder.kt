/*
 * Collects a view item and the screen it belongs to, then saves them as a not-important StatView
 * through Stat.save.
 */
package com.vk.stat.model.builders

import com.vk.stat.Stat
import com.vk.stat.model.StatView
import com.vk.stat.scheme.SchemeStat

class ViewEventBuilder {
    /**
     * Stays NOWHERE unless screen() is called before build().
     */
    private var screen = SchemeStat.EventScreen.NOWHERE
    private var data: SchemeStat.TypeView? = null

    fun screen(screen: SchemeStat.EventScreen) = apply { this.screen = screen }

    fun data(data: SchemeStat.TypeView) = apply { this.data = data }

    /**
     * Stores the view; without data nothing is stored.
     */
    fun build() {
        val event = data ?: return
        Stat.save(StatView(screen, event), important = false)
    }
}
