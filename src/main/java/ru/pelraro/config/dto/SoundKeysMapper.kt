package ru.pelraro.config.dto

import ru.pelraro.config.Configuration

/**
 * Each configured sound once, in the order first seen.
 */
class SoundKeysMapper {
    fun map(from: List<String>): Set<Configuration.SoundKey> = from.mapTo(LinkedHashSet()) { Sound(it) }

    private data class Sound(val name: String) : Configuration.SoundKey
}
