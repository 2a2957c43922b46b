/*
 * Builds Configuration.ServiceChooserConfig from the service chooser settings, copying the delay,
 * the flags and the show limit directly.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings.Config

class ServiceChooserConfigMapper {
    fun toServiceChooserConfig(from: Config.ServiceChooserSettings): Configuration.ServiceChooserConfig {
        return with(from) {
            // timePoints is passed sorted in ascending order whatever its order in the settings,
            // so [5, 1, 3] becomes [1, 3, 5].
            Configuration.ServiceChooserConfig(
                minimumDelay,
                timePoints.sorted(),
                isEnabled,
                isForceServiceChooser,
                maxShowLimit
            )
        }
    }
}
