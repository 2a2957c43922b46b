/*
 * Holds three color resource ids for the gradient's top, middle and bottom layers. Its companion
 * is a ready-made scheme built from the default gradient colors.
 */
package ru.pelraro.ui.gradient

import ru.pelraro.ui.ColorRes

open class ColorScheme(
        private val topColor: Int,
        private val middleColor: Int,
        private val bottomColor: Int) {

    companion object DefaultColorScheme : ColorScheme(
            ColorRes.gradientTop,
            ColorRes.gradientMiddle,
            ColorRes.gradientBottom)

    fun getBottomColor() = bottomColor

    fun getMiddleColor() = middleColor

    fun getTopColor() = topColor
}
