/*
 * Maps toolbar and action-mode events onto ScreenCallbacks calls. Each call is skipped when no
 * listener is given, and onBackPressed then returns false.
 */
package ru.pelraro.ui

import android.view.View

class ToolbarDelegate(private val listener: ActionModeCallbacks.ScreenCallbacks?) : ActionModeCallbacks {

    override fun setActionView(subscribedView: View) {
        listener?.bindView(subscribedView)
    }

    override fun setToolbarState(shouldShowToolbar: Boolean, subscribeAnimation: Boolean, isRedesigned: Boolean, animatorRequired: Boolean) {
        listener?.setMenuVisibility(!animatorRequired)
        listener?.setVisibleState(shouldShowToolbar)
        // If the toolbar is hidden, it is enabled only when not redesigned. If shown, it is
        // enabled only when it is not redesigned and subscribeAnimation is true. Example: shown,
        // not redesigned, subscribeAnimation false gives disabled.
        when {
            !shouldShowToolbar -> listener?.setEnabled(!isRedesigned)

            isRedesigned || !subscribeAnimation -> listener?.setEnabled(false)

            else -> listener?.setEnabled(true)
        }
        listener?.onPause()
        listener?.onStop()
    }

    override fun hideToolbar() {
        listener?.onStart()
    }

    override fun showToolbar() {
        listener?.onStart()
    }

    override fun refreshItems() {
        listener?.onStop()
    }

    override fun clearSelection() {
        listener?.onStart()
    }

    override fun setSelectionMode(isInSelectionMode: Boolean, isRedesigned: Boolean) {
        if (isInSelectionMode) listener?.onStart()
        listener?.setMenuVisibility(!isRedesigned)
    }

    override fun onCreate() {
        listener?.setEnabled(false)
        listener?.onStop()
    }

    override fun onActionModeStarted() {
        listener?.reloadData()
    }

    override fun onActionModeFinished() {
        listener?.reloadData()
    }

    /**
     * Consumes the back press only when the listener reports ready, after calling its onStart.
     */
    override fun onBackPressed(): Boolean = listener?.let {
        if (it.isReady()) {
            it.onStart()
            return true
        } else {
            return false
        }
    } ?: false
}
