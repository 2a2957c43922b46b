package com.vk.stat.model.builders

import com.vk.stat.Stat
import com.vk.stat.model.StatAction
import com.vk.stat.scheme.SchemeStat

/**
 * A registration funnel step: an action on [screen] carrying the registration item. Registration
 * events are important and stored before build() returns.
 */
class RegistrationEventBuilder {
    private var screen = SchemeStat.EventScreen.NOWHERE
    private var data: SchemeStat.TypeRegistrationItem? = null

    fun screen(screen: SchemeStat.EventScreen) = apply { this.screen = screen }

    fun data(data: SchemeStat.TypeRegistrationItem) = apply { this.data = data }

    fun build() {
        val item = data ?: return
        val action = SchemeStat.TypeAction(SchemeStat.TypeAction.Type.TYPE_REGISTRATION_ITEM, item)
        Stat.save(StatAction(screen, action).apply { storeImmediately = true }, important = true)
    }
}
