package com.vk.core.ui

/**
 * Tells MilkshakeDecoration, per adapter position, which separator to draw (one of its
 * SEPARATOR_ constants) and the extra section padding in pixels.
 */
interface MilkshakeProvider {
    @MilkshakeDecoration.Companion.Types
    fun getSeparatorType(position: Int): Int

    fun getSectionPadding(position: Int): Int
}
