package com.vk.core.ui.bottomsheet.internal

/**
 * Decides how much of a sheet shows when it is collapsed.
 */
interface ContentSnapStrategy {
    /**
     * The peek height for a sheet of [contentHeight] in a parent of [parentHeight] pixels.
     */
    fun peekHeight(parentHeight: Int, contentHeight: Int): Int
}
