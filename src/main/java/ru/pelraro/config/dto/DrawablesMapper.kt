package ru.pelraro.config.dto

import ru.pelraro.logic.content.DrawableResEntry
import ru.pelraro.mailapp.AppSettings.Config

/**
 * Each configured image becomes a resource entry named as configured and loaded from its url.
 */
class DrawablesMapper {
    fun map(from: List<Config.Resources.ResEntry>): Collection<DrawableResEntry> = from.map { DrawableResEntry(it.name, it.value) }
}
