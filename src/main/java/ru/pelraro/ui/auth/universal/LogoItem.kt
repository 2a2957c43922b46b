/*
 * One logo entry: color scheme, service name, drawable resource icon, domain list and optional
 * text.
 */
package ru.pelraro.ui.auth.universal

import androidx.annotation.DrawableRes
import ru.pelraro.ui.gradient.ColorScheme

data class LogoItem(
    val theme: ColorScheme,
    val service: String,
    @DrawableRes
    val icon: Int,
    val stableDomains: List<String>,
    val text : String = ""
)
