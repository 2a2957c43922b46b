/*
 * Turns a weather record's image name into an icon resource and sorts resource ids into three
 * groups. The number before ".png" in the image text indexes the icon typed array. getIconType
 * maps an id to a group, and getIconResourceForType maps a group to its own resource.
 */
package ru.pelraro.search.portalwidget.util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import ru.pelraro.portalwidget.host.AppSettings
import ru.pelraro.portalwidget.host.WeatherResources
import ru.pelraro.portalwidget.model.WeatherData
import java.util.regex.Pattern

/**
 * Matches weather data to appropriate icon resources
 */
class WeatherIconMatcher(private val context: Context) {

    enum class WeatherIconType {
        RED, GREEN, BLUE
    }

    /**
     * Finds the first run of digits directly followed by ".png", anywhere in the text.
     */
    private val weatherPattern = Pattern.compile("[0-9]+\\.png")

    private fun findIconResource(weatherData: WeatherData): Int {
        val matcher = weatherPattern.matcher(weatherData.image)
        
        return if (matcher.find()) {
            val group = matcher.group()
            val index = try {
                // "icons/12.png" matches "12.png", and dropping the four characters of ".png"
                // leaves index 12. Digits too long for an Int fall back to index 0.
                val digits = group.substring(0, group.length - 4).toInt()
                digits
            } catch (e: NumberFormatException) {
                0
            }
            
            val iconArray = context.resources.obtainTypedArray(WeatherResources.WEATHER_ICON_ARRAY)
            val resourceId = iconArray.getResourceId(index, 0)
            // The id is read before recycle, since a recycled array must not be read again.
            iconArray.recycle()
            resourceId
        } else {
            // No match yields 0, which getIconDrawable turns into null.
            0
        }
    }

    fun getIconDrawable(context: Context, iconRes: Int): Drawable? {
        if (iconRes == 0) return null
        return ContextCompat.getDrawable(context, iconRes)
    }

    fun getIconResource(weatherData: WeatherData): Int {
        return findIconResource(weatherData)
    }

    companion object {
        // Icon code constants from AppSettings
        private val RED_ICON_ID = AppSettings.RED_ICON_CODE
        private val GREEN_ICON_IDS = setOf(
            AppSettings.GREEN_ICON_CODE_1,
            AppSettings.GREEN_ICON_CODE_2,
            AppSettings.GREEN_ICON_CODE_3
        )
    }

    fun getIconType(iconResourceId: Int): WeatherIconType {
        return when {
            // Any id that is neither the red code nor a green code, including 0, is BLUE.
            iconResourceId == RED_ICON_ID -> WeatherIconType.RED
            iconResourceId in GREEN_ICON_IDS -> WeatherIconType.GREEN
            else -> WeatherIconType.BLUE
        }
    }

    fun getIconResourceForType(iconType: WeatherIconType): Int {
        return when (iconType) {
            WeatherIconType.RED -> AppSettings.RED_ICON_RES
            WeatherIconType.GREEN -> AppSettings.GREEN_ICON_RES
            WeatherIconType.BLUE -> AppSettings.BLUE_ICON_RES
        }
    }
}
