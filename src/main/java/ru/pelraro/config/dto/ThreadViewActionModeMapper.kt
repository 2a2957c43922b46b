package ru.pelraro.config.dto

import ru.pelraro.config.Configuration

/**
 * Matches the mode's name regardless of case; an unknown mode shows nothing on the toolbar.
 */
class ThreadViewActionModeMapper {
    fun map(from: String?): Configuration.ThreadViewActionMode =
        Configuration.ThreadViewActionMode.values().firstOrNull { it.name.equals(from, true) } ?: Configuration.ThreadViewActionMode.NOTHING
}
