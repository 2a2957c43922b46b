package com.vk.core.ui.bottomsheet.internal

/**
 * Collapses to [ratio] of the parent height, or to the whole content when it is shorter.
 */
class PeekHeightSnapStrategy(private val ratio: Float) : ContentSnapStrategy {
    override fun peekHeight(parentHeight: Int, contentHeight: Int): Int =
        minOf(contentHeight, (parentHeight * ratio).toInt())
}
