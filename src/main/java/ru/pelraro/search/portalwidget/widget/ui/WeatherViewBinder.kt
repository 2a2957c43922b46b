/*
 * Fills the weather part of a widget RemoteViews from a WeatherData: temperature, description and
 * city texts, an icon, a matching background and a click intent built from the weather URL.
 * bindWeather is the entry point; it sets the texts, then bindIcon asks the matcher for an icon
 * resource and derives a type from it to choose the background. The icon drawable is drawn into a
 * bitmap before it is handed to the RemoteViews. setBackgroundRes is public so the owning view can
 * reset the background on its own.
 */
package ru.pelraro.search.portalwidget.widget.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.RemoteViews
import ru.pelraro.portalwidget.host.R
import ru.pelraro.portalwidget.model.WeatherData
import ru.pelraro.search.portalwidget.util.TemperatureFormatter
import ru.pelraro.search.portalwidget.util.WeatherIconMatcher
import ru.pelraro.search.portalwidget.util.WidgetIntents

internal class WeatherViewBinder(private val context: Context) {
    private val iconMatcher = WeatherIconMatcher(context)

    /**
     * Draws the drawable at its intrinsic size into a new ARGB_8888 bitmap. A drawable that
     * reports no intrinsic size (-1 or 0) gets a 1x1 bitmap, because createBitmap rejects zero or
     * negative sizes.
     */
    private fun toBitmap(drawable: Drawable): Bitmap {
        val width = if (drawable.intrinsicWidth > 0) {
            drawable.intrinsicWidth
        } else {
            1
        }
        val height = if (drawable.intrinsicHeight > 0) {
            drawable.intrinsicHeight
        } else {
            1
        }

        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
            val canvas = Canvas(this)
            // Bounds must be set before draw; otherwise the drawable paints into an empty
            // rectangle.
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
        }
    }

    private fun bindIcon(views: RemoteViews, weatherData: WeatherData) {
        val iconResId = iconMatcher.getIconResource(weatherData)
        val iconType = iconMatcher.getIconType(iconResId)

        val iconDrawable = iconMatcher.getIconDrawable(context, iconResId)
        // The background follows the icon type even when no drawable is found below.
        setBackgroundRes(views, iconMatcher.getIconResourceForType(iconType))
        iconDrawable?.let {
            views.setImageViewBitmap(R.id.weather_icon, toBitmap(it))
            views.setViewVisibility(R.id.weather_icon, View.VISIBLE)
        } ?: run {
            views.setImageViewResource(R.id.weather_icon, R.drawable.weather_icon_placeholder)
            views.setViewVisibility(R.id.weather_icon, View.INVISIBLE)
        }
    }

    /**
     * RemoteViews invokes setBackgroundResource on the widget_background view by name, so resId
     * must be a drawable resource id.
     */
    fun setBackgroundRes(remoteViews: RemoteViews, resId: Int) {
        remoteViews.setInt(
            R.id.widget_background,
            "setBackgroundResource",
            resId
        )
    }

    fun bindWeather(weatherData: WeatherData, remoteViews: RemoteViews) {
        remoteViews.setTextViewText(R.id.weather_temperature, TemperatureFormatter.formatTemperature(weatherData.degrees))
        remoteViews.setTextViewText(R.id.weather_description, weatherData.description)
        remoteViews.setTextViewText(R.id.weather_city, weatherData.city)
        bindIcon(remoteViews, weatherData)

        val intent = WidgetIntents.createWeatherIntent(context, weatherData.url)
        remoteViews.setOnClickPendingIntent(R.id.weather_container, intent)
    }
}
