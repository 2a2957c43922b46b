package com.vk.stat.model.builders

import com.vk.stat.Stat
import com.vk.stat.model.StatNavigation
import com.vk.stat.scheme.SchemeStat

class NavigationEventBuilder {
    private var screen = SchemeStat.EventScreen.NOWHERE
    private var data = SchemeStat.TypeNavgo()

    fun screen(screen: SchemeStat.EventScreen) = apply { this.screen = screen }

    fun data(data: SchemeStat.TypeNavgo) = apply { this.data = data }

    /**
     * Stores the move to [screen] and saves the id chain, so the next run links to it.
     */
    fun build() {
        Stat.save(StatNavigation(screen, data), important = false, saveStateAfter = true)
    }
}
