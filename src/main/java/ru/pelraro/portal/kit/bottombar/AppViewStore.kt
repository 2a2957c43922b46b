/*
 * Tracks bottom-bar views per app id, keeping left views in appViews and middle views in
 * hiddenViews, plus the last clicked view as a fallback middle view. Views reach the bar only
 * through the BottomBarManager given to setBottomBar, and a stored view is applied only when its
 * app id equals PortalKit.getAppId(). restoreView replays an app's stored views through putAppView
 * and onAppViewReady.
 */
package ru.pelraro.portal.kit.bottombar

import android.view.View
import ru.pelraro.portal.app.adapter.HiddenAppLifecycleState
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.ui.bottombar.BottomBarManager

/**
 * Keeps the views that apps put into the bottom bar and puts the current app's views
 * back when that app is shown again.
 */
internal class AppViewStore : ClickListener {

    private val appViews: MutableMap<String, View> = hashMapOf()
    private val hiddenViews: MutableMap<String, View> = hashMapOf()

    private var currentView: View? = null
    private var bottomBar: BottomBarManager? = null
    private var visibleView: View? = null
    private var visibleAppId: String? = null

    override fun onClick(view: View) {
        // A clicked view becomes the fallback middle view, and visibleAppId is set to null to mark
        // the middle slot as owned by no app.
        currentView = view
        bottomBar?.setMiddleView(view)
        visibleView = view
        visibleAppId = null
    }

    internal fun setBottomBar(bottom: BottomBarManager) {
        bottomBar = bottom
    }

    internal fun clear() {
        appViews.clear()
        hiddenViews.clear()
    }

    internal fun unbindBottomBar() {
        bottomBar = null
    }

    internal fun putAppView(appId: String, view: View) {
        appViews[appId] = view
        if (PortalKit.getAppId() == appId) {
            bottomBar?.setLeftView(view)
        }
    }

    internal fun onAppViewReady(appId: String, view: View) {
        val appInfo = PortalKit.getAppsRepository().getApps()[appId]
        // The view is stored unless the app's state is CREATED; an app id missing from the
        // repository gives null, so its view is stored too.
        if (appInfo?.lifecycleState != HiddenAppLifecycleState.CREATED)
            hiddenViews[appId] = view

        if (PortalKit.getAppId() == appId) {
            bottomBar?.setMiddleView(view)
            visibleAppId = appId
            visibleView = view
        }
    }

    internal fun removeAppView(appId: String) {
        appViews.remove(appId)
    }

    internal fun onAppUnloaded(appUniqueId: String) {
        if (PortalKit.getAppId() == appUniqueId) {
            bottomBar?.clearLeftContainer()
        }
    }

    internal fun removeHiddenView(appId: String) {
        hiddenViews.remove(appId)
    }

    internal fun restoreView(appId: String) {
        val leftView = appViews[appId]
        val middleView = hiddenViews[appId]
        if (leftView != null) {
            putAppView(appId, leftView)
        }

        if (middleView != null) {
            onAppViewReady(appId, middleView)
        } else {
            // Falls back to the last clicked view only when the middle slot is not already showing
            // this app's view.
            if (visibleAppId != appId) {
                val currentView = currentView
                if (currentView != null) {
                    bottomBar?.setMiddleView(currentView)
                    visibleAppId = null
                    visibleView = currentView
                }
            }
        }
    }
}
