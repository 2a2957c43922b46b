package ru.pelraro.config.dto

import ru.pelraro.logic.content.StringResEntry
import ru.pelraro.mailapp.AppSettings.Config

/**
 * One string resource entry per configured string, in order.
 */
class StringResEntriesMapper {
    fun map(from: List<Config.Resources.ResEntry>): List<StringResEntry> = from.map { StringResEntry(it.name, it.value) }
}
