/*
 * Delegates to a new StringResEntriesMapper, so the entries come out one per configured string, in
 * order.
 */
package ru.pelraro.config.dto

import ru.pelraro.logic.content.StringResEntry
import ru.pelraro.mailapp.AppSettings.Config

class StringsMapper {
    fun map(from: List<Config.Resources.ResEntry>): Collection<StringResEntry> = StringResEntriesMapper().map(from)
}
