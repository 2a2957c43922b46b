/*
 * Builds a NewMailClipboardConfig from the sync entry settings by copying its flags and time
 * values and compiling the keyboard whitelist into regex patterns.
 */
package ru.pelraro.config.dto

import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException
import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings

class SuggestConfigMapper {

    fun mapSuggestConfig(from: AppSettings.Config.Sync): Configuration.NewMailClipboardConfig {
        return Configuration.NewMailClipboardConfig(
            from.entrySetting.isEnabledForText,
            from.entrySetting.isEnabledForEmail,
            from.entrySetting.emailSuggestTtlInSeconds,
            from.entrySetting.textSuggestTtlInSeconds,
            from.entrySetting.clipboardExpiryTime,
            from.entrySetting.keyboardsWhiteList.mapNotNull { compilePattern(it) }
        )
    }

    /**
     * Returns null for a string that is not valid regex, so mapNotNull drops it; for example, a
     * two-entry whitelist with one bad pattern yields one Pattern.
     */
    private fun compilePattern(pattern: String) : Pattern? {
        return try {
            Pattern.compile(pattern)
        } catch (notIgnore: PatternSyntaxException){
            null
        }
    }

}
