/*
 * Copies the configured strings into a new HashMap that backs a LocalizedTextSource.
 */
package ru.pelraro.config.dto

import ru.pelraro.data.cache.LocalizedTextSource

class DynamicStringsMapper {
    fun map(from: Map<String, String>): LocalizedTextSource = LocalizedTextSource(HashMap(from))
}
