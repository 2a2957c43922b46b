/*
 * Builds the bundle-size config from the retained-settings data, compiling each forbidden key
 * string into a regex Pattern.
 */
package ru.pelraro.config.dto

import java.util.regex.Pattern

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings

class BundleConfigMapper {

    fun map(from: AppSettings.Config.RetainSettingsApi): Configuration.BundleConfig {
        // A key that is not a valid regex makes Pattern.compile throw here.
        return Configuration.BundleConfig(from.activityBundleConsiderableSize, from.fragmentBundleConsiderableSize,
                from.forbiddenBundleKeys.map { Pattern.compile(it) })
    }
}
