/*
 * Converts the theme data from the menu settings into ThemesConfig. Each theme's light and dark
 * image lists become ThemeImage lists in their original order.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings

internal class ThemesMapper {
    fun toThemesConfig(from: AppSettings.Config.Menu2): Configuration.ThemesConfig {
        val themes = from.themesData.map { themeAppSettings ->
            val themeImagesLight = themeAppSettings.light.imagesLight.map {
                Configuration.ThemeImage(
                    it.name,
                    it.previewUrl,
                    it.thumbUrl,
                    it.url,
                    it.hint
                )
            }
            // Mirrors the light mapping field by field.
            val themeImagesDark = themeAppSettings.dark.imagesDark.map {
                Configuration.ThemeImage(
                    it.name,
                    it.previewUrl,
                    it.thumbUrl,
                    it.url,
                    it.hint
                )
            }
            // Theme takes the name, then the light images, then the dark images; swapping the two
            // lists would still compile but would mix up the variants.
            Configuration.Theme(
                themeAppSettings.name,
                themeImagesLight,
                themeImagesDark
            )
        }
        return Configuration.ThemesConfig(
            from.isEnabled,
            themes
        )
    }
}
