package ru.pelraro.config.dto

import ru.pelraro.config.Configuration

/**
 * "compact" gives the compact fines plate; anything else the extended one.
 */
class GibddPlateSkinMapper {
    fun map(from: String?): Configuration.GibddPlateSkin =
        if (from == "compact") Configuration.GibddPlateSkin.COMPACT else Configuration.GibddPlateSkin.EXTENDED
}
