/*
 * Holds weather fields, degrees included, all as plain strings.
 */
package ru.pelraro.portalwidget.model

data class WeatherData(val degrees: String, val city: String, val image: String,
                       val url: String, val description: String)
