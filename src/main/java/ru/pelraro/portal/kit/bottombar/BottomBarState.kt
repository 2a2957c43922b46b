/*
 * Tracks whether the bottom bar is shown by listening to its show and hide events from
 * construction until release, and carries that flag through Android state saving under a fixed
 * Bundle key.
 */
package ru.pelraro.portal.kit.bottombar

import android.os.Bundle
import ru.pelraro.ui.bottombar.AnimationType
import ru.pelraro.ui.bottombar.BottomBarManager
import ru.pelraro.ui.bottombar.BottomBarManager.BottomBarListener

internal class BottomBarState(private val bottomBar: BottomBarManager) : BottomBarListener {

    private var shown = true

    init {
        bottomBar.addListener(this)
    }

    private fun Bundle.readShown(): Boolean {
        return getBoolean("is_bottom_bar_shown")
    }

    private fun Bundle.writeShown(shown: Boolean) {
        putBoolean("is_bottom_bar_shown", shown)
    }

    override fun onShown() {
        shown = true
    }

    override fun onHidden() {
        shown = false
    }

    override fun onSlide(offset: Float, animationType: AnimationType) {}

    internal fun isShown(): Boolean = shown

    fun saveState(outState: Bundle) {
        outState.writeShown(shown)
    }

    fun restoreState(savedInstanceState: Bundle?) {
        // With no saved Bundle, as on a first start, the bar counts as shown; a Bundle without the
        // key gives false from getBoolean.
        shown = if (savedInstanceState != null) savedInstanceState.readShown() else true
    }

    fun release() {
        bottomBar.removeListener(this)
    }
}
