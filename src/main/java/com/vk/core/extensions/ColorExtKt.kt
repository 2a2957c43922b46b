/*
 * Turns color strings into ARGB ints with Color.parseColor: one function expands 3- or 4-digit
 * shorthand into full hex, the other returns a default value when parsing fails.
 */
@file:JvmName("ColorExtKt")

package com.vk.core.extensions

import android.graphics.Color

fun getColorFromString(color: String): Int {
    // Shorthand is 3 or 4 digits, with or without a leading '#'.
    val needExpand = color[0] == '#' && (color.length == 4 || color.length == 5) ||
            color[0] != '#' && (color.length == 3 || color.length == 4)
    // Each digit is doubled and '#' prefixed: "#abc" becomes "#aabbcc".
    val s = if (needExpand) "#" + color.substring(if (color[0] == '#') 1 else 0).fold(StringBuilder()) { acc, c ->
        acc.append(c).also { acc.append(c) }
    } else color
    return Color.parseColor(s.toUpperCase())
}

fun parseColor(value: String, defValue: Int): Int {
    return try {
        Color.parseColor(value)
    } catch (e: Exception) {
        defValue
    }
}
