/*
 * Forwards bottom-bar show, hide and slide events to the listener list stored under the current
 * app id from PortalKit.getAppId(); apps with no entry get nothing. attach registers this
 * dispatcher with a bar and detach unregisters it, so events arrive only between those two calls.
 */
package ru.pelraro.portal.kit.bottombar

import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.ui.bottombar.AnimationType
import ru.pelraro.ui.bottombar.BottomBarManager

internal class BottomBarDispatcher : BottomBarManager.BottomBarListener {

    private val listeners = hashMapOf<String, List<BottomBarManager.BottomBarListener>>()
    private var bottomBar: BottomBarManager? = null

    override fun onHidden() {
        listeners[PortalKit.getAppId()]?.forEach { it.onHidden() }
    }

    fun attach(bar: BottomBarManager) {
        bottomBar = bar
        bar.addListener(this)
    }

    override fun onShown() {
        listeners[PortalKit.getAppId()]?.forEach { it.onShown() }
    }

    override fun onSlide(offset: Float, animationType: AnimationType) {
        listeners[PortalKit.getAppId()]?.forEach { it.onSlide(offset, animationType) }
    }

    internal fun detach() {
        bottomBar?.removeListener(this)
        bottomBar = null
    }
}
