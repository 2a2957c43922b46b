/*
 * Converts payment plate settings into RedesignPaymentPlatesConfig, turning the string codes for
 * plate locations and the photo mode into enums and copying the map options directly.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.PlateLocation
import ru.pelraro.config.Configuration.RedesignPaymentPlatesConfig
import ru.pelraro.config.Configuration.RedesignPaymentPlatesConfig.PhotosConfig
import ru.pelraro.mailapp.AppSettings.Config

class RedesignPaymentPlatesConfigMapper {
    fun toRedesignPaymentPlatesConfig(from: Config.RedesignPaymentPlatesSettings): RedesignPaymentPlatesConfig {
        return with(from) {
            RedesignPaymentPlatesConfig(
                enabledPaymentPlates.toPlateLocations(),
                isMapEnabled,
                mapZoom,
                mapKey,
                photos.toPhotosConfig(),
            )
        }
    }

    /**
     * The LinkedHashSet keeps first-seen order and drops duplicates, and unknown codes are
     * ignored. For example, ["mail_read", "inside_thread", "mail_read", "x"] gives {MAIL_READ,
     * INSIDE_THREAD}.
     */
    private fun List<String>.toPlateLocations(): Set<PlateLocation> {
        return LinkedHashSet<PlateLocation>().apply {
            this@toPlateLocations.forEach { from ->
                val to = when(from) {
                    "inside_thread" -> PlateLocation.INSIDE_THREAD
                    "mail_read" -> PlateLocation.MAIL_READ
                    else -> null
                }
                to?.let { add(it) }
            }
        }
    }

    /**
     * Any value other than the two recognised codes maps to DISABLED.
     */
    private fun String.toPhotosConfig(): PhotosConfig {
        return when (this) {
            "with_auth" -> PhotosConfig.WITH_AUTH
            "no_auth" -> PhotosConfig.NO_AUTH
            else -> PhotosConfig.DISABLED
        }
    }
}
